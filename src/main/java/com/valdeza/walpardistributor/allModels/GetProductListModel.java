package com.valdeza.walpardistributor.allModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valdeza.walpardistributor.allModels.packgeModel.PackgeData;

import java.util.List;

/**
 * Answer of PinRequest/getProductList: the packages with their prices, and the member's wallet
 * amount.
 */
public class GetProductListModel {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("walletAmount")
    @Expose
    private int walletAmount;
    @SerializedName("data")
    @Expose
    private List<GetProductListData> data = null;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getWalletAmount() {
        return walletAmount;
    }

    public List<GetProductListData> getData() {
        return data;
    }

    /**
     * A package with its price (mrp), kept as text the way the screen shows it.
     */
    public static class GetProductListData extends PackgeData {

        @SerializedName("mrp")
        @Expose
        private String mrp;

        public String getMrp() {
            return mrp;
        }
    }
}
