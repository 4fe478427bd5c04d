/*
 * Holds one tree-view response that Gson builds from JSON: a status flag and three member records,
 * for the current member and for the members on its left and right. The three nested record
 * classes declare the same nine String fields under the same JSON keys, so one JSON shape serves
 * all three positions. They differ only in null handling. RightMemberDetailsBean turns a null
 * MemberId, MemberName or SponsorID into an empty string on read, while the other two classes and
 * every other getter return the stored value unchanged, null included.
 */
package com.valdeza.walpardistributor.allModels;

import com.google.gson.annotations.SerializedName;

public class TreeViewModel {

    /**
     * The key strings "CurrentMemberDetais" and "LeftMemberDetais" are matched character for
     * character against the JSON. Changing either string here without the response changing too
     * leaves that field null.
     */
    @SerializedName("CurrentMemberDetais")
    private CurrentMemberDetaisBean CurrentMemberDetais;
    @SerializedName("LeftMemberDetais")
    private LeftMemberDetaisBean LeftMemberDetais;
    /**
     * If a position's object is missing from the JSON, its getter returns null. The empty-string
     * defaults in RightMemberDetailsBean only apply once that object exists, so a null check on
     * the object itself is still needed.
     */
    @SerializedName("RightMemberDetails")
    private RightMemberDetailsBean RightMemberDetails;
    /**
     * Defaults to false when the key is absent, the same as a sent false.
     */
    @SerializedName("status")
    private boolean status;

    public CurrentMemberDetaisBean getCurrentMemberDetais() {
        return CurrentMemberDetais;
    }

    public void setCurrentMemberDetais(CurrentMemberDetaisBean CurrentMemberDetais) {
        this.CurrentMemberDetais = CurrentMemberDetais;
    }

    public LeftMemberDetaisBean getLeftMemberDetais() {
        return LeftMemberDetais;
    }

    public void setLeftMemberDetais(LeftMemberDetaisBean LeftMemberDetais) {
        this.LeftMemberDetais = LeftMemberDetais;
    }

    public RightMemberDetailsBean getRightMemberDetails() {
        return RightMemberDetails;
    }

    public void setRightMemberDetails(RightMemberDetailsBean RightMemberDetails) {
        this.RightMemberDetails = RightMemberDetails;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Record read from the CurrentMemberDetais object. Every field is a String, so numeric-looking
     * values such as the PV entries arrive as text that the caller must parse. Gson also accepts a
     * bare JSON number for a String field by keeping its text.
     */
    public static class CurrentMemberDetaisBean {
        @SerializedName("MemberId")
        private String MemberId;
        @SerializedName("MemberName")
        private String MemberName;
        @SerializedName("SponsorID")
        private String SponsorID;
        @SerializedName("JoiningDate")
        private String JoiningDate;
        @SerializedName("LeftJoiningPV")
        private String LeftJoiningPV;
        @SerializedName("RightJoiningPV")
        private String RightJoiningPV;
        @SerializedName("LeftRePurPV")
        private String LeftRePurPV;
        @SerializedName("RightRePurPV")
        private String RightRePurPV;
        @SerializedName("SelfRePurPV")
        private String SelfRePurPV;

        /**
         * Returns the stored value as is. This is null when the JSON omitted or nulled the key,
         * unlike the same getter in RightMemberDetailsBean.
         */
        public String getMemberId() {
            return MemberId;
        }

        public void setMemberId(String MemberId) {
            this.MemberId = MemberId;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String MemberName) {
            this.MemberName = MemberName;
        }

        public String getSponsorID() {
            return SponsorID;
        }

        public void setSponsorID(String SponsorID) {
            this.SponsorID = SponsorID;
        }

        public String getJoiningDate() {
            return JoiningDate;
        }

        public void setJoiningDate(String JoiningDate) {
            this.JoiningDate = JoiningDate;
        }

        public String getLeftJoiningPV() {
            return LeftJoiningPV;
        }

        public void setLeftJoiningPV(String LeftJoiningPV) {
            this.LeftJoiningPV = LeftJoiningPV;
        }

        public String getRightJoiningPV() {
            return RightJoiningPV;
        }

        public void setRightJoiningPV(String RightJoiningPV) {
            this.RightJoiningPV = RightJoiningPV;
        }

        public String getLeftRePurPV() {
            return LeftRePurPV;
        }

        public void setLeftRePurPV(String LeftRePurPV) {
            this.LeftRePurPV = LeftRePurPV;
        }

        public String getRightRePurPV() {
            return RightRePurPV;
        }

        public void setRightRePurPV(String RightRePurPV) {
            this.RightRePurPV = RightRePurPV;
        }

        public String getSelfRePurPV() {
            return SelfRePurPV;
        }

        public void setSelfRePurPV(String SelfRePurPV) {
            this.SelfRePurPV = SelfRePurPV;
        }
    }

    /**
     * Same nine fields and keys as CurrentMemberDetaisBean, read from the LeftMemberDetais object.
     * Its getters likewise pass null through unchanged.
     */
    public static class LeftMemberDetaisBean {
        @SerializedName("MemberId")
        private String MemberId;
        @SerializedName("MemberName")
        private String MemberName;
        @SerializedName("SponsorID")
        private String SponsorID;
        @SerializedName("JoiningDate")
        private String JoiningDate;
        @SerializedName("LeftJoiningPV")
        private String LeftJoiningPV;
        @SerializedName("RightJoiningPV")
        private String RightJoiningPV;
        @SerializedName("LeftRePurPV")
        private String LeftRePurPV;
        @SerializedName("RightRePurPV")
        private String RightRePurPV;
        @SerializedName("SelfRePurPV")
        private String SelfRePurPV;

        /**
         * A caller that shows this beside the right-side record must handle null here itself,
         * since only the right-side class supplies an empty string.
         */
        public String getMemberId() {
            return MemberId;
        }

        public void setMemberId(String MemberId) {
            this.MemberId = MemberId;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String MemberName) {
            this.MemberName = MemberName;
        }

        public String getSponsorID() {
            return SponsorID;
        }

        public void setSponsorID(String SponsorID) {
            this.SponsorID = SponsorID;
        }

        public String getJoiningDate() {
            return JoiningDate;
        }

        public void setJoiningDate(String JoiningDate) {
            this.JoiningDate = JoiningDate;
        }

        public String getLeftJoiningPV() {
            return LeftJoiningPV;
        }

        public void setLeftJoiningPV(String LeftJoiningPV) {
            this.LeftJoiningPV = LeftJoiningPV;
        }

        public String getRightJoiningPV() {
            return RightJoiningPV;
        }

        public void setRightJoiningPV(String RightJoiningPV) {
            this.RightJoiningPV = RightJoiningPV;
        }

        public String getLeftRePurPV() {
            return LeftRePurPV;
        }

        public void setLeftRePurPV(String LeftRePurPV) {
            this.LeftRePurPV = LeftRePurPV;
        }

        public String getRightRePurPV() {
            return RightRePurPV;
        }

        public void setRightRePurPV(String RightRePurPV) {
            this.RightRePurPV = RightRePurPV;
        }

        public String getSelfRePurPV() {
            return SelfRePurPV;
        }

        public void setSelfRePurPV(String SelfRePurPV) {
            this.SelfRePurPV = SelfRePurPV;
        }
    }

    /**
     * Read from the RightMemberDetails object. The first three getters replace null with an empty
     * string, so they can be displayed without a null check. The JoiningDate and PV getters still
     * return null when their key is missing.
     */
    public static class RightMemberDetailsBean {
        @SerializedName("MemberId")
        private String MemberId;
        @SerializedName("MemberName")
        private String MemberName;
        @SerializedName("SponsorID")
        private String SponsorID;
        @SerializedName("JoiningDate")
        private String JoiningDate;
        @SerializedName("LeftJoiningPV")
        private String LeftJoiningPV;
        @SerializedName("RightJoiningPV")
        private String RightJoiningPV;
        @SerializedName("LeftRePurPV")
        private String LeftRePurPV;
        @SerializedName("RightRePurPV")
        private String RightRePurPV;
        @SerializedName("SelfRePurPV")
        private String SelfRePurPV;

        /**
         * Example: {"MemberId": null}, or no MemberId key at all, leaves the field null and this
         * returns "". {"MemberId": "A1"} returns "A1". The field itself stays null, and Gson
         * serialisation reads the field rather than this getter, so writing the object back to
         * JSON does not produce the empty string.
         */
        public String getMemberId() {
            if (MemberId == null) {
                return "";
            } else {
                return MemberId;
            }
        }

        public void setMemberId(String MemberId) {
            this.MemberId = MemberId;
        }

        /**
         * Same null-to-empty rule as getMemberId. A caller cannot tell an empty name sent in the
         * response from a missing one.
         */
        public String getMemberName() {
            if (MemberName == null) {
                return "";
            } else {
                return MemberName;
            }
        }

        public void setMemberName(String MemberName) {
            this.MemberName = MemberName;
        }

        /**
         * Same rule again. These three getters are the only ones in this file that alter what was
         * stored.
         */
        public String getSponsorID() {
            if (SponsorID == null) {
                return "";
            } else {
                return SponsorID;
            }
        }

        public void setSponsorID(String SponsorID) {
            this.SponsorID = SponsorID;
        }

        /**
         * Returns null for a missing date, unlike the three getters above. Code that treats every
         * right-side field as non-null must still check this one and the PV getters.
         */
        public String getJoiningDate() {
            return JoiningDate;
        }

        public void setJoiningDate(String JoiningDate) {
            this.JoiningDate = JoiningDate;
        }

        public String getLeftJoiningPV() {
            return LeftJoiningPV;
        }

        public void setLeftJoiningPV(String LeftJoiningPV) {
            this.LeftJoiningPV = LeftJoiningPV;
        }

        public String getRightJoiningPV() {
            return RightJoiningPV;
        }

        public void setRightJoiningPV(String RightJoiningPV) {
            this.RightJoiningPV = RightJoiningPV;
        }

        public String getLeftRePurPV() {
            return LeftRePurPV;
        }

        public void setLeftRePurPV(String LeftRePurPV) {
            this.LeftRePurPV = LeftRePurPV;
        }

        public String getRightRePurPV() {
            return RightRePurPV;
        }

        public void setRightRePurPV(String RightRePurPV) {
            this.RightRePurPV = RightRePurPV;
        }

        public String getSelfRePurPV() {
            return SelfRePurPV;
        }

        public void setSelfRePurPV(String SelfRePurPV) {
            this.SelfRePurPV = SelfRePurPV;
        }
    }
}
