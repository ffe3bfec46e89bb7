/*
 * Wraps a single record under data rather than a list, with eight string fields that Gson fills
 * from same-named JSON keys. Every field is a String, so values arrive as text, and any conversion
 * is left to the caller.
 */
package cn.ralsaro.wcd.bean;

public class BindingVehicleBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * data is null when the answer has no data key, even though CommonBean.parse returns the bean
     * whenever code is present, so callers must check it.
     */
    public static class DataBean {

        private String id;
        private String chezhu;
        private String chexing;
        private String chepaihao;
        private String chejiahao;
        private String fadongjihao;
        private String chezhu_tel;
        private String c_tel;

        public String getId() {
            return id;
        }

        public String getChezhu() {
            return chezhu;
        }

        public String getChexing() {
            return chexing;
        }

        public String getChepaihao() {
            return chepaihao;
        }

        public String getChejiahao() {
            return chejiahao;
        }

        public String getFadongjihao() {
            return fadongjihao;
        }

        public String getChezhu_tel() {
            return chezhu_tel;
        }

        public String getC_tel() {
            return c_tel;
        }
    }
}
