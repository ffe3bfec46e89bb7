/*
 * Holds one record of ten string fields under data, which Gson fills from same-named JSON keys.
 * The first seven fields repeat DefaultChildrenHospitalBean's record, and the last three are
 * extra. CommonBean.parse returns the bean whenever code is present, so data may still be null.
 */
package cn.ralsaro.wcd.bean;

public class DetailsCharginPilBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Any field absent from the JSON stays null rather than becoming an empty string.
     */
    public static class DataBean {

        private String order_number;
        private String chepai;
        private String chexing;
        private String create_time;
        private String lianxiren_tel;
        private String address_name;
        private String remarks;
        private String chongdianjine;
        private String jiechesiji_name;
        private String jiechesiji_tel;

        public String getOrder_number() {
            return order_number;
        }

        public String getChepai() {
            return chepai;
        }

        public String getChexing() {
            return chexing;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLianxiren_tel() {
            return lianxiren_tel;
        }

        public String getAddress_name() {
            return address_name;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getChongdianjine() {
            return chongdianjine;
        }

        public String getJiechesiji_name() {
            return jiechesiji_name;
        }

        public String getJiechesiji_tel() {
            return jiechesiji_tel;
        }
    }
}
