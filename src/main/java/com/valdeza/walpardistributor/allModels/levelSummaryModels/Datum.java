package com.valdeza.walpardistributor.allModels.levelSummaryModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One level of the binary downline (1 = direct children) and how many members stand on it, both
 * as text for the row's TextViews.
 */
public class Datum {

    @SerializedName("levelno")
    @Expose
    private String levelno;
    @SerializedName("countLevel")
    @Expose
    private String countLevel;

    public String getLevelno() {
        return levelno;
    }

    public String getCountLevel() {
        return countLevel;
    }
}
