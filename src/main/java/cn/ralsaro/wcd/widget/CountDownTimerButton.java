package cn.ralsaro.wcd.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that, once started, counts down the seconds left ("59s", "58s", ...) and cannot be
 * pressed; at the end it shows its own text again and can be pressed.
 */
public class CountDownTimerButton extends Button {
    private String mStartCountDownText = "";
    private CharSequence mNormalText;
    private CountDownTimer mTimer;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Text put before the seconds while counting down.
     */
    public void setStartCountDownText(String text) {
        mStartCountDownText = text;
    }

    public void startCountDownTimer(long millisInFuture, long countDownInterval) {
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mNormalText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(mStartCountDownText + ((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setText(mNormalText);
                setEnabled(true);
            }
        };
        mTimer.start();
    }

    /**
     * Stops the countdown; call from the activity's onDestroy.
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
