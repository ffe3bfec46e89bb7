package cn.ralsaro.wcd.index;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A row that can be scrolled sideways to show actions; closeWithAnim() scrolls it back.
 */
public class SwipeItemLayout extends FrameLayout {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void closeWithAnim() {
        ObjectAnimator.ofInt(this, "scrollX", getScrollX(), 0).start();
    }
}
