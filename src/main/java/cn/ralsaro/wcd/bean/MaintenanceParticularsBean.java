/*
 * Extends CommonBean with one DataBean object rather than a list. It holds fifteen string values
 * and a list of SsssOrderPartsDetailsBean entries, each of three strings. Every class here has
 * getters only and no constructor, so each field stays null until it is filled from outside the
 * class by reflection.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

public class MaintenanceParticularsBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Every value is a String with no parsing or checks here. A caller that needs a number
         * from one must parse it itself and handle null or text that is not a number.
         */
        private String order_number;
        private String chepai;
        private String chexing;
        private String create_time;
        private String lianxiren_tel;
        private String jieche_address;
        private String huanche_address;
        private String huanchesiji_name;
        private String weixiuchang_address;
        private String weixiuchang_tel;
        private String ssss_jiage;
        private String ssss_zhifu_type;
        private String ids;
        private String r_id;
        private String zongjine;
        /**
         * May be null when nothing filled it. The getter returns this same list object, so a
         * change a caller makes to it is seen by every later call.
         */
        private List<SsssOrderPartsDetailsBean> ssss_order_parts_details;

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

        public String getJieche_address() {
            return jieche_address;
        }

        public String getHuanche_address() {
            return huanche_address;
        }

        public String getHuanchesiji_name() {
            return huanchesiji_name;
        }

        public String getWeixiuchang_address() {
            return weixiuchang_address;
        }

        public String getWeixiuchang_tel() {
            return weixiuchang_tel;
        }

        public String getSsss_jiage() {
            return ssss_jiage;
        }

        public String getSsss_zhifu_type() {
            return ssss_zhifu_type;
        }

        public String getIds() {
            return ids;
        }

        public String getR_id() {
            return r_id;
        }

        public String getZongjine() {
            return zongjine;
        }

        public List<SsssOrderPartsDetailsBean> getSsss_order_parts_details() {
            return ssss_order_parts_details;
        }

        /**
         * Each entry keeps its three values as unparsed strings. Nothing here relates shuliang or
         * peijian_jiage to zongjine, so any total a caller shows comes from zongjine as given, not
         * from summing entries.
         */
        public static class SsssOrderPartsDetailsBean {

            private String peijian;
            private String shuliang;
            private String peijian_jiage;

            public String getPeijian() {
                return peijian;
            }

            public String getShuliang() {
                return shuliang;
            }

            public String getPeijian_jiage() {
                return peijian_jiage;
            }
        }
    }
}
