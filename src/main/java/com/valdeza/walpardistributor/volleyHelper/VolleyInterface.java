/*
 * Callbacks for VolleyRequest results: the body on success, or the Volley error with the request's
 * tag, a mapped ErrorType and a user-facing message.
 */
package com.valdeza.walpardistributor.volleyHelper;

import com.android.volley.VolleyError;

public interface VolleyInterface {

    void getVolleyRequestResponse(VolleyRequestResponse objVolleyRequestResponse);

    void getVolleyRequestError(VolleyError volleyError, int mTag, VolleyRequest.ErrorType type, String message);
}
