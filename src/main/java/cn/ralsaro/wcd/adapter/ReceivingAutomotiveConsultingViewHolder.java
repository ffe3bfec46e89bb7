/*
 * Looks up the child views of one consulting-question row once, in the constructor, and keeps them
 * in public fields. The adapter then writes text, images and click listeners straight into these
 * fields on every bind.
 */
package cn.ralsaro.wcd.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.view.MultiImageView;

public class ReceivingAutomotiveConsultingViewHolder extends RecycleAdapter.ViewHolder {

    public TextView mtv_user_mobile_phone_number;
    public TextView mtv_published_time;
    public TextView mtv_number_eplies;
    public TextView mtv_type_problem;
    public TextView mtv_problem;
    /**
     * Image grid that receives the row's image list and reports taps by image index.
     */
    public MultiImageView miv_tupian;
    /**
     * Container whose click opens the question's detail screen.
     */
    public LinearLayout mxiangqing;

    public ReceivingAutomotiveConsultingViewHolder(View itemView) {
        super(itemView);
        // If the layout lacks an id, findViewById returns null and the field stays null until the
        // adapter uses it.
        mtv_user_mobile_phone_number = (TextView) itemView.findViewById(R.id.tv_user_mobile_phone_number);
        mtv_published_time = (TextView) itemView.findViewById(R.id.tv_published_time);
        mtv_number_eplies = (TextView) itemView.findViewById(R.id.tv_number_eplies);
        mtv_type_problem = (TextView) itemView.findViewById(R.id.tv_type_problem);
        mtv_problem = (TextView) itemView.findViewById(R.id.tv_problem);
        miv_tupian = (MultiImageView) itemView.findViewById(R.id.iv_tupian);
        mxiangqing = (LinearLayout) itemView.findViewById(R.id.xiangqing);
    }
}
