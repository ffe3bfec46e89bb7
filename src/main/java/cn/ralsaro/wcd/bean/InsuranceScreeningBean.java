/*
 * Holds a three-level structure as plain mutable objects: an outer record with code, success and a
 * data part; a data part with three String fields ending in _odd and three lists; and three item
 * classes, each with the same eight fields. Nothing is computed or checked here. Every setter
 * stores its argument as given, and every getter returns the stored value, so any field never set
 * reads as null. Objects are filled by calling setters in any order, or by a tool that sets fields
 * or bean properties by name, and are then read back through the getters.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one, which lets a
 * reflection-based mapper create the object before filling its fields.
 */
public class InsuranceScreeningBean {

    private String code;
    /**
     * success is a String rather than a boolean, so callers must compare its text; nothing here
     * parses or checks it.
     */
    private String success;
    /**
     * Null until setData runs; getData returns the same DataBean instance that was set, so changes
     * made through it are seen by every holder of this object.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing InsuranceScreeningBean instance, as
     * a mapper does when it builds the data part by itself.
     */
    public static class DataBean {

        /**
         * The three _odd fields are plain Strings kept apart from the lists; nothing here ties
         * their values to the list contents or sizes.
         */
        private String jiaoqiangxian_odd;
        private String shangyexian_zhu_odd;
        private String shangyexian_fujia_odd;
        /**
         * Each list stays null, not empty, until its setter runs, so readers must check for null
         * before iterating.
         */
        private List<JiaoqiangxianBean> jiaoqiangxian;
        private List<ShangyexianZhuBean> shangyexian_zhu;
        private List<ShangyexianFujiaBean> shangyexian_fujia;

        /**
         * The getter and setter names keep the underscore, so under JavaBeans naming the property
         * is jiaoqiangxian_odd, spelled the same as the field.
         */
        public String getJiaoqiangxian_odd() {
            return jiaoqiangxian_odd;
        }

        public void setJiaoqiangxian_odd(String jiaoqiangxian_odd) {
            this.jiaoqiangxian_odd = jiaoqiangxian_odd;
        }

        public String getShangyexian_zhu_odd() {
            return shangyexian_zhu_odd;
        }

        public void setShangyexian_zhu_odd(String shangyexian_zhu_odd) {
            this.shangyexian_zhu_odd = shangyexian_zhu_odd;
        }

        public String getShangyexian_fujia_odd() {
            return shangyexian_fujia_odd;
        }

        public void setShangyexian_fujia_odd(String shangyexian_fujia_odd) {
            this.shangyexian_fujia_odd = shangyexian_fujia_odd;
        }

        public List<JiaoqiangxianBean> getJiaoqiangxian() {
            return jiaoqiangxian;
        }

        /**
         * Stores the caller's list itself, not a copy, so adding to or clearing that list later
         * changes what getJiaoqiangxian returns.
         */
        public void setJiaoqiangxian(List<JiaoqiangxianBean> jiaoqiangxian) {
            this.jiaoqiangxian = jiaoqiangxian;
        }

        public List<ShangyexianZhuBean> getShangyexian_zhu() {
            return shangyexian_zhu;
        }

        public void setShangyexian_zhu(List<ShangyexianZhuBean> shangyexian_zhu) {
            this.shangyexian_zhu = shangyexian_zhu;
        }

        public List<ShangyexianFujiaBean> getShangyexian_fujia() {
            return shangyexian_fujia;
        }

        public void setShangyexian_fujia(List<ShangyexianFujiaBean> shangyexian_fujia) {
            this.shangyexian_fujia = shangyexian_fujia;
        }

        /**
         * JiaoqiangxianBean, ShangyexianZhuBean and ShangyexianFujiaBean declare the same eight
         * fields but are separate types, so a list of one cannot go to another list's setter, and
         * a field added to one has to be added to the other two to keep their shapes alike.
         */
        public static class JiaoqiangxianBean {
            private String bid;
            private String name;
            /**
             * baoe_status and status are free text; no allowed values are defined or checked here.
             */
            private String baoe_status;
            private String bujimianpei;
            private String status;
            /**
             * z_baoe and z_bujimianpei are Strings separate from baoe and bujimianpei; nothing
             * here derives one from the other.
             */
            private String z_baoe;
            private String z_bujimianpei;
            /**
             * baoe is a list while z_baoe is a single String; the list may be null or empty, and
             * no element is parsed.
             */
            private List<String> baoe;

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBaoe_status() {
                return baoe_status;
            }

            public void setBaoe_status(String baoe_status) {
                this.baoe_status = baoe_status;
            }

            public String getBujimianpei() {
                return bujimianpei;
            }

            public void setBujimianpei(String bujimianpei) {
                this.bujimianpei = bujimianpei;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getZ_baoe() {
                return z_baoe;
            }

            public void setZ_baoe(String z_baoe) {
                this.z_baoe = z_baoe;
            }

            public String getZ_bujimianpei() {
                return z_bujimianpei;
            }

            public void setZ_bujimianpei(String z_bujimianpei) {
                this.z_bujimianpei = z_bujimianpei;
            }

            public List<String> getBaoe() {
                return baoe;
            }

            /**
             * As with the other list setters, the list is stored by reference, and a null argument
             * leaves getBaoe returning null.
             */
            public void setBaoe(List<String> baoe) {
                this.baoe = baoe;
            }
        }

        /**
         * Same eight fields as JiaoqiangxianBean; its objects fill the shangyexian_zhu list.
         */
        public static class ShangyexianZhuBean {
            private String bid;
            private String name;
            private String baoe_status;
            private String bujimianpei;
            private String status;
            private String z_baoe;
            private String z_bujimianpei;
            private List<String> baoe;

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBaoe_status() {
                return baoe_status;
            }

            public void setBaoe_status(String baoe_status) {
                this.baoe_status = baoe_status;
            }

            public String getBujimianpei() {
                return bujimianpei;
            }

            public void setBujimianpei(String bujimianpei) {
                this.bujimianpei = bujimianpei;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getZ_baoe() {
                return z_baoe;
            }

            public void setZ_baoe(String z_baoe) {
                this.z_baoe = z_baoe;
            }

            public String getZ_bujimianpei() {
                return z_bujimianpei;
            }

            public void setZ_bujimianpei(String z_bujimianpei) {
                this.z_bujimianpei = z_bujimianpei;
            }

            public List<String> getBaoe() {
                return baoe;
            }

            public void setBaoe(List<String> baoe) {
                this.baoe = baoe;
            }
        }

        /**
         * Same shape again; its objects fill the shangyexian_fujia list.
         */
        public static class ShangyexianFujiaBean {
            private String bid;
            private String name;
            private String baoe_status;
            private String bujimianpei;
            private String status;
            private String z_baoe;
            private String z_bujimianpei;
            private List<String> baoe;

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBaoe_status() {
                return baoe_status;
            }

            public void setBaoe_status(String baoe_status) {
                this.baoe_status = baoe_status;
            }

            public String getBujimianpei() {
                return bujimianpei;
            }

            public void setBujimianpei(String bujimianpei) {
                this.bujimianpei = bujimianpei;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getZ_baoe() {
                return z_baoe;
            }

            public void setZ_baoe(String z_baoe) {
                this.z_baoe = z_baoe;
            }

            public String getZ_bujimianpei() {
                return z_bujimianpei;
            }

            public void setZ_bujimianpei(String z_bujimianpei) {
                this.z_bujimianpei = z_bujimianpei;
            }

            public List<String> getBaoe() {
                return baoe;
            }

            public void setBaoe(List<String> baoe) {
                this.baoe = baoe;
            }
        }
    }
}
