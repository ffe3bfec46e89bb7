/*
 * Extends CommonBean with a list of DataBean records of nine String values each. There are getters
 * only and no constructor, so each value is null until it is set from outside the class by
 * reflection.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

public class MyOrderBean extends CommonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        /**
         * order_type and order_status each come with a matching _id string. Both members of a pair
         * are stored as given, and nothing here checks that they agree.
         */
        private String order_type;
        private String order_type_id;
        private String order_status;
        private String order_status_id;
        private String license_plate;
        private String service_time;
        private String service_addr;
        private String evaluation_type;

        public String getId() {
            return id;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getOrder_type_id() {
            return order_type_id;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_status_id() {
            return order_status_id;
        }

        public String getLicense_plate() {
            return license_plate;
        }

        public String getService_time() {
            return service_time;
        }

        public String getService_addr() {
            return service_addr;
        }

        public String getEvaluation_type() {
            return evaluation_type;
        }
    }
}
