/*
 * Combines two scroll effects on one ScrollView. Every scroll change turns scrollY between
 * transStartY and transEndY into an alpha, applies it to the bar view's colour and reports it to
 * the listener. Separately, onTouchEvent watches drags while the content is at the top. A downward
 * pull grows the zoom view by half the finger distance and consumes the event. Lifting the finger
 * animates the height back, then restores the layout's own height value.
 */
package cn.ralsaro.wcd.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView that fades a bar's background in as the content scrolls, and stretches a header
 * view while the content is pulled down at the top.
 */
public class TranslucentScrollView extends ScrollView {

    /**
     * Told the bar's alpha (0 to 255) whenever the scroll changes it.
     */
    public interface TranslucentChangedListener {
        void onTranslucentChanged(int transAlpha);
    }

    private TranslucentChangedListener translucentChangedListener;
    private View transView;
    private int transColor;
    private int transStartY;
    private int transEndY;

    private View zoomView;
    /**
     * The layout-params height saved when a pull starts, put back once the release animation ends.
     */
    private int zoomLayoutHeight;
    /**
     * The on-screen height at the start of a pull; it is the base for growing and the target for
     * shrinking back.
     */
    private int zoomStartHeight;
    /**
     * -1 means no drag origin has been recorded, so the next move uses its own position as the
     * start.
     */
    private float pullStartY = -1;
    private boolean pulling;

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTranslucentChangedListener(TranslucentChangedListener listener) {
        this.translucentChangedListener = listener;
    }

    /**
     * The view's background goes from transparent at scroll startY to the full color at endY.
     */
    public void setTransView(View transView, int color, int startY, int endY) {
        this.transView = transView;
        this.transColor = color;
        this.transStartY = startY;
        this.transEndY = endY;
        // Applied at once, so the bar matches the current scroll before any scroll event arrives.
        updateTranslucent();
    }

    /**
     * The view that grows in height while the content is pulled down at the top.
     */
    public void setPullZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateTranslucent();
    }

    private void updateTranslucent() {
        if (transView == null) {
            return;
        }
        int alpha;
        int scrollY = getScrollY();
        if (scrollY <= transStartY) {
            alpha = 0;
        } else if (scrollY >= transEndY || transEndY <= transStartY) {
            alpha = 255;
        } else {
            // Linear in integer maths; for example, start 0, end 400 and scrollY 100 give 100 *
            // 255 / 400 = 63.
            alpha = (scrollY - transStartY) * 255 / (transEndY - transStartY);
        }
        // Only the alpha is replaced; the colour's red, green and blue stay as given.
        transView.setBackgroundColor(Color.argb(alpha, Color.red(transColor), Color.green(transColor), Color.blue(transColor)));
        if (translucentChangedListener != null) {
            translucentChangedListener.onTranslucentChanged(alpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pullStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move that arrives with no recorded down still gets a start point.
                    if (pullStartY < 0) {
                        pullStartY = ev.getY();
                    }
                    float distance = ev.getY() - pullStartY;
                    // The view grows only while the content is at the very top and the finger is
                    // below its start point.
                    if (getScrollY() == 0 && distance > 0) {
                        if (!pulling) {
                            pulling = true;
                            zoomLayoutHeight = zoomView.getLayoutParams().height;
                            // Both heights are captured once per pull, on its first downward move
                            // at the top.
                            zoomStartHeight = zoomView.getHeight();
                        }
                        // Half the finger distance is added; for example, a 200px pull on a 300px
                        // header makes it 400px. Returning true keeps ScrollView from also
                        // handling the move.
                        setZoomHeight(zoomStartHeight + (int) (distance / 2));
                        return true;
                    } else if (pulling) {
                        // Moving back above the start point snaps the view to its start height,
                        // while pulling stays true until the finger lifts.
                        setZoomHeight(zoomStartHeight);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pullStartY = -1;
                    if (pulling) {
                        pulling = false;
                        // After a pull, the up or cancel event is consumed and super is not called
                        // for it.
                        releaseZoom();
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = height;
        zoomView.setLayoutParams(lp);
    }

    private void releaseZoom() {
        // Animates over 200ms from the current height down to the start height.
        ValueAnimator animator = ValueAnimator.ofInt(zoomView.getHeight(), zoomStartHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // On the last frame the saved layout value goes back instead of a pixel height, so
                // the layout sizes the header again.
                if (animation.getAnimatedFraction() >= 1f) {
                    // Back to what the layout asked for (e.g. wrap_content).
                    setZoomHeight(zoomLayoutHeight);
                } else {
                    setZoomHeight(value);
                }
            }
        });
        animator.start();
    }
}
