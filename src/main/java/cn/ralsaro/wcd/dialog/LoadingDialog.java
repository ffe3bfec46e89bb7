/*
 * A DialogFragment whose content, a progress bar over a text label, is built in code rather than
 * inflated. Its show and dismiss are both guarded by isAdded and go through even after the
 * activity state has been saved.
 */
package cn.ralsaro.wcd.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The spinner shown while a request runs. */
public class LoadingDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels: at density 3, 24 * 3 = 72 px on every side.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText("加载中…");
        layout.addView(text);
        return layout;
    }

    /** Shown once at a time: a second show while it is up does nothing. */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (isAdded()) {
            return;
        }
        // commitAllowingStateLoss lets a show after onSaveInstanceState go through instead of
        // throwing. The cost is that the add can be lost if the activity is later recreated.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /** Does nothing when the dialog is not up. */
    @Override
    public void dismiss() {
        if (isAdded()) {
            // For the same reason as show, dismissing after the state has been saved does not
            // throw.
            dismissAllowingStateLoss();
        }
    }
}
