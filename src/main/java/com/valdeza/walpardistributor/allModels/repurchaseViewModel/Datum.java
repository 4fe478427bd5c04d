/*
 * Describes one repurchase line that Gson fills from JSON, with getters and setters as its only
 * behaviour.
 */
package com.valdeza.walpardistributor.allModels.repurchaseViewModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("entrydate")
    @Expose
    private String entrydate;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON: a string gives a String, a
     * number a Double, an object a map and an array a list. Callers must check the type before
     * casting.
     */
    @SerializedName("productname")
    @Expose
    private Object productname;
    @SerializedName("pv")
    @Expose
    private String pv;
    @SerializedName("productunit")
    @Expose
    private String productunit;
    /**
     * The field is named totalAmount but reads the key "total_amount".
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    public String getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(String entrydate) {
        this.entrydate = entrydate;
    }

    public String getProductunit() {
        return productunit;
    }

    public void setProductunit(String productunit) {
        this.productunit = productunit;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public Object getProductname() {
        return productname;
    }

    public void setProductname(Object productname) {
        this.productname = productname;
    }

}
