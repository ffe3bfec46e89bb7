/*
 * Shows the coverage options for a car insurance order and posts the user's selection as an order
 * request. instance() stores a Studnet in the fragment arguments, and onCreateView reads it back.
 * onCreateView also loads uuid and token from shared preferences before car_insurance_type() uses
 * them, so that order of steps matters. car_insurance_type() fetches the option groups and binds
 * them to three list views, and show() opens a bottom dialog for picking an amount in a row. When
 * the button is tapped, submit() sends the Studnet's car_ids and company with the choices read
 * from those same three lists, and opens PlaceOrderSuccessfullyActivity on success.
 */
package cn.ralsaro.wcd.ui.fragment.insurance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.CommonAdapter;
import cn.ralsaro.wcd.adapter.MyListView;
import cn.ralsaro.wcd.adapter.ViewHolder;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.InsuranceScreeningBean;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseFragment;
import cn.ralsaro.wcd.ui.activity.PlaceOrderSuccessfullyActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.SmoothCheckBox;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.List;

/**
 * mActivity is used throughout as the Context but is not declared here, so it comes from
 * BaseFragment.
 */
public class WholeCivilFragment extends BaseFragment {
    /**
     * show() replaces dialog and inflate on each call, so they always hold the most recent amount
     * picker and its content view.
     */
    private Dialog dialog;
    private View inflate;
    /**
     * uuid and token are read once in onCreateView with a null default, and are then reused by
     * both the option request and the order request.
     */
    private String uuid;
    private String token;
    private MyListView mlv_insurance_type;
    private TextView mtv_insurance_type;
    private TextView mtv_three_person_price;
    /**
     * This list lives inside the dialog content built by show(), not inside the fragment layout.
     */
    private ListView mlv_pop_window;
    private SmoothCheckBox mcb_jiaoqiang;
    private MyListView mlv_insurance_type1;
    private TextView mtv_insurance_type1;
    private MyListView mlv_insurance_type2;
    private TextView mtv_insurance_type2;
    /**
     * This value is appended as-is to the option request URL as the type query parameter.
     */
    private String type = "全民档";
    private Button mbt_submit;
    /**
     * This is restored from the arguments in onCreateView and supplies car_ids and company when
     * the submit button is tapped.
     */
    private Studnet data;

    /**
     * The key "test" must match the one used by getSerializable in onCreateView. Creating the
     * fragment without this method leaves the arguments null, and onCreateView then fails.
     */
    public static WholeCivilFragment instance(Studnet data) {
        WholeCivilFragment fragment = new WholeCivilFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("test", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout_ attributes on the layout's root element are
        // not resolved against the container.
        View view = inflater.inflate(R.layout.fragment_insurance_type, null);
        // The arguments are only set by instance(), so this line depends on the fragment having
        // been created that way.
        data = (Studnet) getArguments().getSerializable("test");
        // Both values must be loaded before car_insurance_type() runs, because that method builds
        // its URL from them. A missing value becomes the text "null" in the URL.
        uuid = UserInfoSharedPreUtils.getString(mActivity, "uuid", null);
        token = UserInfoSharedPreUtils.getString(mActivity, "token", null);
        // All three list views and their headings are bound before the request is started, because
        // the response callback writes straight into these fields.
        mlv_insurance_type = (MyListView) view.findViewById(R.id.lv_insurance_type);
        mlv_insurance_type1 = (MyListView) view.findViewById(R.id.lv_insurance_type1);
        mlv_insurance_type2 = (MyListView) view.findViewById(R.id.lv_insurance_type2);
        mtv_insurance_type = (TextView) view.findViewById(R.id.tv_insurance_type);
        mtv_insurance_type1 = (TextView) view.findViewById(R.id.tv_insurance_type1);
        mtv_insurance_type2 = (TextView) view.findViewById(R.id.tv_insurance_type2);
        // The request is asynchronous, so the lists start out empty and fill in only when a
        // successful response arrives.
        car_insurance_type();
        mbt_submit = (Button) view.findViewById(R.id.bt_submit);
        mbt_submit.setText("马上预约");
        mbt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the data field at click time, so the Studnet restored from the arguments
                // in this same method is the one that gets submitted.
                submit(data.car_ids, data.company);
            }
        });
        return view;
    }


    /**
     * All parameters are sent in the URL query string, and the POST carries no body parameters.
     */
    private void car_insurance_type() {
        String address = "https://www.insurance-app.example/app.php/I_che_app_car_insurance_type/index" +
                "?uuid=" + uuid +
                "&token=" + token +
                "&type=" + type;

        HttpFactory.httpPOST(address, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null response is ignored without any message, and the lists stay empty.
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    Gson gson = new GsonBuilder()
                            .serializeNulls()
                            .create();
                    final InsuranceScreeningBean insuranceScreeningBean = gson.fromJson(result, InsuranceScreeningBean.class);
                    // Only the code "10000" fills the three groups. Any other code leaves every
                    // list and heading unchanged.
                    if (insuranceScreeningBean.getCode().equals("10000")) {
                        mtv_insurance_type.setText(insuranceScreeningBean.getData().getJiaoqiangxian_odd());
                        // The first group uses the shared item_tycoon row layout, but unlike the
                        // other two groups its amount text gets no click listener, so its amount
                        // cannot be changed.
                        mlv_insurance_type.setAdapter(new CommonAdapter<InsuranceScreeningBean.DataBean.JiaoqiangxianBean>(mActivity, insuranceScreeningBean.getData().getJiaoqiangxian(), R.layout.item_tycoon) {
                            // These adapter fields are reassigned on every convert() call, so they
                            // only ever refer to the row that was bound last.
                            private CheckBox mcb_three_person_deductible;
                            private SmoothCheckBox mscb_three_person;

                            @Override
                            public void convert(ViewHolder holder, InsuranceScreeningBean.DataBean.JiaoqiangxianBean bean) {
                                TextView three_person = (TextView) holder.getView(R.id.tv_three_person);
                                three_person.setText(bean.getName());
                                // This fragment-level field is overwritten by every row bind in
                                // all three adapters, so afterwards it points at whichever amount
                                // view was bound most recently.
                                mtv_three_person_price = (TextView) holder.getView(R.id.tv_three_person_price);
                                // A baoe_status of "1" shows z_baoe and "0" hides the view. Any
                                // other value leaves the visibility and text as they were.
                                if (bean.getBaoe_status().equals("1")) {
                                    mtv_three_person_price.setVisibility(View.VISIBLE);
                                    mtv_three_person_price.setText(bean.getZ_baoe());
                                } else if (bean.getBaoe_status().equals("0")) {
                                    mtv_three_person_price.setVisibility(View.GONE);
                                }
                                // The deductible box is shown only when bujimianpei is "1". Its
                                // checked state then follows the same status field as the main
                                // box: "0" unchecks it, "1" checks it, and other values leave it
                                // unchanged.
                                mcb_three_person_deductible = (CheckBox) holder.getView(R.id.cb_three_person_deductible);
                                if (bean.getBujimianpei().equals("1")) {
                                    mcb_three_person_deductible.setVisibility(View.VISIBLE);
                                    if (bean.getStatus().equals("0")) {
                                        mcb_three_person_deductible.setChecked(false);
                                    } else if (bean.getStatus().equals("1")) {
                                        mcb_three_person_deductible.setChecked(true);
                                    }
                                } else {
                                    mcb_three_person_deductible.setVisibility(View.GONE);
                                }
                                // The main check box reflects status: "0" unchecks and "1" checks.
                                // Any other value keeps whatever state the row view already had.
                                mscb_three_person = (SmoothCheckBox) holder.getView(R.id.scb_three_person);
                                if (bean.getStatus().equals("0")) {
                                    mscb_three_person.setChecked(false);
                                } else if (bean.getStatus().equals("1")) {
                                    mscb_three_person.setChecked(true);
                                }
                            }
                        });
                        // The second group binds rows in the same way as the first. The difference
                        // is that a visible amount can be tapped to pick another value.
                        mtv_insurance_type1.setText(insuranceScreeningBean.getData().getShangyexian_zhu_odd());
                        mlv_insurance_type1.setAdapter(new CommonAdapter<InsuranceScreeningBean.DataBean.ShangyexianZhuBean>(mActivity, insuranceScreeningBean.getData().getShangyexian_zhu(), R.layout.item_tycoon) {
                            private CheckBox mcb_three_person_deductible;
                            private SmoothCheckBox mscb_three_person;

                            @Override
                            public void convert(ViewHolder holder, final InsuranceScreeningBean.DataBean.ShangyexianZhuBean bean) {

                                TextView three_person = (TextView) holder.getView(R.id.tv_three_person);
                                three_person.setText(bean.getName());
                                mtv_three_person_price = (TextView) holder.getView(R.id.tv_three_person_price);
                                if (bean.getBaoe_status().equals("1")) {
                                    mtv_three_person_price.setVisibility(View.VISIBLE);
                                    mtv_three_person_price.setText(bean.getZ_baoe());
                                    // The listener is set again on every bind and closes over this
                                    // row's bean. It passes the tapped TextView to show(), so the
                                    // picked value is written into this row's own amount view.
                                    mtv_three_person_price.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            show(bean.getBaoe(), (TextView) view);
                                        }
                                    });
                                } else if (bean.getBaoe_status().equals("0")) {
                                    mtv_three_person_price.setVisibility(View.GONE);
                                }
                                mcb_three_person_deductible = (CheckBox) holder.getView(R.id.cb_three_person_deductible);
                                if (bean.getBujimianpei().equals("1")) {
                                    mcb_three_person_deductible.setVisibility(View.VISIBLE);
                                    if (bean.getStatus().equals("0")) {
                                        mcb_three_person_deductible.setChecked(false);
                                    } else if (bean.getStatus().equals("1")) {
                                        mcb_three_person_deductible.setChecked(true);
                                    }
                                } else {
                                    mcb_three_person_deductible.setVisibility(View.GONE);
                                }
                                mscb_three_person = (SmoothCheckBox) holder.getView(R.id.scb_three_person);
                                if (bean.getStatus().equals("0")) {
                                    mscb_three_person.setChecked(false);
                                } else if (bean.getStatus().equals("1")) {
                                    mscb_three_person.setChecked(true);
                                }
                            }
                        });
                        // The third group repeats the second group's binding, including the
                        // tappable amount picker.
                        mtv_insurance_type2.setText(insuranceScreeningBean.getData().getShangyexian_fujia_odd());
                        mlv_insurance_type2.setAdapter(new CommonAdapter<InsuranceScreeningBean.DataBean.ShangyexianFujiaBean>(mActivity, insuranceScreeningBean.getData().getShangyexian_fujia(), R.layout.item_tycoon) {
                            private CheckBox mcb_three_person_deductible;
                            private SmoothCheckBox mscb_three_person;

                            @Override
                            public void convert(ViewHolder holder, final InsuranceScreeningBean.DataBean.ShangyexianFujiaBean bean) {

                                TextView three_person = (TextView) holder.getView(R.id.tv_three_person);
                                three_person.setText(bean.getName());
                                mtv_three_person_price = (TextView) holder.getView(R.id.tv_three_person_price);
                                if (bean.getBaoe_status().equals("1")) {
                                    mtv_three_person_price.setVisibility(View.VISIBLE);
                                    mtv_three_person_price.setText(bean.getZ_baoe());
                                    mtv_three_person_price.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            show(bean.getBaoe(), (TextView) view);
                                        }
                                    });
                                } else if (bean.getBaoe_status().equals("0")) {
                                    mtv_three_person_price.setVisibility(View.GONE);
                                }
                                mcb_three_person_deductible = (CheckBox) holder.getView(R.id.cb_three_person_deductible);
                                if (bean.getBujimianpei().equals("1")) {
                                    mcb_three_person_deductible.setVisibility(View.VISIBLE);
                                    if (bean.getStatus().equals("0")) {
                                        mcb_three_person_deductible.setChecked(false);
                                    } else if (bean.getStatus().equals("1")) {
                                        mcb_three_person_deductible.setChecked(true);
                                    }
                                } else {
                                    mcb_three_person_deductible.setVisibility(View.GONE);
                                }
                                mscb_three_person = (SmoothCheckBox) holder.getView(R.id.scb_three_person);
                                if (bean.getStatus().equals("0")) {
                                    mscb_three_person.setChecked(false);
                                } else if (bean.getStatus().equals("1")) {
                                    mscb_three_person.setChecked(true);
                                }
                            }
                        });
                    }
                }
            }

            // A network failure is ignored without any message, and the lists keep their previous
            // contents.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    public void setListener() {

    }

    public void initView() {

    }


    /**
     * Builds a new bottom dialog that lists the given strings. Tapping row i writes baoe.get(i)
     * into price and closes the dialog. For example, with ["5","10","20"], tapping the second row
     * sets price to "10". An empty list gives a dialog with no rows to pick.
     */
    public void show(final List<String> baoe, final TextView price) {
        dialog = new Dialog(mActivity, R.style.Dialog_NoTitle);
        inflate = LayoutInflater.from(mActivity).inflate(R.layout.grid_code_pop_window_listview, null);
        mlv_pop_window = (ListView) inflate.findViewById(R.id.lv_pop_window);
        // ArrayAdapter puts each string's toString() into tv_pop_window_item inside the given row
        // layout.
        mlv_pop_window.setAdapter(new ArrayAdapter(mActivity, R.layout.grid_code_pop_window_listview_item, R.id.tv_pop_window_item, baoe));
        mlv_pop_window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                price.setText(baoe.get(i));
                // This dismisses whatever the dialog field holds when the row is tapped, which is
                // the dialog created by the most recent show() call.
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Clearing the decor view's padding lets the dialog content reach the screen edges.
        // Without it, the default window padding would leave gaps around the bottom sheet.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //设置Dialog在屏幕底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得Dialog布局参数并设置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;//设置Dialog距离底部的距离
        dialogWindow.setAttributes(lp);
        // The dialog is shown only after the content, gravity and attributes are set, so it first
        // appears already at the bottom.
        dialog.show();

    }

    String arr_xianzhong = "[\n" +
            "  {\n" +
            "    \"name\" : \"交强险+车船税\",\n" +
            "    \"bujimianpei\" : \"0\",\n" +
            "    \"gouxuan\" : \"1\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\" : \"车辆损失险\",\n" +
            "    \"bujimianpei\" : \"1\",\n" +
            "    \"gouxuan\" : \"1\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"bujimianpei\" : \"1\",\n" +
            "    \"baoe\" : \"100\",\n" +
            "    \"gouxuan\" : \"1\",\n" +
            "    \"name\" : \"第三者责任险\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"bujimianpei\" : \"1\",\n" +
            "    \"baoe\" : \"1\",\n" +
            "    \"gouxuan\" : \"1\",\n" +
            "    \"name\" : \"司机座位责任险\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"bujimianpei\" : \"1\",\n" +
            "    \"baoe\" : \"1\",\n" +
            "    \"gouxuan\" : \"1\",\n" +
            "    \"name\" : \"乘客座位责任险\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\" : \"全车盗抢险\",\n" +
            "    \"bujimianpei\" : \"1\",\n" +
            "    \"gouxuan\" : \"1\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\" : \"车身划痕损失险\",\n" +
            "    \"bujimianpei\" : \"1\",\n" +
            "    \"gouxuan\" : \"0\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"bujimianpei\" : \"0\",\n" +
            "    \"baoe\" : \"国产\",\n" +
            "    \"gouxuan\" : \"1\",\n" +
            "    \"name\" : \"玻璃单独破碎险\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\" : \"自燃损失险\",\n" +
            "    \"bujimianpei\" : \"1\",\n" +
            "    \"gouxuan\" : \"1\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\" : \"发动机涉水险\",\n" +
            "    \"bujimianpei\" : \"1\",\n" +
            "    \"gouxuan\" : \"1\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\" : \"车损无法找到第三方\",\n" +
            "    \"bujimianpei\" : \"0\",\n" +
            "    \"gouxuan\" : \"1\"\n" +
            "  }\n" +
            "]";

    /**
     * Sends form body parameters rather than a query string. car_ids and company come from the
     * Studnet captured in onCreateView, while city_code and client_source are fixed values.
     */
    private void submit(String car_ids, String company) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("token", token);
        /** 车辆id */
        params.addBodyParameter("car_id", car_ids);
        /** 城市区号 */
        params.addBodyParameter("city_code", "010");
        /** 保险公司 */
        params.addBodyParameter("company", company);
        // The coverage parameter is built by ChosenCoverage.of from the same three list views that
        // car_insurance_type() fills.
        params.addBodyParameter("client_source", "1");
        /** 投保险种 */
        params.addBodyParameter("arr_xianzhong", ChosenCoverage.of(mlv_insurance_type, mlv_insurance_type1, mlv_insurance_type2));

        // The request goes through the same HttpFactory.httpPOST helper as the option request, but
        // this overload takes the RequestParams body.
        HttpFactory.httpPOST("https://www.insurance-app.example/app.php/I_che_app_insurance_order/insurance_order_add",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            String result = responseInfo.result;
                            Gson gson = new GsonBuilder()
                                    .serializeNulls()
                                    .create();
                            CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                            // Only the code "10000" opens the success screen, with order_type "1".
                            // Any other code shows the same failure toast as a null response.
                            if (commonBean.getCode().equals("10000")) {
                                Intent intent = new Intent(mActivity, PlaceOrderSuccessfullyActivity.class);
                                intent.putExtra("order_type", "1");
                                mActivity.startActivity(intent); // the fragment may be detached by now

                            } else {
                                ToastUtil.showLong("咨询失败，请稍后再试！");
                            }
                        } else {
                            ToastUtil.showLong("咨询失败，请稍后再试！");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport failure shows a toast too, so every outcome other than
                        // success tells the user.
                        ToastUtil.showLong("咨询失败，请稍后再试111！");
                    }
                });
    }

    /**
     * Implementing Serializable lets this travel in the argument Bundle through putSerializable.
     * submit() reads both public fields at click time.
     */
    public static class Studnet implements Serializable {
        public String car_ids;
        public String company;
    }
}
