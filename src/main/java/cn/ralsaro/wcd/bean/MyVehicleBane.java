/*
 * Extends CommonBean with a list of DataBean entries of eight String values each. There are
 * getters only, so every value stays null until it is filled from outside the class.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

public class MyVehicleBane extends CommonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String user_img_url;
        private String user_name;
        private String chepaihao;
        private String pinpaixinghao;
        private String logo;
        /**
         * A String like the rest. Nothing here turns it into a boolean, so callers compare its
         * text themselves.
         */
        private String default_car_status;
        private String chengbaogongsi;

        public String getId() {
            return id;
        }

        public String getUser_img_url() {
            return user_img_url;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getChepaihao() {
            return chepaihao;
        }

        public String getPinpaixinghao() {
            return pinpaixinghao;
        }

        public String getLogo() {
            return logo;
        }

        public String getDefault_car_status() {
            return default_car_status;
        }

        public String getChengbaogongsi() {
            return chengbaogongsi;
        }
    }
}
