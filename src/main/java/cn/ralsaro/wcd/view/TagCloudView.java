/*
 * Lays child tag views out in wrapping lines. setTags replaces all children with styled
 * single-line TextViews. onMeasure walks them to total the height of all lines, and onLayout walks
 * them again with the same wrap test to place each one. Both passes keep a running x offset and
 * the tallest child on the current line, and add spacing between tags and between lines, so the
 * two must stay in step for the measured height to fit the placed views.
 */
package cn.ralsaro.wcd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.util.SizeUtils;

import java.util.List;

/**
 * Shows strings as tags, left to right, wrapping onto new lines as the width runs out.
 */
public class TagCloudView extends ViewGroup {

    /**
     * An 8dp gap, used both between tags on a line and between lines.
     */
    private final int spacing;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = SizeUtils.dip2px(context, 8);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        // A null list just leaves the view empty.
        if (tags == null) {
            return;
        }
        int padH = SizeUtils.dip2px(getContext(), 10);
        int padV = SizeUtils.dip2px(getContext(), 4);
        for (String tag : tags) {
            TextView textView = new TextView(getContext());
            textView.setText(tag);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(getResources().getColor(R.color.view_tag_text));
            textView.setBackgroundResource(R.drawable.tag_default_bg);
            textView.setPadding(padH, padV, padH, padV);
            textView.setSingleLine(true);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        // An unspecified width gives no limit to wrap at, so all tags go on one line and the width
        // comes from their total.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A tag wraps only when it is not first on its line, so a single tag wider than the
            // space stays alone on its line and runs past the edge.
            if (!unbounded && x > 0 && x + w > available) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            // x already carries a trailing spacing, which is taken off to get the true right edge;
            // for example, tags of 50 and 60 with spacing 8 give x = 126 and widest = 118.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line has no gap below it, so only its height is added, plus the vertical
        // padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int measuredWidth = unbounded ? widest + getPaddingLeft() + getPaddingRight() : width;
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap rule as in onMeasure, using the width the parent actually gave.
            if (x > 0 && x + w > available) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
