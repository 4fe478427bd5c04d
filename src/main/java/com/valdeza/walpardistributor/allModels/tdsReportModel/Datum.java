/*
 * Holds one report row that Gson fills from JSON, each String field bound by @SerializedName to a
 * key of the same spelling except walletAmount, with a getter and setter per field as the only
 * behaviour. Values keep the text the server sent, so any totals, counts or amounts must be parsed
 * by callers. A key the response omits leaves its field null.
 */
package com.valdeza.walpardistributor.allModels.tdsReportModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * The key is "searchdate" in lower case, and Gson matching is case-sensitive, so a
     * "searchDate" key would be ignored and this field stays null.
     */
    @SerializedName("searchdate")
    @Expose
    private String searchdate;
    @SerializedName("entrydate")
    @Expose
    private String entrydate;
    @SerializedName("memberid")
    @Expose
    private String memberid;
    /**
     * The short keys from bfl through cfr are read verbatim as text: a JSON number such as 12 is
     * stored as "12". Nothing in this class checks or computes one field from the others.
     */
    @SerializedName("bfl")
    @Expose
    private String bfl;
    @SerializedName("bfr")
    @Expose
    private String bfr;
    @SerializedName("cl")
    @Expose
    private String cl;
    @SerializedName("cr")
    @Expose
    private String cr;
    @SerializedName("totalleft")
    @Expose
    private String totalleft;
    @SerializedName("totalright")
    @Expose
    private String totalright;
    @SerializedName("tl")
    @Expose
    private String tl;
    @SerializedName("tr")
    @Expose
    private String tr;
    @SerializedName("matchpair")
    @Expose
    private String matchpair;
    @SerializedName("cfl")
    @Expose
    private String cfl;
    @SerializedName("cfr")
    @Expose
    private String cfr;
    /**
     * tds and tds20 are separate keys held side by side; this class derives neither from amount
     * nor from each other.
     */
    @SerializedName("tds")
    @Expose
    private String tds;
    @SerializedName("tds20")
    @Expose
    private String tds20;
    @SerializedName("admincharge")
    @Expose
    private String admincharge;
    /**
     * The field name walletAmount differs from its key "wallet_amount", so searching for the key
     * text finds only the annotation. Renaming the field does not affect parsing.
     */
    @SerializedName("wallet_amount")
    @Expose
    private String walletAmount;
    @SerializedName("netamount")
    @Expose
    private String netamount;
    /**
     * amount, netamount and walletAmount keep the number literal exactly as sent: 1250.50 stays
     * "1250.50", with no rounding, so formatting is left to callers.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("membername")
    @Expose
    private String membername;
    /**
     * Held as received with no format check; a missing key leaves null.
     */
    @SerializedName("panno")
    @Expose
    private String panno;

    public String getSearchdate() {
        return searchdate;
    }

    public void setSearchdate(String searchdate) {
        this.searchdate = searchdate;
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

    public String getBfl() {
        return bfl;
    }

    public void setBfl(String bfl) {
        this.bfl = bfl;
    }

    public String getBfr() {
        return bfr;
    }

    public void setBfr(String bfr) {
        this.bfr = bfr;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public String getCr() {
        return cr;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public String getTotalleft() {
        return totalleft;
    }

    public void setTotalleft(String totalleft) {
        this.totalleft = totalleft;
    }

    public String getTotalright() {
        return totalright;
    }

    public void setTotalright(String totalright) {
        this.totalright = totalright;
    }

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public String getTr() {
        return tr;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public String getMatchpair() {
        return matchpair;
    }

    public void setMatchpair(String matchpair) {
        this.matchpair = matchpair;
    }

    public String getCfl() {
        return cfl;
    }

    public void setCfl(String cfl) {
        this.cfl = cfl;
    }

    public String getCfr() {
        return cfr;
    }

    public void setCfr(String cfr) {
        this.cfr = cfr;
    }

    public String getTds() {
        return tds;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }

    public String getTds20() {
        return tds20;
    }

    public void setTds20(String tds20) {
        this.tds20 = tds20;
    }

    public String getAdmincharge() {
        return admincharge;
    }

    public void setAdmincharge(String admincharge) {
        this.admincharge = admincharge;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }

    public String getNetamount() {
        return netamount;
    }

    public void setNetamount(String netamount) {
        this.netamount = netamount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getPanno() {
        return panno;
    }

    public void setPanno(String panno) {
        this.panno = panno;
    }

}
