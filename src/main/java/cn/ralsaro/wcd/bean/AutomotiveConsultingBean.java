/*
 * Carries a list of consultation records. Each record has six string fields and a list of strings,
 * img_url, which Gson fills from same-named JSON keys and the getters only read.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

public class AutomotiveConsultingBean extends CommonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String username;
        private String time_status;
        private String rep_count;
        private String service_type;
        private String content;
        /**
         * Stays null when the JSON has no such key; an empty array gives an empty list.
         */
        private List<String> img_url;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getTime_status() {
            return time_status;
        }

        public String getRep_count() {
            return rep_count;
        }

        public String getService_type() {
            return service_type;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImg_url() {
            return img_url;
        }
    }
}
