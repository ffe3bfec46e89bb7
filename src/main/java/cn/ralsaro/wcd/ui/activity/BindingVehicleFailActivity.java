/*
 * Declares an empty class with no fields, methods or superclass.
 */
package cn.ralsaro.wcd.ui.activity;

public class BindingVehicleFailActivity {
}
