/*
 * Loads the maintenance-package list from the server, shows it in a RecyclerView with sticky
 * section headers and a side index bar, and submits a maintenance order from the button. onCreate
 * binds the views and starts the first load. Each successful load stores the response in mDatas
 * and calls setUIs, which builds the adapter once and afterwards only swaps its data. The order is
 * assembled from the launching intent's extras plus the stored uuid and token. isCommitting stops
 * a second tap from sending another order while one is pending, and a successful order opens
 * PlaceOrderSuccessfullyActivity and closes this screen.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.MaintenancePlanAdapter;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.MaintenancePlanBean;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.index.DividerDecoration;
import cn.ralsaro.wcd.index.TouchableRecyclerView;
import cn.ralsaro.wcd.index.ZSideBar;
import cn.ralsaro.wcd.index.expand.StickyRecyclerHeadersDecoration;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class MaintenancePlanActivity extends BaseActivity {
    private MaintenancePlanAdapter mMaintenancePlanAdapter;
    private TouchableRecyclerView mlv_car_models;
    private ZSideBar mZSideBars;
    /**
     * The last successful list response. It is replaced on each reload and handed to the adapter
     * by setUIs.
     */
    private MaintenancePlanBean mDatas;
    private Button mbt_submit;
    private int checkNum;
    private String uuid, token;
    private TranslucentActionBar mactionbar;
    /**
     * True from the moment an order request is sent until a non-null response or a failure
     * callback arrives.
     */
    private boolean isCommitting ;
    String aaaa;
    public static void start(Context context) {
        Intent intent = new Intent(context, MaintenancePlanActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_plan);
        // Read from UserInfoSharedPreUtils, with null when absent. Both the list request and the
        // order use these values.
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        mactionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mactionbar.setData("保养项目", R.drawable.top_btn_back, null, 0, null, null);
        mactionbar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        mlv_car_models = (TouchableRecyclerView) findViewById(R.id.lv_car_models);
        mZSideBars = (ZSideBar) findViewById(R.id.car_zsidebars);
        mlv_car_models = (TouchableRecyclerView) findViewById(R.id.lv_car_models);
        // Sets a vertical layout manager and one divider here. setUIs adds a second divider and
        // the header decoration on the first successful load.
        mlv_car_models.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mlv_car_models.addItemDecoration(new DividerDecoration(this));
        mbt_submit = (Button) findViewById(R.id.bt_submit);
        // The activity itself handles this click and routes it by view id in onClick.
        mbt_submit.setOnClickListener(this);
        // The list stays empty until this request succeeds and setUIs runs.
        MaintenancePlan();
    }

    private void setUIs() {
        // On the first successful load, creates the adapter, attaches decorations and registers an
        // observer. Every later load takes the else branch.
        if (mMaintenancePlanAdapter == null) {
            mMaintenancePlanAdapter = new MaintenancePlanAdapter(this, mDatas);
            mMaintenancePlanAdapter.setOnItemClickListeners(new MaintenancePlanAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    // An item click refetches the whole list from the server. The response then
                    // goes through the else branch below and replaces the adapter's data.
                    MaintenancePlan();
                }
            });
            final StickyRecyclerHeadersDecoration headersDecors = new StickyRecyclerHeadersDecoration(mMaintenancePlanAdapter);
            mlv_car_models.addItemDecoration(headersDecors);
            mlv_car_models.addItemDecoration(new DividerDecoration(this));
            mlv_car_models.setAdapter(mMaintenancePlanAdapter);
            // Any notifyDataSetChanged, including the one in the else branch, reaches onChanged,
            // which invalidates the sticky headers so they are rebuilt from the new data.
            mMaintenancePlanAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecors.invalidateHeaders();
                }
            });

        } else {
            mMaintenancePlanAdapter.setDatas(mDatas);
            mMaintenancePlanAdapter.notifyDataSetChanged();
        }
        // Runs after every successful load, so the side bar is bound to the list with its current
        // data.
        mZSideBars.setupWithRecycler(mlv_car_models);

    }

    private void MaintenancePlan() {
        String url = "https://api.carapp.example/app.php/" + "I_che_app_meet_car_maintain_order/maintenance_list_new?token="+token+"&uuid="+uuid;
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String json = responseInfo.result;
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    MaintenancePlanBean mMaintenancePlanBean = gson.fromJson(json, MaintenancePlanBean.class);
                    // "10000" is the success code. Any other code shows a failure toast and keeps
                    // the previous list, and a network failure is ignored without a message.
                    if (mMaintenancePlanBean.getCode().equals("10000")) {
                        mDatas=mMaintenancePlanBean;
                        setUIs();
                    } else {
                        ToastUtil.showShort("保养套餐查询失败！");
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                bt_submit();
                break;
        }
    }
    /**
     * Every order field except the fixed constants below comes from the launching intent. A
     * missing extra is read as null and passed to addBodyParameter as is.
     */
    private void bt_submit() {

        String carId = getIntent().getStringExtra("car_id");
        String jiecheTime = getIntent().getStringExtra("jiecheshijian");
        String jiecheAddress = getIntent().getStringExtra("jieche_address");
        String jiecheJwd = getIntent().getStringExtra("jieche_jwd");
        String huancheAddress = getIntent().getStringExtra("huanche_address");
        String huancheJwd = getIntent().getStringExtra("huanche_jwd");
        String remark = getIntent().getStringExtra("remark");
        String weixiuchangId = getIntent().getStringExtra("weixiuchang_id");
        String pickUpType = getIntent().getStringExtra("pick_up_type");
        String haichedaiding = getIntent().getStringExtra("haichedaiding");


        // Guards against submitting the same order twice while a request is pending
        if (!isCommitting){
            // Set before the request goes out and cleared in the callbacks. Any tap made while
            // waiting fails the check above and does nothing.
            isCommitting = true;
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid",uuid);
            params.addBodyParameter("token", token);
            params.addBodyParameter("car_id",carId);
            params.addBodyParameter("city_code", "010");
            params.addBodyParameter("jiecheshijian",jiecheTime);
            params.addBodyParameter("jieche_address",jiecheAddress);
            params.addBodyParameter("jieche_jwd",jiecheJwd);
            params.addBodyParameter("huanche_address",huancheAddress);
            params.addBodyParameter("huanche_jwd", huancheJwd);
            params.addBodyParameter("remark",remark);
            params.addBodyParameter("weixiuchang_id", weixiuchangId);
            params.addBodyParameter("client_source", "1");
            params.addBodyParameter("order_source", "2");
            params.addBodyParameter("psn", "100");
            params.addBodyParameter("xiaofeijine", "100");
            params.addBodyParameter("xiaofeijine", "100");
            params.addBodyParameter("pick_up_type", pickUpType);
            params.addBodyParameter("haichedaiding", haichedaiding);
            String url ="https://api.carapp.example/app.php/"+"I_che_app_meet_car_maintain_order/maintain_car_order_add_new";
            HttpFactory.httpPOST(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null){
                        // Cleared as soon as a response arrives, before parsing, so a rejected
                        // booking can be submitted again.
                        isCommitting = false;
                        String json = responseInfo.result;
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        CommonBean commonBean = gson.fromJson(json, CommonBean.class);
                        // On success, opens the confirmation screen with an order_type extra.
                        // finish then removes this form from the back stack.
                        if (commonBean.getCode().equals("10000")){
                            Intent intent = new Intent(MaintenancePlanActivity.this, PlaceOrderSuccessfullyActivity.class);
                            intent.putExtra("order_type", "保养");
                            startActivity(intent);
                            finish();
                        } else {
                            // Shows two toasts in turn: first the server's getSuccess text, then a
                            // generic retry message.
                            ToastUtil.showShort(commonBean.getSuccess());
                            ToastUtil.showShort("预约失败,请稍后再试！");
                        }
                    } else {
                        ToastUtil.showShort("登陆失败服务器异常！");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Clearing the flag lets the user press submit again after a network failure.
                    // No message is shown.
                    isCommitting = false;
                }
            });
        }
    }


}
