/*
 * Shows a paged, pull-to-refresh review list whose POST requests carry only the token and a page
 * number. onCreateView reads the token, starts the FIRST_COME load, then sets up the XRecyclerView
 * with refresh and load-more listeners that post their work to a Handler. loadReviews uses
 * isCommitting to keep at most one request in flight and parses each reply into
 * CustomerReviewBean. A first load always builds or refills the adapter. Refresh and load-more
 * replies change the rows only when the response code is neither "10002" nor "10003"; for those
 * two codes they just collapse the indicators.
 */
package cn.ralsaro.wcd.ui.fragment.housekeeperhome;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.ReceivingCustomerReviewAdapter;
import cn.ralsaro.wcd.adapter.ReceivingCustomerReviewViewHolder;
import cn.ralsaro.wcd.adapter.RecycleAdapter;
import cn.ralsaro.wcd.bean.CustomerReviewBean;
import cn.ralsaro.wcd.common.tool.TextUtil;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseFragment;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.view.xrecyclerview.XRecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 服务记录
 */
public class ServiceRecordFragment extends BaseFragment {
    /**
     * Stays null until a response builds it; onRefresh and the final notify in onSuccess both
     * check for null first.
     */
    RecycleAdapter<CustomerReviewBean.DataBean, ReceivingCustomerReviewViewHolder> mAdapters;
    private XRecyclerView mlv_car_master_questions;
    private String uuid;
    private String token;
    /**
     * Set when loadReviews sends a request and cleared first in either callback; while it is true,
     * loadReviews calls do nothing and onRefresh only collapses the indicator.
     */
    private boolean isCommitting;
    private CustomerReviewBean mCustomerReviewBean;
    /**
     * These state values tell loadReviews how to apply a reply: FIRST_COME builds or refills,
     * REFRESH_DATA replaces, and LOADMORE_DATA appends.
     */
    private static int FIRST_COME = -1;
    private static int REFRESH_DATA = 0;
    private static int LOADMORE_DATA = 1;
    /**
     * The 1-based page sent as "page"; it is raised by onLoadMore, lowered again on a failed
     * load-more, and reset to 1 by refresh.
     */
    int pagecount = 1;//默认首次请求加载数据

    /**
     * Takes no arguments, because requests from this fragment send no merchandiser id.
     */
    public static ServiceRecordFragment instance() {
        return new ServiceRecordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_housekeeper_home, null);
        uuid = UserInfoSharedPreUtils.getString(mActivity, "uuid", null);
        token = UserInfoSharedPreUtils.getString(mActivity, "token", null);
        // Requests page 1 with FIRST_COME; the list view and listeners that the callback uses are
        // set up by the lines below.
        loadReviews(FIRST_COME);
        mlv_car_master_questions = (XRecyclerView) view.findViewById(R.id.xv_general);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        //设置垂直显示或者水平显示
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //放入布局管理器
        mlv_car_master_questions.setLayoutManager(manager);
        mlv_car_master_questions.setRefreshProgressStyle(22);
        mlv_car_master_questions.setLoadingMoreProgressStyle(7);
        mlv_car_master_questions.setArrowImageView(R.drawable.iconfont_downgrey);//指定下拉刷新的箭头图标
        //设置监听
        mlv_car_master_questions.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Posting to a new Handler defers the work to a later pass of the current thread's
                // message loop instead of running it inside the XRecyclerView callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //还有请求没有返回时不刷新，只收起刷新
                        if (isCommitting) {
                            mlv_car_master_questions.refreshComplete();
                            return;
                        }
                        //刷新会把所有的条目数进行清空 因此要重置page页数
                        resetpage();//重置page
                        // The notify happens before the reply arrives; the rows change only in
                        // onSuccess.
                        loadReviews(REFRESH_DATA);//从第一页重新刷新数据
                        if (mAdapters != null) {
                            mAdapters.notifyDataSetChanged();//刷新
                        }
                    }
                });
            }

            @Override
            public void onLoadMore() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: showing page 2, a pull-up sets pagecount to 3 and requests page
                        // 3; a failure returns it to 2, while a "10002" or "10003" reply leaves it
                        // at 3.
                        pagecount++;
                        loadReviews(LOADMORE_DATA);//加载更多数据
                        mAdapters.notifyDataSetChanged();
                    }
                });
            }
        });
        return view;
    }

    /**
     * Returns at once while a request is pending. Failure, a null response and an empty body each
     * collapse both indicators. A parsed reply is applied according to state and response code.
     */
    private void loadReviews(final int state) {
        if (!isCommitting) {
            isCommitting = true;
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            params.addBodyParameter("page", String.valueOf(pagecount));

            HttpFactory.httpPOST("https://api.example/app.php/I_che_app_business/customer_reviews_business", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    isCommitting = false;
                    if (state == LOADMORE_DATA) {
                        // Undoes onLoadMore's increment so the same page is asked for next time.
                        pagecount--;
                    }
                    mlv_car_master_questions.loadMoreComplete();
                    mlv_car_master_questions.refreshComplete();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    isCommitting = false;
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        if (!TextUtil.isEmpty(json)) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            // For FIRST_COME the adapter is built or refilled from getData()
                            // before any code check, so the "10002" and "10003" branches below
                            // cannot undo a first load.
                            mCustomerReviewBean = gson.fromJson(json, CustomerReviewBean.class);
                            //首次刷新
                            if (state == FIRST_COME) {
                                //判断mlv是否存在内容
                                if (mlv_car_master_questions.getAdapter() == null) {
                                    //             这里我使用了一个数据适配器
                                    mAdapters = new ReceivingCustomerReviewAdapter(mCustomerReviewBean.getData());
                                    mlv_car_master_questions.setAdapter(mAdapters);

                                } else {
                                    mAdapters.clear();
                                    mAdapters.addDatas(mCustomerReviewBean.getData());
                                    mlv_car_master_questions.setAdapter(mAdapters);
                                }
                            }
                            // "10001" collapses both indicators, but it is a separate if, so the
                            // chain below still runs and rows can still be replaced or appended.
                            if (mCustomerReviewBean.getCode().equals("10001")) {
                                mlv_car_master_questions.loadMoreComplete();
                                mlv_car_master_questions.refreshComplete();
                            }
                            // "10003" or "10002" ends the chain: a refresh or load-more leaves the
                            // rows unchanged. No setNoMore call is made here, so later pull-ups
                            // still trigger load-more.
                            if (mCustomerReviewBean.getCode().equals("10003")) {
                                mlv_car_master_questions.loadMoreComplete();
                                mlv_car_master_questions.refreshComplete();
                            } else if (mCustomerReviewBean.getCode().equals("10002")) {
                                mlv_car_master_questions.loadMoreComplete();
                                mlv_car_master_questions.refreshComplete();
                            } else if (state == REFRESH_DATA) {
                                // With no adapter attached yet, one is built from this page's
                                // rows; otherwise the existing adapter is cleared and refilled.
                                if (mlv_car_master_questions.getAdapter() == null) {
                                    //             这里我使用了一个数据适配器
                                    mAdapters = new ReceivingCustomerReviewAdapter(mCustomerReviewBean.getData());
                                    mlv_car_master_questions.setAdapter(mAdapters);
                                } else {
                                    mAdapters.clear();
                                    mAdapters.addDatas(mCustomerReviewBean.getData());
                                }
                                mlv_car_master_questions.refreshComplete();
                            } else if (state == LOADMORE_DATA) {
                                // Appends the new page's rows below the ones already shown.
                                mAdapters.addDatas(mCustomerReviewBean.getData());
                                mlv_car_master_questions.loadMoreComplete();
                            }

                            // Needed because mAdapters can still be null here. Example: the first
                            // load failed, then a refresh came back with "10002", so no adapter
                            // was ever built.
                            if (mAdapters != null) {
                                mAdapters.notifyDataSetChanged();
                            }
                        } else {
                            // For an empty body the rows stay as they are and only the indicators
                            // are collapsed.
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

    }

    //请求接口，刷新的话page重置为1
    public void resetpage() {
        // Called by onRefresh before the REFRESH_DATA load so it starts from page 1.
        this.pagecount = 1;
    }

}
