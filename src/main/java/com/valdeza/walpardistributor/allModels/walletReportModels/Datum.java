/*
 * Gson maps each @SerializedName key onto a String field, and the getters return those texts, so a
 * missing key leaves its field null.
 */
package com.valdeza.walpardistributor.allModels.walletReportModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One movement of the member's wallet, every value as the text the row shows.
 */
public class Datum {

    @SerializedName("entryDate")
    @Expose
    private String entryDate;
    @SerializedName("transferid")
    @Expose
    private String transferid;
    @SerializedName("allocateTo")
    @Expose
    private String allocateTo;
    /**
     * This status is the row's own text, unlike the Boolean status of the page wrapper.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Amount is text, so any sum over rows has to parse it first, and a value that is not a number
     * would make that parse throw.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("entryType")
    @Expose
    private String entryType;

    public String getEntryDate() {
        return entryDate;
    }

    public String getTransferid() {
        return transferid;
    }

    public String getAllocateTo() {
        return allocateTo;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getEntryType() {
        return entryType;
    }

}
