/*
 * Lists the user's orders for one status in a pull-to-refresh, load-more list fed by a paged POST
 * request. onCreateView reads uuid and token, wires the refresh and load-more gestures and fires
 * the first request. Every request goes through loadOrders, whose asynchronous callback builds or
 * updates the shared adapter and stops the running loading indicator. pagecount is the only paging
 * state, and mAdapter stays null until the first parsed response arrives.
 */
package cn.ralsaro.wcd.ui.fragment.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 *@description 已完成的订单
 */
public class CompleteOrderFragment extends BaseFragment {
    /**
     * Sent as the order_status query parameter, so only orders the server returns for status 4 are
     * listed.
     */
    private int order_status_u= 4;

    private XRecyclerView mxv_general;
    private MyOrderBean mMyOrderBean;
    /**
     * Flags passed to loadOrders and compared by value: -1 builds or replaces the list on first
     * display, 0 replaces it after a refresh, 1 appends a page.
     */
    private static int FIRST_COME = -1;
    private static int REFRESH_DATA =0;
    private static int LOADMORE_DATA = 1;
    private String uuid;
    private String token;
    /**
     * Null until the first parsed response creates it; later responses clear and refill it.
     */
    RecycleAdapter<MyOrderBean.DataBean, ReceivingOrderCompleteViewHolder> mAdapter;
    /**
     *@description 初始化要显示的数据的页码
     */
    int pagecount = 1;
    public static CompleteOrderFragment instance() {
        return new CompleteOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_my_order, null);
        // Read once per view creation with a null default; a missing value is still concatenated
        // into the URL as the text null.
        uuid = UserInfoSharedPreUtils.getString(mActivity, "uuid", null);
        token = UserInfoSharedPreUtils.getString(mActivity, "token", null);
        mxv_general = (XRecyclerView) contentView.findViewById(R.id.xv_general);
        //设置为竖向滑动
        LinearLayoutManager layoutManager=new LinearLayoutManager(mActivity);
        mxv_general.setLayoutManager(layoutManager);
        mxv_general.setRefreshProgressStyle(22);//设置刷新动画
        mxv_general.setLoadingMoreProgressStyle(7);
        mxv_general.setArrowImageView(R.drawable.iconfont_downgrey);//设置默认刷新的 箭头
        mxv_general.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (!isLoggedOut()) {
                    // A Handler built here posts to the current thread's message loop, so the work
                    // runs after the listener returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            resetpage();
                            loadOrders(REFRESH_DATA);
                            // The request is asynchronous, so this only redraws the current rows;
                            // the callback notifies again when the new page is in.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // When logged out, both completion calls stop the spinner the gesture started.
                    ToastUtil.showLong("您还未登陆！");
                    mxv_general.loadMoreComplete();
                    mxv_general.refreshComplete();
                }
            }
            @Override
            public void onLoadMore() {
                if (!isLoggedOut()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Incremented before the request: starting from 1, two load-more
                            // gestures ask for page=2, then page=3.
                            pagecount++;
                            loadOrders(LOADMORE_DATA);
                            mAdapter.notifyDataSetChanged();

                        }
                    });
                } else {
                    ToastUtil.showLong("您还未登陆！");
                    mxv_general.loadMoreComplete();
                    mxv_general.refreshComplete();
                }
            }
        });
        // The first request starts while the view is being built; its response attaches the
        // adapter later.
        loadOrders(FIRST_COME);
        initView();
        return contentView;
    }

    private void initView(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }


    /**
     *@description 加载订单列表
     */
    private void loadOrders(final int flag) {
        HttpFactory.httpPOST("https://api.orders.example/app.php/I_che_app_all_order_list/all_order_list?page=" + pagecount + "&uuid=" + uuid + "&token=" + token + "&order_status=" + order_status_u, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                // A network failure leaves the rows unchanged and only stops both indicators.
                mxv_general.loadMoreComplete();
                mxv_general.refreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                if (info != null) {
                    String result = info.result;
                    if (!TextUtil.isEmpty(result)) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        mMyOrderBean = CommonBean.parse(gson, result, MyOrderBean.class);
                        // A bean that CommonBean.parse cannot produce ends like an empty body: the
                        // indicators stop and the list is untouched.
                        if (mMyOrderBean == null) {
                            mxv_general.loadMoreComplete();
                            mxv_general.refreshComplete();
                            return;
                        }
                        //判断首次进入
                        if (flag == FIRST_COME) {
                            // First display creates the adapter when the list has none; otherwise
                            // the existing one is emptied, refilled and attached again.
                            if(mxv_general.getAdapter()==null) {
                                mAdapter=new ReceivingOrderCompleteAdapter(mMyOrderBean.getData());
                                mxv_general.setAdapter(mAdapter);
                            }else {
                                mAdapter.clear();
                                mAdapter.addDatas(mMyOrderBean.getData());
                                mxv_general.setAdapter(mAdapter);
                            }
                        }

                        if (flag == REFRESH_DATA) {
                            // Code "10002" on refresh empties the list; with no adapter yet, the
                            // else branch creates one from the response data instead.
                            if (mMyOrderBean.getCode().equals("10002") && mAdapter != null) {
                                mAdapter.clear();
                                mAdapter.notifyDataSetChanged();
                            } else {

                                if(mxv_general.getAdapter()==null) {
                                    mAdapter=new ReceivingOrderCompleteAdapter(mMyOrderBean.getData());
                                    mxv_general.setAdapter(mAdapter);
                                }else {
                                    mAdapter.clear();
                                    mAdapter.addDatas(mMyOrderBean.getData());
                                }
                            }

                            mxv_general.refreshComplete();
                        } else if (flag == LOADMORE_DATA) {
                            // Appends after the existing rows; setNoMore gets true exactly when
                            // this page's code is "10002".
                            mAdapter.addDatas(mMyOrderBean.getData());
                            mxv_general.loadMoreComplete();
                            mxv_general.setNoMore(mMyOrderBean.getCode().equals("10002"));
                        }
                        // Every parsed response, whatever its flag, ends in one full redraw.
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
     * 重置页码
     */
    public void resetpage() {
        // Only the refresh handler calls this; load-more keeps counting from the current value.
        pagecount = 1;
    }
}
