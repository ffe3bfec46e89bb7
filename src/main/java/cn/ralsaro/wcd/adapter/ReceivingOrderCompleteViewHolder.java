/*
 * Looks up every view the order list binds once, when a row is inflated, so that each later bind
 * only sets values and listeners on stored references. Each lookup is cast to the widget type the
 * adapter uses, so a layout whose ids hold other widget types fails with a ClassCastException when
 * the row is created.
 */
package cn.ralsaro.wcd.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;

public class ReceivingOrderCompleteViewHolder extends RecycleAdapter.ViewHolder {
    public LinearLayout mll_my_order_detailsl;
    public TextView mtv_type_order, mtv_order_process_state, mtv_vehicle_information, mtv_appointment_time, mtv_make_appointment_location;
    public ImageView miv_car_type, miv_order_complete_watermark, miv_type_head_portrait;
    /**
     * These three are Buttons despite the tv_ prefix on two of their ids; the adapter uses only
     * their visibility, click listeners and context.
     */
    public Button mtv_cancel_order, mtv_view_order, mbt_order_evaluate;

    public ReceivingOrderCompleteViewHolder(View itemView) {
        super(itemView);
        mll_my_order_detailsl = (LinearLayout) itemView.findViewById(R.id.ll_my_order_details);
        mtv_type_order = (TextView) itemView.findViewById(R.id.tv_type_order);
        miv_car_type = (ImageView) itemView.findViewById(R.id.iv_car_type);
        mtv_order_process_state = (TextView) itemView.findViewById(R.id.tv_order_process_state);
        miv_type_head_portrait = (ImageView) itemView.findViewById(R.id.iv_type_head_portrait);
        mtv_vehicle_information = (TextView) itemView.findViewById(R.id.tv_vehicle_information);
        mtv_appointment_time = (TextView) itemView.findViewById(R.id.tv_appointment_time);
        mtv_make_appointment_location = (TextView) itemView.findViewById(R.id.tv_make_appointment_location);
        miv_order_complete_watermark = (ImageView) itemView.findViewById(R.id.iv_order_complete_watermark);
        mtv_cancel_order = (Button) itemView.findViewById(R.id.tv_cancel_order);
        mtv_view_order = (Button) itemView.findViewById(R.id.tv_view_order);
        mbt_order_evaluate = (Button) itemView.findViewById(R.id.bt_order_evaluate);
    }

}
