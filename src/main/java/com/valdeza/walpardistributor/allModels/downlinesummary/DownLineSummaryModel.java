/*
 * Models a paged JSON response: an envelope with a success flag, a message, a next-page flag and a
 * data array, with each array element bound into a nested DataBean. Gson fills the outer fields
 * and builds one DataBean per array element, and callers read the rows through getData(). The two
 * boolean flags default to false when their keys are absent. Message and data stay null in that
 * case, so a missing or null data array makes getData() return null rather than an empty list.
 */
package com.valdeza.walpardistributor.allModels.downlinesummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DownLineSummaryModel {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("nextPage")
    @Expose
    private boolean nextPage;
    /**
     * Gson creates this list while deserializing and chooses its concrete List type; setData
     * stores the caller's reference as given, without copying it.
     */
    @SerializedName("data")
    @Expose
    private List<DataBean> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Row type for the data array. It has the same twelve keys as the String-only record beans,
     * but activationdate, repno and membername are typed Object.
     */
    public static class DataBean {

        @SerializedName("earnedid")
        @Expose
        private String earnedid;
        @SerializedName("memberid")
        @Expose
        private String memberid;
        @SerializedName("entrydate")
        @Expose
        private String entrydate;
        /**
         * Because this field is declared as Object, Gson's generic adapter chooses the Java type
         * from the JSON token: a string becomes String, a number becomes Double (5 arrives as
         * 5.0), a boolean becomes Boolean, an object becomes a map, and null stays null. Callers
         * must check the runtime type before casting; the same applies to repno and membername.
         */
        @SerializedName("activationdate")
        @Expose
        private Object activationdate;
        @SerializedName("levelno")
        @Expose
        private String levelno;
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("side")
        @Expose
        private String side;
        @SerializedName("pv")
        @Expose
        private String pv;
        @SerializedName("repno")
        @Expose
        private Object repno;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("membername")
        @Expose
        private Object membername;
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

        public Object getActivationdate() {
            return activationdate;
        }

        public void setActivationdate(Object activationdate) {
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

        public Object getRepno() {
            return repno;
        }

        public void setRepno(Object repno) {
            this.repno = repno;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getMembername() {
            return membername;
        }

        public void setMembername(Object membername) {
            this.membername = membername;
        }

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }
    }
}
