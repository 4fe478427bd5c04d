package com.valdeza.walpardistributor.allModels.pinTransferReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of PinTransfer/checkCurrentPin: the count of the member's unused pins of a package.
 */
public class CheckPinModel {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("data")
    @Expose
    private int data;

    public boolean isStatus() {
        return status;
    }

    public int getData() {
        return data;
    }
}
