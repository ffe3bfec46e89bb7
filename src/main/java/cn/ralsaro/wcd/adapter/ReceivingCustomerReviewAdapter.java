/*
 * Binds customer reviews to recycled list rows. Each bind sets the reviewer, time, salesperson and
 * review text, and loads round avatars through Glide. It shows or hides the editor-reply block
 * according to a "1" flag, maps an order-type code to a service label and derives the amount spent
 * and the saving from two price strings. It also passes the image list to the grid and wires
 * clicks: an image opens ViewPagerActivity, and the details area opens
 * CustomerReviewDetailsActivity with the whole review bean in a Bundle.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.CustomerReviewBean;
import cn.ralsaro.wcd.ui.activity.CustomerReviewDetailsActivity;
import cn.ralsaro.wcd.ui.activity.ViewPagerActivity;
import cn.ralsaro.wcd.view.MultiImageView;
import cn.ralsaro.wcd.view.glidedemo.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.Serializable;
import java.util.List;

/**
 * 客户点评数据
 */

public class ReceivingCustomerReviewAdapter extends RecycleAdapter<CustomerReviewBean.DataBean, ReceivingCustomerReviewViewHolder> {


    /**
     * Rows are later read from mDatas by position, so the list must hold an entry for each bound
     * position.
     */
    public ReceivingCustomerReviewAdapter(List<CustomerReviewBean.DataBean> data) {
        super(data);
    }

    @Override
    public ReceivingCustomerReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The holder constructor finds all child views once, so later binds only set values.
        return new ReceivingCustomerReviewViewHolder(getView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ReceivingCustomerReviewViewHolder holder, final int position) {
        // Final so the image-click listener can reach this bean after binding returns.
        final CustomerReviewBean.DataBean review = mDatas.get(position);

        // 手机号
        holder.mtv_user_mobile_phone_number.setText(review.getCreate_name() + "    " + review.getTel());
        // 发表时间
        holder.mtv_published_time.setText(review.getCreate_time());

        // 业务员
        holder.mtv_ywy.setText(review.getY_name());
        // 评价内容
        holder.mtv_problem.setText(review.getPingjianeirong());
        //业务员头像
        Glide.with(holder.miv_ywy_image.getContext())
                .load(review.getY_img_url())
                .centerCrop()
                .placeholder(R.drawable.my_account_head_icon_nochecked)
                .transform(new GlideCircleTransform(holder.miv_ywy_image.getContext()))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.miv_ywy_image);


        // 小编回复显示
        if (review.getXiaobian_display().equals("1")) {
            //小编回复显示
            holder.mll_small_make_up.setVisibility(View.VISIBLE);
            //小编头像
            Glide.with(holder.miv_ywy_image.getContext())
                    .load(review.getXiaobian_img())
                    .centerCrop()
                    .placeholder(R.drawable.wcd_xiaobian)
                    .transform(new GlideCircleTransform(holder.miv_ywy_image.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.miv_small_make_up);

            // The reply block is set to VISIBLE here or GONE in the else on every bind, so a
            // recycled row never keeps the previous row's visibility; label "A" and content "B"
            // show as "A：B".
            holder.mtv_small_make_up_value.setText(review.getXiaobian_text() + "：" + review.getXiaobian_content());
        } else {
            // 小编回复不显示
            holder.mll_small_make_up.setVisibility(View.GONE);
        }
        // 服务

        if (review.getOrder_type().equals("1")) {
            // Codes "1" to "5" each set one label; any other code, including an empty one, leaves
            // the label with whatever text the view held before.
            holder.mtv_fulx.setText("修车");
        }

        if (review.getOrder_type().equals("2")) {
            holder.mtv_fulx.setText("保养");
        }

        if (review.getOrder_type().equals("3")) {
            holder.mtv_fulx.setText("车险");
        }

        if (review.getOrder_type().equals("4")) {
            holder.mtv_fulx.setText("验车");
        }

        if (review.getOrder_type().equals("5")) {
            holder.mtv_fulx.setText("机场停车");
        }


        // List price; youhuijia is the price after the discount, and both are kept as strings.
        String jiage = review.getJiage();
        //  至优惠价时的金额
        String youhuijia = review.getYouhuijia();


        // A saving is computed only when jiage and youhuijia are both non-null and non-empty.
        // Otherwise both labels show 0.
        if (jiage != null && !jiage.equals("") && youhuijia != null && !youhuijia.equals("")) {
            // Both strings are parsed again through the getters; text that is not a number throws
            // NumberFormatException.
            double v = Double.parseDouble(review.getJiage());
            double v1 = Double.parseDouble(review.getYouhuijia());
            // Math.round gives a long that is stored as a double, so text keeps ".0": "120.5" and
            // "100" give 20.5, which rounds to 21 and shows "(省:21.0)".
            double round = Math.round(v - v1);

            // The amount spent is shown as the raw discounted-price string, not the parsed number.
            holder.mtv_jine.setText("花费金额:" + youhuijia);
            holder.mtv_yhj.setText("(省:" + round + ")");
        } else {
            holder.mtv_jine.setText("花费金额:0");
            holder.mtv_yhj.setText("(省:0)");
        }


        // 图片
        holder.miv_tupian.setTag(review.getImg_url());
        // As with the consulting list, the tag equals the list just set, so setList runs whenever
        // getImg_url is non-null.
        if (holder.miv_tupian.getTag() != null && holder.miv_tupian.getTag()
                .equals(review.getImg_url())) {
            holder.miv_tupian.setList(review.getImg_url());
        }
        // The listener is replaced on each bind, so a recycled row opens its current images.
        holder.miv_tupian.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This position is the tapped image's index, and it goes out as image_index.
                Intent intent = new Intent(holder.miv_tupian.getContext(), ViewPagerActivity.class);
                intent.putExtra("image_urls", (Serializable) review.getImg_url());
                intent.putExtra("image_index", position);
                holder.miv_tupian.getContext().startActivity(intent);
            }
        });

        // 条目的点击事件
        holder.mll_review_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context comes from the clicked view, so the adapter holds no Activity.
                Intent intent = new Intent(holder.mll_review_details.getContext(), CustomerReviewDetailsActivity.class);

                // The row is fetched again by the bound position when tapped, so it reflects
                // mDatas at tap time rather than the captured bean.
                //得到当前的条目数据
                CustomerReviewBean.DataBean dataBean = mDatas.get(position);

                Bundle b = new Bundle();
                // putSerializable compiles here only because DataBean is Serializable; the detail
                // screen receives the whole review under this key instead of separate fields.
                b.putSerializable("customer_comments", dataBean);
                intent.putExtras(b);

                holder.mll_review_details.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Layout resource inflated for every review row.
        return R.layout.itme_customer_review;
    }

}
