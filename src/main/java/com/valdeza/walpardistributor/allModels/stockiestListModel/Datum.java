/*
 * Gson fills each String field from the JSON key named in its @SerializedName, and each getter
 * returns that value unchanged, so any field whose key is missing stays null.
 */
package com.valdeza.walpardistributor.allModels.stockiestListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stockiest row, every field shown as text.
 */
public class Datum {

    /**
     * The key is franchiseeid, so the server's answer must use that name for the id to be read at
     * all.
     */
    @SerializedName("franchiseeid")
    @Expose
    private String franchiseeid;
    @SerializedName("membername")
    @Expose
    private String membername;
    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Read as text, so the number keeps exactly the characters the server sent, such as leading
     * zeros or a plus sign.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;

    public String getFranchiseeid() {
        return franchiseeid;
    }

    public String getMembername() {
        return membername;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getMobile() {
        return mobile;
    }
}
