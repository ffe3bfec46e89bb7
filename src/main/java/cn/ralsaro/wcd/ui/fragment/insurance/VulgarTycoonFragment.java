/*
 * Shows a three-section insurance option picker and sends the chosen coverage as an order. When
 * the view is created it reads the user's uuid and token from shared preferences and requests the
 * option lists for the fixed tier in type. On a success code, each section gets a header text and
 * a CommonAdapter whose rows set a name, an optional amount label, a deductible checkbox and a
 * main checkbox from the row's status flags. Tapping an amount label opens a bottom dialog that
 * writes the picked amount back into that label. The submit button posts the car id and company
 * from the fragment arguments, together with coverage gathered from the three lists, and opens the
 * success screen when the server accepts.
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

public class VulgarTycoonFragment extends BaseFragment {

    private MyListView mlv_insurance_type;
    private MyListView mlv_insurance_type1;
    private MyListView mlv_insurance_type2;
    private TextView mtv_insurance_type;
    private TextView mtv_insurance_type1;
    private TextView mtv_insurance_type2;
    /**
     * Read in onCreateView before either request is made, and sent with both the option request
     * and the order request; it is null if no value is stored.
     */
    private String uuid;
    private String token;
    /**
     * Sent as the type query value, so it decides which option set the server returns for this
     * fragment.
     */
    private String type = "土豪档";
    private View inflate;
    private ListView mlv_pop_window;
    /**
     * Shared by all three adapters and reassigned every time a row is bound, so after binding it
     * only refers to the most recently bound row's label.
     */
    private TextView mtv_three_person_price;
    private SmoothCheckBox mcb_jiaoqiang;
    private Button mbt_submit;
    /**
     * Replaced by each call to show; an item click dismisses whatever dialog this field holds at
     * that moment.
     */
    private Dialog dialog;
    /**
     * Taken from the arguments in onCreateView and read by the submit button, so car_ids and
     * company come from whatever was passed to instance.
     */
    private Studnet data;

    /**
     * Stores the order arguments in a Bundle under the key "test", which onCreateView reads back;
     * a fragment created any other way has no arguments, and onCreateView would fail on them.
     */
    public static VulgarTycoonFragment instance(Studnet orderArgs) {
        VulgarTycoonFragment fragment = new VulgarTycoonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("test", orderArgs);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters declared on the XML root are not
        // applied to the returned view.
        View view = inflater.inflate(R.layout.fragment_insurance_type, null);
        data = (Studnet) getArguments().getSerializable("test");
        uuid = UserInfoSharedPreUtils.getString(mActivity, "uuid", null);
        token = UserInfoSharedPreUtils.getString(mActivity, "token", null);
        mlv_insurance_type = (MyListView) view.findViewById(R.id.lv_insurance_type);
        mlv_insurance_type1 = (MyListView) view.findViewById(R.id.lv_insurance_type1);
        mlv_insurance_type2 = (MyListView) view.findViewById(R.id.lv_insurance_type2);
        mtv_insurance_type = (TextView) view.findViewById(R.id.tv_insurance_type);
        mtv_insurance_type1 = (TextView) view.findViewById(R.id.tv_insurance_type1);
        mtv_insurance_type2 = (TextView) view.findViewById(R.id.tv_insurance_type2);
        mbt_submit = (Button) view.findViewById(R.id.bt_submit);
        // Starts the asynchronous option request on every view creation; the three lists stay
        // empty until the response arrives and is parsed.
        car_insurance_type();
        mbt_submit.setText("马上预约");
        mbt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads data when the button is clicked rather than when the listener is created,
                // so it always uses the arguments stored in the field.
                submit(data.car_ids, data.company);
            }
        });
        return view;
    }

    /**
     * Fetches the option lists for the current type and binds one adapter per section; the
     * response must carry code "10000" before any view is touched.
     */
    private void car_insurance_type() {
        // Values are joined into the query string by plain concatenation, so a null uuid or token
        // is sent as the literal text "null".
        String url = "https://www.app.example/app.php/I_che_app_car_insurance_type/index?uuid=" + uuid + "&token=" + token + "&type=" + type;
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    InsuranceScreeningBean insuranceScreeningBean = gson.fromJson(result, InsuranceScreeningBean.class);
                    // Any other code leaves the headers and lists as they were, with no message
                    // shown.
                    if (insuranceScreeningBean.getCode().equals("10000")) {
                        mtv_insurance_type.setText(insuranceScreeningBean.getData().getJiaoqiangxian_odd());
                        // Rows in the first section only show or hide the amount label; unlike the
                        // other two sections, they set no text and no click listener on it.
                        mlv_insurance_type.setAdapter(new CommonAdapter<InsuranceScreeningBean.DataBean.JiaoqiangxianBean>(mActivity, insuranceScreeningBean.getData().getJiaoqiangxian(), R.layout.item_tycoon) {
                            @Override
                            public void convert(ViewHolder holder, InsuranceScreeningBean.DataBean.JiaoqiangxianBean jiaoqiangxianBean) {
                                ((TextView) holder.getView(R.id.tv_three_person)).setText(jiaoqiangxianBean.getName());
                                mtv_three_person_price = (TextView) holder.getView(R.id.tv_three_person_price);
                                // Only "1" and "0" are handled; any other baoe_status leaves the
                                // label's visibility as the recycled row view already had it.
                                if (jiaoqiangxianBean.getBaoe_status().equals("1")) {
                                    mtv_three_person_price.setVisibility(View.VISIBLE);
                                } else if (jiaoqiangxianBean.getBaoe_status().equals("0")) {
                                    mtv_three_person_price.setVisibility(View.GONE);
                                }
                                CheckBox cb_three_person_deductible = (CheckBox) holder.getView(R.id.cb_three_person_deductible);
                                // The deductible checkbox is visible only when bujimianpei is "1",
                                // and in that case it mirrors the same status value as the main
                                // checkbox.
                                if (jiaoqiangxianBean.getBujimianpei().equals("1")) {
                                    cb_three_person_deductible.setVisibility(View.VISIBLE);
                                    if (jiaoqiangxianBean.getStatus().equals("0")) {
                                        cb_three_person_deductible.setChecked(false);
                                    } else if (jiaoqiangxianBean.getStatus().equals("1")) {
                                        cb_three_person_deductible.setChecked(true);
                                    }
                                } else {
                                    cb_three_person_deductible.setVisibility(View.GONE);
                                }
                                // The main checkbox is checked for status "1" and unchecked for
                                // "0"; any other value leaves it unchanged.
                                SmoothCheckBox mscb_three_person = (SmoothCheckBox) holder.getView(R.id.scb_three_person);
                                if (jiaoqiangxianBean.getStatus().equals("0")) {
                                    mscb_three_person.setChecked(false);
                                } else if (jiaoqiangxianBean.getStatus().equals("1")) {
                                    mscb_three_person.setChecked(true);
                                }
                            }
                        });
                        mtv_insurance_type1.setText(insuranceScreeningBean.getData().getShangyexian_zhu_odd());
                        // The second section binds rows the same way, but an amount label that is
                        // shown also displays z_baoe and opens the amount picker.
                        mlv_insurance_type1.setAdapter(new CommonAdapter<InsuranceScreeningBean.DataBean.ShangyexianZhuBean>(mActivity, insuranceScreeningBean.getData().getShangyexian_zhu(), R.layout.item_tycoon) {
                            @Override
                            public void convert(ViewHolder holder, final InsuranceScreeningBean.DataBean.ShangyexianZhuBean shangyexianZhuBean) {
                                ((TextView) holder.getView(R.id.tv_three_person)).setText(shangyexianZhuBean.getName());
                                mtv_three_person_price = (TextView) holder.getView(R.id.tv_three_person_price);
                                if (shangyexianZhuBean.getBaoe_status().equals("1")) {
                                    mtv_three_person_price.setVisibility(View.VISIBLE);
                                    mtv_three_person_price.setText(shangyexianZhuBean.getZ_baoe());
                                    // The handler uses the clicked view v rather than the shared
                                    // field, because by click time that field points at whichever
                                    // row was bound last.
                                    mtv_three_person_price.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Offers this row's full baoe list, and the choice
                                            // replaces the label text shown from z_baoe.
                                            show(shangyexianZhuBean.getBaoe(), (TextView) v);
                                        }
                                    });
                                } else if (shangyexianZhuBean.getBaoe_status().equals("0")) {
                                    mtv_three_person_price.setVisibility(View.GONE);
                                }
                                CheckBox cb_three_person_deductible = (CheckBox) holder.getView(R.id.cb_three_person_deductible);
                                if (shangyexianZhuBean.getBujimianpei().equals("1")) {
                                    cb_three_person_deductible.setVisibility(View.VISIBLE);
                                    if (shangyexianZhuBean.getStatus().equals("0")) {
                                        cb_three_person_deductible.setChecked(false);
                                    } else if (shangyexianZhuBean.getStatus().equals("1")) {
                                        cb_three_person_deductible.setChecked(true);
                                    }
                                } else {
                                    cb_three_person_deductible.setVisibility(View.GONE);
                                }
                                SmoothCheckBox mscb_three_person = (SmoothCheckBox) holder.getView(R.id.scb_three_person);
                                if (shangyexianZhuBean.getStatus().equals("0")) {
                                    mscb_three_person.setChecked(false);
                                } else if (shangyexianZhuBean.getStatus().equals("1")) {
                                    mscb_three_person.setChecked(true);
                                }
                            }
                        });
                        mtv_insurance_type2.setText(insuranceScreeningBean.getData().getShangyexian_fujia_odd());
                        // The third section binds its rows exactly like the second, from the
                        // shangyexian_fujia list and its own header text.
                        mlv_insurance_type2.setAdapter(new CommonAdapter<InsuranceScreeningBean.DataBean.ShangyexianFujiaBean>(mActivity, insuranceScreeningBean.getData().getShangyexian_fujia(), R.layout.item_tycoon) {
                            @Override
                            public void convert(ViewHolder holder, final InsuranceScreeningBean.DataBean.ShangyexianFujiaBean shangyexianFujiaBean) {
                                ((TextView) holder.getView(R.id.tv_three_person)).setText(shangyexianFujiaBean.getName());
                                mtv_three_person_price = (TextView) holder.getView(R.id.tv_three_person_price);
                                if (shangyexianFujiaBean.getBaoe_status().equals("1")) {
                                    mtv_three_person_price.setVisibility(View.VISIBLE);
                                    mtv_three_person_price.setText(shangyexianFujiaBean.getZ_baoe());
                                    mtv_three_person_price.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            show(shangyexianFujiaBean.getBaoe(), (TextView) v);
                                        }
                                    });
                                } else if (shangyexianFujiaBean.getBaoe_status().equals("0")) {
                                    mtv_three_person_price.setVisibility(View.GONE);
                                }
                                CheckBox cb_three_person_deductible = (CheckBox) holder.getView(R.id.cb_three_person_deductible);
                                if (shangyexianFujiaBean.getBujimianpei().equals("1")) {
                                    cb_three_person_deductible.setVisibility(View.VISIBLE);
                                    if (shangyexianFujiaBean.getStatus().equals("0")) {
                                        cb_three_person_deductible.setChecked(false);
                                    } else if (shangyexianFujiaBean.getStatus().equals("1")) {
                                        cb_three_person_deductible.setChecked(true);
                                    }
                                } else {
                                    cb_three_person_deductible.setVisibility(View.GONE);
                                }
                                SmoothCheckBox mscb_three_person = (SmoothCheckBox) holder.getView(R.id.scb_three_person);
                                if (shangyexianFujiaBean.getStatus().equals("0")) {
                                    mscb_three_person.setChecked(false);
                                } else if (shangyexianFujiaBean.getStatus().equals("1")) {
                                    mscb_three_person.setChecked(true);
                                }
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

    /**
     * Builds a new dialog on each call that lists every string in baoe. Picking an entry copies it
     * into price and closes the dialog; for example, with baoe ["A", "B"], tapping the second row
     * sets price to "B". The result exists only in the label text, and nothing is sent to the
     * server here.
     */
    public void show(final List<String> baoe, final TextView price) {
        dialog = new Dialog(mActivity, R.style.Dialog_NoTitle);
        inflate = LayoutInflater.from(mActivity).inflate(R.layout.grid_code_pop_window_listview, null);
        mlv_pop_window = (ListView) inflate.findViewById(R.id.lv_pop_window);
        // Each string is bound to the tv_pop_window_item text view inside the item layout.
        mlv_pop_window.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.grid_code_pop_window_listview_item, R.id.tv_pop_window_item, baoe));
        mlv_pop_window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so the text shown and
                // the text copied always match.
                price.setText(baoe.get(position));
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero decor padding together with bottom gravity lets the dialog content span the window
        // edges and sit against the bottom of the screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // With BOTTOM gravity, y is an offset measured from the bottom edge, so 0 keeps the dialog
        // flush against it.
        lp.y = 0;// 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();// 显示对话框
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
     * 车险购买
     */
    private void submit(String car_id, String company) {
        // Sends the order as form body parameters; the city code and client source are fixed
        // values, while the rest come from preferences, the arguments and the lists.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("car_id", car_id);
        params.addBodyParameter("city_code", "010");
        params.addBodyParameter("company", company);
        params.addBodyParameter("client_source", "1");
        // Coverage is taken from the three list views at the moment of submitting, so any checkbox
        // or label changes made in the rows up to that point are part of the request.
        params.addBodyParameter("arr_xianzhong", ChosenCoverage.of(mlv_insurance_type, mlv_insurance_type1, mlv_insurance_type2));
        HttpFactory.httpPOST("https://www.app.example/app.php/I_che_app_insurance_order/insurance_order_add", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    CommonBean baseBean = gson.fromJson(result, CommonBean.class);
                    // Only code "10000" counts as success; it opens the success screen with
                    // order_type "1".
                    if (baseBean.getCode().equals("10000")) {
                        Intent intent = new Intent(mActivity, PlaceOrderSuccessfullyActivity.class);
                        intent.putExtra("order_type", "1");
                        mActivity.startActivity(intent); // the fragment may be detached by now
                    } else {
                        // A non-success code and a null response show the same toast, while a
                        // transport failure in onFailure shows a different one.
                        ToastUtil.showLong("咨询失败，请稍后再试！");
                    }
                } else {
                    ToastUtil.showLong("咨询失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showLong("咨询失败，请稍后再试111");
            }
        });
    }

    public void initView() {

    }

    public void setListener() {

    }

    /**
     * Carries the car id and company into the fragment; it implements Serializable so that
     * instance can store it with putSerializable.
     */
    public static class Studnet implements Serializable {
        public String car_ids;
        public String company;
    }

}
