/*
 * Stand-in for com.kekstudio.dachshundtablayout.DachshundTabLayout (not served by any registry):
 * the tab strip of the support design library, which gives the setupWithViewPager the app calls.
 * Own code, written from the app's callers.
 */
package com.kekstudio.dachshundtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class DachshundTabLayout extends TabLayout {

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
