package cn.ralsaro.wcd.bean;

public class SmsBean {

    private String code;
    private String success;

    public String getCode() {
        return code;
    }

    public String getSuccess() {
        return success;
    }
}
