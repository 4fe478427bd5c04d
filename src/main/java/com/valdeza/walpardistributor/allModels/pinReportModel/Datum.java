/*
 * Holds one row of a pin report as Gson fills it from JSON: each private field is matched to the
 * JSON key in its @SerializedName, and the plain getters and setters let callers read or change
 * the values afterwards. Every field is a String with no default, so a key missing from the
 * response leaves its field null and callers must check before use.
 */
package com.valdeza.walpardistributor.allModels.pinReportModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("pinno")
    @Expose
    private String pinno;
    @SerializedName("ownerid")
    @Expose
    private String ownerid;
    /**
     * A JSON boolean or number here is kept as its text, so true becomes "true" and 1 becomes "1".
     * Compare it as a string, not as a boolean.
     */
    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("packagecode")
    @Expose
    private String packagecode;
    @SerializedName("packagename")
    @Expose
    private String packagename;
    @SerializedName("usedby")
    @Expose
    private String usedby;
    @SerializedName("entryno")
    @Expose
    private String entryno;
    @SerializedName("searchDate")
    @Expose
    private String searchDate;
    @SerializedName("entrydate")
    @Expose
    private String entrydate;

    public String getEntryno() {
        return entryno;
    }

    public void setEntryno(String entryno) {
        this.entryno = entryno;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public String getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(String entrydate) {
        this.entrydate = entrydate;
    }

    public String getPinno() {
        return pinno;
    }

    public void setPinno(String pinno) {
        this.pinno = pinno;
    }

    public String getPackagecode() {
        return packagecode;
    }

    public void setPackagecode(String packagecode) {
        this.packagecode = packagecode;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getUsedby() {
        return usedby;
    }

    public void setUsedby(String usedby) {
        this.usedby = usedby;
    }

}
