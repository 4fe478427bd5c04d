/*
 * Gson builds this from one stockiest list answer, mapping keys to fields by @SerializedName. The
 * data rows are Datum objects holding each stockiest's text fields, and the getters only read them
 * back.
 */
package com.valdeza.walpardistributor.allModels.stockiestListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the stockiest list: status, message, nextPage and the page's rows.
 */
public class StockiestListModel {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("nextPage")
    @Expose
    private Boolean nextPage;
    /**
     * Initialised to null, and Gson leaves it null when data is absent.
     */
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
