/*
 * Gson fills status, message and data from the invoice answer, and the getters return them as
 * read.
 */
package com.valdeza.walpardistributor.allModels.selfRepurchaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of MasterList/createInvoice: the URL of the order's invoice PDF as data.
 */
public class PDfModel {

    /**
     * Primitive, so a missing status key reads as false, while a missing data key leaves data
     * null.
     */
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
