/*
 * Extends CommonBean with a list of DataBean entries of six strings each: id, img_url,
 * logo_img_url, bieming, xiangxidizhi and tel. There are getters only, and every value is null
 * until it is filled from outside the class.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

public class RepairShopBean extends CommonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String img_url;
        private String logo_img_url;
        private String bieming;
        private String xiangxidizhi;
        private String tel;

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLogo_img_url() {
            return logo_img_url;
        }

        public String getBieming() {
            return bieming;
        }

        public String getXiangxidizhi() {
            return xiangxidizhi;
        }

        public String getTel() {
            return tel;
        }
    }
}
