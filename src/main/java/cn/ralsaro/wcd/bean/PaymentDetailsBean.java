/*
 * Extends CommonBean with a single DataBean, not a list. It holds four strings and a list of
 * PartsBean entries, each a pair of strings, peijian and peijian_jiage, all read through getters
 * only.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

public class PaymentDetailsBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String ssss_collection_account;
        private String ssss_collection_name;
        private String zongjine;
        private String ssss_pay_qrcode_url;
        /**
         * zongjine is kept as given and is not computed from this list. The list is null when
         * nothing filled it.
         */
        private List<PartsBean> parts;

        public String getSsss_collection_account() {
            return ssss_collection_account;
        }

        public String getSsss_collection_name() {
            return ssss_collection_name;
        }

        public String getZongjine() {
            return zongjine;
        }

        public String getSsss_pay_qrcode_url() {
            return ssss_pay_qrcode_url;
        }

        public List<PartsBean> getParts() {
            return parts;
        }

        public static class PartsBean {

            private String peijian;
            private String peijian_jiage;

            public String getPeijian() {
                return peijian;
            }

            public String getPeijian_jiage() {
                return peijian_jiage;
            }
        }
    }
}
