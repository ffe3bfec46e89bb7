/*
 * Rolls through adapter items with two view slots that take turns. The slot not on show is bound
 * to the next position, placed one height below and animated up, while the current view animates
 * up and out. A posted Runnable repeats the roll every ROLL_INTERVAL. It is removed on detach and
 * posted again on attach if startRolling has been called. Rolls do nothing until setAdapter has
 * supplied an adapter; setAdapter also resets both slots and the position.
 */
package cn.ralsaro.wcd.view.rollinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one item of a BaseAdapter at a time. After startRolling() the next item slides in from
 * below every few seconds, going round to the first after the last.
 */
public class RollingLayout extends FrameLayout {

    private static final long ROLL_INTERVAL = 3000;
    private static final long ROLL_DURATION = 500;

    private BaseAdapter adapter;
    /**
     * Two views alternate, one on show and one entering, and each is handed back to the adapter
     * for reuse.
     */
    private final View[] itemViews = new View[2];
    /**
     * Index into itemViews of the view now shown; it flips between 0 and 1.
     */
    private int currentSlot;
    private int currentPosition;
    private boolean rolling;
    private final List<RollingLayoutAction.OnRollingChangedListener> changedListeners = new ArrayList<>();
    private RollingLayoutAction.OnRollingItemClickListener itemClickListener;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            rollToNext();
            // Reposts itself, so one start keeps rolling until the callbacks are removed.
            postDelayed(this, ROLL_INTERVAL);
        }
    };

    public RollingLayout(Context context) {
        super(context);
    }

    public RollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        itemViews[0] = null;
        itemViews[1] = null;
        currentSlot = 0;
        currentPosition = 0;
        // An empty adapter leaves the layout with no child.
        if (adapter.getCount() > 0) {
            showItem(0, 0).setTranslationY(0);
        }
    }

    public void startRolling() {
        rolling = true;
        // Any pending roll is removed first, so repeated starts do not stack callbacks.
        removeCallbacks(rollTask);
        postDelayed(rollTask, ROLL_INTERVAL);
    }

    public void addOnRollingChangedListener(RollingLayoutAction.OnRollingChangedListener listener) {
        changedListeners.add(listener);
    }

    public void setOnRollingItemClickListener(RollingLayoutAction.OnRollingItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Binds the item at position into the view of the given slot (reusing it), and adds it if new.
     */
    private View showItem(int slot, final int position) {
        View old = itemViews[slot];
        final View view = adapter.getView(position, old, this);
        // When the adapter returns a different view from the one it was given, the old view is
        // swapped out of the layout for the new one.
        if (view != old) {
            if (old != null) {
                removeView(old);
            }
            addView(view);
            itemViews[slot] = view;
        }
        view.setVisibility(VISIBLE);
        // The listener is set again on every bind so that it reports the position just bound.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRollingItemClick(v, RollingLayout.this, position);
                }
            }
        });
        return view;
    }

    private void rollToNext() {
        // With fewer than two items, or before the first layout gives a height to animate over,
        // there is nothing to roll; the timer keeps running anyway.
        if (adapter == null || adapter.getCount() < 2 || getHeight() == 0) {
            return;
        }
        // Wraps round; for example, with 3 items, position 2 goes to 0.
        final int nextPosition = (currentPosition + 1) % adapter.getCount();
        final int nextSlot = 1 - currentSlot;
        final View current = itemViews[currentSlot];
        final View next = showItem(nextSlot, nextPosition);
        int height = getHeight();
        next.setTranslationY(height);
        // Changed listeners hear only after the slide-in ends, always with state 0.
        next.animate().translationY(0).setDuration(ROLL_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                for (RollingLayoutAction.OnRollingChangedListener l : changedListeners) {
                    l.onRollingChanged(next, nextPosition, 0);
                }
            }
        }).start();
        if (current != null) {
            current.animate().translationY(-height).setDuration(ROLL_DURATION).start();
        }
        // Updated right away rather than at the end of the animation, so the next roll starts from
        // the view now entering.
        currentSlot = nextSlot;
        currentPosition = nextPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer only if rolling was started, since detach removed the callback.
        if (rolling) {
            removeCallbacks(rollTask);
            postDelayed(rollTask, ROLL_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }
}
