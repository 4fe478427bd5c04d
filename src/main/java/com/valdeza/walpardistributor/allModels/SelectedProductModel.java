package com.valdeza.walpardistributor.allModels;

import java.math.BigDecimal;

/**
 * One line of the repurchase cart: a product's code, name, price and PV as the product list gave
 * them, the quantity entered, and the line totals worked out from them.
 */
public class SelectedProductModel {

    private String code;
    private String name;
    private String price;
    private String pv;
    private String qty;

    public SelectedProductModel(String code, String name, String price, String pv, String qty) {
        this.code = code;
        this.name = name;
        this.price = price;
        this.pv = pv;
        this.qty = qty;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPv() {
        return pv;
    }

    public String getQty() {
        return qty;
    }

    /** price times qty, e.g. "199.50" and "2" give "399". */
    public String getTotalPrice() {
        return times(price, qty);
    }

    public String getTotalPv() {
        return times(pv, qty);
    }

    private static String times(String value, String qty) {
        return new BigDecimal(value.trim()).multiply(new BigDecimal(qty.trim())).stripTrailingZeros().toPlainString();
    }
}
