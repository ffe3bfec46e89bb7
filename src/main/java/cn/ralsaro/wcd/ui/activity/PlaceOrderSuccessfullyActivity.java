/*
 * Shows the confirmation screen after an order is placed and picks its message and button action
 * from the "order_type" string extra. With "1", the text asks the user to wait for a quote, and
 * the button opens the consulting record. Any other value, including a missing one, goes into a
 * generic success sentence, and the button returns to the main screen. Either button starts the
 * next screen and then finishes this one.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.ui.MainActivity;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

/**
 * 下单成功
 */
public class PlaceOrderSuccessfullyActivity extends BaseActivity {

    private TextView mtv_order_type;
    private Button mbt_details_order;
    private TranslucentActionBar mtitlebar;

    /**
     * Starts the screen with no extras, so order_type reads as null and initView takes the generic
     * branch.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PlaceOrderSuccessfullyActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order_successfully);
        initView();
    }

    private void initView() {
        mtitlebar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mtitlebar.setData("下单成功", 0, null, 0, null, null);
        String order_type = getIntent().getStringExtra("order_type");
        mtv_order_type = ((TextView) findViewById(R.id.tv_order_type));
        mbt_details_order = ((Button) findViewById(R.id.bt_details_order));
        // Calling equals on the literal keeps a missing extra from throwing: null falls to the
        // else branch, where string concatenation prints it as the text null.
        if("1".equals(order_type)){
            mtv_order_type.setText("稍后管家将火速给您报价，如有疑问请拨打管家或客服热线！");
            mbt_details_order.setText("查看咨询详情");
            mbt_details_order.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    InsuranceConsultingRecord.start(PlaceOrderSuccessfullyActivity.this);
                    // Finishing after the next screen starts keeps this confirmation off the back
                    // stack.
                    finish();
                }
            });
        }else {
            // In this branch the button keeps whatever label the layout gives it; only the "1"
            // branch relabels it.
            mtv_order_type.setText("您的" + order_type + "下单成功!");
            mbt_details_order = ((Button) findViewById(R.id.bt_details_order));
            mbt_details_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.start(PlaceOrderSuccessfullyActivity.this);
                    finish();
                }
            });
        }

    }

}
