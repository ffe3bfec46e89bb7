/*
 * Adds no fields or methods, so it carries only what CommonBean declares.
 */
package cn.ralsaro.wcd.bean;

public class SmsBean extends CommonBean {
}
