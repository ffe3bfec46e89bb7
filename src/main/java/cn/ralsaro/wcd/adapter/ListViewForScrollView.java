/*
 * A GridView that reports the full height of all its rows when measured instead of a height
 * limited by its parent, so every row is laid out at once and the grid itself does not need to
 * scroll. Only the height spec is replaced; width measuring is unchanged.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ListViewForScrollView extends GridView {
    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Integer.MAX_VALUE >> 2 with AT_MOST lets the grid take its full height
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within the 30 bits a MeasureSpec has for its size, since the
        // top two bits hold the mode; Integer.MAX_VALUE itself would corrupt the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
