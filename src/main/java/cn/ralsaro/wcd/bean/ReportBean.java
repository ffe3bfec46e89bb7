/*
 * Four strings with getters only. Unlike most beans here it does not extend CommonBean, so it has
 * no fields beyond these.
 */
package cn.ralsaro.wcd.bean;

public class ReportBean {

    private String image_url;
    private String issuing_time;
    private String activity_title;
    private String activity_url;

    public String getImage_url() {
        return image_url;
    }

    public String getIssuing_time() {
        return issuing_time;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getActivity_url() {
        return activity_url;
    }
}
