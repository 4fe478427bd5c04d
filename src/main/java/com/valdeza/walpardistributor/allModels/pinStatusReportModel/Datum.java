/*
 * Carries one entry of a pin status report, filled by Gson from JSON through the key named in each
 * @SerializedName and read back through the getters. Every field is a String with no default, so
 * absent keys stay null, and the setters only store what they are given, with no checks.
 */
package com.valdeza.walpardistributor.allModels.pinStatusReportModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {
    /**
     * Even "id" is kept as text: a JSON number 42 is stored as "42", so callers that sort or
     * compare ids numerically must parse it first.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("pinno")
    @Expose
    private String pinno;
    @SerializedName("usedby")
    @Expose
    private String usedby;
    @SerializedName("entrydate")
    @Expose
    private String entrydate;
    @SerializedName("fromid")
    @Expose
    private String fromid;
    @SerializedName("toid")
    @Expose
    private String toid;
    @SerializedName("transtype")
    @Expose
    private String transtype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPinno() {
        return pinno;
    }

    public void setPinno(String pinno) {
        this.pinno = pinno;
    }

    public String getUsedby() {
        return usedby;
    }

    public void setUsedby(String usedby) {
        this.usedby = usedby;
    }

    public String getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(String entrydate) {
        this.entrydate = entrydate;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

}
