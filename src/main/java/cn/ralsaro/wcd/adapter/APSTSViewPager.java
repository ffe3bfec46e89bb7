/*
 * Adds nothing to ViewPager: both constructors pass straight to the superclass, and the
 * two-argument one is the one layout inflation calls.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager under an AdvancedPagerSlidingTabStrip.
 */
public class APSTSViewPager extends ViewPager {

    public APSTSViewPager(Context context) {
        super(context);
    }

    public APSTSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
