/*
 * Gson reads the package list answer into this wrapper, turning each element of data into a
 * PackgeData, and the getters hand back the parsed values unchanged.
 */
package com.valdeza.walpardistributor.allModels.packgeModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of MasterList/getPackage: the packages a member can pick.
 */
public class PackgeModel {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the answer has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<PackgeData> data = null;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PackgeData> getData() {
        return data;
    }
}
