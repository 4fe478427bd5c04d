/*
 * Gson fills this holder from the save-order JSON. The wallet balance is read as a whole number
 * once the order has been placed.
 */
package com.valdeza.walpardistributor.allModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of Repurchase/saveOrder: the member's wallet balance after the order.
 */
public class SaveOderModel {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stored as an int. If the key is absent the value is 0, which looks the same as a real zero
     * balance.
     */
    @SerializedName("current_wallet_amount")
    @Expose
    private int currentWalletAmount;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCurrentWalletAmount() {
        return currentWalletAmount;
    }
}
