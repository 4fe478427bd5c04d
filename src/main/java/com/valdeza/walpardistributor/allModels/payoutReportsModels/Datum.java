/*
 * Maps a JSON object with nineteen keys onto String fields for Gson, one getter and setter per
 * field. Every value, including the monetary ones such as grossamount, tds, admincharge and
 * netamount, is kept as text. Any total or difference must therefore be parsed and computed by the
 * caller, and nothing here checks that the amounts agree with one another. Keys absent from the
 * JSON leave their fields null.
 */
package com.valdeza.walpardistributor.allModels.payoutReportsModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * This record is keyed by id rather than by earnedid as the other record beans are, so code
     * that reads both kinds must not treat the two as interchangeable.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("memberid")
    @Expose
    private String memberid;
    @SerializedName("entrydate")
    @Expose
    private String entrydate;
    /**
     * This key and binaryPayment keep the server's camel-case spelling exactly. Gson matches keys
     * case-sensitively, so a response that sends binaryincome would leave this field null.
     */
    @SerializedName("binaryIncome")
    @Expose
    private String binaryIncome;
    @SerializedName("direct referel")
    @Expose
    private String directReferel;
    @SerializedName("grossamount")
    @Expose
    private String grossamount;
    @SerializedName("tds")
    @Expose
    private String tds;
    @SerializedName("admincharge")
    @Expose
    private String admincharge;
    /**
     * Gson stores a JSON number here as its literal text, so a netamount sent as 1250.50 is kept
     * as "1250.50", with no rounding or loss of the trailing zero.
     */
    @SerializedName("netamount")
    @Expose
    private String netamount;
    @SerializedName("paymentoption")
    @Expose
    private String paymentoption;
    @SerializedName("cheque")
    @Expose
    private String cheque;
    @SerializedName("bankname")
    @Expose
    private String bankname;
    @SerializedName("branchname")
    @Expose
    private String branchname;
    @SerializedName("accno")
    @Expose
    private String accno;
    @SerializedName("ifsccode")
    @Expose
    private String ifsccode;
    @SerializedName("wallettype")
    @Expose
    private String wallettype;
    @SerializedName("transno")
    @Expose
    private String transno;
    @SerializedName("binaryPayment")
    @Expose
    private String binaryPayment;
    /**
     * The JSON key uses an underscore while the field is camel-case, and the annotation links the
     * two. The Java name can be renamed freely, but the annotation value must keep matching the
     * server's key.
     */
    @SerializedName("wallet_amount")
    @Expose
    private String walletAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getBinaryIncome() {
        return binaryIncome;
    }

    public void setBinaryIncome(String binaryIncome) {
        this.binaryIncome = binaryIncome;
    }

    public String getDirectReferel() {
        return directReferel;
    }

    public void setDirectReferel(String directReferel) {
        this.directReferel = directReferel;
    }

    public String getGrossamount() {
        return grossamount;
    }

    public void setGrossamount(String grossamount) {
        this.grossamount = grossamount;
    }

    public String getTds() {
        return tds;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }

    public String getAdmincharge() {
        return admincharge;
    }

    public void setAdmincharge(String admincharge) {
        this.admincharge = admincharge;
    }

    public String getNetamount() {
        return netamount;
    }

    public void setNetamount(String netamount) {
        this.netamount = netamount;
    }

    public String getPaymentoption() {
        return paymentoption;
    }

    public void setPaymentoption(String paymentoption) {
        this.paymentoption = paymentoption;
    }

    public String getCheque() {
        return cheque;
    }

    public void setCheque(String cheque) {
        this.cheque = cheque;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }

    public String getAccno() {
        return accno;
    }

    public void setAccno(String accno) {
        this.accno = accno;
    }

    public String getIfsccode() {
        return ifsccode;
    }

    public void setIfsccode(String ifsccode) {
        this.ifsccode = ifsccode;
    }

    public String getWallettype() {
        return wallettype;
    }

    public void setWallettype(String wallettype) {
        this.wallettype = wallettype;
    }

    public String getTransno() {
        return transno;
    }

    public void setTransno(String transno) {
        this.transno = transno;
    }

    public String getBinaryPayment() {
        return binaryPayment;
    }

    public void setBinaryPayment(String binaryPayment) {
        this.binaryPayment = binaryPayment;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }

}
