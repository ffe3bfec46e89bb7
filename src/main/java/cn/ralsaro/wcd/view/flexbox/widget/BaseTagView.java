/*
 * Holds an item and one TextView child, and keeps four style values. Each setter for a drawable or
 * text colour, and each selection change, reapplies the matching pair through refreshState. The
 * background is set on this frame, and the colour goes to the TextView.
 */
package cn.ralsaro.wcd.view.flexbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One tag: a text view holding an item. Selected and unselected tags take their own background
 * drawable and text colour.
 */
public class BaseTagView<T> extends FrameLayout {

    protected TextView textView;
    private T item;
    private int itemDefaultDrawable;
    private int itemSelectDrawable;
    private int itemDefaultTextColor;
    private int itemSelectTextColor;

    public BaseTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        // Wrap content keeps the text at its natural size inside the frame.
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setItem(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Drawable resource ids; 0 means no background.
     */
    public void setItemDefaultDrawable(int itemDefaultDrawable) {
        this.itemDefaultDrawable = itemDefaultDrawable;
        refreshState();
    }

    public void setItemSelectDrawable(int itemSelectDrawable) {
        this.itemSelectDrawable = itemSelectDrawable;
        refreshState();
    }

    public void setItemDefaultTextColor(int itemDefaultTextColor) {
        this.itemDefaultTextColor = itemDefaultTextColor;
        refreshState();
    }

    public void setItemSelectTextColor(int itemSelectTextColor) {
        this.itemSelectTextColor = itemSelectTextColor;
        refreshState();
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first, so isSelected() inside refreshState already reflects the new state.
        super.setSelected(selected);
        refreshState();
    }

    private void refreshState() {
        // The constructor of FrameLayout can reach setSelected before textView exists.
        if (textView == null) {
            return;
        }
        // The four values stay 0 until set, so setting one before the others applies 0 for the
        // rest; a text colour of 0 is fully transparent.
        setBackgroundResource(isSelected() ? itemSelectDrawable : itemDefaultDrawable);
        textView.setTextColor(isSelected() ? itemSelectTextColor : itemDefaultTextColor);
    }
}
