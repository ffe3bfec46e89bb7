/*
 * Holds one record of seven string fields under data, which Gson fills from JSON keys that match
 * the field names exactly, case included.
 */
package cn.ralsaro.wcd.bean;

public class DefaultVehicleBeanS extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String y_id;
        /**
         * Gson's default naming is case-sensitive, so these upper-case fields fill only from
         * upper-case JSON keys; renaming them would leave them null.
         */
        private String USER_NAME;
        private String USER_IMG_URL;
        private String MOBIL_NO;
        private String chepaihao;
        private String pinpai;
        private String niankuan;

        public String getY_id() {
            return y_id;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public String getUSER_IMG_URL() {
            return USER_IMG_URL;
        }

        public String getMOBIL_NO() {
            return MOBIL_NO;
        }

        public String getChepaihao() {
            return chepaihao;
        }

        public String getPinpai() {
            return pinpai;
        }

        public String getNiankuan() {
            return niankuan;
        }
    }
}
