/*
 * Holds one genealogy response that Gson builds from JSON: a top-level status flag plus a nested
 * TableDataBean carrying member counts and business totals. Gson fills the private fields directly
 * by reflection using the @SerializedName keys, so the setters are only needed when code builds or
 * changes an instance by hand. No getter changes its value. Any key missing from the JSON leaves a
 * String or object field null, an int field 0 and the boolean false.
 */
package com.valdeza.walpardistributor.allModels;

import com.google.gson.annotations.SerializedName;

public class GetGenealogy {
    /**
     * Maps the JSON key "TableData" exactly, including case. If the response has no such object
     * the getter returns null, so callers must check it before reading counts from it.
     */
    @SerializedName("TableData")
    private TableDataBean TableData;
    /**
     * This is false both when the JSON says false and when the key is absent, so a missing flag
     * cannot be told apart from a sent false.
     */
    @SerializedName("status")
    private boolean status;

    public TableDataBean getTableData() {
        return TableData;
    }

    public void setTableData(TableDataBean TableData) {
        this.TableData = TableData;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Flat holder for the figures inside "TableData". The types are mixed: the left and right
     * member values are Strings while their totals are ints, so a caller that wants to add left
     * and right must parse the Strings itself and handle null.
     */
    public static class TableDataBean {
        @SerializedName("leftMember")
        private String leftMember;
        @SerializedName("rightMember")
        private String rightMember;
        /**
         * Gson reads this as an int, so a JSON value with a fraction, or one above 2147483647,
         * makes parsing fail rather than being rounded or cut down.
         */
        @SerializedName("totalMember")
        private int totalMember;
        @SerializedName("downlineLeftMember")
        private String downlineLeftMember;
        @SerializedName("downlineRightMember")
        private String downlineRightMember;
        @SerializedName("downlineTotalMember")
        private int downlineTotalMember;
        /**
         * The business figures from here down are all ints that default to 0 when their key is
         * absent. A zero in any of them may therefore be either a real zero or a field the
         * response did not carry.
         */
        @SerializedName("TotalLeftBusiness")
        private int TotalLeftBusiness;
        @SerializedName("TotalRightBusiness")
        private int TotalRightBusiness;
        @SerializedName("MatchBusiness")
        private int MatchBusiness;
        @SerializedName("CFLeftBusiness")
        private int CFLeftBusiness;
        @SerializedName("CFRightBusiness")
        private int CFRightBusiness;
        @SerializedName("PendingLeftBusiness")
        private int PendingLeftBusiness;
        @SerializedName("PendingRightBusiness")
        private int PendingRightBusiness;
        @SerializedName("CFMatchBusiness")
        private int CFMatchBusiness;

        public String getLeftMember() {
            return leftMember;
        }

        public void setLeftMember(String leftMember) {
            this.leftMember = leftMember;
        }

        public String getRightMember() {
            return rightMember;
        }

        public void setRightMember(String rightMember) {
            this.rightMember = rightMember;
        }

        public int getTotalMember() {
            return totalMember;
        }

        public void setTotalMember(int totalMember) {
            this.totalMember = totalMember;
        }

        public String getDownlineLeftMember() {
            return downlineLeftMember;
        }

        public void setDownlineLeftMember(String downlineLeftMember) {
            this.downlineLeftMember = downlineLeftMember;
        }

        public String getDownlineRightMember() {
            return downlineRightMember;
        }

        public void setDownlineRightMember(String downlineRightMember) {
            this.downlineRightMember = downlineRightMember;
        }

        public int getDownlineTotalMember() {
            return downlineTotalMember;
        }

        public void setDownlineTotalMember(int downlineTotalMember) {
            this.downlineTotalMember = downlineTotalMember;
        }

        public int getTotalLeftBusiness() {
            return TotalLeftBusiness;
        }

        public void setTotalLeftBusiness(int TotalLeftBusiness) {
            this.TotalLeftBusiness = TotalLeftBusiness;
        }

        public int getTotalRightBusiness() {
            return TotalRightBusiness;
        }

        public void setTotalRightBusiness(int TotalRightBusiness) {
            this.TotalRightBusiness = TotalRightBusiness;
        }

        public int getMatchBusiness() {
            return MatchBusiness;
        }

        public void setMatchBusiness(int MatchBusiness) {
            this.MatchBusiness = MatchBusiness;
        }

        public int getCFLeftBusiness() {
            return CFLeftBusiness;
        }

        public void setCFLeftBusiness(int CFLeftBusiness) {
            this.CFLeftBusiness = CFLeftBusiness;
        }

        public int getCFRightBusiness() {
            return CFRightBusiness;
        }

        public void setCFRightBusiness(int CFRightBusiness) {
            this.CFRightBusiness = CFRightBusiness;
        }

        public int getPendingLeftBusiness() {
            return PendingLeftBusiness;
        }

        public void setPendingLeftBusiness(int PendingLeftBusiness) {
            this.PendingLeftBusiness = PendingLeftBusiness;
        }

        public int getPendingRightBusiness() {
            return PendingRightBusiness;
        }

        public void setPendingRightBusiness(int PendingRightBusiness) {
            this.PendingRightBusiness = PendingRightBusiness;
        }

        public int getCFMatchBusiness() {
            return CFMatchBusiness;
        }

        public void setCFMatchBusiness(int CFMatchBusiness) {
            this.CFMatchBusiness = CFMatchBusiness;
        }
    }
}
