/*
 * Gson fills this holder from the picker's JSON. Because status is a primitive, a response without
 * that key reads as false. Each entry in data keeps only its memberid.
 */
package com.valdeza.walpardistributor.allModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The members the genealogy picker offers: the member's own id first, then its downline.
 */
public class GetTreeDropDownList {
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<TreeDropDownData> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<TreeDropDownData> getData() {
        return data;
    }

    /**
     * Gson ignores any other keys in an entry, so only the member id string is kept.
     */
    public static class TreeDropDownData {
        @SerializedName("memberid")
        private String memberid;

        public String getMemberid() {
            return memberid;
        }
    }
}
