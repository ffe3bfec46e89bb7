package cn.ralsaro.wcd.bean;

public class XianXing {

    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
