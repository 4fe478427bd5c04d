package com.valdeza.walpardistributor.allModels.selfRepurchaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valdeza.walpardistributor.allModels.repurchaseViewModel.Datum;

import java.util.List;

/**
 * Answer of MasterList/getRepurchaseView: the lines of one order and the part of it paid from
 * the wallet, as text.
 */
public class SelfRepurchaseViewModel {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("wallet_amount")
    @Expose
    private String walletAmount;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public List<Datum> getData() {
        return data;
    }
}
