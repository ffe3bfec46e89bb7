/*
 * Three nested levels of read-only data: a list of DataEntity, each wrapping one
 * GoodscatrgoryEntity that has a name and a list of GoodsitemEntity items, and each item holds an
 * int id and a name. Unlike most beans here it does not extend CommonBean, so it has no fields
 * beyond these.
 */
package cn.ralsaro.wcd.bean;

import java.util.List;

public class GoodsListBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private GoodscatrgoryEntity goodscatrgory;

        public GoodscatrgoryEntity getGoodscatrgory() {
            return goodscatrgory;
        }

        public static class GoodscatrgoryEntity {

            private String name;
            private List<GoodsitemEntity> goodsitem;

            public String getName() {
                return name;
            }

            public List<GoodsitemEntity> getGoodsitem() {
                return goodsitem;
            }

            public static class GoodsitemEntity {

                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                /**
                 * setId is the only setter in the tree. Every other private field can only be
                 * filled from outside the class by reflection, and id stays 0 until something sets
                 * it.
                 */
                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
