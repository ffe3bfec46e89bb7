/*
 * Wires three views of its layout to one click handler. The handler closes the dialog and then
 * calls whichever listener matches the clicked view. Listeners are optional and may be set or
 * replaced at any time before the click.
 */
package cn.ralsaro.wcd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.ralsaro.wcd.R;

/**
 * Asks the user to rate the app: go to the store, write feedback, or close. Each button closes
 * the dialog and then tells its listener.
 */
public class EvaluateDialog extends Dialog implements View.OnClickListener {
    private OnCancelListener mOnCancelListener;
    private OnStoreListener mOnStoreListener;
    private OnFeedbackListener mOnFeedbackListener;

    /**
     * The layout must be set before the findViewById calls. Each of the three ids must exist in
     * dialog_evaluate, or the call fails with a NullPointerException.
     */
    public EvaluateDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_evaluate);
        findViewById(R.id.tv_evaluate_store).setOnClickListener(this);
        findViewById(R.id.tv_evaluate_feedback).setOnClickListener(this);
        findViewById(R.id.tv_evaluate_cancel).setOnClickListener(this);
    }

    /**
     * This nested OnCancelListener hides the one Dialog inherits, so this method is an overload. A
     * cancel that goes through Dialog itself, such as the back key, reaches Dialog's own listener
     * and never this one; only the cancel view reaches this one.
     */
    public void setOnCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    public void setOnStoreListener(OnStoreListener listener) {
        mOnStoreListener = listener;
    }

    public void setOnFeedbackListener(OnFeedbackListener listener) {
        mOnFeedbackListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog closes even when no listener is set. It also means a
        // listener that opens something new does so after this dialog is gone.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_evaluate_store:
                if (mOnStoreListener != null) {
                    mOnStoreListener.onStore(v);
                }
                break;
            case R.id.tv_evaluate_feedback:
                if (mOnFeedbackListener != null) {
                    mOnFeedbackListener.onFeedback(v);
                }
                break;
            case R.id.tv_evaluate_cancel:
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel(v);
                }
                break;
        }
    }

    public interface OnCancelListener {
        void onCancel(View view);
    }

    public interface OnStoreListener {
        void onStore(View view);
    }

    public interface OnFeedbackListener {
        void onFeedback(View view);
    }
}
