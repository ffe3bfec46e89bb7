/*
 * Lists repair shops for department_type 1 and a fixed city code, and lets the user pick one,
 * which leads either to submitting a repair order or to opening ServiceMaintainActivity. A Studnet
 * carried in the fragment arguments holds the order fields. It is passed in onCreateView to the
 * host activity, which must implement StudentListenenr. Checking a shop stores its id in xuanzhong
 * and reloads the whole list so every row's checkbox is redrawn against it. The submit button's
 * action depends on Studnet.city_code: a non-null value posts the order through bt_tijiao, and
 * null forwards the shop id to ServiceMaintainActivity.
 */
package cn.ralsaro.wcd.ui.fragment.place;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.CommonAdapter;
import cn.ralsaro.wcd.adapter.ViewHolder;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.RepairShopBean;
import cn.ralsaro.wcd.common.tool.TextUtil;
import cn.ralsaro.wcd.dialog.LoadingDialog;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseFragment;
import cn.ralsaro.wcd.ui.activity.PlaceOrderSuccessfullyActivity;
import cn.ralsaro.wcd.ui.activity.ServiceMaintainActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.SmoothCheckBox;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.List;

public class SiSsShopFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Sent as department_type in the shop-list request; nothing shown here changes it from 1.
     */
    int department_type = 1;

    private ListView mlv_content;
    private TextView mbt_submit;

    private String uuid;
    private String token;

    /**
     * Rows from the latest shop-list response. The same list is handed to the adapter.
     */
    private List<RepairShopBean.DataBean> mRepairShopBean;
    private LoadingDialog mLoadingDialog;
    private int selectPosition = -1;
    /**
     * Drops a second submit in bt_tijiao while one is in flight. It is cleared on failure and on a
     * non-null response.
     */
    private boolean isCommitting;
    /**
     * Id of the chosen shop, kept as a string. It is null until a checkbox changes, and it is
     * compared as an integer with each row id.
     */
    String xuanzhong;
    /**
     * Order fields read from the arguments in onCreateView and used for the button label, the
     * submit target and the form body.
     */
    private Studnet data;
    private StudentListenenr listener;

    /**
     * Packs the Studnet into the arguments under "test", which the Studnet's Serializable type
     * allows; onCreateView reads it back under the same key.
     */
    public static SiSsShopFragment instance(Studnet order) {
        SiSsShopFragment fragment = new SiSsShopFragment();
        Bundle arguments = new Bundle();
        // Bundle对象
        arguments.putSerializable("test", order);
        // 用bundle对象存值
        fragment.setArguments(arguments);
        // fragment设置bundle对象
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        // The host context must implement StudentListenenr, otherwise this cast throws
        // ClassCastException before super.onAttach runs.
        listener = (StudentListenenr) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair_place, null);
        // A new dialog is created for each view and is shown for every shop-list request.
        mLoadingDialog = new LoadingDialog();
        token = UserInfoSharedPreUtils.getString(mActivity, "token", null);
        uuid = UserInfoSharedPreUtils.getString(mActivity, "uuid", null);

        mlv_content = (ListView) view.findViewById(R.id.lv_content);
        mbt_submit = (TextView) view.findViewById(R.id.bt_submit);

        mlv_content.setOnItemClickListener(this);

        // Precondition: the fragment was built through instance(), so the arguments and the
        // Studnet exist; both are dereferenced without a null check.
        Bundle arguments = getArguments();
        //data用来接收
         data = (Studnet) arguments.getSerializable("test");
        // The host receives the Studnet before the shop list is requested.
        listener.student(data);

        repair_place();
        // A null tijaioxianxis gives the "next step" label, and "1" gives the submit label. Any
        // other value keeps the layout's own text.
        if (data.tijaioxianxis == null) {
            mbt_submit.setText("下一步");

        } else {
            if (data.tijaioxianxis.equals("1")) {
                mbt_submit.setText("提交信息");
            }
        }

        return view;
    }


    /**
     * Shows the loading dialog, posts the shop-list request and dismisses the dialog on either
     * outcome. For a non-empty body it parses a RepairShopBean. Only when the code is "10000" does
     * it install a new CommonAdapter, replacing any earlier one, so each reload rebinds every row.
     * Any other code leaves the list as it was.
     */
    private void repair_place() {
        mLoadingDialog.show(getChildFragmentManager(), "");
        HttpFactory.httpPOST("https://api.carservice.example/app.php/I_che_app_department/department_list?uuid=" + uuid + "&token=" + token + "&city_code=010&department_type=" + department_type, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                mLoadingDialog.dismiss();
                if (info != null && !TextUtil.isEmpty(info.result)) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    RepairShopBean repairShopBean = gson.fromJson(info.result, RepairShopBean.class);
                    mRepairShopBean = repairShopBean.getData();
                    String code = repairShopBean.getCode();
                    if (code.equals("10000")) {
                        mlv_content.setAdapter(new CommonAdapter<RepairShopBean.DataBean>(mActivity, mRepairShopBean, R.layout.item_repair_store) {
                            @Override
                            public void convert(ViewHolder holder, final RepairShopBean.DataBean item) {

                                SmoothCheckBox cb_xuanze = holder.getView(R.id.cb_xuanze);
                                String id = item.getId();
                                // The checked state is set only once a selection exists. Ids are
                                // compared as integers, so a row id of "07" matches a xuanzhong of
                                // "7".
                                if (xuanzhong != null) {
                                    if (id != null) {
                                        if (Integer.parseInt(id) == Integer.parseInt(xuanzhong)) {
                                            cb_xuanze.setChecked(true);
                                        } else {
                                            cb_xuanze.setChecked(false);
                                        }
                                    }
                                }
                                cb_xuanze.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean b) {
                                        // Any change on this row's checkbox records this row's id
                                        // and refetches the whole list, and the rebind then marks
                                        // only the matching row as checked.
                                        xuanzhong = item.getId();

                                        repair_place();
                                    }
                                });




                                //维修点展示
                                ImageView iv_meidian_icon = holder.getView(R.id.iv_meidian_icon);
                                String img_url = item.getImg_url();
                                String logo_img_url = item.getLogo_img_url();
                                // The shop image and the logo below fall back to the aaaas
                                // drawable when loading fails.
                                Glide.with(mContext).load(img_url).error(R.drawable.aaaas).into(iv_meidian_icon);

                                TextView titleTv = holder.getView(R.id.tv_meidian);
                                titleTv.setText(item.getBieming());

                                TextView infoTv = holder.getView(R.id.tv_meidian_address);
                                infoTv.setText(item.getXiangxidizhi());

                                ImageView qx_image = holder.getView(R.id.qx_image);
                                Glide.with(mContext).load(logo_img_url).error(R.drawable.aaaas).into(qx_image);

                                TextView cq_tel = holder.getView(R.id.cq_tel);
                                cq_tel.setText(item.getTel());

                                RelativeLayout rl_repair_store = holder.getView(R.id.rl_repair_store);

                                // The city_code of the Studnet picks the submit path: present
                                // means the order is posted here, absent means the chosen shop is
                                // handed on to ServiceMaintainActivity.
                                if (data.city_code != null) {
                                    mbt_submit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Reads the selection when the button is clicked, not
                                            // when the row was bound, so the most recent checkbox
                                            // change is used.
                                            String weixiuchangId = xuanzhong;
                                            if (xuanzhong != null) {
                                                bt_tijiao(weixiuchangId);
                                            } else {
                                                ToastUtil.showLong("请选择维地点！");
                                            }

                                        }
                                    });
                                } else {
                                    mbt_submit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            String weixiuchangId = xuanzhong;
                                            if (xuanzhong != null) {
                                                Intent intent = new Intent(mActivity, ServiceMaintainActivity.class);
                                                // The selected shop id travels to the next screen
                                                // under the extra "changqi_id".
                                                intent.putExtra("changqi_id", weixiuchangId);
                                                startActivity(intent);
                                            } else {
                                                ToastUtil.showLong("请选择维地点！");
                                            }

                                        }
                                    });
                                }

                            }
                        });
                    }

                }

            }
        });
    }


    /**
     * Row clicks do nothing; a selection is made only through each row's checkbox.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * If CALL_PHONE has not been granted, it asks for it with request code 1 and does not dial on
     * that pass. Once the permission is granted, a later call dials directly with an ACTION_CALL
     * tel: intent.
     */
    private void call(String phoneNumber) {
        int result = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            Intent intenttel = new Intent(Intent.ACTION_CALL);
            intenttel.setData(Uri.parse("tel:" + phoneNumber));
            mActivity.startActivity(intenttel);
        }
    }

    /**
     * Builds a form body from the Studnet fields plus the chosen shop id and posts the repair
     * order. While isCommitting is true the call returns at once. A response whose code is "10000"
     * opens PlaceOrderSuccessfullyActivity with an order_type extra; other codes show a failure
     * toast.
     */
    private void bt_tijiao(String weixiuchangId) {
        if (isCommitting) {
            return;
        } else {
            isCommitting = true;
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", data.uuid);
            params.addBodyParameter("token", data.token);
            params.addBodyParameter("car_id", data.car_id);
            params.addBodyParameter("city_code", data.city_code);
            params.addBodyParameter("gongdanleixing", data.gongdanleixing);
            params.addBodyParameter("baoxiangongsi", data.baoxiangongsi);
            params.addBodyParameter("shifoujiesong", data.shifoujiesong);
            params.addBodyParameter("jiecheshijian", data.jiecheshijian);
            params.addBodyParameter("jieche_address", data.jieche_address);
            params.addBodyParameter("jieche_jwd", data.jieche_jwd);
            params.addBodyParameter("huanche_address", data.huanche_address);
            params.addBodyParameter("huanche_jwd", data.huanche_jwd);
            params.addBodyParameter("lianxiren_tel", data.lianxiren_tel);
            params.addBodyParameter("remark", data.remark);
            params.addBodyParameter("weixiuchang_id", weixiuchangId);
            params.addBodyParameter("client_source", data.client_source);
            params.addBodyParameter("order_source", data.order_source);
            // banjin is a String, so this resolves to String.valueOf(Object), and a null banjin is
            // sent as the text "null", while the other fields are passed unchanged.
            params.addBodyParameter("banjin", String.valueOf(data.banjin));

            params.addBodyParameter("shiguleixing", data.shiguleixing);

            params.addBodyParameter("haichedaiding", data.haichedaiding);
            // The Studnet field names differ from the parameter names here: service_types is sent
            // as pick_up_type and tv_service_mode_values as pick_up_type_name.
            params.addBodyParameter("pick_up_type", data.service_types);
            params.addBodyParameter("pick_up_type_name", data.tv_service_mode_values);

            params.addBodyParameter("banjin", String.valueOf(data.banjin));

            HttpFactory.httpPOST("https://api.carservice.example/app.php/I_che_app_meet_car_repair_order/meet_car_order_add_newest",
                    params
                    , new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException e, String s) {
                            isCommitting = false;
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> info) {
                            if (info != null) {
                                // The flag is cleared before parsing, so another submit is
                                // possible whatever code comes back.
                                isCommitting = false;
                                String result = info.result;
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                                String code = commonBean.getCode();
                                // Only the code "10000" counts as success, the same check
                                // repair_place uses for the shop list.
                                if (code.equals("10000")) {
                                    Intent intent=new Intent(mActivity, PlaceOrderSuccessfullyActivity.class);
                                    intent.putExtra("order_type","维修");
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showShort("预约失败,请稍后再试！");
                                }
                            } else {
                                ToastUtil.showShort("登陆失败服务器异常！");
                            }

                        }
                    });
        }
    }

    /**
     * Implemented by the host activity; it receives the Studnet each time onCreateView runs.
     */
    public interface StudentListenenr {
        public void student(Studnet data);
    }

    /**
     * Serializable holder for the order form, passed through the fragment arguments. Most fields
     * become form parameters in bt_tijiao, city_code also picks the submit path, and tijaioxianxis
     * only picks the button label.
     */
    public static class Studnet implements Serializable {
        //用户uuid
        public String uuid;
        //TOKEN 用户令牌
        public String token;
        //车系ID
        public String car_id;
        //区域ID
        public String city_code;
        //工单类型
        public String gongdanleixing;
        //保险公司
        public String baoxiangongsi;
        //是否接送
        public String shifoujiesong;
        //接车时间
        public String jiecheshijian;
        //接车地点
        public String jieche_address;
        //接车地点经纬度
        public String jieche_jwd;
        //换乘地点
        public String huanche_address;
        //换乘地点经纬度
        public String huanche_jwd;
        //联系人电话
        public String lianxiren_tel;
        //备注
        public String remark;
        //渠道ID
        public String client_source;
        //活动ID
        public String order_source;
        //为"1"时提交按钮显示"提交信息"
        public String tijaioxianxis;
        public String cx_types;
        /**
         * Sent as pick_up_type_name, while service_types below is sent as pick_up_type.
         */
        public String tv_service_mode_values;
        public String service_types;
        public String shiguleixing;
        public String banjin;

        public String haichedaiding;

        /**
         * Text covering the fields from uuid to order_source plus banjin. tijaioxianxis, cx_types,
         * tv_service_mode_values, service_types, shiguleixing and haichedaiding are left out.
         */
        @Override
        public String toString() {
            return "Studnet{" +
                    "uuid='" + uuid + '\'' +
                    ", token='" + token + '\'' +
                    ", car_id='" + car_id + '\'' +
                    ", city_code='" + city_code + '\'' +
                    ", gongdanleixing='" + gongdanleixing + '\'' +
                    ", baoxiangongsi='" + baoxiangongsi + '\'' +
                    ", shifoujiesong='" + shifoujiesong + '\'' +
                    ", jiecheshijian='" + jiecheshijian + '\'' +
                    ", jieche_address='" + jieche_address + '\'' +
                    ", jieche_jwd='" + jieche_jwd + '\'' +
                    ", huanche_address='" + huanche_address + '\'' +
                    ", huanche_jwd='" + huanche_jwd + '\'' +
                    ", lianxiren_tel='" + lianxiren_tel + '\'' +
                    ", remark='" + remark + '\'' +
                    ", client_source='" + client_source + '\'' +
                    ", order_source='" + order_source + '\'' +
                    ", banjin='" + banjin + '\'' +
                    '}';
        }
    }
}
