/*
 * Screen for adding a new saved address or editing an existing one: the user picks a location on a
 * map screen, types a label, and the pair is posted to the server. The "add_address" extra chooses
 * the request: "1" creates and "0" updates the entry named by the "address_id" extra. onCreate
 * loads the session credentials, initView fills the fields from the launching intent, and onClick
 * either opens the map picker or validates and submits. The picker's answer arrives in
 * onActivityResult, which sets the shown address and the coordinates later sent as
 * user_address_jwd. Both requests share the isCommitting guard, and a successful one returns
 * RESULT_OK and closes the screen.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.http.HttpFactory;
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

/**
 *增加常用地址
 */
public class AddAddressActivity extends BaseActivity {

    private TranslucentActionBar mactionbar;
    private RelativeLayout mrl_search_address;
    private TextView mtv_search_address;
    private EditText met_detailed_address;
    private Button mbt_submit_button;
    private String token;
    private String uuid;
    private String madd_address;
    private String address_ids;
    /**
     * True while a create or save request is in flight; both callbacks of both requests reset it.
     */
    private boolean isCommitting;
    private static final int APP_SELECT_ADDRESS = 1;
    /**
     * Coordinates from the map picker; stays null until a location is picked on this screen, and
     * is sent as it stands.
     */
    private String address_jwd;

    /**
     * Uses plain startActivity and adds no extras, so madd_address is null and the result set on
     * success reaches no caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Both values default to null when absent, and are then sent to the server unchanged.
        token = UserInfoSharedPreUtils.getString(AddAddressActivity.this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(AddAddressActivity.this, "uuid", null);
        initView();
        setListener();
    }

    private void initView() {
        // The "mtv_citys" extra fills the label EditText and "mtv_detailed_addresss" fills the
        // address TextView; a missing extra leaves its field empty, which the submit checks then
        // reject.
        String text_detailed_address = getIntent().getStringExtra("mtv_citys");
        String tv_search_address = getIntent().getStringExtra("mtv_detailed_addresss");
        madd_address = getIntent().getStringExtra("add_address");
        address_ids = getIntent().getStringExtra("address_id");

        mactionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mactionbar.setData("修改常用地址", R.drawable.top_btn_back, null, 0, null, null);
        mactionbar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        mrl_search_address = (RelativeLayout) findViewById(R.id.rl_search_address);
        mtv_search_address = (TextView) findViewById(R.id.tv_search_address);
        met_detailed_address = (EditText) findViewById(R.id.et_detailed_address);
        mbt_submit_button = (Button) findViewById(R.id.bt_submit_button);
        met_detailed_address.setText(text_detailed_address);
        mtv_search_address.setText(tv_search_address);
    }

    private void setListener() {
        // The activity itself is the click listener, so both views are handled by the switch in
        // onClick.
        mrl_search_address.setOnClickListener(this);
        mbt_submit_button.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search_address:
                //去搜索地址
                Intent intent = new Intent(this, SelectLocationMap.class);
                intent.putExtra("select_address", "0");
                // The request code is checked again in onActivityResult, so only this picker's
                // answer updates the address.
                startActivityForResult(intent, APP_SELECT_ADDRESS);
                break;
            case R.id.bt_submit_button:
                // Trimming makes whitespace-only input count as empty, so the checks below reject
                // it.
                String tv_search_address = mtv_search_address.getText().toString().trim();
                String et_detailed_address = met_detailed_address.getText().toString().trim();
                if (tv_search_address.isEmpty()) {
                    ToastUtil.showShort("请选择您的地址");
                    return;
                }
                if (et_detailed_address.isEmpty()) {
                    ToastUtil.showShort("请给你的地址设置标签吧");
                    return;
                }
                if (tv_search_address != null && et_detailed_address != null) {
                    // Any other value, a missing extra included, passes validation but sends no
                    // request.
                    if ("1".equals(madd_address)) {
                        createAddress(tv_search_address, et_detailed_address);
                    } else if ("0".equals(madd_address)) {
                        saveAddress(tv_search_address, et_detailed_address);
                    }
                }
                break;
        }
    }

    //新增常用地址
    private void createAddress(String tv_search_address, String et_detailed_address) {
        // The flag is set before the request is built, so repeated taps on submit do not send a
        // second request while one runs; its answer clears the flag.
        if (!isCommitting) {
            isCommitting = true;
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", uuid);
            params.addBodyParameter("token", token);
            // The typed label goes out as user_name and the picked address text as user_address.
            params.addBodyParameter("user_name", et_detailed_address);
            params.addBodyParameter("user_address", tv_search_address);
            params.addBodyParameter("user_address_jwd", address_jwd);
            HttpFactory.httpPOST("https://www.shop-api.example/app.php/I_che_app_user_address/user_address_create", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    isCommitting = false;
                    if (responseInfo != null) {
                        String result = responseInfo.result;
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                        // Only the code string "10000" counts as success; any other code shows the
                        // failure toast and keeps the screen open for another try.
                        if (commonBean.getCode().equals("10000")) {
                            ToastUtil.showShort("新建地址成功！");
                            // The "select_address" = "1" extra with RESULT_OK tells a caller that
                            // started this screen for a result that the list changed.
                            Intent intent=new Intent();
                            intent.putExtra("select_address","1");
                            setResult(RESULT_OK,intent);
                            finish();
                        } else {
                            ToastUtil.showShort("新建地址失败，请稍后再试！");
                        }
                    } else {
                        // Reached when the callback gets no response object; the flag was already
                        // cleared above, so submit works again.
                        ToastUtil.showShort("请稍后再试！");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    isCommitting = false;
                    ToastUtil.showShort("请稍后再试！");
                }
            });
        }
    }
    //修改常用地址

    private void saveAddress(String tv_search_address, String et_detailed_address) {
        // Same in-flight guard as createAddress, shared through the same field, so a create and a
        // save can never run at once.
        if (!isCommitting) {
            isCommitting = true;
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", uuid);
            params.addBodyParameter("token", token);
            // The id from the launching intent selects which stored address the server updates.
            params.addBodyParameter("id",  address_ids);
            params.addBodyParameter("user_name", et_detailed_address);
            params.addBodyParameter("user_address",  tv_search_address);
            params.addBodyParameter("user_address_jwd", address_jwd);
            HttpFactory.httpPOST("https://www.shop-api.example/app.php/I_che_app_user_address/user_address_save", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    isCommitting = false;
                    // When responseInfo is null no message is shown, though the flag is still
                    // cleared so the user can submit again.
                    if (responseInfo != null) {
                        String result = responseInfo.result;
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                        if (commonBean.getCode().equals("10000")) {
                            ToastUtil.showShort("修改地址成功！");
                            Intent intent=new Intent();
                            intent.putExtra("select_address","1");
                            setResult(RESULT_OK,intent);
                            finish();
                        } else {
                            ToastUtil.showShort("修改地址失败！");
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    isCommitting = false;
                    ToastUtil.showShort("请稍后再试！");
                }
            });
        }
    }

    /**
     * 返回地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK and leaves the current address
        // and coordinates as they are.
        if (requestCode == APP_SELECT_ADDRESS && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String jingwd = bundle.getString("jingweidu");
            String getName = bundle.getString("getName");
            // Both values must be present before either is stored, so the shown name and the
            // coordinates sent later always come from the same pick.
            if (getName != null && jingwd != null) {
                mtv_search_address.setText(getName);
                address_jwd = jingwd;
            }
        }
    }
}
