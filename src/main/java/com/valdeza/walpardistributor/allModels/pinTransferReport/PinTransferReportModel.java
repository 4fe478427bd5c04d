package com.valdeza.walpardistributor.allModels.pinTransferReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of PinTransfer (the pin transfer report): one page of rows, with nextPage while more follow.
 */
public class PinTransferReportModel {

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
