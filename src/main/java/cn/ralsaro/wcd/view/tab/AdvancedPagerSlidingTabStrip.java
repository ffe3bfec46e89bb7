/*
 * Connects a ViewPager through setupWithViewPager. When the adapter is a provider, each tab then
 * gets an empty FrameLayout as its custom view, and the provider's selected or unselected view is
 * swapped into it as the selection changes. The page change listener is kept in a field so it can
 * move from one pager to the next. The tab selected listener is added only once per strip, however
 * often a pager is set. View arrays remember the last view the provider returned for each tab so
 * it can be handed back for reuse.
 */
package cn.ralsaro.wcd.view.tab;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A tab strip over a ViewPager, on the support TabLayout. The tab titles come from the adapter's
 * getPageTitle; an adapter that is a CustomPagerSlidingTabStrip.CustomTabProvider gives its own
 * selected and unselected tab views instead.
 */
public class AdvancedPagerSlidingTabStrip extends TabLayout {

    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private CustomPagerSlidingTabStrip.CustomTabProvider tabProvider;
    private View[] selectViews;
    private View[] disSelectViews;
    private boolean tabListenerAdded;

    public AdvancedPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        // The listener is taken off the previous pager before it is attached to the new one.
        if (this.pager != null && pageChangeListener != null) {
            this.pager.removeOnPageChangeListener(pageChangeListener);
        }
        this.pager = pager;
        // setupWithViewPager fills the tabs from the adapter, which is why the custom views are
        // built after it.
        setupWithViewPager(pager);
        if (pageChangeListener != null) {
            pager.addOnPageChangeListener(pageChangeListener);
        }
        PagerAdapter adapter = pager.getAdapter();
        tabProvider = adapter instanceof CustomPagerSlidingTabStrip.CustomTabProvider
                ? (CustomPagerSlidingTabStrip.CustomTabProvider) adapter : null;
        if (tabProvider == null) {
            return;
        }
        // The arrays are sized to the tab count now; tabs added later fall outside them and
        // showTabView ignores them.
        selectViews = new View[getTabCount()];
        disSelectViews = new View[getTabCount()];
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).setCustomView(new FrameLayout(getContext()));
            // Only the selected tab gets its selected view at first; the rest get the unselected
            // view.
            showTabView(i, i == getSelectedTabPosition());
        }
        // The flag stops a second setViewPager from adding the listener again. That one listener
        // reads tabProvider and the arrays at call time, so it follows the latest pager.
        if (!tabListenerAdded) {
            tabListenerAdded = true;
            addOnTabSelectedListener(new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    showTabView(tab.getPosition(), true);
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    showTabView(tab.getPosition(), false);
                }

                @Override
                public void onTabReselected(Tab tab) {
                }
            });
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pager != null) {
            if (pageChangeListener != null) {
                pager.removeOnPageChangeListener(pageChangeListener);
            }
            // Without a pager the listener is only stored, and setViewPager attaches it later.
            pager.addOnPageChangeListener(listener);
        }
        pageChangeListener = listener;
    }

    /**
     * Puts the provider's selected or unselected view for a page into that tab's container.
     */
    private void showTabView(int position, boolean selected) {
        if (tabProvider == null || selectViews == null || position < 0 || position >= selectViews.length) {
            return;
        }
        Tab tab = getTabAt(position);
        if (tab == null || !(tab.getCustomView() instanceof FrameLayout)) {
            return;
        }
        View view;
        if (selected) {
            // The previous view for that state is passed in for reuse, and whatever comes back is
            // stored for next time.
            view = selectViews[position] = tabProvider.getSelectTabView(position, selectViews[position]);
        } else {
            view = disSelectViews[position] = tabProvider.getDisSelectTabView(position, disSelectViews[position]);
        }
        FrameLayout container = (FrameLayout) tab.getCustomView();
        container.removeAllViews();
        // A view still inside another container, for example when the provider returns one view
        // for both states, is detached first, since a view can have only one parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }
}
