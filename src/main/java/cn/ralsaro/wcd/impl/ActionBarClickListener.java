/*
 * Callback pair for taps on an action bar's left and right buttons.
 */
package cn.ralsaro.wcd.impl;

public interface ActionBarClickListener {

    void onLeftClick();

    void onRightClick();
}
