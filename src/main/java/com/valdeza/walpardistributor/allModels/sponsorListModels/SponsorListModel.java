/*
 * Wraps one sponsor-list response as Gson reads it: a status flag, a message, a paging flag, three
 * member counts and the page's rows in data. Each is bound to its JSON key through @SerializedName
 * and read back through getters.
 */
package com.valdeza.walpardistributor.allModels.sponsorListModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SponsorListModel {

    /**
     * Boolean and Integer are boxed, so a key absent from the JSON leaves null, and unboxing it
     * into boolean or int throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("nextPage")
    @Expose
    private Boolean nextPage;
    @SerializedName("totalMember")
    @Expose
    private Integer totalMember;
    @SerializedName("activeMember")
    @Expose
    private Integer activeMember;
    @SerializedName("inactiveMember")
    @Expose
    private Integer inactiveMember;
    /**
     * Stays null when the response has no "data" key, while an empty array gives an empty list, so
     * callers need both checks.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public void setNextPage(Boolean nextPage) {
        this.nextPage = nextPage;
    }

    public Integer getTotalMember() {
        return totalMember;
    }

    public void setTotalMember(Integer totalMember) {
        this.totalMember = totalMember;
    }

    public Integer getActiveMember() {
        return activeMember;
    }

    public void setActiveMember(Integer activeMember) {
        this.activeMember = activeMember;
    }

    public Integer getInactiveMember() {
        return inactiveMember;
    }

    public void setInactiveMember(Integer inactiveMember) {
        this.inactiveMember = inactiveMember;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

}
