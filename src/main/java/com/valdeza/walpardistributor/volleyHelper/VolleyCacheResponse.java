/*
 * Holds a cached response body and, in type, the tag of the request that produced it.
 */
package com.valdeza.walpardistributor.volleyHelper;

public class VolleyCacheResponse {
    public String output;
    public int type;

    public VolleyCacheResponse(String output, int type) {
        this.output = output;
        this.type = type;
    }
}
