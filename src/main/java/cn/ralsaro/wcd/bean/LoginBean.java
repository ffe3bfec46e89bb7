/*
 * Adds a uuid string and a token string, with getters only, to what CommonBean declares.
 */
package cn.ralsaro.wcd.bean;

public class LoginBean extends CommonBean {
    private String uuid;
    private String token;

    public String getUuid() {
        return uuid;
    }

    public String getToken() {
        return token;
    }
}
