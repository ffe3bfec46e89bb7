package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.ralsaro.wcd.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per image URL, each picture loaded with Glide across the full width. The resource
 * argument is ArrayAdapter's and is not used: the rows come from item_review_image.
 */
public class ImageAdapter extends ArrayAdapter<String> {

    public ImageAdapter(Context context, int resource, List<String> urls) {
        super(context, resource, urls == null ? new ArrayList<String>() : urls);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_review_image, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_review_image);
        Glide.with(getContext())
                .load(getItem(position))
                .centerCrop()
                .placeholder(R.drawable.multi_image_placeholder)
                .into(imageView);
        return convertView;
    }
}
