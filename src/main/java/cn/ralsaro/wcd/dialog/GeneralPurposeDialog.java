package cn.ralsaro.wcd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.ralsaro.wcd.R;

/**
 * A dialog showing the given layout; a click on any of the listened views is passed to the
 * OnCenterItemClickListener set at the time of the click.
 */
public class GeneralPurposeDialog extends Dialog implements View.OnClickListener {
    private OnCenterItemClickListener mListener;

    public GeneralPurposeDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.WidgetDialog);
        setContentView(layoutResID);
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            mListener.OnCenterItemClick(this, view);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(GeneralPurposeDialog dialog, View view);
    }
}
