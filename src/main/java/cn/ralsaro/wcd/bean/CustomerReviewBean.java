/*
 * Carries a list of review records, each with thirteen string fields and one list of strings.
 * DataBean is Serializable, so a single record can be put into an Intent or Bundle. The outer bean
 * is not Serializable and can't be passed that way.
 */
package cn.ralsaro.wcd.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerReviewBean extends CommonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Java serialization needs every field to be serializable: the Strings are, and img_url's
     * runtime List must be too. No serialVersionUID is declared, so the one computed from the
     * class changes whenever the fields change.
     */
    public static class DataBean implements Serializable {

        private String create_name;
        private String tel;
        private String create_time;
        private String y_name;
        private String pingjianeirong;
        private String y_img_url;
        private String xiaobian_display;
        private String xiaobian_img;
        private String xiaobian_text;
        private String xiaobian_content;
        private String order_type;
        private String jiage;
        private String youhuijia;
        /**
         * Stays null when the JSON omits the key, so readers must check before iterating.
         */
        private List<String> img_url;

        public String getCreate_name() {
            return create_name;
        }

        public String getTel() {
            return tel;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getY_name() {
            return y_name;
        }

        public String getPingjianeirong() {
            return pingjianeirong;
        }

        public String getY_img_url() {
            return y_img_url;
        }

        public String getXiaobian_display() {
            return xiaobian_display;
        }

        public String getXiaobian_img() {
            return xiaobian_img;
        }

        public String getXiaobian_text() {
            return xiaobian_text;
        }

        public String getXiaobian_content() {
            return xiaobian_content;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getJiage() {
            return jiage;
        }

        public String getYouhuijia() {
            return youhuijia;
        }

        public List<String> getImg_url() {
            return img_url;
        }
    }
}
