/*
 * Holds one self-repurchase record that Gson maps from JSON. The getters and setters just store
 * and return each String, and a key missing from the response leaves its field null.
 */
package com.valdeza.walpardistributor.allModels.selfRepurchaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("entry_date")
    @Expose
    private String entryDate;
    @SerializedName("EntryNo")
    @Expose
    private String entryNo;
    @SerializedName("MemberID")
    @Expose
    private String memberID;
    @SerializedName("PaymentTo")
    @Expose
    private String paymentTo;
    @SerializedName("membername")
    @Expose
    private String membername;
    @SerializedName("NetAmount")
    @Expose
    private String netAmount;

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getEntryNo() {
        return entryNo;
    }

    public void setEntryNo(String entryNo) {
        this.entryNo = entryNo;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getPaymentTo() {
        return paymentTo;
    }

    public void setPaymentTo(String paymentTo) {
        this.paymentTo = paymentTo;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

}
