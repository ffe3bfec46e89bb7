/*
 * Feeds a fixed list of six rows, and each row's text and getItem value are built from the same
 * number plus the row's position plus one.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralsaro.wcd.R;

/**
 * The six cells of the customer service hotline dialog. Cell n (from 0) dials the hotline and then
 * key n + 1 (MineFragment), so each cell shows that key.
 */
public class CustomerServiceHotlineAdapter extends BaseAdapter {

    private static final int COUNT = 6;
    private static final String HOTLINE = "4000000000";

    private final LayoutInflater inflater;

    public CustomerServiceHotlineAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Builds a dial string with a comma before the key: position 2 yields HOTLINE followed by
        // ",3".
        return HOTLINE + "," + (position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both texts are set on every call, so no earlier row's
        // text is left behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_customer_service_hotline, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_hotline_name);
        TextView number = (TextView) convertView.findViewById(R.id.tv_hotline_number);
        name.setText("客服热线 " + (position + 1));
        // Uses the same position + 1 as getItem, so the key shown and the key dialled agree.
        number.setText(HOTLINE + " 转 " + (position + 1));
        return convertView;
    }
}
