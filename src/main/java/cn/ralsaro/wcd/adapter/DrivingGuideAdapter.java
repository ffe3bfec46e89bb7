/*
 * Supplies fixed guide entries, each an icon and a title, to a list or grid view. Names and icons
 * are parallel arrays indexed by position, and the count comes from the names array alone, so both
 * arrays must keep the same length, 16 each, and the same order.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;

public class DrivingGuideAdapter extends BaseAdapter {
    private static String[] DrivingGuideNames = {"交通事故", "轮胎", "电瓶没电", "无法启动", "钥匙方向盘","玻璃天窗","车门打不开","油表盘没油","水温高","刹车问题","挂挡","漏油滴液","冒烟自燃","皮带断裂","助力失效","牵引与拖车"};
    private int[] DrivingGuideNamesIcons = {R.drawable.driving_guide1, R.drawable.driving_guide2, R.drawable.driving_guide3, R.drawable.driving_guide4, R.drawable.driving_guide5, R.drawable.driving_guide6, R.drawable.driving_guide7, R.drawable.driving_guide8
    ,R.drawable.driving_guide9, R.drawable.driving_guide10, R.drawable.driving_guide11, R.drawable.driving_guide12, R.drawable.driving_guide13, R.drawable.driving_guide14, R.drawable.driving_guide15, R.drawable.driving_guide16};
    private LayoutInflater inflater;

    public DrivingGuideAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return DrivingGuideNames.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; callers work with the position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; otherwise inflates a new one without a parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_driving_guide, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_driving_guide_icon);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_driving_guide_title);
        // Position indexes both arrays, so an icon array shorter than the names array would throw
        // here.
        iv.setImageResource(DrivingGuideNamesIcons[position]);
        tv.setText(DrivingGuideNames[position]);
        return convertView;
    }
}
