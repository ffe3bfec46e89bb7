/*
 * Holds one record as plain data: the outer class adds a single nested DataBean to what CommonBean
 * declares, and DataBean carries 62 String fields with matching getters and setters. The accessors
 * only read or assign a field, with no validation, trimming or conversion, so each value stays
 * text exactly as it was set, and null until then. Several fields come in name and _id pairs
 * stored separately, so keeping a pair consistent is up to whoever fills the object.
 */
package cn.ralsaro.wcd.bean;

public class DefaultVehicleBean extends CommonBean {

    /**
     * Null until setData is called, so callers of getData must handle a missing nested record.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as given, so later changes made through any other holder of the same
     * DataBean show up here too.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer DefaultVehicleBean instance; it
     * shares only its simple name with DetailsCheckCarBean.DataBean.
     */
    public static class DataBean {

        /**
         * Every field here is a String, including those named like times, numbers, colors and
         * URLs, so parsing or comparing them as anything else is left to the caller.
         */
        private String id;
        private String uid;
        private String u_name;
        private String l_uid;
        private String k_id;
        private String lianxiren;
        private String lianxiren_sex;
        private String lianxiren_tel;
        private String lianxiren_id;
        private String beibaoren;
        private String beibaoren_sex;
        private String beibaoren_tel;
        private String beibaoren_id;
        private String policy_no;
        private String shangjikehu;
        private String bangongdizhi;
        private String jiatingdizhi;
        private String remarks;
        /**
         * chepaihao, chejiahao and fadongjihao are free text; no length, character set or
         * uniqueness is enforced.
         */
        private String chepaihao;
        private String xinche;
        private String chejiahao;
        private String fadongjihao;
        private String pinpaixinghao;
        private String xinchegouzhijia;
        private String chudengriqi;
        private String chezhu;
        private String chezhu_tel;
        private String chezhuzhengjian;
        /**
         * Held as a String, so a non-numeric value is accepted here and only fails when a caller
         * parses it.
         */
        private String zuoweishu;
        private String s_qibaoriqi;
        private String j_qibaoriqi;
        /**
         * chengbaogongsi, chengbaogongsi_fenbu and their _id fields are four independent values;
         * changing a name does not change its id, and the reverse also holds.
         */
        private String chengbaogongsi;
        private String chengbaogongsi_id;
        private String chengbaogongsi_fenbu;
        private String chengbaogongsi_fenbu_id;
        /**
         * kehuleixing and kehuleixing_color are set separately, so the color can disagree with the
         * type unless both are updated together.
         */
        private String kehuleixing;
        private String kehuleixing_color;
        /**
         * The time fields hold whatever text was set; String ordering only matches time order when
         * both values share the same fixed-width format.
         */
        private String create_time;
        private String create_id;
        private String save_time;
        private String save_uid;
        /**
         * del_type is plain text like the rest; nothing in this class filters or hides a record
         * based on it.
         */
        private String del_type;
        private String city_code;
        private String guishudaifenpei;
        private String guishudaifenpei_id;
        private String fenpei_time;
        /**
         * The pinpai, changshang, chexing and niankuan fields each pair a name with an _id, all
         * assigned independently with no check that a name matches its id.
         */
        private String pinpai;
        private String pinpai_id;
        private String changshang;
        private String changshang_id;
        private String chexing;
        private String chexing_id;
        private String niankuan;
        private String niankuan_id;
        private String member_type;
        private String membership_expires_time;
        /**
         * The code and its _time are separate fields; setting a new code leaves the old time in
         * place until setAssociation_verification_code_time is also called.
         */
        private String association_verification_code;
        private String association_verification_code_time;
        private String client_source;
        /**
         * Held as text, so a value such as "12 000" or an empty string is kept as is and only
         * fails when a caller parses it, for example Integer.parseInt throwing
         * NumberFormatException.
         */
        private String kilometre_number;
        private String logo_img_url;
        private String y_img_url;

        public String getId() {
            return id;
        }

        /**
         * Accepts null or an empty string without complaint, and nothing here makes ids unique
         * across records.
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * Declared out of field order but behaves like every other accessor.
         */
        public String getPolicy_no() {
            return policy_no;
        }

        public void setPolicy_no(String policy_no) {
            this.policy_no = policy_no;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public String getL_uid() {
            return l_uid;
        }

        public void setL_uid(String l_uid) {
            this.l_uid = l_uid;
        }

        public String getK_id() {
            return k_id;
        }

        public void setK_id(String k_id) {
            this.k_id = k_id;
        }

        public String getLianxiren() {
            return lianxiren;
        }

        public void setLianxiren(String lianxiren) {
            this.lianxiren = lianxiren;
        }

        public String getLianxiren_sex() {
            return lianxiren_sex;
        }

        /**
         * Stores the text as given; no set of allowed values is checked, and the same holds for
         * beibaoren_sex.
         */
        public void setLianxiren_sex(String lianxiren_sex) {
            this.lianxiren_sex = lianxiren_sex;
        }

        public String getLianxiren_tel() {
            return lianxiren_tel;
        }

        public void setLianxiren_tel(String lianxiren_tel) {
            this.lianxiren_tel = lianxiren_tel;
        }

        public String getLianxiren_id() {
            return lianxiren_id;
        }

        public void setLianxiren_id(String lianxiren_id) {
            this.lianxiren_id = lianxiren_id;
        }

        public String getBeibaoren() {
            return beibaoren;
        }

        public void setBeibaoren(String beibaoren) {
            this.beibaoren = beibaoren;
        }

        public String getBeibaoren_sex() {
            return beibaoren_sex;
        }

        public void setBeibaoren_sex(String beibaoren_sex) {
            this.beibaoren_sex = beibaoren_sex;
        }

        public String getBeibaoren_tel() {
            return beibaoren_tel;
        }

        public void setBeibaoren_tel(String beibaoren_tel) {
            this.beibaoren_tel = beibaoren_tel;
        }

        public String getBeibaoren_id() {
            return beibaoren_id;
        }

        public void setBeibaoren_id(String beibaoren_id) {
            this.beibaoren_id = beibaoren_id;
        }

        public String getShangjikehu() {
            return shangjikehu;
        }

        public void setShangjikehu(String shangjikehu) {
            this.shangjikehu = shangjikehu;
        }

        public String getBangongdizhi() {
            return bangongdizhi;
        }

        public void setBangongdizhi(String bangongdizhi) {
            this.bangongdizhi = bangongdizhi;
        }

        public String getJiatingdizhi() {
            return jiatingdizhi;
        }

        public void setJiatingdizhi(String jiatingdizhi) {
            this.jiatingdizhi = jiatingdizhi;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getChepaihao() {
            return chepaihao;
        }

        public void setChepaihao(String chepaihao) {
            this.chepaihao = chepaihao;
        }

        public String getXinche() {
            return xinche;
        }

        public void setXinche(String xinche) {
            this.xinche = xinche;
        }

        public String getChejiahao() {
            return chejiahao;
        }

        public void setChejiahao(String chejiahao) {
            this.chejiahao = chejiahao;
        }

        public String getFadongjihao() {
            return fadongjihao;
        }

        public void setFadongjihao(String fadongjihao) {
            this.fadongjihao = fadongjihao;
        }

        public String getPinpaixinghao() {
            return pinpaixinghao;
        }

        public void setPinpaixinghao(String pinpaixinghao) {
            this.pinpaixinghao = pinpaixinghao;
        }

        public String getXinchegouzhijia() {
            return xinchegouzhijia;
        }

        public void setXinchegouzhijia(String xinchegouzhijia) {
            this.xinchegouzhijia = xinchegouzhijia;
        }

        public String getChudengriqi() {
            return chudengriqi;
        }

        public void setChudengriqi(String chudengriqi) {
            this.chudengriqi = chudengriqi;
        }

        public String getChezhu() {
            return chezhu;
        }

        public void setChezhu(String chezhu) {
            this.chezhu = chezhu;
        }

        public String getChezhu_tel() {
            return chezhu_tel;
        }

        public void setChezhu_tel(String chezhu_tel) {
            this.chezhu_tel = chezhu_tel;
        }

        public String getChezhuzhengjian() {
            return chezhuzhengjian;
        }

        public void setChezhuzhengjian(String chezhuzhengjian) {
            this.chezhuzhengjian = chezhuzhengjian;
        }

        public String getZuoweishu() {
            return zuoweishu;
        }

        public void setZuoweishu(String zuoweishu) {
            this.zuoweishu = zuoweishu;
        }

        public String getS_qibaoriqi() {
            return s_qibaoriqi;
        }

        public void setS_qibaoriqi(String s_qibaoriqi) {
            this.s_qibaoriqi = s_qibaoriqi;
        }

        public String getJ_qibaoriqi() {
            return j_qibaoriqi;
        }

        public void setJ_qibaoriqi(String j_qibaoriqi) {
            this.j_qibaoriqi = j_qibaoriqi;
        }

        public String getChengbaogongsi() {
            return chengbaogongsi;
        }

        public void setChengbaogongsi(String chengbaogongsi) {
            this.chengbaogongsi = chengbaogongsi;
        }

        public String getChengbaogongsi_id() {
            return chengbaogongsi_id;
        }

        public void setChengbaogongsi_id(String chengbaogongsi_id) {
            this.chengbaogongsi_id = chengbaogongsi_id;
        }

        public String getChengbaogongsi_fenbu() {
            return chengbaogongsi_fenbu;
        }

        public void setChengbaogongsi_fenbu(String chengbaogongsi_fenbu) {
            this.chengbaogongsi_fenbu = chengbaogongsi_fenbu;
        }

        public String getChengbaogongsi_fenbu_id() {
            return chengbaogongsi_fenbu_id;
        }

        /**
         * Assigning the id does not look up or change chengbaogongsi_fenbu, so a caller replacing
         * one should set both.
         */
        public void setChengbaogongsi_fenbu_id(String chengbaogongsi_fenbu_id) {
            this.chengbaogongsi_fenbu_id = chengbaogongsi_fenbu_id;
        }

        public String getKehuleixing() {
            return kehuleixing;
        }

        public void setKehuleixing(String kehuleixing) {
            this.kehuleixing = kehuleixing;
        }

        public String getKehuleixing_color() {
            return kehuleixing_color;
        }

        public void setKehuleixing_color(String kehuleixing_color) {
            this.kehuleixing_color = kehuleixing_color;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_id() {
            return create_id;
        }

        public void setCreate_id(String create_id) {
            this.create_id = create_id;
        }

        public String getSave_time() {
            return save_time;
        }

        public void setSave_time(String save_time) {
            this.save_time = save_time;
        }

        public String getSave_uid() {
            return save_uid;
        }

        public void setSave_uid(String save_uid) {
            this.save_uid = save_uid;
        }

        public String getDel_type() {
            return del_type;
        }

        public void setDel_type(String del_type) {
            this.del_type = del_type;
        }

        public String getCity_code() {
            return city_code;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public String getGuishudaifenpei() {
            return guishudaifenpei;
        }

        public void setGuishudaifenpei(String guishudaifenpei) {
            this.guishudaifenpei = guishudaifenpei;
        }

        public String getGuishudaifenpei_id() {
            return guishudaifenpei_id;
        }

        /**
         * Assigned independently of setGuishudaifenpei and setFenpei_time, so updating one leaves
         * the other two unchanged.
         */
        public void setGuishudaifenpei_id(String guishudaifenpei_id) {
            this.guishudaifenpei_id = guishudaifenpei_id;
        }

        public String getFenpei_time() {
            return fenpei_time;
        }

        public void setFenpei_time(String fenpei_time) {
            this.fenpei_time = fenpei_time;
        }

        public String getPinpai() {
            return pinpai;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public String getPinpai_id() {
            return pinpai_id;
        }

        public void setPinpai_id(String pinpai_id) {
            this.pinpai_id = pinpai_id;
        }

        public String getChangshang() {
            return changshang;
        }

        public void setChangshang(String changshang) {
            this.changshang = changshang;
        }

        public String getChangshang_id() {
            return changshang_id;
        }

        public void setChangshang_id(String changshang_id) {
            this.changshang_id = changshang_id;
        }

        public String getChexing() {
            return chexing;
        }

        public void setChexing(String chexing) {
            this.chexing = chexing;
        }

        public String getChexing_id() {
            return chexing_id;
        }

        public void setChexing_id(String chexing_id) {
            this.chexing_id = chexing_id;
        }

        public String getNiankuan() {
            return niankuan;
        }

        public void setNiankuan(String niankuan) {
            this.niankuan = niankuan;
        }

        public String getNiankuan_id() {
            return niankuan_id;
        }

        public void setNiankuan_id(String niankuan_id) {
            this.niankuan_id = niankuan_id;
        }

        public String getMember_type() {
            return member_type;
        }

        public void setMember_type(String member_type) {
            this.member_type = member_type;
        }

        public String getMembership_expires_time() {
            return membership_expires_time;
        }

        /**
         * Stores the expiry as text; whether it has passed is not computed anywhere in this class.
         */
        public void setMembership_expires_time(String membership_expires_time) {
            this.membership_expires_time = membership_expires_time;
        }

        public String getAssociation_verification_code() {
            return association_verification_code;
        }

        public void setAssociation_verification_code(String association_verification_code) {
            this.association_verification_code = association_verification_code;
        }

        public String getAssociation_verification_code_time() {
            return association_verification_code_time;
        }

        public void setAssociation_verification_code_time(String association_verification_code_time) {
            this.association_verification_code_time = association_verification_code_time;
        }

        public String getClient_source() {
            return client_source;
        }

        public void setClient_source(String client_source) {
            this.client_source = client_source;
        }

        public String getKilometre_number() {
            return kilometre_number;
        }

        public void setKilometre_number(String kilometre_number) {
            this.kilometre_number = kilometre_number;
        }

        public String getLogo_img_url() {
            return logo_img_url;
        }

        /**
         * The URL text is neither checked nor loaded here; an invalid or empty value comes back
         * unchanged from getLogo_img_url, as with y_img_url.
         */
        public void setLogo_img_url(String logo_img_url) {
            this.logo_img_url = logo_img_url;
        }

        public String getY_img_url() {
            return y_img_url;
        }

        /**
         * Like every accessor here, the matching getter returns null if this value was never set.
         */
        public void setY_img_url(String y_img_url) {
            this.y_img_url = y_img_url;
        }
    }
}
