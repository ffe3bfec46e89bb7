/*
 * Holds the child views of one customer-review row, looked up once in the constructor and exposed
 * as public fields. The review adapter writes text, Glide-loaded avatars, visibility and click
 * listeners into them on each bind.
 */
package cn.ralsaro.wcd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.view.MultiImageView;

public class ReceivingCustomerReviewViewHolder extends RecycleAdapter.ViewHolder {

    public TextView mtv_user_mobile_phone_number;
    public TextView mtv_published_time;
    public TextView mtv_problem;
    public MultiImageView miv_tupian;
    /**
     * Area whose click opens the review's detail screen.
     */
    public LinearLayout mll_review_details;
    // 服务类型
    public TextView mtv_fulx;
    // 花费金额
    public TextView mtv_jine;
    // 优惠价
    public TextView mtv_yhj;
    // 业务员
    public TextView mtv_ywy;
    // 业务员头像
    public ImageView miv_ywy_image;
    // 小编回复

    public TextView mtv_small_make_up;
    // 小编回复内容
    public TextView mtv_small_make_up_value;
    // 小编头像
    public ImageView miv_small_make_up;
    // 小编头像和回复布局
    public LinearLayout mll_small_make_up;

    public ReceivingCustomerReviewViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id missing from the inflated layout, and the adapter
        // would then fail on that null field when binding.
        mtv_user_mobile_phone_number = (TextView) itemView.findViewById(R.id.tv_user_mobile_phone_number);
        mtv_published_time = (TextView) itemView.findViewById(R.id.tv_published_time);
        mtv_problem = (TextView) itemView.findViewById(R.id.tv_problem);
        miv_tupian = (MultiImageView) itemView.findViewById(R.id.iv_tupian);
        // The service label, amount spent and saving labels are all rewritten by the adapter on
        // each bind.
        mtv_fulx = (TextView) itemView.findViewById(R.id.tv_fulx);
        mtv_jine = (TextView) itemView.findViewById(R.id.tv_jine);
        mtv_yhj = (TextView) itemView.findViewById(R.id.tv_yhj);
        mtv_ywy = (TextView) itemView.findViewById(R.id.tv_ywy);
        // Glide loads the salesperson's avatar into this view, cropped to a circle.
        miv_ywy_image = (ImageView) itemView.findViewById(R.id.iv_ywy_image);

        mtv_small_make_up_value = (TextView) itemView.findViewById(R.id.tv_small_make_up_value);
        // Glide loads the editor's avatar here only when the reply block is shown.
        miv_small_make_up = (ImageView) itemView.findViewById(R.id.iv_small_make_up);

        // The adapter shows or hides this container as one unit, so the editor avatar and reply
        // text appear or disappear together.
        mll_small_make_up = (LinearLayout) itemView.findViewById(R.id.ll_small_make_up);

        mll_review_details = (LinearLayout) itemView.findViewById(R.id.ll_review_details);

    }
}
