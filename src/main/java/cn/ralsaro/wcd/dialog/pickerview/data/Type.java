package cn.ralsaro.wcd.dialog.pickerview.data;

/**
 * The fields a TimePickerDialog lets the user pick.
 */
public enum Type {
    // 年、月、日、时、分
    ALL,
    // 年、月、日
    YEAR_MONTH_DAY,
    // 月、日、时、分
    MONTH_DAY_HOUR_MIN
}
