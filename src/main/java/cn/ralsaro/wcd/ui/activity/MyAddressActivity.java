/*
 * Shows the signed-in user's saved addresses in a list loaded by a POST request, and lets the user
 * add or edit one or, when opened with a "select_address" extra, pick one. onCreate reads token
 * and uuid from user preferences and that extra, builds the title bar, then calls address(), whose
 * response decides what the title bar's right button does and fills the list. Add and edit both
 * open AddAddressActivity for a result with request code APP_CYDZ, and a RESULT_OK return reloads
 * the list through onActivityResult. In selection mode, tapping a row hands the address text, id
 * and jwd value back to the caller and closes the screen.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.CommonAdapter;
import cn.ralsaro.wcd.adapter.ViewHolder;
import cn.ralsaro.wcd.bean.AddressBean;
import cn.ralsaro.wcd.common.tool.TextUtil;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 我的地址
 */
public class MyAddressActivity extends BaseActivity {

    /**
     * title bar
     */
    private TranslucentActionBar mTitleBar;

    /**
     * Filled from preferences in onCreate and appended as query parameters on every list request;
     * a missing value is null, and string concatenation turns it into the text "null" in the URL.
     */
    private String token;
    private String uuid;
    /**
     * Latest list from a successful response; the right-button listener reads its size at click
     * time, so each reload changes what the two-entry limit sees.
     */
    private List<AddressBean.DataBean> mAddressBean;
    private ListView mlv_common_listview;
    /**
     * Shared by the add and edit launches; onActivityResult reloads only for this code with
     * RESULT_OK.
     */
    private static final int APP_CYDZ = 0x1;
    String list_size;
    /**
     * Value of the "select_address" extra; when non-null, rows become tappable for selection and
     * the value is sent back unchanged in the result.
     */
    private String select_address_intent;

    /**
     * Starts without the "select_address" extra, so the list opens in browse mode where rows have
     * no tap handler.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_listview);
        // Read before address() runs because that request builds its URL from these two values.
        token = UserInfoSharedPreUtils.getString(this, "token",null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid",
                null);
        select_address_intent = getIntent().getStringExtra("select_address");
        initView();
        setListener();
        // The request is asynchronous, so the right "添加" button does nothing until a response
        // arrives and sets its listener.
        address();
    }

    public void initView() {
        mTitleBar = (TranslucentActionBar) findViewById(R.id.actionbar);
        // The right text "添加" is shown here, but its click behaviour is assigned later in
        // address() depending on the response.
        mTitleBar.setData("我的地址", R.drawable.top_btn_back, null, 0, "添加", null);
        mTitleBar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mlv_common_listview = (ListView) findViewById(R.id.lv_common_listview);

    }

    public void setListener() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
    }

    //查询用户地址接口
    private void address() {
        String url = "https://www.carservice.example/app.php/I_che_app_user_address/user_address_list";
        // Parameters travel in the query string rather than a request body; the callback below is
        // the only place the list, adapter and right button are updated.
        HttpFactory.httpPOST(url + "?uuid=" + uuid + "&token=" + token, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null response or empty body is ignored, leaving the current list and
                // right-button behaviour as they were.
                if (responseInfo != null && !TextUtil.isEmpty(responseInfo.result)) {
                    AddressBean address_bean = new GsonBuilder().serializeNulls().create()
                            .fromJson(responseInfo.result, AddressBean.class);
                    // Any code other than "10000" skips the list update but still gives the right
                    // button an add action, and that branch has no two-entry limit.
                    if (address_bean.getCode().equals("10000")) {
                        mAddressBean = address_bean.getData();
                        // A null data field leaves the adapter and right button untouched, though
                        // mAddressBean has already been set to null.
                        if (address_bean.getData() != null) {
                            mTitleBar.setOnRightClickListener(new TranslucentActionBar.OnRightClickListener() {
                                @Override
                                public void onClick() {
                                    // Two-entry cap: with 0 or 1 saved addresses the add screen
                                    // opens with add_address "1"; with 2 a toast is shown instead.
                                    if(mAddressBean.size()<2){
                                        Intent add_address = new Intent(MyAddressActivity.this, AddAddressActivity.class);
                                        add_address.putExtra("add_address", "1");
                                        startActivityForResult(add_address, APP_CYDZ);
                                    }else {
                                        ToastUtil.showLong("常用地址最多添加两条！");
                                    }

                                }
                            });

                            // A new adapter is built on each successful load, so returning from
                            // add or edit replaces the rows with fresh data.
                            mlv_common_listview.setAdapter(new CommonAdapter<AddressBean.DataBean>(MyAddressActivity.this, mAddressBean, R.layout.item_address) {
                                @Override
                                public void convert(ViewHolder holder, final AddressBean.DataBean address_bean) {

                                    final TextView mtv_city = (TextView) holder.getView(R.id.tv_city);
                                    // A null user_name shows the placeholder "常用地址"; because the
                                    // edit click reads this TextView back, editing an unnamed
                                    // address passes "常用地址" as mtv_citys.
                                    if (address_bean.getUser_name() == null) {
                                        mtv_city.setText("常用地址");
                                    } else {
                                        mtv_city.setText(address_bean.getUser_name());
                                    }
                                    final TextView mtv_detailed_address = (TextView) holder.getView(R.id.tv_detailed_address);
                                    mtv_detailed_address.setText(address_bean.getUser_address());

                                    ImageView bianji = (ImageView) holder.getView(R.id.bianji);

                                    //修改和添加公用一个类，只需要判断是什么情况下进来的，将参数传过去
                                    bianji.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Values come from the row's TextViews, trimmed,
                                            // rather than from the bean, so the edit screen
                                            // receives exactly what is displayed.
                                            String city = mtv_city.getText().toString().trim();
                                            String detailed_address = mtv_detailed_address.getText().toString().trim();
                                            // The id lets the edit screen target this entry; the
                                            // add launch sends none.
                                            String id = address_bean.getId();
                                            Intent add_address = new Intent(MyAddressActivity.this, AddAddressActivity.class);
                                            add_address.putExtra("add_address", "0");
                                            add_address.putExtra("mtv_citys", city);
                                            add_address.putExtra("mtv_detailed_addresss", detailed_address);
                                            add_address.putExtra("address_id", id);
                                            startActivityForResult(add_address, APP_CYDZ);
                                        }
                                    });

                                    //得到筛选条件的地址
                                    LinearLayout ll_address = (LinearLayout) holder.getView(R.id.my_vehicke);
                                    // Only in selection mode does a row get a tap handler; in
                                    // browse mode only the edit icon reacts.
                                    if (select_address_intent != null) {
                                        ll_address.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent other_address = new Intent();

                                                String user_address = address_bean.getUser_address();
                                                String id = address_bean.getId();
                                                String user_address_jwd = address_bean.getUser_address_jwd();
                                                other_address.putExtra("other_address", user_address);//拿到点击的地址
                                                other_address.putExtra("select_address", select_address_intent);//拿到传过来的参数
                                                other_address.putExtra("address_id", id);
                                                other_address.putExtra("address_jwd", user_address_jwd);
                                                // RESULT_OK followed by finish delivers the chosen
                                                // address to the caller's onActivityResult.
                                                setResult(RESULT_OK, other_address);
                                                finish();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } else {
                        mTitleBar.setOnRightClickListener(new TranslucentActionBar.OnRightClickListener() {
                            @Override
                            public void onClick() {
                                Intent add_address = new Intent(MyAddressActivity.this, AddAddressActivity.class);
                                add_address.putExtra("add_address", "1");
                                startActivityForResult(add_address, APP_CYDZ);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after a successful add or edit; a cancelled edit screen leaves the list
        // unrefreshed.
        if (requestCode == APP_CYDZ && resultCode == RESULT_OK) {
            address();
        }
    }
}
