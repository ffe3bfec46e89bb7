/*
 * Shows a paged list of every order in an XRecyclerView, fetched over HTTP with the uuid and token
 * stored for the user. Pull-to-refresh resets pagecount to 1 and reloads, load-more increments
 * pagecount and appends, and both the first view creation and a tap on the no_date view load with
 * FIRST_COME. Every request goes through loadOrders, whose flag decides whether the adapter is
 * created, cleared and refilled, or appended to. pagecount is shared state that is read when the
 * URL is built, so it must be changed before loadOrders is called.
 */
package cn.ralsaro.wcd.ui.fragment.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.ReceivingOrderCompleteAdapter;
import cn.ralsaro.wcd.adapter.ReceivingOrderCompleteViewHolder;
import cn.ralsaro.wcd.adapter.RecycleAdapter;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.MyOrderBean;
import cn.ralsaro.wcd.common.tool.TextUtil;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseFragment;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.view.xrecyclerview.XRecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class WholeOrderFragmnet extends BaseFragment {
    private TextView mno_date;

    private  XRecyclerView mxv_general;

    private String uuid;
    private String token;

    /**
     * Page number sent with each request. It starts at 1, resetpage sets it back to 1, and each
     * load-more adds one, so after two load-mores the next request asks for page=3.
     */
    int pagecount=1;
    /**
     * Flags that tell loadOrders how to merge a response: REFRESH_DATA replaces the rows,
     * LOADMORE_DATA appends to them, and FIRST_COME builds or resets the adapter.
     */
    private static int REFRESH_DATA = 0;
    private static int LOADMORE_DATA = 1;
    private static int FIRST_COME = -1;

    /**
     * Stays null until a FIRST_COME or REFRESH_DATA response parses and finds no adapter on the
     * view; that response creates it.
     */
    RecycleAdapter<MyOrderBean.DataBean,ReceivingOrderCompleteViewHolder> mAdapter;
    /**
     * Holds the most recently parsed response and is overwritten on every successful load.
     */
    private MyOrderBean mMyOrderBean;
    public static WholeOrderFragmnet instance() {
        return new WholeOrderFragmnet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_order, null);
        // The credentials are read only here, so any later change to the stored values is seen
        // only when the view is created again.
        uuid = UserInfoSharedPreUtils.getString(mActivity, "uuid", null);
        token = UserInfoSharedPreUtils.getString(mActivity, "token", null);
        mxv_general = (XRecyclerView) view.findViewById(R.id.xv_general);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mxv_general.setLayoutManager(mLinearLayoutManager);

        mxv_general.setRefreshProgressStyle(22);
        mxv_general.setLoadingMoreProgressStyle(7);
        mxv_general.setArrowImageView(R.drawable.iconfont_downgrey);

        mno_date = (TextView) view.findViewById(R.id.no_date);
        mxv_general.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if(!isLoggedOut()){
                    // The reset and reload run on a later pass of this thread's message queue
                    // rather than inside the listener callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {

                            // This must come before loadOrders because the URL reads pagecount at
                            // the moment the request is built.
                            resetpage();
                            loadOrders(REFRESH_DATA);
                            if (mAdapter != null) {
                                // This runs right after the request is queued and before its
                                // response arrives, so it only redraws the current rows; the
                                // refreshed rows are bound in the callback.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }else {
                    ToastUtil.showLong("您还未登陆！");
                    // Both indicators are stopped so the header or footer spinner does not stay
                    // visible when the load is refused.
                    mxv_general.loadMoreComplete();
                    mxv_general.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                if(!isLoggedOut()){
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The page is incremented before the request so that the URL asks for
                            // the next page; from page 1, the request carries page=2.
                            pagecount++;
                            loadOrders(LOADMORE_DATA);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }else {
                    ToastUtil.showLong("您还未登陆！");
                    mxv_general.loadMoreComplete();
                    mxv_general.refreshComplete();
                }}
        });
        mno_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the empty-state view reuses FIRST_COME with whatever pagecount
                // currently holds.
                loadOrders(FIRST_COME);

            }
        });
        // Initial load. On its first parsed response, the FIRST_COME path creates the adapter and
        // attaches it.
        loadOrders(FIRST_COME);


        initView();
        return view;
    }


    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

    }

    /**
     * Posts the order-list request for the current pagecount and merges the result according to
     * flag. A null response, an empty body or a null parse result only stops both indicators. The
     * FIRST_COME check stands on its own, and the REFRESH_DATA / LOADMORE_DATA chain follows it.
     * For FIRST_COME, neither later branch matches, so only the final notifyDataSetChanged runs
     * after it.
     */
    private void loadOrders(final int flag) {
        HttpFactory.httpPOST("https://api.carservice.example/app.php/I_che_app_all_order_list/all_order_list?page=" + pagecount + "&uuid=" + uuid + "&token=" + token, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                mxv_general.loadMoreComplete();
                mxv_general.refreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.e("wenwe", "https://api.carservice.example/app.php/I_che_app_all_order_list/all_order_list?page=" + pagecount + "&uuid=" + uuid);

                if (info != null) {
                    String result = info.result;
                    if (!TextUtil.isEmpty(result)) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        // A null parse result is handled the same way as an empty body, and the
                        // earlier mMyOrderBean has already been overwritten.
                        mMyOrderBean = CommonBean.parse(gson, result, MyOrderBean.class);
                        if (mMyOrderBean == null) {
                            mxv_general.loadMoreComplete();
                            mxv_general.refreshComplete();
                            return;
                        }
                        if (flag==FIRST_COME) {
                            // Whether this is the first build is decided by the view's adapter,
                            // not by mAdapter. Otherwise the code is shown in a toast and the rows
                            // are replaced with this page.
                            if (mxv_general.getAdapter() == null) {

                                mAdapter = new ReceivingOrderCompleteAdapter(mMyOrderBean.getData());
                                mxv_general.setAdapter(mAdapter);
                            } else {
                                ToastUtil.showLong(mMyOrderBean.getCode());
                                mAdapter.clear();
                                mAdapter.addDatas(mMyOrderBean.getData());
                                mxv_general.setAdapter(mAdapter);
                            }
                        }

                        if (flag == REFRESH_DATA) {
                            if (mMyOrderBean.getCode().equals("10003")) {

                            }
                            //没有数据的时候将recycleView 显示你,调用 notifyDataSetChanged 代表更新数据
                            if (mMyOrderBean.getCode().equals("10002") && mAdapter != null) {
                                mAdapter.clear();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (mxv_general.getAdapter() == null) {
                                    mAdapter = new ReceivingOrderCompleteAdapter(mMyOrderBean.getData());
                                    mxv_general.setAdapter(mAdapter);

                                } else {
                                    mAdapter.clear();
                                    mAdapter.addDatas(mMyOrderBean.getData());


                                }

                            }
                            // Ends the pull-to-refresh header for every refresh response that
                            // parsed, whichever branch ran above.
                            mxv_general.refreshComplete();
                        } else if (flag == LOADMORE_DATA) {

                            // New rows are appended after the existing ones. mAdapter must already
                            // exist, which holds once an earlier FIRST_COME or REFRESH_DATA load
                            // has built it.
                            mAdapter.addDatas(mMyOrderBean.getData());
                            mxv_general.loadMoreComplete();
                            // The footer switches to its no-more state when the code is "10002";
                            // any other code keeps load-more enabled.
                            mxv_general.setNoMore(mMyOrderBean.getCode().equals("10002"));
                        }
                        // Runs for every flag once a response has parsed.
                        mAdapter.notifyDataSetChanged();

                    } else {
                        mxv_general.loadMoreComplete();
                        mxv_general.refreshComplete();
                    }
                } else {
                    mxv_general.loadMoreComplete();
                    mxv_general.refreshComplete();
                }
            }
        });


    }


    /**
     * Sets the page back to 1, so the next loadOrders requests page=1.
     */
    public void resetpage(){
        pagecount = 1;
    }

}
