/*
 * Binds a list of consulting-question rows to recycled list items. onCreateViewHolder wraps a row
 * view from the base class's getView in a holder, and onBindViewHolder fills it from the bean at
 * that position in mDatas. Binding also hands the bean's image list to the image grid and installs
 * two click handlers. Tapping an image opens ViewPagerActivity at that image, and tapping the
 * detail area opens AutoConsultingDetailsActivity with the row's fields sent as string extras.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.AutomotiveConsultingBean;
import cn.ralsaro.wcd.ui.activity.AutoConsultingDetailsActivity;
import cn.ralsaro.wcd.ui.activity.ViewPagerActivity;
import cn.ralsaro.wcd.view.MultiImageView;

import java.io.Serializable;
import java.util.List;

public class ReceivingAutomotiveConsultingAdapter extends RecycleAdapter<AutomotiveConsultingBean.DataBean, ReceivingAutomotiveConsultingViewHolder> {


    /**
     * The list goes to the base class and is later read as mDatas by position, so every bound
     * position must be a valid index into it.
     */
    public ReceivingAutomotiveConsultingAdapter(List<AutomotiveConsultingBean.DataBean> data) {
        super(data);
    }

    @Override
    public ReceivingAutomotiveConsultingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A holder is created only when the list needs a new row, and its constructor looks up the
        // child views once for later binds.
        return new ReceivingAutomotiveConsultingViewHolder(getView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ReceivingAutomotiveConsultingViewHolder holder, final int position) {
        // Captured as final so both anonymous listeners below use the bean bound here; each rebind
        // replaces those listeners with ones holding the current bean.
        final AutomotiveConsultingBean.DataBean mExpertsAnswerBean = mDatas.get(position);

        // 手机号
        holder.mtv_user_mobile_phone_number.setText(mExpertsAnswerBean.getUsername());
        // 发表时间
        holder.mtv_published_time.setText(mExpertsAnswerBean.getTime_status());
        // 回复数量
        holder.mtv_number_eplies.setText(mExpertsAnswerBean.getRep_count());
        // 类型
        holder.mtv_type_problem.setText(mExpertsAnswerBean.getService_type());
        // 问题
        holder.mtv_problem.setText(mExpertsAnswerBean.getContent());
        // 图片
        holder.miv_tupian.setTag(mExpertsAnswerBean.getImg_url());
        // The tag was just set to this same list, so the check passes whenever getImg_url is
        // non-null; a null list skips setList and leaves the grid as it was.
        if (holder.miv_tupian.getTag() != null && holder.miv_tupian.getTag()
                .equals(mExpertsAnswerBean.getImg_url())) {
            holder.miv_tupian.setList(mExpertsAnswerBean.getImg_url());
        }
        // The inner position is the index of the tapped image within the grid, not the row
        // position.
        holder.miv_tupian.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(holder.miv_tupian.getContext(), ViewPagerActivity.class);
                // The list is cast so the Serializable putExtra overload is chosen; the cast
                // throws at runtime if the list object does not implement Serializable.
                intent.putExtra("image_urls", (Serializable) mExpertsAnswerBean.getImg_url());
                intent.putExtra("image_index", position);
                holder.miv_tupian.getContext().startActivity(intent);
            }
        });

        // 条目的点击事件
        holder.mxiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.mxiangqing.getContext(), AutoConsultingDetailsActivity.class);
                // 条目的id
                String id = mExpertsAnswerBean.getId();
                // 手机号
                String username = mExpertsAnswerBean.getUsername();
                // 发表时间
                String time_status = mExpertsAnswerBean.getTime_status();
                // 问题类型
                String service_type = mExpertsAnswerBean.getService_type();

                // 问题详情
                String content = mExpertsAnswerBean.getContent();
                // 回复数目
                String count = mExpertsAnswerBean.getRep_count();


                // Each value goes as a String extra under these keys, so the detail screen must
                // read the same key names.
                intent.putExtra("wt_id", id);

                //手机号
                intent.putExtra("shoujihao", username);
                // 发表时间
                intent.putExtra("shijian", time_status);
                // 类型
                intent.putExtra("leixing", service_type);

                //问题
                intent.putExtra("neirong", content);

                // 回复数目
                intent.putExtra("tiaoshu", count);
                // The holder view's context starts the activity, so the adapter needs no Activity
                // reference of its own.
                holder.mxiangqing.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Layout resource inflated for every row of this list.
        return R.layout.itme_automotive_consulting;
    }

}
