/*
 * Carries one member entry of a sponsor list; SponsorListModel in this package holds these as the
 * elements of its data list. Gson fills each field from the JSON key named in its @SerializedName.
 * Every field is a String with a getter and setter and no checks, so absent keys stay null.
 */
package com.valdeza.walpardistributor.allModels.sponsorListModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("memberid")
    @Expose
    private String memberid;
    @SerializedName("membername")
    @Expose
    private String membername;
    @SerializedName("entrydate")
    @Expose
    private String entrydate;
    /**
     * Read as plain text with no date parsing, so an empty or missing value stays an empty string
     * or null rather than failing.
     */
    @SerializedName("activationdate")
    @Expose
    private String activationdate;
    @SerializedName("placementid")
    @Expose
    private String placementid;
    @SerializedName("placementname")
    @Expose
    private String placementname;
    /**
     * "active" and "side" are text, so a JSON true or 1 reaches callers as "true" or "1" and must
     * be compared as strings.
     */
    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("side")
    @Expose
    private String side;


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

    public String getPlacementid() {
        return placementid;
    }

    public void setPlacementid(String placementid) {
        this.placementid = placementid;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getPlacementname() {
        return placementname;
    }

    public void setPlacementname(String placementname) {
        this.placementname = placementname;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

}
