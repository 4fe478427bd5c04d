/*
 * Callback through which VolleyRequest hands back a saved response when the device has no
 * connection.
 */
package com.valdeza.walpardistributor.volleyHelper;

public interface VolleyCacheInterface {

    void getVolleyCacheResponse(VolleyCacheResponse objVolleyCacheResponse);
}
