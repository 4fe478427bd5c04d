/*
 * Binds one JSON record into a String-only Gson bean. It uses the same twelve keys as the Datum in
 * the detailBinaryLevelModel package but is a separate type, so editing one class does not change
 * the other or the code that uses it. Gson sets each field from the key in its @SerializedName,
 * and a key absent from the JSON leaves the field null. Numeric values such as amount and pv stay
 * as text until a caller parses them.
 */
package com.valdeza.walpardistributor.allModels.freshPvModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("earnedid")
    @Expose
    private String earnedid;
    @SerializedName("memberid")
    @Expose
    private String memberid;
    @SerializedName("entrydate")
    @Expose
    private String entrydate;
    @SerializedName("activationdate")
    @Expose
    private String activationdate;
    @SerializedName("levelno")
    @Expose
    private String levelno;
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * side and type hold whatever text the server sends; nothing in this class restricts them to a
     * fixed set of values.
     */
    @SerializedName("side")
    @Expose
    private String side;
    @SerializedName("pv")
    @Expose
    private String pv;
    @SerializedName("repno")
    @Expose
    private String repno;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("membername")
    @Expose
    private String membername;
    @SerializedName("active")
    @Expose
    private String active;

    public String getEarnedid() {
        return earnedid;
    }

    public void setEarnedid(String earnedid) {
        this.earnedid = earnedid;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(String entrydate) {
        this.entrydate = entrydate;
    }

    public String getActivationdate() {
        return activationdate;
    }

    public void setActivationdate(String activationdate) {
        this.activationdate = activationdate;
    }

    public String getLevelno() {
        return levelno;
    }

    public void setLevelno(String levelno) {
        this.levelno = levelno;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getRepno() {
        return repno;
    }

    public void setRepno(String repno) {
        this.repno = repno;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

}
