/*
 * Holds a two-level record as plain mutable objects: an outer part with code, success, an order id
 * and a data part, and a data part with many String fields plus a list of line items that each
 * hold id, r_id, peijian, peijian_jiage and shuliang. Every scalar value is a String, so a caller
 * that needs a number or a date must parse the text itself. Nothing is parsed, computed or
 * validated here. Setters store what they receive and getters return it, so any field never set
 * reads as null.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

/**
 * Relies on the implicit public no-argument constructor, so a mapper can create it before it sets
 * any field.
 */
public class XiuCheDingDan {

    private String code;
    private String success;
    private DataBean data;
    /**
     * Kept at the outer level beside data rather than inside DataBean, which has its own
     * order_number; they are separate fields, and nothing here links or compares them.
     */
    private String code_order_id;//订单号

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

    public String getCode_order_id() {
        return code_order_id;
    }

    public void setCode_order_id(String code_order_id) {
        this.code_order_id = code_order_id;
    }

    /**
     * Static nested, so it can be built without an enclosing XiuCheDingDan instance.
     */
    public static class DataBean {

        private String order_number;
        private String chepai;
        private String chexing;
        private String lianxiren;
        private String lianxiren_tel;
        private String baoxiangongsi_name;
        private String jiecheshijian;
        private String jieche_address;
        private String weixiuchang_address;
        private String huancheshijian;
        private String huanche_address;
        private String jiechesiji_name;
        private String huanchesiji_name;
        /**
         * create_time is kept as text; no date format is parsed or enforced here.
         */
        private String create_time;
        private String gongdanleixing;
        private String weixiuchang_id;
        /**
         * r_id also appears in each parts-detail item; the shown code never compares the two, so
         * matching items to an order is left to callers.
         */
        private String r_id;
        private String order_type;
        private String order_type_id;
        /**
         * zongjia is stored as given and is not computed from the parts list, so it agrees with
         * the items' peijian_jiage and shuliang only if whoever fills it keeps them in step.
         */
        private String zongjia;
        private String weixiuchang_tel;
        private String order_status_name;
        /**
         * ids is one String, not a list; this class neither splits nor parses it.
         */
        private String ids;
        /**
         * Null until set; the setter keeps the caller's list itself, so later changes to that list
         * show through the getter.
         */
        private List<SsssOrderPartsDetailsBean> ssss_order_parts_details;
        private String ssss_zhifu_type;
        private String remark_yk;

        /**
         * These accessors come before the ssss_jiage field they use; Java lets methods refer to a
         * field declared later in the class, so the order has no effect.
         */
        public String getSsss_jiage() {
            return ssss_jiage;
        }

        public void setSsss_jiage(String ssss_jiage) {
            this.ssss_jiage = ssss_jiage;
        }

        private String ssss_jiage;


        public String getSsss_zhifu_type() {
            return ssss_zhifu_type;
        }

        public void setSsss_zhifu_type(String ssss_zhifu_type) {
            this.ssss_zhifu_type = ssss_zhifu_type;
        }

        public String getRemark_yk() {
            return remark_yk;
        }

        public void setRemark_yk(String remark_yk) {
            this.remark_yk = remark_yk;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getChepai() {
            return chepai;
        }

        public void setChepai(String chepai) {
            this.chepai = chepai;
        }

        public String getChexing() {
            return chexing;
        }

        public void setChexing(String chexing) {
            this.chexing = chexing;
        }

        public String getLianxiren() {
            return lianxiren;
        }

        public void setLianxiren(String lianxiren) {
            this.lianxiren = lianxiren;
        }

        public String getLianxiren_tel() {
            return lianxiren_tel;
        }

        public void setLianxiren_tel(String lianxiren_tel) {
            this.lianxiren_tel = lianxiren_tel;
        }

        public String getBaoxiangongsi_name() {
            return baoxiangongsi_name;
        }

        public void setBaoxiangongsi_name(String baoxiangongsi_name) {
            this.baoxiangongsi_name = baoxiangongsi_name;
        }

        public String getJiecheshijian() {
            return jiecheshijian;
        }

        public void setJiecheshijian(String jiecheshijian) {
            this.jiecheshijian = jiecheshijian;
        }

        public String getJieche_address() {
            return jieche_address;
        }

        public void setJieche_address(String jieche_address) {
            this.jieche_address = jieche_address;
        }

        public String getWeixiuchang_address() {
            return weixiuchang_address;
        }

        public void setWeixiuchang_address(String weixiuchang_address) {
            this.weixiuchang_address = weixiuchang_address;
        }

        public String getHuancheshijian() {
            return huancheshijian;
        }

        public void setHuancheshijian(String huancheshijian) {
            this.huancheshijian = huancheshijian;
        }

        public String getHuanche_address() {
            return huanche_address;
        }

        public void setHuanche_address(String huanche_address) {
            this.huanche_address = huanche_address;
        }

        public String getJiechesiji_name() {
            return jiechesiji_name;
        }

        public void setJiechesiji_name(String jiechesiji_name) {
            this.jiechesiji_name = jiechesiji_name;
        }

        public String getHuanchesiji_name() {
            return huanchesiji_name;
        }

        public void setHuanchesiji_name(String huanchesiji_name) {
            this.huanchesiji_name = huanchesiji_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getGongdanleixing() {
            return gongdanleixing;
        }

        public void setGongdanleixing(String gongdanleixing) {
            this.gongdanleixing = gongdanleixing;
        }

        public String getWeixiuchang_id() {
            return weixiuchang_id;
        }

        public void setWeixiuchang_id(String weixiuchang_id) {
            this.weixiuchang_id = weixiuchang_id;
        }

        public String getR_id() {
            return r_id;
        }

        public void setR_id(String r_id) {
            this.r_id = r_id;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getOrder_type_id() {
            return order_type_id;
        }

        public void setOrder_type_id(String order_type_id) {
            this.order_type_id = order_type_id;
        }

        public String getZongjia() {
            return zongjia;
        }

        public void setZongjia(String zongjia) {
            this.zongjia = zongjia;
        }

        public String getWeixiuchang_tel() {
            return weixiuchang_tel;
        }

        public void setWeixiuchang_tel(String weixiuchang_tel) {
            this.weixiuchang_tel = weixiuchang_tel;
        }

        public String getOrder_status_name() {
            return order_status_name;
        }

        public void setrder_status_name(String order_status_name) {
            this.order_status_name = order_status_name;
        }

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public List<SsssOrderPartsDetailsBean> getSsss_order_parts_details() {
            return ssss_order_parts_details;
        }

        /**
         * Passing null makes the getter return null, while passing an empty list makes it return
         * that empty list, so readers may get either.
         */
        public void setSsss_order_parts_details(List<SsssOrderPartsDetailsBean> ssss_order_parts_details) {
            this.ssss_order_parts_details = ssss_order_parts_details;
        }

        /**
         * A line item whose values are all Strings, so nothing here rejects a non-numeric price or
         * count. For example, peijian_jiage "12.5" and shuliang "2" stay as those two strings, and
         * a caller that wants 25.0 must parse both and multiply.
         */
        public static class SsssOrderPartsDetailsBean {
            private String id;
            /**
             * r_id is a plain String; the item keeps no reference back to the DataBean whose list
             * holds it.
             */
            private String r_id;
            private String peijian;
            private String peijian_jiage;
            private String shuliang;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getR_id() {
                return r_id;
            }

            public void setR_id(String r_id) {
                this.r_id = r_id;
            }

            public String getPeijian() {
                return peijian;
            }

            public void setPeijian(String peijian) {
                this.peijian = peijian;
            }

            public String getPeijian_jiage() {
                return peijian_jiage;
            }

            public void setPeijian_jiage(String peijian_jiage) {
                this.peijian_jiage = peijian_jiage;
            }

            public String getShuliang() {
                return shuliang;
            }

            public void setShuliang(String shuliang) {
                this.shuliang = shuliang;
            }
        }
    }
}
