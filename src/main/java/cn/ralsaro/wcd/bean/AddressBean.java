/*
 * Holds a list of address records, along with CommonBean's code and success. When the bean is
 * parsed with CommonBean.parse, Gson fills each field from the JSON key of the same name; the
 * class has no setters.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

public class AddressBean extends CommonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String user_name;
        private String user_address;
        private String user_address_jwd;

        public String getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_address() {
            return user_address;
        }

        public String getUser_address_jwd() {
            return user_address_jwd;
        }
    }
}
