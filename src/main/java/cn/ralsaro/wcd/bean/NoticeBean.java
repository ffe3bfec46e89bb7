/*
 * Extends CommonBean with a list of entries, each holding two strings, content and content1. They
 * are read through getters, and nothing in the class assigns them.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

public class NoticeBean extends CommonBean {
    private List<DataBean> data;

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
