/*
 * Carries a list of manufacturers, each with a list of SeriesBean entries that implement
 * Indexable. Unlike the other fields, a series' latter can be set after parsing, and parentId and
 * depthId are public.
 */
package cn.ralsaro.wcd.bean;

import cn.ralsaro.wcd.index.Indexable;

import java.util.List;

public class BrandidBean extends CommonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String manu_name;
        private List<SeriesBean> series;

        public String getId() {
            return id;
        }

        public String getManu_name() {
            return manu_name;
        }

        public List<SeriesBean> getSeries() {
            return series;
        }

        public static class SeriesBean implements Indexable {

            /**
             * These public fields have no getters, so callers read and write them directly; Gson
             * also fills them when the JSON has those keys.
             */
            public String parentId;
            public String depthId;
            private String id;
            private String manu_name;
            private String depth;
            private String latter;

            public String getId() {
                return id;
            }

            public String getManu_name() {
                return manu_name;
            }

            public String getDepth() {
                return depth;
            }

            public String getLatter() {
                return latter;
            }

            /**
             * Lets a caller assign the index letter after parsing; getLatter returns whatever was
             * stored last.
             */
            public void setLatter(String latter) {
                this.latter = latter;
            }
        }
    }
}
