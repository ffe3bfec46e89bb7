package cn.ralsaro.wcd.bean;

import java.util.List;

public class GraphicIntroductionBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String url_img;

        public String getUrl_img() {
            return url_img;
        }
    }
}
