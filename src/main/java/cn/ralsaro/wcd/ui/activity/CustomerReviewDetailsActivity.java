/*
 * Shows one customer review that arrives in the launching Intent as a serialized
 * CustomerReviewBean.DataBean under the extra key "customer_comments". onCreate inflates the
 * layout and then calls initView, which binds every view, casts the extra once and copies its
 * fields into the views. Review images go to the list through an ImageAdapter, and the agent and
 * editor avatars load through Glide with a circular transform. The service label is picked from
 * the order_type code, and the paid and saved amounts are computed from two price strings. Every
 * view lookup happens before any view is written, inside the same method.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.ImageAdapter;
import cn.ralsaro.wcd.adapter.MyListView;
import cn.ralsaro.wcd.bean.CustomerReviewBean;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.view.glidedemo.GlideCircleTransform;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CustomerReviewDetailsActivity extends BaseActivity {

    /**
     * 评论图片
     **/
    private MyListView miv_evaluation_image;

    /**
     * 头像图标
     **/
    private ImageView miv_master_car_icon;
    /**
     * Agent avatar, filled from the bean's y_img_url as a circle, with a placeholder shown while
     * it loads.
     */
    private ImageView miv_ywy_image;
    /**
     * Editor avatar inside the editor block; it is loaded only when that block is made visible.
     */
    private ImageView miv_small_make_up;


    /**
     * 昵称和电话号码
     **/
    private TextView mtv_user_mobile_phone_number;

    /**
     * 发表时间
     **/
    private TextView mtv_published_time;

    /**
     * 业务员姓名
     **/
    private TextView mtv_ywy;

    /**
     * 服务类型
     **/
    private TextView mtv_fulx;

    /**
     * 金额数
     **/
    private TextView mtv_jine;

    /**
     * 节省金额
     **/
    private TextView mtv_yhj;


    /**
     * 评价的问题
     **/
    private TextView mtv_problem;

    /**
     * 小编昵称和内容
     **/
    private TextView mtv_small_make_up_value;


    /**
     * 小编模块
     **/
    private LinearLayout mll_small_make_up;


    /**
     * 头部信息
     **/
    private TranslucentActionBar mtitlebar;

    /**
     * Starts this screen with no extras, while initView takes all review data from the
     * "customer_comments" extra, so a caller that wants a review shown has to build its own Intent
     * carrying that extra.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CustomerReviewDetailsActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there searches this
        // content view.
        setContentView(R.layout.activity_customer_review_details);
        initView();


    }

    private void initView() {
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        // Fixed title with a back icon; the left click below simply finishes the activity.
        mtitlebar.setData("评论详情", R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        miv_evaluation_image = (MyListView) findViewById(R.id.iv_evaluation_image);
        miv_master_car_icon = (ImageView) findViewById(R.id.iv_master_car_icon);
        miv_ywy_image = (ImageView) findViewById(R.id.iv_ywy_image);
        miv_small_make_up = (ImageView) findViewById(R.id.iv_small_make_up);

        mtv_user_mobile_phone_number = (TextView) findViewById(R.id.tv_user_mobile_phone_number);
        mtv_published_time = (TextView) findViewById(R.id.tv_published_time);
        mtv_ywy = (TextView) findViewById(R.id.tv_ywy);
        mtv_fulx = (TextView) findViewById(R.id.tv_fulx);
        mtv_jine = (TextView) findViewById(R.id.tv_jine);
        mtv_yhj = (TextView) findViewById(R.id.tv_yhj);
        mtv_problem = (TextView) findViewById(R.id.tv_problem);
        mtv_small_make_up_value = (TextView) findViewById(R.id.tv_small_make_up_value);
        mll_small_make_up = (LinearLayout) findViewById(R.id.ll_small_make_up);

        // The extra is read as a Serializable and cast to the bean type; it is used only inside
        // this method and not kept in a field.
        Serializable dataBeanExtra = getIntent().getSerializableExtra("customer_comments");
        CustomerReviewBean.DataBean mDataBeanExtra = (CustomerReviewBean.DataBean) dataBeanExtra;

        /** 评论图片 **/
        ImageAdapter adapter = new ImageAdapter(this, 0, mDataBeanExtra.getImg_url());
        miv_evaluation_image.setAdapter(adapter);

        // centerCrop runs before the circle transform, and DiskCacheStrategy.SOURCE keeps the
        // downloaded original on disk rather than the transformed bitmap.
        Glide.with(this).load(mDataBeanExtra.getY_img_url()).centerCrop()
                .placeholder(R.drawable.my_account_head_icon_nochecked).transform(new GlideCircleTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(miv_ywy_image);

        // Name and phone are joined by two spaces, e.g. create_name "A" and tel "123" give "A
        // 123".
        mtv_user_mobile_phone_number.setText(mDataBeanExtra.getCreate_name() + "  " + mDataBeanExtra.getTel());

        mtv_published_time.setText(mDataBeanExtra.getCreate_time());
        mtv_ywy.setText(mDataBeanExtra.getY_name());
        // These checks are independent, and at most one can match; a code outside 1 to 5 sets no
        // text, so the view keeps whatever the layout gave it.
        if (mDataBeanExtra.getOrder_type().equals("1")) {
            mtv_fulx.setText("修车");
        }
        if (mDataBeanExtra.getOrder_type().equals("2")) {
            mtv_fulx.setText("保养");
        }
        if (mDataBeanExtra.getOrder_type().equals("3")) {
            mtv_fulx.setText("车险");
        }
        if (mDataBeanExtra.getOrder_type().equals("4")) {
            mtv_fulx.setText("验车");
        }
        if (mDataBeanExtra.getOrder_type().equals("5")) {
            mtv_fulx.setText("机场停车");
        }

        // The saving is computed only when both price strings are non-null and non-empty; e.g.
        // jiage "120.5" and youhuijia "100" give 20.5, Math.round makes it 21, and the double
        // prints as "(省:21.0)", while the spent line shows the raw "100".
        if (mDataBeanExtra.getJiage() != null && !mDataBeanExtra.getJiage().equals("") && mDataBeanExtra.getYouhuijia() != null && !mDataBeanExtra.getYouhuijia().equals("")) {
            double saved = Math.round((Double.parseDouble(mDataBeanExtra.getJiage()) - (Double.parseDouble(mDataBeanExtra.getYouhuijia()))));
            mtv_jine.setText("花费金额:" + mDataBeanExtra.getYouhuijia());
            mtv_yhj.setText("(省:" + saved + ")");

        } else {
            // The fallback appends the int 0, so it prints "0" with no decimal, unlike the
            // computed branch.
            mtv_jine.setText("花费金额:" + 0);
            mtv_yhj.setText("(省:" + 0 + ")");
        }



        mtv_problem.setText(mDataBeanExtra.getPingjianeirong());
        // The editor block is shown only when xiaobian_display equals "1"; any other value sets it
        // to GONE so it takes no space in the layout.
        if (mDataBeanExtra.getXiaobian_display().equals("1")){
            mll_small_make_up.setVisibility(View.VISIBLE);

            Glide.with(this).load(mDataBeanExtra.getXiaobian_img()).centerCrop()
                    .placeholder(R.drawable.wcd_xiaobian).transform(new GlideCircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(miv_small_make_up);
            // Editor name and content are joined by a full-width colon.
            mtv_small_make_up_value.setText(mDataBeanExtra.getXiaobian_text()+"："+mDataBeanExtra.getXiaobian_content());
        }else {
            mll_small_make_up.setVisibility(View.GONE);

        }


    }


}
