/*
 * Models a nested answer in which data holds a list of groups and each group holds a list of
 * CarBean entries. CarBean implements Indexable, so a brand entry can be used wherever an
 * Indexable is expected.
 */
package cn.ralsaro.wcd.bean;

import cn.ralsaro.wcd.index.Indexable;

import java.util.List;

public class AutomobileBrandBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private List<CarBean> car;

            public List<CarBean> getCar() {
                return car;
            }

            public static class CarBean implements Indexable {

                private String id;
                private String brand_name;
                private String logo_url;
                private String depth;
                private String first_letter;

                public String getId() {
                    return id;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getLogo_url() {
                    return logo_url;
                }

                public String getDepth() {
                    return depth;
                }

                public String getFirst_letter() {
                    return first_letter;
                }

                /**
                 * The index letter is first_letter itself, so getLatter and getFirst_letter always
                 * return the same value, null included.
                 */
                @Override
                public String getLatter() {
                    return first_letter;
                }
            }
        }
    }
}
