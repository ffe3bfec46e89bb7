/*
 * Shows a list of activities fetched from the backend under a red title bar, and opens the tapped
 * activity's page in WebableActivity. onCreateView builds the title bar and a list with one header
 * view, then calls report(). On a non-empty reply, report() parses a JSON array into mReportBean
 * and sets an adapter over that same list. onItemClick reads mReportBean, so a tap before the
 * reply has been parsed does nothing.
 */
package cn.ralsaro.wcd.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.ralsaro.wcd.bean.ReportBean;
import cn.ralsaro.wcd.common.tool.TextUtil;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseFragment;
import cn.ralsaro.wcd.ui.activity.WebableActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：最新活动
 */
public class ReportFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private RelativeLayout mrlTitle;
    private TextView mtvTitle;
    private RelativeLayout mrl_btn_back;
    private ListView mlv_reoprt;
    private View vHead;
    /**
     * Holds the parsed reply and stays null until report() succeeds. The adapter and onItemClick
     * both use this one list, so rows and click targets stay in step.
     */
    private List<ReportBean> mReportBean;

    public static ReportFragment instance() {
        return new ReportFragment();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the inflater does not apply the root's XML layout
        // parameters; the container sizes the view.
        View view = inflater.inflate(R.layout.fragment_report, null);
        mrlTitle = (RelativeLayout) view.findViewById(R.id.rlTitle);
        mrlTitle.setBackgroundColor(Color.parseColor("#EF494D"));
        mtvTitle = (TextView) view.findViewById(R.id.tvTitle);
        mtvTitle.setText("最新活动");
        mtvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        mrl_btn_back= (RelativeLayout) view.findViewById(R.id.rl_btn_back);
        mlv_reoprt= (ListView) view.findViewById(R.id.lv_reoprt);
        mlv_reoprt.setOnItemClickListener(this);
        // A cache color hint of 0 is transparent, so the list does not paint a solid background
        // behind rows while scrolling.
        mlv_reoprt.setCacheColorHint(0);
        // The header is added before any adapter is set, which older ListView versions require. It
        // also shifts every row position by one, and onItemClick undoes that shift.
        vHead = View.inflate(mActivity, R.layout.head_reort, null);
        mlv_reoprt.addHeaderView(vHead);
        report();
        return view;
    }

    private void report() {
        String url = "http://www.app-backend.example/app.php/All_app_activity";
        HttpFactory.httpPOST(url,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    if (!TextUtil.isEmpty(result)) {
                        Gson gson = new Gson();
                        // TypeToken keeps the generic ArrayList<ReportBean> type, which a class
                        // literal would lose to erasure, so Gson builds ReportBean elements.
                        Type type = new TypeToken<ArrayList<ReportBean>>(){}.getType();
                        mReportBean = gson.fromJson(result,type);
                        mlv_reoprt.setAdapter(new CommonAdapter<ReportBean>(mActivity,mReportBean, R.layout.item_report) {
                            @Override
                            public void convert(ViewHolder holder, ReportBean item) {
                            for (int i = 0; i < mReportBean.size(); i++) {
                                ImageView iv = (ImageView) holder.getView(R.id.housekeeper_pick_you);
                                String image_url = item.getImage_url();
                                // Glide loads the item's image URL into the row's ImageView
                                // asynchronously and shows violation_banner if the load fails.
                                Glide.with(mContext)
                                        .load(image_url)
                                        .error(R.drawable.violation_banner)
                                        .into(iv);
                            }
                                TextView tv_report_time = (TextView) holder.getView(R.id.tv_report_time);
                                tv_report_time.setText(item.getIssuing_time());
                                TextView tv_desc = (TextView) holder.getView(R.id.tv_desc);
                                tv_desc.setText(item.getActivity_title());

                            }
                        });
                    }
                }

            }

            // On failure nothing changes: on a first load the list shows only its header, and
            // mReportBean stays null, so onItemClick returns early.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Maps a tapped row back to its bean and opens WebableActivity with the activity URL under
     * "intent_url" and its title under "title". For example, with one header a tap at position 1
     * gives index 0, the first bean, while a tap on the header at position 0 gives -1 and is
     * ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header view, so list positions are shifted against the data
        int index = position - mlv_reoprt.getHeaderViewsCount();
        // Also covers taps made before the reply arrived and positions past the end of the data.
        if (mReportBean == null || index < 0 || index >= mReportBean.size()) {
            return;
        }
        ReportBean report_brief = mReportBean.get(index);
        Intent intent = new Intent(mActivity, WebableActivity.class);
        String report_title = report_brief.getActivity_title();
        intent.putExtra("intent_url", report_brief.getActivity_url());
        intent.putExtra("title", report_title);
        startActivity(intent);
    }




}
