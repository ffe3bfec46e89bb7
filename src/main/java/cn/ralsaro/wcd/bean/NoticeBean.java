package cn.ralsaro.wcd.bean;

import java.util.List;

public class NoticeBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String content1;

        public String getContent() {
            return content;
        }

        public String getContent1() {
            return content1;
        }
    }
}
