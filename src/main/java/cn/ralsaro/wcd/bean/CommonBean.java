package cn.ralsaro.wcd.bean;

public class CommonBean {

    private String code;
    private String success;

    public String getCode() {
        return code;
    }

    public String getSuccess() {
        return success;
    }
}
