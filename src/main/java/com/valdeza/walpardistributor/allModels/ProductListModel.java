/*
 * Gson fills this holder from the product list JSON. Callers read the status and message, then the
 * rows in data. A missing status or message leaves false or null, and a missing data leaves null.
 */
package com.valdeza.walpardistributor.allModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of Repurchase/ProductList: the products with their rate and PV, kept as text the way
 * the screen shows them.
 */
public class ProductListModel {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<DataBean> data = null;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One product row. Every field is a String, so the rate and PV are shown exactly as the server
     * sent them, without parsing.
     */
    public static class DataBean {

        @SerializedName("productcode")
        @Expose
        private String productcode;
        @SerializedName("productname")
        @Expose
        private String productname;
        /**
         * Kept as text. Any arithmetic on the rate must convert it first; for example, the cart's
         * line total multiplies the price and quantity as decimals.
         */
        @SerializedName("rate")
        @Expose
        private String rate;
        @SerializedName("pv")
        @Expose
        private String pv;

        public String getProductcode() {
            return productcode;
        }

        public String getProductname() {
            return productname;
        }

        public String getRate() {
            return rate;
        }

        public String getPv() {
            return pv;
        }
    }
}
