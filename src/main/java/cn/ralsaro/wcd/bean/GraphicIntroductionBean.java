/*
 * Extends CommonBean with a list of entries that each carry one string, url_img. Getters only, and
 * nothing in the class assigns the fields.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

public class GraphicIntroductionBean extends CommonBean {
    private List<DataBean> data;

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
