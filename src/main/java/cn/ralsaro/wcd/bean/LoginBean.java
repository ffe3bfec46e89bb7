package cn.ralsaro.wcd.bean;

public class LoginBean {

    private String code;
    private String uuid;
    private String token;

    public String getCode() {
        return code;
    }

    public String getUuid() {
        return uuid;
    }

    public String getToken() {
        return token;
    }
}
