/*
 * Holds the parsed login answer: Gson maps each JSON key named in @SerializedName onto a field,
 * including the nested data object, which is read into the static Data class with the member's id
 * and name. The getters only return those values.
 */
package com.valdeza.walpardistributor.allModels.loginModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login answer. status is the text "true" on success.
 */
public class LoginModel {

    /**
     * Kept as a String, so success has to be tested by comparing text, not as a boolean.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("token_id")
    @Expose
    private String tokenId;
    /**
     * The primitive int and booleans here read as 0 and false when their keys are absent, so a
     * missing key cannot be told apart from a real zero or false.
     */
    @SerializedName("walletAmount")
    @Expose
    private int walletAmount;
    @SerializedName("AddToWallet")
    @Expose
    private boolean addToWallet;
    @SerializedName("sync")
    @Expose
    private boolean sync;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTokenId() {
        return tokenId;
    }

    public int getWalletAmount() {
        return walletAmount;
    }

    public boolean getAddToWallet() {
        return addToWallet;
    }

    public boolean isSync() {
        return sync;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("memberid")
        @Expose
        private String memberid;
        @SerializedName("membername")
        @Expose
        private String membername;

        public String getMemberid() {
            return memberid;
        }

        public String getMembername() {
            return membername;
        }
    }
}
