package com.valdeza.walpardistributor.allModels.packgeModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One package of the package list: the code that requests send and the name that spinners show.
 */
public class PackgeData {

    @SerializedName("packagecode")
    @Expose
    private String packagecode;
    @SerializedName("packagename")
    @Expose
    private String packagename;

    public String getPackagecode() {
        return packagecode;
    }

    public String getPackagename() {
        return packagename;
    }
}
