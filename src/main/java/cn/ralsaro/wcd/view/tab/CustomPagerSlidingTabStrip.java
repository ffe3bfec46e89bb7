package cn.ralsaro.wcd.view.tab;

import android.view.View;

/**
 * Holds the interface a pager adapter implements to give its own tab views to
 * AdvancedPagerSlidingTabStrip.
 */
public final class CustomPagerSlidingTabStrip {

    private CustomPagerSlidingTabStrip() {
    }

    public interface CustomTabProvider {
        /**
         * The tab view of a selected page; convertView is the one returned before for this
         * page, or null.
         */
        View getSelectTabView(int position, View convertView);

        View getDisSelectTabView(int position, View convertView);
    }
}
