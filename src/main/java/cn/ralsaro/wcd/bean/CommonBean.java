package cn.ralsaro.wcd.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class CommonBean {

    private String code;
    private String success;

    public String getCode() {
        return code;
    }

    public String getSuccess() {
        return success;
    }

    /** The answer in json as type, or null when json is no such object or has no code. */
    public static <T extends CommonBean> T parse(Gson gson, String json, Class<T> type) {
        try {
            T bean = gson.fromJson(json, type);
            return bean == null || bean.getCode() == null ? null : bean;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
