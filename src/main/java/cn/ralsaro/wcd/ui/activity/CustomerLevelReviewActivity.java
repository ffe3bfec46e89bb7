/*
 * Shows the signed-in user's order reviews in a pull-to-refresh, load-more list. Every load goes
 * through loadReviews, which requests the page held in pagecount with uuid and token and, by the
 * type it was given, builds or refills the adapter, replaces its rows or appends to them. Refresh
 * resets pagecount to 1 and load-more raises it before the request; a failed load-more lowers it
 * again so the same page is asked for next time. Each response path ends the list's refresh and
 * load-more indicators.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.ReceivingCustomerReviewAdapter;
import cn.ralsaro.wcd.adapter.ReceivingCustomerReviewViewHolder;
import cn.ralsaro.wcd.adapter.RecycleAdapter;
import cn.ralsaro.wcd.bean.CustomerReviewBean;
import cn.ralsaro.wcd.common.tool.TextUtil;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.view.xrecyclerview.XRecyclerView;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class CustomerLevelReviewActivity extends BaseActivity {
    private TranslucentActionBar mtitlebar;
    private LinearLayout mll_fabButton;
    private Button mfabButton;
    //数据适配器
    RecycleAdapter<CustomerReviewBean.DataBean, ReceivingCustomerReviewViewHolder> mAdapters;
    private XRecyclerView mlv_car_master_questions;
    /**
     * One-based number of the most recently requested page, shared by every request.
     */
    int pagecount = 1;
    /**
     * Request types passed to loadReviews: -1 first entry, 0 pull refresh, 1 load more.
     */
    private static int FIRST_COME = -1;
    private static int LOADMORE_DATA = 1;
    private static int REFRESH_DATA = 0;
    private String uuid;
    private String token;
    /**
     * Last parsed response, overwritten by each successful load.
     */
    private CustomerReviewBean mCustomerReviewBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automotive_consulting);
        this.uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        this.token = UserInfoSharedPreUtils.getString(this, "token", null);
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData("客户评论", R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                CustomerLevelReviewActivity.this.finish();
            }
        });
        mlv_car_master_questions = (XRecyclerView) findViewById(R.id.lv_car_master_questions);
        mll_fabButton = (LinearLayout) findViewById(R.id.ll_fabButton);
        // The floating button row of this layout is hidden on this screen.
        mll_fabButton.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mlv_car_master_questions.setLayoutManager(linearLayoutManager);
        //设置XRecyclerView监听下拉刷新监听事件
        mlv_car_master_questions.setRefreshProgressStyle(22);//设置下拉刷新样式
        mlv_car_master_questions.setLoadingMoreProgressStyle(7);//设置上拉加载样式
        mlv_car_master_questions.setArrowImageView(R.drawable.iconfont_downgrey);//设置刷新箭头图标
        mlv_car_master_questions.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // Posting to a Handler runs the reload on a later turn of the main loop rather
                // than inside the list's callback. The notifyDataSetChanged here runs before the
                // reply arrives, so rows change only when the response callback notifies again.
                new Handler().post(new Runnable() {//执行代码
                    @Override
                    public void run() {
                        resetpage();
                        loadReviews(REFRESH_DATA);
                        if (mAdapters != null) {
                            mAdapters.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onLoadMore() {//上拉加载
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with page 1 shown, load more raises pagecount to 2 and requests
                        // page 2; if that request fails, onFailure brings it back to 1.
                        pagecount++;
                        loadReviews(LOADMORE_DATA);
                        if (mAdapters != null) {
                            mAdapters.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        mfabButton = (Button) findViewById(R.id.fabButton);
        mfabButton.setVisibility(View.GONE);
        //访问网络数据并刷新界面
        loadReviews(FIRST_COME);
    }

    /**
     * 加载客户评论列表
     *
     * @param type 首次进入、刷新或加载更多
     */
    private void loadReviews(final int type) {
        // Page number, uuid and token all travel in the query string of this POST.
        String url = "https://www.carapp.example/app.php/I_che_app_order_evaluation_table_no_public/order_evaluation_list?page=" + pagecount + "&uuid=" + uuid + "&token=" + token;
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // Only load-more undoes its increment; refresh has already set the page back to 1.
                if (type == LOADMORE_DATA) {
                    pagecount--;
                }
                mlv_car_master_questions.loadMoreComplete();
                mlv_car_master_questions.refreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //判断是否请求到了数据
                if (responseInfo != null) {
                    String json = responseInfo.result;
                    if (!TextUtil.isEmpty(json)) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        //解析json
                        mCustomerReviewBean = gson.fromJson(json, CustomerReviewBean.class);

                        // On first entry the adapter is built from the first page, or cleared and
                        // refilled if one exists; the refresh and append branches below never run
                        // for this type, so only the code checks stop the indicators.
                        if (type == FIRST_COME) {
//                      首次进入界面的
                            //在这里首先判断适配器是否为null
                            if (mlv_car_master_questions.getAdapter() == null) {
                                //为null就创建适配器
                                mAdapters = new ReceivingCustomerReviewAdapter(mCustomerReviewBean.getData());
                                mlv_car_master_questions.setAdapter(mAdapters);
                            } else {
                                //不为null就清空数据，并填充新数据
                                mAdapters.clear();
                                mAdapters.addDatas(mCustomerReviewBean.getData());
                                mlv_car_master_questions.setAdapter(mAdapters);
                            }
                        }
                        // Codes 10003, 10002 and 10001 all stop both indicators; only 10001 also
                        // skips the replace or append below, so for it the list keeps its current
                        // rows.
                        if (mCustomerReviewBean.getCode().equals("10003")) {
                            mlv_car_master_questions.loadMoreComplete();
                            mlv_car_master_questions.refreshComplete();
                        } else if (mCustomerReviewBean.getCode().equals("10002")) {
                            mlv_car_master_questions.loadMoreComplete();
                            mlv_car_master_questions.refreshComplete();
                        }
                        if (mCustomerReviewBean.getCode().equals("10001")) {//没有数据了
                            mlv_car_master_questions.loadMoreComplete();
                            mlv_car_master_questions.refreshComplete();
                        } else {
                            // A refresh replaces every row with page 1, building the adapter first
                            // if none has been set yet.
                            if (type == REFRESH_DATA) {//刷新数据
                                if (mlv_car_master_questions.getAdapter() == null) {
                                    mAdapters = new ReceivingCustomerReviewAdapter(mCustomerReviewBean.getData());
                                    mlv_car_master_questions.setAdapter(mAdapters);
                                } else {
                                    mAdapters.clear();
                                    mAdapters.addDatas(mCustomerReviewBean.getData());
                                }
                                mlv_car_master_questions.refreshComplete();
                            } else if (type == LOADMORE_DATA) {//加载更多
                                // Load-more appends the new page after the rows already shown.
                                mAdapters.addDatas(mCustomerReviewBean.getData());
                                mlv_car_master_questions.loadMoreComplete();
                            }
                        }
                        if (mAdapters != null) {
                            mAdapters.notifyDataSetChanged();
                        }
                    } else {//没有数据了
                        mlv_car_master_questions.loadMoreComplete();
                        mlv_car_master_questions.refreshComplete();
                    }
                } else {
                    mlv_car_master_questions.loadMoreComplete();
                    mlv_car_master_questions.refreshComplete();
                }
            }
        });
    }

    /**
     * 重置页码
     */
    public void resetpage() {
        // Sets the next request back to page 1; called before every pull refresh.
        pagecount = 1;
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerLevelReviewActivity.class);
        context.startActivity(intent);
    }
}
