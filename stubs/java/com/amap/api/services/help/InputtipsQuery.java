/*
 * Stand-in for com.amap.api.services.help.InputtipsQuery of the AMap search SDK (the served SDK
 * needs the map company's servers): the typed text and the city to search in.
 * Own code, written from the app's callers.
 */
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;
    private final String city;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    /**
     * @param cityLimit true to give only places in the query's city
     */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    String getKeyword() {
        return keyword;
    }

    String getCity() {
        return city;
    }

    boolean getCityLimit() {
        return cityLimit;
    }
}
