package com.valdeza.walpardistributor.allModels.detailBinaryLevelModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the members of one binary level (the downline summary answer); its rows are this
 * package's Datum.
 */
public class DetailBinaryLevelModel {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("nextPage")
    @Expose
    private Boolean nextPage;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public List<Datum> getData() {
        return data;
    }
}
