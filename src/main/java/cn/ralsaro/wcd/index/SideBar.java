/*
 * Draws a vertical column of letters centred in the view and maps touch positions back to a letter
 * index. The default letters are A-Z and #, and subclasses can change them through mLetters.
 * itemHeight and firstTop give the geometry that both drawing and hit-testing use, so a touch
 * lands on the letter drawn under it. While the finger is down, the touched letter is highlighted,
 * shown in the optional TextView, and passed to onLetterChosen and then the listener; lifting or
 * cancelling clears the choice.
 */
package cn.ralsaro.wcd.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A column of letters A-Z and #. Touching or sliding over it reports the letter under the finger
 * and shows it in the given TextView until the finger lifts.
 */
public class SideBar extends View {
    /**
     * Protected so subclasses can replace the letters; an empty list turns off both drawing and
     * touch handling.
     */
    protected final List<String> mLetters = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 when none is touched.
     */
    private int mChoose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLetters.addAll(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        // Each row is at most 18dp high and shrinks to fit. Example: density 2, height 400px, 27
        // letters gives a cap of 36 and a fit of 14.8, so rows are 14.8px.
        float max = 18 * getResources().getDisplayMetrics().density;
        return Math.min(max, (float) getHeight() / mLetters.size());
    }

    private float firstTop() {
        // Centres the column vertically and is zero when the rows fill the height. Example: height
        // 1000 with 27 rows of 36 gives 972, so the top is 14.
        return (getHeight() - itemHeight() * mLetters.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        // Text is 70% of the row height, which leaves space between the letters.
        mPaint.setTextSize(itemHeight * 0.7f);
        float top = firstTop();
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? 0xFFEF494D : 0xFF666666);
            mPaint.setFakeBoldText(i == mChoose);
            // Centres each glyph in row i: ascent is negative, so (itemHeight - ascent - descent)
            // / 2 puts the middle of the text at the middle of the row.
            float baseline = top + itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(mLetters.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) {
            return false;
        }
        // The cast truncates toward zero, and the clamp puts touches above or below the column on
        // the first or last letter. Example: firstTop 14, row 36 and y 100 give 86/36 = 2, the
        // letter C.
        int index = (int) ((event.getY() - firstTop()) / itemHeight());
        index = Math.max(0, Math.min(mLetters.size() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                setBackgroundColor(Color.TRANSPARENT);
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Down, move and any other action except up and cancel tint the background while
                // touched.
                setBackgroundColor(0x22000000);
                // Only a change of letter reports, so sliding within one row fires once.
                if (index != mChoose) {
                    mChoose = index;
                    String letter = mLetters.get(index);
                    if (mTextDialog != null) {
                        mTextDialog.setText(letter);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    // The subclass hook runs before the listener.
                    onLetterChosen(index);
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(letter);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
    }

    /**
     * Called when the finger moves onto another letter.
     */
    protected void onLetterChosen(int index) {
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
