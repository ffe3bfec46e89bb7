/*
 * Shows one randomly pushed service agent in a dialog-style screen and lets the user skip to
 * another or choose this one. On create it reads uuid and token from saved user info, wires the
 * views, and posts a random-agent request. A successful reply fills in the name, age, origin,
 * impression tags and portrait. Choosing the agent posts a bind request, opens
 * ServiceInsuranceRepairActivity with the agent's name, id and image URL, and then closes this
 * screen. The uuid, token and nexts fields are shared by both requests and by the next button.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.SalesmanBean;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.view.TagCloudView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 管家随机推送提示框
 */
public final class SalesmanDialogActivity extends BaseActivity {
    private ImageView miv_sign_out;
    private TextView mtv_salesman_name;
    private TextView mtv_age_experience;
    private TextView mtv_place_origin_experience;
    private Button mbt_next_salesman;
    private Button mbt_choice_salesman;
    private ImageView miv_salesman_portrait;
    private TagCloudView mtag_impression_view;
    private RequestManager glideRequest;
    /**
     * Read in onCreate from user shared preferences and appended to every request URL; if none is
     * stored, it is null, which concatenation writes as the text null.
     */
    private String uuid;
    private String token;
    /**
     * Null for the first request; the next-agent button sets it to "1" before every later request.
     */
    private String nexts;

    List<String> list = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SalesmanDialogActivity.class));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_salesman);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        // initView must run before setListener and the first load, since both use the view fields
        // it assigns.
        initView();
        setListener();
        initData();
        loadSalesman(nexts);
    }

    public void initData() {
        list.add("神速");
        list.add("十分靠谱");
        list.add("声音很甜美");
        list.add("中国好管家");
        list.add("666");
    }

    public void initView() {
        glideRequest = Glide.with(this);
        miv_sign_out = (ImageView)findViewById(R.id.iv_sign_out);
        mtv_salesman_name = ((TextView)findViewById(R.id.tv_salesman_name));
        miv_salesman_portrait = ((ImageView)findViewById(R.id.iv_salesman_portrait));
        mtag_impression_view = ((TagCloudView)findViewById(R.id.tag_impression_view));
        mtv_age_experience = ((TextView)findViewById(R.id.tv_age_experience));
        mtv_place_origin_experience = ((TextView)findViewById(R.id.tv_place_origin_experience));
        mbt_next_salesman = ((Button)findViewById(R.id.bt_next_salesman));
        mbt_choice_salesman = ((Button)findViewById(R.id.bt_choice_salesman));
    }

    public void setListener() {
        // Registers the activity itself as the click listener for all three views; onClick below
        // handles close and next.
        miv_sign_out.setOnClickListener(this);
        mbt_next_salesman.setOnClickListener(this);
        mbt_choice_salesman.setOnClickListener(this);
    }

    /**
     * The choose button has no case here, so it does nothing until a successful load gives it its
     * own listener.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sign_out:
                finish();
                break;
            case R.id.bt_next_salesman:
                // Once set to "1", it stays "1" for every later request made from this screen.
                nexts="1";
                loadSalesman(nexts);
                break;
        }
    }

    //初始化 管家数据
    private void loadSalesman(String next) {
        // All parameters are joined into the URL by string concatenation. city_code is fixed at
        // "010", and next is the caller's value, written as null on the first call.
        HttpFactory.httpPOST("https://api.carservice.example/app.php/I_che_app_car_clerk/rand_clerk_new?uuid="
                + uuid
                + "&token="
                + token
                + "&city_code=010"
                + "&next="
                + next, new RequestCallBack<String>() {
            @Override public void onSuccess(ResponseInfo<String> info) {
                // A null info skips every update, and a reply whose code is not "10000" also
                // leaves the views as they were.
                if (info != null) {
                    String result = info.result;
                    final SalesmanBean salesmanBean =
                        new GsonBuilder().serializeNulls().create().fromJson(result, SalesmanBean.class);
                    String code = salesmanBean.getCode();
                    if (code.equals("10000")) {
                        //管家印象 tab 标签
                        mtag_impression_view.setTags(salesmanBean.getData().getImpression());
                        //管家头像
                        glideRequest
                            .load(salesmanBean.getData().getImg_url())
                            .error(R.drawable.khpl_tp)
                            .into(miv_salesman_portrait);
                        // Age, origin and name are shown exactly as getData returns them, with no
                        // formatting.
                        mtv_age_experience.setText(salesmanBean.getData().getAge());
                        mtv_place_origin_experience.setText(salesmanBean.getData().getOrigin());
                        mtv_salesman_name.setText(salesmanBean.getData().getName());

                        // This listener is replaced on each successful load, so choosing always
                        // uses the agent from the most recent reply, captured in salesmanBean.
                        mbt_choice_salesman.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                Intent intent = new Intent(SalesmanDialogActivity.this, ServiceInsuranceRepairActivity.class);
                                String salesman_name = salesmanBean.getData().getName();
                                String name_id = salesmanBean.getData().getName_id();
                                String img_url = salesmanBean.getData().getImg_url();
                                String user_type = salesmanBean.getData().getUser_type();
                                intent.putExtra("salesman_name", salesman_name);
                                intent.putExtra("name_id", name_id);
                                intent.putExtra("img_url", img_url);
                                // The bind request is sent without waiting for its result. The
                                // next screen starts and this one finishes at once; a failed bind
                                // only shows a toast.
                                bindSalesman(user_type, name_id);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }
            }

            // A failed random-agent request is ignored, leaving the previous agent or empty views
            // in place.
            @Override public void onFailure(HttpException e, String s) {
            }
        });
    }

    //绑定 管家
    private void bindSalesman(String userType, String clerkId) {
        // Binds the chosen agent to the current user by type and clerk id; only the result code of
        // the reply is checked.
        HttpFactory.httpPOST("https://api.carservice.example/app.php/I_che_app_car_clerk/user_clerk_bind?uuid="
                + uuid
                + "&token="
                + token
                + "&user_type="
                + userType
                + "&clerkid="
                + clerkId, new RequestCallBack<String>() {
            @Override public void onSuccess(ResponseInfo<String> info) {
                if (info != null) {
                    String result = info.result;
                    CommonBean commonBean =
                        new GsonBuilder().serializeNulls().create().fromJson(result, CommonBean.class);
                    String code = commonBean.getCode();
                    // Any code other than "10000", and any transport failure below, show the same
                    // toast; success is silent.
                    if (!code.equals("10000")) {
                        ToastUtil.showShort("管家绑定失败，请稍后再试！");
                    }
                }
            }

            @Override public void onFailure(HttpException e, String s) {
                ToastUtil.showShort("管家绑定失败，请稍后再试！");
            }
        });
    }
}
