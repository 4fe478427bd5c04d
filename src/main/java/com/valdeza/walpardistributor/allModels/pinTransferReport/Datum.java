/*
 * Represents one row of a pin transfer report that Gson builds from JSON, mapping each response
 * key to the field under its @SerializedName. Every field is a String with a getter and setter
 * pair and no logic, so whatever the server sends reaches callers unchanged, and a missing key
 * yields null.
 */
package com.valdeza.walpardistributor.allModels.pinTransferReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * The Java field names equal their JSON keys here, but only the annotation value decides
     * matching. Renaming a field is harmless, while editing an annotation string changes which key
     * is read.
     */
    @SerializedName("memberid")
    @Expose
    private String memberid;
    @SerializedName("membername")
    @Expose
    private String membername;
    @SerializedName("pinno")
    @Expose
    private String pinno;
    @SerializedName("pintype")
    @Expose
    private String pintype;
    @SerializedName("entrydate")
    @Expose
    private String entrydate;
    @SerializedName("packagename")
    @Expose
    private String packagename;
    @SerializedName("transferto")
    @Expose
    private String transferto;
    @SerializedName("packagecode")
    @Expose
    private String packagecode;
    /**
     * Spelled "searchDate" with a capital D; a response that sends "searchdate" would not match
     * and leaves this field null.
     */
    @SerializedName("searchDate")
    @Expose
    private String searchDate;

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

    public String getTransferto() {
        return transferto;
    }

    public void setTransferto(String transferto) {
        this.transferto = transferto;
    }

    public String getPackagecode() {
        return packagecode;
    }

    public void setPackagecode(String packagecode) {
        this.packagecode = packagecode;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public String getPinno() {
        return pinno;
    }

    public void setPinno(String pinno) {
        this.pinno = pinno;
    }

    public String getPintype() {
        return pintype;
    }

    public void setPintype(String pintype) {
        this.pintype = pintype;
    }

    public String getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(String entrydate) {
        this.entrydate = entrydate;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

}
