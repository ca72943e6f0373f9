/*
 * Gson fills data and nextPageUrl from the page; data starts null and stays null when the response
 * lacks the data key, so readers check it before iterating.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a course's sets; nextPageUrl is null on the last page.
 */
public class SetSubModel {

    @SerializedName("data")
    @Expose
    private List<SetModel> data = null;
    @SerializedName("next_page_url")
    @Expose
    private String nextPageUrl;

    public List<SetModel> getData() {
        return data;
    }

    public void setData(List<SetModel> data) {
        this.data = data;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }
}
