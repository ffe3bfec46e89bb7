/*
 * Draws a round check box around one boolean state. setChecked is the single place that state
 * changes: it redraws and tells the listener, and performClick goes through it, so taps and calls
 * from code report alike. onMeasure asks for a 20dp square, and onDraw scales the ring, fill and
 * tick from the smaller side of whatever size the view gets.
 */
package cn.ralsaro.wcd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.ralsaro.wcd.R;

/**
 * A round check box: an empty grey ring when unchecked, a filled circle with a white tick when
 * checked. A click toggles it; every change of state is reported to the listener.
 */
public class SmoothCheckBox extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, with no redraw and no listener call, so a
        // listener that calls setChecked with the value it was given does not recurse.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
            if (mListener != null) {
                mListener.onCheckedChanged(this, checked);
            }
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick runs any OnClickListener, so that listener
        // already reads the new value from isChecked.
        setChecked(!mChecked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 20dp on each side; resolveSize keeps that unless the parent's spec is exact, or is
        // at-most and smaller. At density 2 this asks for 40px.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Worked for a 48px square: stroke 4 and ring radius 20, so the ring's outer edge at 22
        // stays inside the view. The filled circle uses radius plus half a stroke, also 22, so
        // checked and unchecked have the same outer size.
        float stroke = size / 12;
        float radius = size / 2 - stroke;
        // The one Paint is shared by both branches, so each branch sets its own style, colour and
        // width before drawing.
        mPaint.setStrokeWidth(stroke);
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(getResources().getColor(R.color.theme_red));
            canvas.drawCircle(cx, cy, radius + stroke / 2, mPaint);
            mTick.reset();
            // The tick's three points are fractions of the radius from the centre: a left point, a
            // low elbow and a longer stroke up to the right. The path is rebuilt on every draw
            // because the size may have changed.
            mTick.moveTo(cx - radius * 0.5f, cy);
            mTick.lineTo(cx - radius * 0.1f, cy + radius * 0.4f);
            mTick.lineTo(cx + radius * 0.55f, cy - radius * 0.35f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke * 1.5f);
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawPath(mTick, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFFBBBBBB);
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
