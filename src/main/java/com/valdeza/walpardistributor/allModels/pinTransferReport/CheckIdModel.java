package com.valdeza.walpardistributor.allModels.pinTransferReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the member id look-ups (PinTransfer/CheckId, PinTransfer/checkInactiveId): the
 * member's name as data, or a message.
 */
public class CheckIdModel {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private String data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
