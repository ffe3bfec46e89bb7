/*
 * Callback that receives the TimePickerDialog which fired and a long value, passed as millseconds.
 */
package cn.ralsaro.wcd.dialog.pickerview.listener;

import cn.ralsaro.wcd.dialog.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
