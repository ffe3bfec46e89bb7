/*
 * Extends CommonBean with a list of records. Each record is a DataBean of six strings plus
 * company_arr, a list of strings, read through getters and filled only from outside the class.
 */
package cn.ralsaro.wcd.bean;

import java.io.Serializable;
import java.util.List;

public class InsuranceConsultingRecordBean extends CommonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only DataBean is Serializable, so a single record can be serialized on its own but the outer
     * bean cannot. Serializing a record also needs the runtime class of company_arr to be
     * serializable.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String logo;
        private String car_number;
        private String create_time;
        private String status;
        private String company;
        private List<String> company_arr;

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getCar_number() {
            return car_number;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus() {
            return status;
        }

        public String getCompany() {
            return company;
        }

        public List<String> getCompany_arr() {
            return company_arr;
        }
    }
}
