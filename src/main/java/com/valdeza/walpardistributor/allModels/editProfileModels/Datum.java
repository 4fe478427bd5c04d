/*
 * Gson fills every field from the profile JSON by reflection. The class declares only getters, so
 * a parsed profile is read-only after parsing. Each field is a String so the form can show
 * whatever text the server sends without parsing it.
 */
package com.valdeza.walpardistributor.allModels.editProfileModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member's profile as the form shows it, every field as text.
 */
public class Datum {

    /**
     * The sponsor and placement ids are stored as the text the server sent.
     */
    @SerializedName("sponsorid")
    @Expose
    private String sponsorid;
    @SerializedName("placementid")
    @Expose
    private String placementid;
    /**
     * Whatever text the server sends for the position is kept unchanged; this class does not check
     * it against a fixed set of values.
     */
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("membername")
    @Expose
    private String membername;
    @SerializedName("companyname")
    @Expose
    private String companyname;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("sex")
    @Expose
    private String sex;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * The JSON key is spelled contry. The Java field may be renamed, but the SerializedName value
     * must keep this spelling or the country stays null.
     */
    @SerializedName("contry")
    @Expose
    private String contry;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Kept as text, so a leading zero survives; a pincode like 040001 stays six characters instead
     * of becoming a number.
     */
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("taluka")
    @Expose
    private String taluka;
    @SerializedName("resphone")
    @Expose
    private String resphone;
    @SerializedName("officephone")
    @Expose
    private String officephone;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("panno")
    @Expose
    private String panno;
    @SerializedName("bloodgroup")
    @Expose
    private String bloodgroup;
    @SerializedName("blooddonate")
    @Expose
    private String blooddonate;
    @SerializedName("nomineename")
    @Expose
    private String nomineename;
    @SerializedName("relwithnominee")
    @Expose
    private String relwithnominee;
    /**
     * The age is kept as text, like every other field here, and is never parsed into a number.
     */
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("bankname")
    @Expose
    private String bankname;
    @SerializedName("branchname")
    @Expose
    private String branchname;
    /**
     * Kept as a String so long account numbers and leading zeros pass through unchanged. Parsing
     * them as a number could drop a leading zero or overflow.
     */
    @SerializedName("bankaccno")
    @Expose
    private String bankaccno;
    @SerializedName("ifsccode")
    @Expose
    private String ifsccode;
    @SerializedName("micrcode")
    @Expose
    private String micrcode;
    /**
     * The amount is kept as text as sent, so the form shows it exactly and any calculation must
     * parse it first.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("ddno")
    @Expose
    private String ddno;
    @SerializedName("paymentdate")
    @Expose
    private String paymentdate;

    public String getSponsorid() {
        return sponsorid;
    }

    public String getPlacementid() {
        return placementid;
    }

    public String getPosition() {
        return position;
    }

    public String getMembername() {
        return membername;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getDob() {
        return dob;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getContry() {
        return contry;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }

    public String getArea() {
        return area;
    }

    public String getTaluka() {
        return taluka;
    }

    public String getResphone() {
        return resphone;
    }

    public String getOfficephone() {
        return officephone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getPanno() {
        return panno;
    }

    public String getBloodgroup() {
        return bloodgroup;
    }

    public String getBlooddonate() {
        return blooddonate;
    }

    public String getNomineename() {
        return nomineename;
    }

    public String getRelwithnominee() {
        return relwithnominee;
    }

    public String getAge() {
        return age;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBranchname() {
        return branchname;
    }

    public String getBankaccno() {
        return bankaccno;
    }

    public String getIfsccode() {
        return ifsccode;
    }

    public String getMicrcode() {
        return micrcode;
    }

    public String getAmount() {
        return amount;
    }

    public String getDdno() {
        return ddno;
    }

    public String getPaymentdate() {
        return paymentdate;
    }
}
