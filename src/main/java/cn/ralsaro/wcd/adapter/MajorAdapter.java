/*
 * A BaseAdapter for a fixed grid of six entries whose titles, details and icons are parallel
 * arrays indexed by position. getView reuses convertView when given one, otherwise inflates
 * grid_item_majora, then fills its two text views and its image from the arrays. getItem always
 * returns null and getItemId always returns 0, so callers can identify a tapped entry only by its
 * position.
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

public class MajorAdapter extends BaseAdapter {

    /**
     * The three arrays must stay the same length and order: getCount uses MajorTitle's length, so
     * a shorter array would throw ArrayIndexOutOfBoundsException in getView.
     */
    private static String[] MajorTitle = {
            "机场接车",
            "今天您验车了吗",
            "金牌车管家",
            "汽车保养大放送",
            "维修大不同",
            "技师帮您解决问题"
    };
    private static String[] MajorDetails = {
            "出差族福音",
            "上门验车放心",
            "因为专业所以信赖",
            "上门保养省心",
            "出差族福音",
            "汽车疑难 找车大师"
    };

    private int[] MajorIcons = {
            R.drawable.home_car,
            R.drawable.home_ren,
            R.drawable.home_jinpai,
            R.drawable.home_qiyou,
            R.drawable.home_weixiu,
            R.drawable.home_cds
    };
    private LayoutInflater inflater;

    public MajorAdapter(Context context) {
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return MajorTitle.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is passed in; recycled views are refilled below.
            convertView = inflater.inflate(R.layout.grid_item_majora, null);
        }
        // The views are looked up on every call, since no holder is stored on the recycled view.
        TextView tv_major_title = (TextView) convertView.findViewById(R.id.tv_major_title);
        TextView tv_major_details = (TextView) convertView.findViewById(R.id.tv_major_details);
        ImageView iv_major_picture = (ImageView) convertView.findViewById(R.id.iv_major_picture);
        tv_major_title.setText(MajorTitle[position]);
        tv_major_details.setText(MajorDetails[position]);
        iv_major_picture.setImageResource(MajorIcons[position]);
        return convertView;
    }
}
