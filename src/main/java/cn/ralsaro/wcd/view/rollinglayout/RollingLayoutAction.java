package cn.ralsaro.wcd.view.rollinglayout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Listeners of a RollingLayout.
 */
public interface RollingLayoutAction {

    interface OnRollingItemClickListener {
        /**
         * @param view     the item view that was tapped
         * @param vg       the RollingLayout
         * @param position the adapter position of the item
         */
        void onRollingItemClick(View view, ViewGroup vg, int position);
    }

    interface OnRollingChangedListener {
        /**
         * Called when an item has rolled in; state is 0 once it has settled.
         */
        void onRollingChanged(View view, int position, int state);
    }
}
