package com.valdeza.walpardistributor.volleyHelper;

public class VolleyRequestResponse {
    public String output;
    /**
     * Holds the mTag of the request that produced the output.
     */
    public int type;

    public VolleyRequestResponse(String output, int type) {
        this.output = output;
        this.type = type;
    }
}
