package com.valdeza.walpardistributor.allModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valdeza.walpardistributor.allModels.stockiestListModel.Datum;

import java.util.List;

/**
 * Answer of Repurchase/getStockiestList: the stockiests of one type, each named by its
 * franchisee id.
 */
public class GetStockiestModel {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<StockiestData> data = null;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<StockiestData> getData() {
        return data;
    }

    /**
     * A stockiest row, as the stockiest list has it.
     */
    public static class StockiestData extends Datum {
    }
}
