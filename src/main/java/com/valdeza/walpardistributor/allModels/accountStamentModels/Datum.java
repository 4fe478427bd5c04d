/*
 * Holds one account-statement entry as Gson reads it from JSON. Every value, including amounts,
 * percentages and dates, is kept as a String exactly as sent. Each field carries both
 * @SerializedName, which gives its JSON key, and @Expose, so the fields are still read and written
 * when Gson is set to skip fields without @Expose. The getters and setters pass values through
 * untouched, and a missing key leaves its field null.
 */
package com.valdeza.walpardistributor.allModels.accountStamentModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Because the field is a String, a JSON number such as 42 is stored as its text "42". No order
     * or uniqueness of entry numbers is checked here.
     */
    @SerializedName("entryno")
    @Expose
    private String entryno;
    @SerializedName("entrydate")
    @Expose
    private String entrydate;
    @SerializedName("memberid")
    @Expose
    private String memberid;
    @SerializedName("fromid")
    @Expose
    private String fromid;
    /**
     * Amount, netamount, tds and the percent fields are never parsed here. Any arithmetic between
     * them, for example comparing amount with netamount, needs the caller to parse them and to
     * handle null or non-numeric text first.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    @SerializedName("transtype")
    @Expose
    private String transtype;
    @SerializedName("mainentryno")
    @Expose
    private String mainentryno;
    @SerializedName("tdspercent")
    @Expose
    private String tdspercent;
    @SerializedName("adminpercent")
    @Expose
    private String adminpercent;
    @SerializedName("wallettype")
    @Expose
    private String wallettype;
    @SerializedName("netamount")
    @Expose
    private String netamount;
    @SerializedName("income")
    @Expose
    private String income;
    @SerializedName("tds")
    @Expose
    private String tds;
    @SerializedName("ac")
    @Expose
    private String ac;
    @Expose
    @SerializedName("orderno")
    private String orderno;
    @Expose
    @SerializedName("enno")
    private String enno;
    public String getEntryno() {
        return entryno;
    }

    public void setEntryno(String entryno) {
        this.entryno = entryno;
    }

    public String getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(String entrydate) {
        this.entrydate = entrydate;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public String getMainentryno() {
        return mainentryno;
    }

    public void setMainentryno(String mainentryno) {
        this.mainentryno = mainentryno;
    }

    public String getTdspercent() {
        return tdspercent;
    }

    public void setTdspercent(String tdspercent) {
        this.tdspercent = tdspercent;
    }

    public String getAdminpercent() {
        return adminpercent;
    }

    public void setAdminpercent(String adminpercent) {
        this.adminpercent = adminpercent;
    }

    public String getWallettype() {
        return wallettype;
    }

    public void setWallettype(String wallettype) {
        this.wallettype = wallettype;
    }

    public String getNetamount() {
        return netamount;
    }

    public void setNetamount(String netamount) {
        this.netamount = netamount;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getTds() {
        return tds;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    /**
     * Like every getter here, this returns null when the JSON omits "orderno", so display code
     * must not assume a value is present.
     */
    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getEnno() {
        return enno;
    }

    public void setEnno(String enno) {
        this.enno = enno;
    }
}
