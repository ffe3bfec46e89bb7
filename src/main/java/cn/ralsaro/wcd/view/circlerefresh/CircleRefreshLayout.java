/*
 * Keeps the same listener both in a field and inside the wrapper passed to the base class, so the
 * swipe path and the finishing path reach one object.
 */
package cn.ralsaro.wcd.view.circlerefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container over the support SwipeRefreshLayout: a pull calls refreshing(), and
 * finishRefreshing() hides the spinner and calls completeRefresh().
 */
public class CircleRefreshLayout extends SwipeRefreshLayout {

    public interface OnCircleRefreshListener {
        void completeRefresh();

        void refreshing();
    }

    private OnCircleRefreshListener onCircleRefreshListener;

    public CircleRefreshLayout(Context context) {
        super(context);
    }

    public CircleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnCircleRefreshListener listener) {
        this.onCircleRefreshListener = listener;
        // This overload sits beside the base setOnRefreshListener. Passing null still installs a
        // wrapper, which then does nothing on a swipe.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.refreshing();
                }
            }
        });
    }

    public void finishRefreshing() {
        setRefreshing(false);
        if (onCircleRefreshListener != null) {
            onCircleRefreshListener.completeRefresh();
        }
    }
}
