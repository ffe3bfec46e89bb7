/*
 * Holds one data record of five string fields, which Gson fills from same-named JSON keys. data is
 * null when the answer lacks it, although CommonBean.parse still returns the bean if code is
 * present.
 */
package cn.ralsaro.wcd.bean;

public class CustomerInformationBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String img_url;
        private String username;
        private String nicheng;
        private String xingbie;
        private String telname;

        public String getImg_url() {
            return img_url;
        }

        public String getUsername() {
            return username;
        }

        public String getNicheng() {
            return nicheng;
        }

        public String getXingbie() {
            return xingbie;
        }

        public String getTelname() {
            return telname;
        }
    }
}
