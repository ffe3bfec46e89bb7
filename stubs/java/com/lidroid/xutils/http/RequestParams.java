/*
 * Stand-in for xUtils 2's RequestParams (com.lidroid.xutils), which no registry serves: the form fields
 * that the app's calls through HttpFactory carry. HttpFactory hands them on to xUtils3.
 */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }
}
