/*
 * Holds the dashboard payload that Gson builds from JSON. It carries member identity and dates,
 * current and previous joining and repurchase counts for left, right and self, totals, the left
 * and right users, a sponsor total and a user status. The types are mixed: most counts are
 * Integer, but currentRightJoining, currentRightRepurchase and currentSelfRepurchase are String,
 * so callers must handle each figure by its getter's type. Keys missing from the JSON leave fields
 * null. A value that cannot be read as a whole number makes Gson throw JsonSyntaxException for the
 * whole parse.
 */
package com.valdeza.walpardistributor.allModels.dashboardModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * The key here is memberId with a capital I. Because keys are case-sensitive, a payload that
     * sends memberid leaves this field null.
     */
    @SerializedName("memberId")
    @Expose
    private String memberId;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("entrydate")
    @Expose
    private String entrydate;
    @SerializedName("activationdate")
    @Expose
    private String activationdate;
    /**
     * As an Integer field it needs a JSON integer or integer string. A decimal such as 2.5, or an
     * empty string, makes Gson fail the entire parse, not just this field; JSON null gives null.
     */
    @SerializedName("currentLeftJoining")
    @Expose
    private Integer currentLeftJoining;
    /**
     * This is a String while its left and self counterparts are Integer. Adding or comparing them
     * needs an explicit parse, and a non-numeric value only fails at that point, not during Gson
     * parsing.
     */
    @SerializedName("currentRightJoining")
    @Expose
    private String currentRightJoining;
    @SerializedName("currentSelfJoining")
    @Expose
    private Integer currentSelfJoining;
    @SerializedName("currentLeftRepurchase")
    @Expose
    private Integer currentLeftRepurchase;
    @SerializedName("currentRightRepurchase")
    @Expose
    private String currentRightRepurchase;
    @SerializedName("currentSelfRepurchase")
    @Expose
    private String currentSelfRepurchase;
    /**
     * The Previous* keys begin with a capital P in JSON while the fields begin lowercase. Only the
     * annotations map them, so the key strings must not be lower-cased.
     */
    @SerializedName("PreviousLeftJoining")
    @Expose
    private Integer previousLeftJoining;
    @SerializedName("PreviousRightJoining")
    @Expose
    private Integer previousRightJoining;
    @SerializedName("PreviousSelfJoining")
    @Expose
    private Integer previousSelfJoining;
    @SerializedName("PreviousLeftRepurchase")
    @Expose
    private Integer previousLeftRepurchase;
    @SerializedName("PreviousRightRepurchase")
    @Expose
    private Integer previousRightRepurchase;
    @SerializedName("PreviousSelfRepurchase")
    @Expose
    private Integer previousSelfRepurchase;
    /**
     * Totals are stored as sent. Nothing here checks that a total matches its current and previous
     * counts.
     */
    @SerializedName("totalLeft")
    @Expose
    private Integer totalLeft;
    @SerializedName("totalRight")
    @Expose
    private Integer totalRight;
    @SerializedName("totalSelf")
    @Expose
    private Integer totalSelf;

    /**
     * Both users are kept as raw strings and may be null if the key is absent.
     */
    @SerializedName("rightUser")
    @Expose
    private String rightUser;
    @SerializedName("leftUser")
    @Expose
    private String leftUser;

    /**
     * The field and key keep the spelling "Sponser". Correcting it in the annotation alone would
     * stop Gson from matching the JSON key and leave the field null.
     */
    @SerializedName("totalSponser")
    @Expose
    private String totalSponser;
    /**
     * userStatus is free text, and no set of allowed values is enforced here.
     */
    @SerializedName("userStatus")
    @Expose
    private String userStatus;

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getTotalSponser() {
        return totalSponser;
    }

    public void setTotalSponser(String totalSponser) {
        this.totalSponser = totalSponser;
    }

    public String getLeftUser() {
        return leftUser;
    }

    public void setLeftUser(String leftUser) {
        this.leftUser = leftUser;
    }

    public String getRightUser() {
        return rightUser;
    }

    public void setRightUser(String rightUser) {
        this.rightUser = rightUser;
    }


    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    /**
     * Returns a boxed Integer that is null when the key was absent. Unboxing it to int in that
     * case throws NullPointerException.
     */
    public Integer getCurrentLeftJoining() {
        return currentLeftJoining;
    }

    public void setCurrentLeftJoining(Integer currentLeftJoining) {
        this.currentLeftJoining = currentLeftJoining;
    }

    /**
     * Returns a String, unlike getCurrentLeftJoining, so callers must parse it before any numeric
     * use.
     */
    public String getCurrentRightJoining() {
        return currentRightJoining;
    }

    public void setCurrentRightJoining(String currentRightJoining) {
        this.currentRightJoining = currentRightJoining;
    }

    public Integer getCurrentSelfJoining() {
        return currentSelfJoining;
    }

    public void setCurrentSelfJoining(Integer currentSelfJoining) {
        this.currentSelfJoining = currentSelfJoining;
    }

    public Integer getCurrentLeftRepurchase() {
        return currentLeftRepurchase;
    }

    public void setCurrentLeftRepurchase(Integer currentLeftRepurchase) {
        this.currentLeftRepurchase = currentLeftRepurchase;
    }

    public String getCurrentRightRepurchase() {
        return currentRightRepurchase;
    }

    public void setCurrentRightRepurchase(String currentRightRepurchase) {
        this.currentRightRepurchase = currentRightRepurchase;
    }

    public String getCurrentSelfRepurchase() {
        return currentSelfRepurchase;
    }

    public void setCurrentSelfRepurchase(String currentSelfRepurchase) {
        this.currentSelfRepurchase = currentSelfRepurchase;
    }

    public Integer getPreviousLeftJoining() {
        return previousLeftJoining;
    }

    public void setPreviousLeftJoining(Integer previousLeftJoining) {
        this.previousLeftJoining = previousLeftJoining;
    }

    public Integer getPreviousRightJoining() {
        return previousRightJoining;
    }

    public void setPreviousRightJoining(Integer previousRightJoining) {
        this.previousRightJoining = previousRightJoining;
    }

    public Integer getPreviousSelfJoining() {
        return previousSelfJoining;
    }

    public void setPreviousSelfJoining(Integer previousSelfJoining) {
        this.previousSelfJoining = previousSelfJoining;
    }

    public Integer getPreviousLeftRepurchase() {
        return previousLeftRepurchase;
    }

    public void setPreviousLeftRepurchase(Integer previousLeftRepurchase) {
        this.previousLeftRepurchase = previousLeftRepurchase;
    }

    public Integer getPreviousRightRepurchase() {
        return previousRightRepurchase;
    }

    public void setPreviousRightRepurchase(Integer previousRightRepurchase) {
        this.previousRightRepurchase = previousRightRepurchase;
    }

    public Integer getPreviousSelfRepurchase() {
        return previousSelfRepurchase;
    }

    public void setPreviousSelfRepurchase(Integer previousSelfRepurchase) {
        this.previousSelfRepurchase = previousSelfRepurchase;
    }

    /**
     * Like the other Integer getters, this may return null; compare it with equals rather than ==
     * beyond the small cached range, since == compares boxed references.
     */
    public Integer getTotalLeft() {
        return totalLeft;
    }

    public void setTotalLeft(Integer totalLeft) {
        this.totalLeft = totalLeft;
    }

    public Integer getTotalRight() {
        return totalRight;
    }

    public void setTotalRight(Integer totalRight) {
        this.totalRight = totalRight;
    }

    public Integer getTotalSelf() {
        return totalSelf;
    }

    public void setTotalSelf(Integer totalSelf) {
        this.totalSelf = totalSelf;
    }

}
