/*
 * Extends CommonBean with a list of DataBean groups, each with three strings and a list of
 * ListBean entries. ListBean implements Indexable and is the only class here whose state can be
 * changed after filling.
 */
package cn.ralsaro.wcd.bean;

import cn.ralsaro.wcd.index.Indexable;

import java.util.List;

public class MaintenancePlanBean extends CommonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String ids;
        private String select_title;
        private String service_name;
        private List<ListBean> list;

        public String getIds() {
            return ids;
        }

        public String getSelect_title() {
            return select_title;
        }

        public String getService_name() {
            return service_name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Indexable {

            /**
             * Public and not assigned anywhere in this class. Code outside reads and writes these
             * two directly, unlike the private fields, which are read only through getters.
             */
            public String parent_service_name;
            public String parent_annotation;
            private String latter;
            private String logo_url;
            private String service_item;
            private String annotation;

            public String getLatter() {
                return latter;
            }

            /**
             * latter is the one private field with a setter, so code outside can change it after
             * the object has been filled.
             */
            public void setLatter(String latter) {
                this.latter = latter;
            }

            public String getLogo_url() {
                return logo_url;
            }

            public String getService_item() {
                return service_item;
            }

            public String getAnnotation() {
                return annotation;
            }
        }
    }
}
