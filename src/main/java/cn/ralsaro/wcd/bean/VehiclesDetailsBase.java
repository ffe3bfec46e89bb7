/*
 * Extends CommonBean with one DataBean object, not a list, holding nine String values read through
 * getters. There is no constructor or setter, so each value stays null until it is filled from
 * outside the class.
 */
package cn.ralsaro.wcd.bean;

public class VehiclesDetailsBase extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String member_type;
        private String user_img_url;
        private String username;
        private String changshang;
        private String niankuan;
        private String fadongjihao;
        private String chejiahao;
        /**
         * kilometre_number and membership_expires_time are plain strings too. Reading them as a
         * number or a time is left to the caller, including the handling of null and malformed
         * text.
         */
        private String kilometre_number;
        private String membership_expires_time;

        public String getMember_type() {
            return member_type;
        }

        public String getUser_img_url() {
            return user_img_url;
        }

        public String getUsername() {
            return username;
        }

        public String getChangshang() {
            return changshang;
        }

        public String getNiankuan() {
            return niankuan;
        }

        public String getFadongjihao() {
            return fadongjihao;
        }

        public String getChejiahao() {
            return chejiahao;
        }

        public String getKilometre_number() {
            return kilometre_number;
        }

        public String getMembership_expires_time() {
            return membership_expires_time;
        }
    }
}
