/*
 * Holds one record as plain data: the outer class carries code, success and code_order_id as
 * Strings beside a nested DataBean, and DataBean carries the record's own fields. The accessors
 * only read or assign, with no checks or conversion, and every field is null until set. Four inner
 * fields are typed Object rather than String, so what they hold depends entirely on what was
 * assigned.
 */
package cn.ralsaro.wcd.bean;

public class DetailsCheckCarBean {

    private String code;
    /**
     * success is a String, so testing it means comparing text rather than reading a boolean, and a
     * null value must be handled.
     */
    private String success;
    /**
     * Null until setData is called, so callers of getData must check before reading inner fields.
     */
    private DataBean data;
    /**
     * Sits on the outer object, apart from the order fields inside DataBean, and is set
     * independently of them.
     */
    private String code_order_id;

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
     * Distinct from DefaultVehicleBean.DataBean despite the shared simple name; code that uses
     * both must qualify each with its outer class.
     */
    public static class DataBean {

        private String order_number;
        private String chepai;
        private String chexing;
        /**
         * Typed Object, as are lianxiren, siji_name and remarks: callers must check the runtime
         * type before casting, since casting a non-String value to String throws
         * ClassCastException.
         */
        private Object baoxiangongsi;
        private Object lianxiren;
        private String lianxiren_tel;
        private String fuwu_type;
        private String jiecheshijian;
        private String jiechedizhi;
        private Object siji_name;
        private String create_time;
        private String gaizhuang_type;
        private String weizhangjilu;
        private Object remarks;
        private String r_id;
        /**
         * order_type and order_type_id are assigned separately, so nothing keeps the name and the
         * id in agreement.
         */
        private String order_type;
        private String order_type_id;
        /**
         * Held as one String; no list structure is imposed on it here.
         */
        private String ids;

        /**
         * Returns whatever object was stored, possibly null, without conversion.
         */
        public Object getRemarks() {
            return remarks;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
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

        public Object getBaoxiangongsi() {
            return baoxiangongsi;
        }

        /**
         * Accepts any object, so a later getter call can return a type other than the one a caller
         * expects.
         */
        public void setBaoxiangongsi(Object baoxiangongsi) {
            this.baoxiangongsi = baoxiangongsi;
        }

        public Object getLianxiren() {
            return lianxiren;
        }

        public void setLianxiren(Object lianxiren) {
            this.lianxiren = lianxiren;
        }

        public String getLianxiren_tel() {
            return lianxiren_tel;
        }

        public void setLianxiren_tel(String lianxiren_tel) {
            this.lianxiren_tel = lianxiren_tel;
        }

        public String getFuwu_type() {
            return fuwu_type;
        }

        public void setFuwu_type(String fuwu_type) {
            this.fuwu_type = fuwu_type;
        }

        public String getJiecheshijian() {
            return jiecheshijian;
        }

        public void setJiecheshijian(String jiecheshijian) {
            this.jiecheshijian = jiecheshijian;
        }

        public String getJiechedizhi() {
            return jiechedizhi;
        }

        public void setJiechedizhi(String jiechedizhi) {
            this.jiechedizhi = jiechedizhi;
        }

        public Object getSiji_name() {
            return siji_name;
        }

        public void setSiji_name(Object siji_name) {
            this.siji_name = siji_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getGaizhuang_type() {
            return gaizhuang_type;
        }

        public void setGaizhuang_type(String gaizhuang_type) {
            this.gaizhuang_type = gaizhuang_type;
        }

        public String getWeizhangjilu() {
            return weizhangjilu;
        }

        public void setWeizhangjilu(String weizhangjilu) {
            this.weizhangjilu = weizhangjilu;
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

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }
    }
}
