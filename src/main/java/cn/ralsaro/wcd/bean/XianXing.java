/*
 * Extends CommonBean with data as a single string rather than an object.
 */
package cn.ralsaro.wcd.bean;

public class XianXing extends CommonBean {
    private String data;

    public String getData() {
        return data;
    }
}
