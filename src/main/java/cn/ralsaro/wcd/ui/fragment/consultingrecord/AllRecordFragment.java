/*
 * Lists insurance order records of type "0" for the user whose uuid and token are stored in
 * preferences, and opens a detail screen for the tapped record. onCreateView reads the
 * credentials, then history() posts a request carrying uuid, token and type in the query string.
 * When the reply code is "10000", the record list becomes the adapter data. Each row shows a car
 * logo, the plate, the creation time and a status icon. onItemClick reads the same mRecords and
 * picks the next screen by status.
 */
package cn.ralsaro.wcd.ui.fragment.consultingrecord;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.CommonAdapter;
import cn.ralsaro.wcd.adapter.ViewHolder;
import cn.ralsaro.wcd.bean.InsuranceConsultingRecordBean;
import cn.ralsaro.wcd.common.tool.TextUtil;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseFragment;
import cn.ralsaro.wcd.ui.activity.InUnderwritingDetailsActivity;
import cn.ralsaro.wcd.ui.activity.SampleActivitys;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 类描述：咨询全部/订单列表
 */
public class AllRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView mlv_history;
    /**
     * Set from the reply in history() and read by onItemClick. It stays null until a reply has
     * been parsed.
     */
    private List<InsuranceConsultingRecordBean.DataBean> mRecords;
    /**
     * Order filter sent as the type query parameter. This screen sends "0"; CompleteRecordFragment
     * has the same code but sends "1".
     */
    String type = "0";
    /**
     * Both credentials are read from preferences with null as the default, and string
     * concatenation puts a missing value into the URL as the text "null".
     */
    private String uuid;
    private String token;

    public static AllRecordFragment instance() {
        return new AllRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container, not the XML root, decides the layout
        // parameters.
        View view = inflater.inflate(R.layout.fragment_history, null);
        uuid = UserInfoSharedPreUtils.getString(mActivity, "uuid", null);
        token = UserInfoSharedPreUtils.getString(mActivity, "token", null);
        mlv_history = (ListView) view.findViewById(R.id.lv_history);
        mlv_history.setOnItemClickListener(this);
        // Runs after uuid and token are read, because history() builds its URL from them.
        history();
        return view;
    }

    private void history() {
        String url = "https://www.app-backend.example/app.php/I_che_app_insurance_order/insurance_order_list?uuid=" + uuid + "&token=" + token + "&type=" + type;
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    if (!TextUtil.isEmpty(result)) {
                        // serializeNulls only affects writing JSON, so for this parse the instance
                        // acts like a default Gson.
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        // The reply must be a JSON object whose code and data fields match
                        // InsuranceConsultingRecordBean.
                        InsuranceConsultingRecordBean insuranceConsultingRecordBean = gson.fromJson(result, InsuranceConsultingRecordBean.class);
                        // This assignment comes before the code check, so a reply with any code
                        // replaces the data onItemClick reads. Only a "10000" reply also replaces
                        // the adapter.
                        mRecords = insuranceConsultingRecordBean.getData();
                        String code = insuranceConsultingRecordBean.getCode();
                        if (code.equals("10000")) {
                            mRecords = insuranceConsultingRecordBean.getData();
                            // The adapter wraps the same list object held in mRecords, so a row's
                            // position is also its index there.
                            mlv_history.setAdapter(new CommonAdapter<InsuranceConsultingRecordBean.DataBean>(mActivity, mRecords,
                                    R.layout.item_history) {
                                @Override
                                public void convert(ViewHolder holder, InsuranceConsultingRecordBean.DataBean item) {
                                    ImageView iv_logo = (ImageView) holder.getView(R.id.iv_car_icon);
                                    String logo = item.getLogo();
                                    // Glide loads the logo URL asynchronously and shows car_icon
                                    // if the load fails.
                                    Glide.with(mContext)
                                            .load(logo)
                                            .error(R.drawable.car_icon)
                                            .into(iv_logo);
                                    TextView tv_car= (TextView) holder.getView(R.id.tv_license_plate);
                                    tv_car.setText(item.getCar_number());
                                    // The view IDs do not match the content: tv_license_plate
                                    // shows car_number and tv_models shows create_time.
                                    TextView tv_creat_time= (TextView) holder.getView(R.id.tv_models);
                                    tv_creat_time.setText(item.getCreate_time());
                                    ImageView iv_status=(ImageView)holder.getView(R.id.iv_modify);
                                    // Status "1" shows is_underwriting and "2" shows
                                    // underwriting_complete. The two checks are independent, and
                                    // any other status sets no image on this row view.
                                    if (item.getStatus().equals("1")) {
                                        Drawable drawable1 = getResources().getDrawable(R.drawable.is_underwriting);
                                        iv_status.setImageDrawable(drawable1);
                                    }
                                    if (item.getStatus().equals("2")) {
                                        Drawable drawable1 = getResources().getDrawable(R.drawable.underwriting_complete);
                                        iv_status.setImageDrawable(drawable1);
                                    }


                                }
                            });

                        }
                    }
                }
            }

            // Failures change nothing; on a first load the list stays empty and mRecords stays
            // null.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mRecords directly, because this list has no header view.
        InsuranceConsultingRecordBean.DataBean record = mRecords.get(position);
        String zx_id = record.getId();
        String company = record.getCompany();
        // Status "1" opens InUnderwritingDetailsActivity with only zx_id and company. Every other
        // status, including "2", opens SampleActivitys.
        if (record.getStatus().equals("1")) {
            Intent intent = new Intent(mActivity, InUnderwritingDetailsActivity.class);
            intent.putExtra("zx_id", zx_id);
            intent.putExtra("company", company);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, SampleActivitys.class);
            Bundle bundle = new Bundle();
            // The whole record goes in as a Serializable under "insurance_consulting_record", next
            // to the separate zx_id and company extras.
            bundle.putSerializable("insurance_consulting_record", record);
            intent.putExtras(bundle);
            intent.putExtra("zx_id", zx_id);
            intent.putExtra("company", company);

            startActivity(intent);
        }
    }
}
