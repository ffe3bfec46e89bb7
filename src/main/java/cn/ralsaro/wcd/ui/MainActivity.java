/*
 * Hosts four tab fragments in R.id.main_container, switched by the RadioGroup main_tabs. A
 * fragment is made on its first selection and afterwards hidden or shown rather than replaced, so
 * each one keeps its state; the tabs array is the only record of them. openTabs reads "tab_order"
 * as an index into TAB_IDS and checks that button, and the change listener then calls showTab.
 * onNewIntent removes every tab fragment and reopens them from the new intent.
 */
package cn.ralsaro.wcd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.fragment.HomeFragment;
import cn.ralsaro.wcd.ui.fragment.MineFragment;
import cn.ralsaro.wcd.ui.fragment.OrderFragment;
import cn.ralsaro.wcd.ui.fragment.ReportFragment;

/**
 * The main screen: the home, order, activities and mine tabs behind a tab bar. The String extra
 * "tab_order" picks the tab; a login or logout starts it anew with fresh tabs.
 */
public class MainActivity extends BaseActivity {

    /**
     * Index i here matches tabs[i] and newTab(i).
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_order, R.id.tab_report, R.id.tab_mine};

    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    private RadioGroup mainTabs;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainTabs = (RadioGroup) findViewById(R.id.main_tabs);
        mainTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id to its index; ids not in TAB_IDS do nothing.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // Runs after the listener is set, because checking a button is what shows the tab.
        openTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets openTabs read tab_order from the new intent instead of the starting one.
        setIntent(intent);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                transaction.remove(tabs[i]);
                tabs[i] = null;
            }
        }
        // commitNow completes the removals before openTabs adds fresh fragments.
        transaction.commitNow();
        openTabs();
    }

    private void openTabs() {
        int tab = 0;
        String tabOrder = getIntent().getStringExtra("tab_order");
        if (tabOrder != null) {
            // tab_order must be a number from 0 to 3: parseInt throws on other text, and an
            // out-of-range value throws when indexing TAB_IDS.
            tab = Integer.parseInt(tabOrder);
        }
        // RadioGroup.check returns early for the button already checked, so no change event fires,
        // and the tab is shown directly.
        if (mainTabs.getCheckedRadioButtonId() == TAB_IDS[tab]) {
            showTab(tab);
        } else {
            mainTabs.check(TAB_IDS[tab]);
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment tab : tabs) {
            if (tab != null) {
                transaction.hide(tab);
            }
        }
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            transaction.add(R.id.main_container, tabs[index]);
        } else {
            transaction.show(tabs[index]);
        }
        // The state-loss variant lets a tab switch commit even after the activity state is saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Index 0 and any other unmatched index give the home tab.
     */
    private static Fragment newTab(int index) {
        switch (index) {
            case 1:
                return OrderFragment.instance();
            case 2:
                return ReportFragment.instance();
            case 3:
                return MineFragment.instance();
            default:
                return HomeFragment.instance();
        }
    }
}
