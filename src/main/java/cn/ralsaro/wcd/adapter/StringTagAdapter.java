/*
 * Adapts a list of strings to the flexbox tag widget, building one StringTagView per string and
 * styling it with the drawables and text colors the base class holds. Two tags count as the same
 * item when their strings are equal, and an empty or null string counts as no item. The
 * constructors are package-private, and the two-argument form passes null for the checked data.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import cn.ralsaro.wcd.view.flexbox.adapter.TagAdapter;

import java.util.List;

public class StringTagAdapter extends TagAdapter<StringTagView, String> {

    StringTagAdapter(Context context, List<String> datas) {
        this(context, datas, null);
    }

    StringTagAdapter(Context context, List<String> datas, List<String> checkedData) {
        super(context, datas, checkedData);
    }

    @Override
    protected boolean checkIsItemSame(StringTagView tagView, String data) {
        // TextUtils.equals treats two nulls as equal, so a tag with no item matches null data.
        return TextUtils.equals(tagView.getItem(), data);
    }

    @Override
    protected boolean checkIsItemNull(String data) {
        return TextUtils.isEmpty(data);
    }

    @Override
    protected StringTagView addTag(String data) {
        StringTagView tagView = new StringTagView(getContext());
        // Padding is given in pixels, while the text size below is given in dp, so the spacing
        // scales differently from the text across screen densities.
        tagView.setPadding(20, 20, 20, 20);
        TextView tv = tagView.getTextView();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setGravity(Gravity.CENTER);

        tagView.setItemDefaultDrawable(this.itemDefaultDrawable);
        tagView.setItemSelectDrawable(this.itemSelectDrawable);
        tagView.setItemDefaultTextColor(this.itemDefaultTextColor);
        tagView.setItemSelectTextColor(this.itemSelectTextColor);
        // The item is set last, after the styling setters, and setting it also writes the text
        // shown.
        tagView.setItem(data);

        return tagView;
    }
}
