/*
 * Holds one activation-report record as ten String fields, which Gson fills from JSON by each
 * field's @SerializedName key. Nothing is parsed or validated here. The dates, the mrp value and
 * the pin stay as the raw text received, and any key missing from the JSON leaves its field null.
 * The getters and setters only read and assign the fields.
 */
package com.valdeza.walpardistributor.allModels.activationReportModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("memberid")
    @Expose
    private String memberid;
    @SerializedName("membername")
    @Expose
    private String membername;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("sponsorid")
    @Expose
    private String sponsorid;
    @SerializedName("activationpin")
    @Expose
    private String activationpin;
    /**
     * Both dates are kept as text with no format enforced. Sorting or comparing them as strings is
     * correct only if the server sends a sortable format.
     */
    @SerializedName("entrydate")
    @Expose
    private String entrydate;
    @SerializedName("activationdate")
    @Expose
    private String activationdate;
    @SerializedName("packagename1")
    @Expose
    private String packagename1;
    @SerializedName("activatedby")
    @Expose
    private String activatedby;
    /**
     * mrp is text; a caller that needs arithmetic must parse it and handle null or non-numeric
     * values itself.
     */
    @SerializedName("mrp")
    @Expose
    private String mrp;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSponsorid() {
        return sponsorid;
    }

    public void setSponsorid(String sponsorid) {
        this.sponsorid = sponsorid;
    }

    public String getActivationpin() {
        return activationpin;
    }

    public void setActivationpin(String activationpin) {
        this.activationpin = activationpin;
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

    public String getPackagename1() {
        return packagename1;
    }

    public void setPackagename1(String packagename1) {
        this.packagename1 = packagename1;
    }

    public String getActivatedby() {
        return activatedby;
    }

    public void setActivatedby(String activatedby) {
        this.activatedby = activatedby;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

}
