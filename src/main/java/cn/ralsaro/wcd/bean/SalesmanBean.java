/*
 * Extends CommonBean with one DataBean that holds six strings and impression, a list of strings.
 * There are getters only, and the list getter returns the stored list itself, so a caller that
 * changes it changes the bean.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

public class SalesmanBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> impression;
        private String img_url;
        /**
         * age is kept as a String, so it must be parsed before any numeric comparison.
         */
        private String age;
        private String origin;
        private String name;
        private String name_id;
        private String user_type;

        public List<String> getImpression() {
            return impression;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getAge() {
            return age;
        }

        public String getOrigin() {
            return origin;
        }

        public String getName() {
            return name;
        }

        public String getName_id() {
            return name_id;
        }

        public String getUser_type() {
            return user_type;
        }
    }
}
