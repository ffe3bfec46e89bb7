/*
 * Binds each order in a list to a reusable row: the text fields come straight from the order, its
 * status id decides whether the cancel and evaluate buttons show, and its type id picks the icon
 * and the details screen that the row and its view button open. The cancel button opens a confirm
 * dialog whose positive button calls delete_order. On a success code, delete_order removes the
 * order from the shared list and refreshes the rows. Every bind reads token and uuid from the
 * stored user preferences into fields, so a cancel request uses the values read by the latest
 * bind.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.MyOrderBean;
import cn.ralsaro.wcd.dialog.prompt.CommonDialog;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.activity.BaoYangAirportActivity;
import cn.ralsaro.wcd.ui.activity.DetailsCharginPilActivity;
import cn.ralsaro.wcd.ui.activity.DetailsCheckCarActivity;
import cn.ralsaro.wcd.ui.activity.DetailsChildrenHospitalActivity;
import cn.ralsaro.wcd.ui.activity.JCDetailsAcivity;
import cn.ralsaro.wcd.ui.activity.OrderEvaluateActivity;
import cn.ralsaro.wcd.ui.activity.ParticularsAirportActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * Rows come from the list handed to the constructor, and a cancel removes from that same list
 * object, so the caller's list shrinks too.
 */
public class ReceivingOrderCompleteAdapter extends RecycleAdapter<MyOrderBean.DataBean, ReceivingOrderCompleteViewHolder> {

    /**
     * Overwritten on every bind from the preferences keys "token" and "uuid", with null passed as
     * the default; a null here is concatenated into the request as the text null.
     */
    public String token;
    public String uuid;

    public ReceivingOrderCompleteAdapter(List<MyOrderBean.DataBean> datas) {
        super(datas);
    }

    /**
     * Each row view is inflated from getLayoutId's layout through the base class's getView, with
     * no parent attached.
     */
    @Override
    public ReceivingOrderCompleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //InflateLayout
        return new ReceivingOrderCompleteViewHolder(getView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ReceivingOrderCompleteViewHolder holder, final int position) {
        // Read on every bind rather than once, so a change in the stored values reaches the next
        // cancel request; the button's context is only a way to reach preferences.
        token = UserInfoSharedPreUtils.getString(holder.mtv_cancel_order.getContext(), "token", null);
        uuid = UserInfoSharedPreUtils.getString(holder.mtv_cancel_order.getContext(), "uuid", null);
        // The listeners below capture this order object, not the position, so a click always acts
        // on the order this holder was last bound to.
        final MyOrderBean.DataBean mMyOrderBean = mDatas.get(position);
        holder.mtv_type_order.setText(mMyOrderBean.getOrder_type());
        holder.mtv_order_process_state.setText(mMyOrderBean.getOrder_status());
        holder.mtv_vehicle_information.setText(mMyOrderBean.getLicense_plate());
        holder.mtv_appointment_time.setText(mMyOrderBean.getService_time());
        holder.mtv_make_appointment_location.setText(mMyOrderBean.getService_addr());
        // Only status ids "0" and "1" show the cancel button, and every other id, null included,
        // hides it, so a recycled row that showed it for an earlier order is hidden again.
        if (mMyOrderBean.getOrder_status_id() !=null){
            if (mMyOrderBean.getOrder_status_id().equals("0")||mMyOrderBean.getOrder_status_id().equals("1")) {
                holder.mtv_cancel_order.setVisibility(View.VISIBLE);
                // A new listener is set on each bind and replaces the one left from the order this
                // holder showed before.
                holder.mtv_cancel_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message joins fixed text with the order type, and the negative
                        // handler is empty.
                        new CommonDialog(holder.mtv_cancel_order.getContext()).builder()
                                .setTitle("提示")
                                .setContentMsg("确认取消" + mMyOrderBean.getOrder_type() + "订单")
                                .setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                                    @Override
                                    public void onNegative(View view) {

                                    }
                                }).setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
                            // The id sent to the server is read from the captured order at the
                            // moment of confirming, not at bind time.
                            @Override
                            public void onPositive(View view) {
                                String id = mMyOrderBean.getId();
                                // The success handler removes this row's order wherever it
                                // then stands, as an earlier cancel may have moved it.
                                delete_order(id, mMyOrderBean);
                            }
                        })
                                .show();
                    }
                });
            } else {
                holder.mtv_cancel_order.setVisibility(View.GONE);
            }
        } else {
            holder.mtv_cancel_order.setVisibility(View.GONE);
        }

        // The evaluate button shows only for status id "4" with evaluation type "2"; evaluation
        // type "1", any other status id or a null status id hides it.
        if (mMyOrderBean.getOrder_status_id() != null) {
            if (mMyOrderBean.getOrder_status_id().equals("4")) {
                if (mMyOrderBean.getEvaluation_type().equals("2")) {
                    holder.mbt_order_evaluate.setVisibility(View.VISIBLE);
                    holder.mbt_order_evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = mMyOrderBean.getId();
                            String order_type_id = mMyOrderBean.getOrder_type_id();
                            // The evaluate screen receives the order id under "oid" and the order
                            // type id under "order_type".
                            Intent intent = new Intent(holder.mbt_order_evaluate.getContext(), OrderEvaluateActivity.class);
                            intent.putExtra("oid", id);
                            intent.putExtra("order_type", order_type_id);
                            holder.mbt_order_evaluate.getContext().startActivity(intent);
                        }
                    });

                } else if (mMyOrderBean.getEvaluation_type().equals("1")) {
                    holder.mbt_order_evaluate.setVisibility(View.GONE);
                }
            } else {
                holder.mbt_order_evaluate.setVisibility(View.GONE);
            }
        } else {
            holder.mbt_order_evaluate.setVisibility(View.GONE);
        }


        // The order type id picks the icon and the details activity, and both the whole row and
        // the view button open that same screen with the order id under "oid". Types "9", "10" and
        // "5" also pass a fixed "title" extra. Types "4", "9" and "10" share one icon but open
        // different screens.
        if (mMyOrderBean.getOrder_type_id().equals("1")) {
            holder.miv_type_head_portrait.setImageResource(R.drawable.xiuche_icon);
            holder.mll_my_order_detailsl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mMyOrderBean.getId();
                    Intent intent = new Intent(holder.mll_my_order_detailsl.getContext(), ParticularsAirportActivity.class);
                    intent.putExtra("oid", id);
                    holder.mll_my_order_detailsl.getContext().startActivity(intent);
                }
            });
            holder.mtv_view_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mMyOrderBean.getId();
                    Intent intent = new Intent(holder.mtv_view_order.getContext(), ParticularsAirportActivity.class);
                    intent.putExtra("oid", id);
                    holder.mtv_view_order.getContext().startActivity(intent);
                }
            });
        } else if (mMyOrderBean.getOrder_type_id().equals("2")) {
            holder.miv_type_head_portrait.setImageResource(R.drawable.baoyang_icon);
            holder.mll_my_order_detailsl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mMyOrderBean.getId();
                    Intent intent = new Intent(holder.mll_my_order_detailsl.getContext(), BaoYangAirportActivity.class);
                    intent.putExtra("oid", id);
                    holder.mll_my_order_detailsl.getContext().startActivity(intent);
                }
            });
            holder.mtv_view_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mMyOrderBean.getId();
                    Intent intent = new Intent(holder.mtv_view_order.getContext(), BaoYangAirportActivity.class);
                    intent.putExtra("oid", id);
                    holder.mtv_view_order.getContext().startActivity(intent);
                }
            });
        } else if (mMyOrderBean.getOrder_type_id().equals("4")) {
            holder.miv_type_head_portrait.setImageResource(R.drawable.yanche_icon);
            holder.mll_my_order_detailsl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mMyOrderBean.getId();
                    Intent intent = new Intent(holder.mll_my_order_detailsl.getContext(), DetailsCheckCarActivity.class);
                    intent.putExtra("oid", id);
                    holder.mll_my_order_detailsl.getContext().startActivity(intent);
                }
            });
            holder.mtv_view_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mMyOrderBean.getId();
                    Intent intent = new Intent(holder.mtv_view_order.getContext(), DetailsCheckCarActivity.class);
                    intent.putExtra("oid", id);
                    holder.mtv_view_order.getContext().startActivity(intent);
                }
            });
        } else if (mMyOrderBean.getOrder_type_id().equals("9")) {
            holder.miv_type_head_portrait.setImageResource(R.drawable.yanche_icon);
            holder.mll_my_order_detailsl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mMyOrderBean.getId();
                    Intent intent = new Intent(holder.mll_my_order_detailsl.getContext(), DetailsChildrenHospitalActivity.class);
                    // For this type the title extra is put before oid; the order of extras does
                    // not matter to the receiving screen.
                    intent.putExtra("title", "儿童医院详情");
                    intent.putExtra("oid", id);
                    holder.mll_my_order_detailsl.getContext().startActivity(intent);
                }
            });
            holder.mtv_view_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mMyOrderBean.getId();
                    Intent intent = new Intent(holder.mtv_view_order.getContext(), DetailsChildrenHospitalActivity.class);
                    intent.putExtra("title", "儿童医院详情");
                    intent.putExtra("oid", id);
                    holder.mtv_view_order.getContext().startActivity(intent);
                }
            });
        } else if (mMyOrderBean.getOrder_type_id().equals("10")) {
            holder.miv_type_head_portrait.setImageResource(R.drawable.yanche_icon);
            holder.mll_my_order_detailsl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mMyOrderBean.getId();
                    Intent intent = new Intent(holder.mll_my_order_detailsl.getContext(), DetailsCharginPilActivity.class);
                    intent.putExtra("oid", id);
                    intent.putExtra("title", "充电桩详情");
                    holder.mll_my_order_detailsl.getContext().startActivity(intent);
                }
            });
            holder.mtv_view_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mMyOrderBean.getId();
                    Intent intent = new Intent(holder.mtv_view_order.getContext(), DetailsCharginPilActivity.class);
                    intent.putExtra("oid", id);
                    intent.putExtra("title", "充电桩详情");
                    holder.mtv_view_order.getContext().startActivity(intent);
                }
            });

        } else if (mMyOrderBean.getOrder_type_id().equals("5")) {
            holder.miv_type_head_portrait.setImageResource(R.drawable.jichang_icon);
            holder.mll_my_order_detailsl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mMyOrderBean.getId();
                    Intent intent = new Intent(holder.mll_my_order_detailsl.getContext(), JCDetailsAcivity.class);
                    intent.putExtra("oid", id);
                    intent.putExtra("title", "机场详情");
                    holder.mll_my_order_detailsl.getContext().startActivity(intent);
                }
            });
            holder.mtv_view_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mMyOrderBean.getId();
                    Intent intent = new Intent(holder.mtv_view_order.getContext(), JCDetailsAcivity.class);
                    intent.putExtra("oid", id);
                    intent.putExtra("title", "机场详情");
                    holder.mtv_view_order.getContext().startActivity(intent);
                }
            });


        }


    }

    /**
     * Posts a cancel for oid, with the stored uuid and token as query parameters. Response code
     * "10000" removes the order's row. Any other code shows a failure toast. onFailure has no
     * handling, so a network error gives no message.
     */
    private void delete_order(String oid, final MyOrderBean.DataBean order) {
        // The request has no body: uuid and token from the last bind and the given oid travel as
        // query parameters.
        HttpFactory.httpPOST("https://www.carservice.example/app.php/I_che_app_all_order_list/del_order?uuid=" + uuid +
                        "&token=" + token + "&oid=" + oid,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null response is ignored. Otherwise the result string is parsed as a
                        // CommonBean and only its code is read.
                        if (responseInfo != null) {
                            String responseInfoStr = responseInfo.result;
                            // serializeNulls affects only writing JSON, so parsing here behaves as
                            // with a plain Gson.
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            CommonBean mCommonBean = gson.fromJson(responseInfoStr, CommonBean.class);
                            String code = mCommonBean.getCode();
                            // Only the exact string "10000" counts as success; for example, a
                            // reply whose code is "10001" takes the failure toast.
                            if (code.equals("10000")) {
                                ToastUtil.showShort("订单取消成功！");
                                // Removal is by object rather than by index, so it finds the order
                                // even after earlier removals have shifted positions; if the order
                                // is already gone, the list stays unchanged but the success toast
                                // still shows.
                                mDatas.remove(order);
                                // A full refresh rebinds the rows after the removed one.
                                notifyDataSetChanged();
                            } else {
                                // On failure the order stays in the list and no row is refreshed.
                                ToastUtil.showShort("订单取消失败！");
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                });
    }

    /**
     * The base class's getView inflates every row from this one layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.itme_ordes;
    }
}
