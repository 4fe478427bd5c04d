/*
 * Wraps a single Volley StringRequest for GET, POST or DELETE and delivers the result to a
 * VolleyInterface, tagged with the caller's mTag. A caller builds it with one of the constructors,
 * optionally calls setShouldCache, and then calls call(). call() picks the method, shows an
 * optional progress dialog and queues the request through AppController. When caching is on,
 * successful GET and POST bodies are saved through CacheHelper, and a later NoConnectionError for
 * the same request offers the saved body to the VolleyCacheInterface before the error itself is
 * reported. Errors go through volleyErrorHandler, which maps them to an ErrorType and a message
 * from string resources.
 */
package com.valdeza.walpardistributor.volleyHelper;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.utils.AppController;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VolleyRequest implements Response.Listener<String>, Response.ErrorListener {

    private static final String TAG = "VolleyRequest";

    public enum Method {
        POST, GET, DELETE
    }

    public enum ErrorType {
        TimeoutError, AuthFailureError, ServerError, NetworkError, ParseError, NoConnectionError, Other
    }

    private Context mContext;
    private String mUrl = null;
    /**
     * Replaced by the constructor argument, which may be null; in that case GET adds no query
     * parameters and POST sends no body.
     */
    private Map<String, String> mParams = new HashMap<>();
    private Map<String, File> mParamFile = new HashMap<>();
    private ProgressDialog mProgressDialog;
    private boolean isShowProgressDialog;
    /**
     * Echoed back in every response and error, so one VolleyInterface can tell several requests
     * apart.
     */
    private int mTag;

    private VolleyInterface objInterface;
    private Method requestType;

    /**
     * Defaults for DefaultRetryPolicy are a 10000 ms initial timeout, one retry and a multiplier
     * of 1.0. Volley grows the timeout by timeout × multiplier on each retry, so the single retry
     * waits 20000 ms.
     */
    private int retryTimout = 10000;
    private int retryCount = 1;
    private float retryMulti = 1.0f;
    /**
     * Set only by setShouldCache. It turns on both the saving of successful GET and POST bodies
     * and the offline fallback in deliverError.
     */
    public boolean mShouldCache = false;
    private VolleyCacheInterface cacheInterface;
    private CacheHelper cacheHelper;

    private boolean isWithoutHeader = true;

    //Network Request WebService
    public VolleyRequest(Context mContext, Method requestType, String mUrl,
                         Map<String, String> objParams, int mTag,
                         boolean isShowProgressDialog, VolleyInterface objInterface) {

        // Keeps the default retry settings and leaves isWithoutHeader true.
        this.mContext = mContext;
        this.mParams = objParams;
        this.isShowProgressDialog = isShowProgressDialog;
        this.mTag = mTag;
        this.objInterface = objInterface;
        this.requestType = requestType;
        this.mUrl = mUrl;
    }

    //Network Request WebService Retry With time out param
    public VolleyRequest(Context mContext, Method requestType, String mUrl,
                         Map<String, String> objParams,
                         int mTag, boolean isShowProgressDialog,
                         int retryTimout, int retryCount, float retryMulti,
                         VolleyInterface objInterface) {

        // Same as the first constructor, but overrides the three values passed to
        // DefaultRetryPolicy.
        this.mContext = mContext;
        this.mParams = objParams;
        this.isShowProgressDialog = isShowProgressDialog;
        this.mTag = mTag;
        this.objInterface = objInterface;
        this.requestType = requestType;
        this.retryTimout = retryTimout;
        this.retryCount = retryCount;
        this.retryMulti = retryMulti;
        this.mUrl = mUrl;
    }

    public VolleyRequest(Context mContext, Method requestType, String mUrl,
                         Map<String, String> objParams, int mTag, boolean isShowProgressDialog, boolean isWithoutHeader,
                         VolleyInterface objInterface) {
        // Same as the first constructor, but isWithoutHeader is set by the caller; the retry
        // settings stay at their defaults.
        this.mContext = mContext;
        this.mParams = objParams;
        this.isShowProgressDialog = isShowProgressDialog;
        this.mTag = mTag;
        this.objInterface = objInterface;
        this.requestType = requestType;
        this.isWithoutHeader = isWithoutHeader;
        this.mUrl = mUrl;
    }

    public void setShouldCache(VolleyCacheInterface cacheInterface) {
        // Call this before call(). The callbacks read mShouldCache and cacheHelper when the
        // request finishes, and cacheHelper stays null until this runs. A null cacheInterface
        // still enables saving but disables the offline fallback.
        cacheHelper = new CacheHelper();
        this.mShouldCache = true;
        this.cacheInterface = cacheInterface;
    }

    //Make Volley Request Method
    public void call() {
        switch (requestType) {
            case POST:
                MyLog.e(TAG, "URL==>" + mUrl);
                callPostWebApiRequest();
                break;
            case GET:
                if (mParams != null) {
                    // GET carries its parameters in the URL, so mUrl is rewritten here. The
                    // rewritten URL then also serves as the cache key, so cached GET entries
                    // differ by parameters.
                    mUrl = Constants.getURLFromParams(mUrl, mParams);
                }

                MyLog.e(TAG, "URL==>" + mUrl);
                callGetWebApiRequest();
                break;
            case DELETE:
                MyLog.e(TAG, "URL==>" + mUrl);
                callDeleteWebApiRequest();
                break;
            default:
                break;
        }
    }

    private synchronized void callGetWebApiRequest() {
        // The dialog is shown before the request is queued and is dismissed in whichever listener
        // runs.
        showProgress();

        StringRequest request = new StringRequest(Request.Method.GET, mUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        MyLog.e(TAG, "GET==>" + response);
                        dismissProgress();

                        try {
                            // Bodies that Constants.isNullString rejects are neither delivered nor
                            // cached.
                            if (!Constants.isNullString(response)) {
                                objInterface.getVolleyRequestResponse(new VolleyRequestResponse(response.trim(), mTag));
                                // The body is saved untrimmed after the listener runs; if the
                                // listener throws, the catch skips the save.
                                if (mShouldCache) {
                                    cacheHelper.save(mContext, mUrl, response);
                                }
                            }
                        } catch (Exception exp) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();

                volleyErrorHandler(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            public void deliverError(VolleyError error) {
                // Volley calls deliverError before the ErrorListener, so a cached body reaches
                // cacheInterface first. The error is still reported afterwards through
                // super.deliverError, onErrorResponse and volleyErrorHandler. Only
                // NoConnectionError triggers the lookup; timeouts and server errors never read the
                // cache.
                if (error instanceof NoConnectionError && mShouldCache && cacheInterface != null) {
                    String cacheResponse = cacheHelper.retrieve(mContext, mUrl);

                    if (!Constants.isNullString(cacheResponse)) {
                        cacheInterface.getVolleyCacheResponse(new VolleyCacheResponse(cacheResponse.trim(), mTag));
                    }
                }

                super.deliverError(error);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(retryTimout,
                retryCount, retryMulti));
        // Turns off Volley's own HTTP cache. The file cache in CacheHelper is separate and is used
        // only when mShouldCache is set.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request, mUrl);
    }

    private synchronized void callPostWebApiRequest() {

        showProgress();

        StringRequest request = new StringRequest(Request.Method.POST, mUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        MyLog.e(TAG, "POST==>" + response.trim());
                        dismissProgress();
                        try {
                            if (!Constants.isNullString(response)) {
                                objInterface.getVolleyRequestResponse(new VolleyRequestResponse(response.trim(), mTag));
                                if (mShouldCache) {
                                    // The POST key appends String.valueOf(mParams) to the URL.
                                    // This matches the three-argument retrieve in deliverError,
                                    // which joins the same two strings.
                                    cacheHelper.save(mContext, mUrl + String.valueOf(mParams), response);
                                }
                            }
                        } catch (Exception exp) {
                            MyLog.e(TAG, "Post Exception==>" + exp.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();

                volleyErrorHandler(error);
            }
        }) {
            @Override
            public Map<String, String> getParams()
                    throws AuthFailureError {
                // Volley form-encodes this map as the request body; a null or empty map produces
                // no body.
                return mParams;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            public void deliverError(VolleyError error) {
                if (error instanceof NoConnectionError && mShouldCache && cacheInterface != null) {
                    String cacheResponse = cacheHelper.retrieve(mContext, mUrl, String.valueOf(mParams));

                    if (!Constants.isNullString(cacheResponse)) {
                        cacheInterface.getVolleyCacheResponse(new VolleyCacheResponse(cacheResponse.trim(), mTag));
                    }
                }

                super.deliverError(error);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(retryTimout, retryCount,
                retryMulti));
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request, mUrl);
    }

    /**
     * DELETE neither appends nor sends mParams, and it has no cache handling and no deliverError
     * override.
     */
    private synchronized void callDeleteWebApiRequest() {

        showProgress();

        StringRequest request = new StringRequest(Request.Method.DELETE, mUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        MyLog.e(TAG, "DELETE==>" + response);
                        dismissProgress();
                        try {
                            if (!Constants.isNullString(response)) {
                                objInterface.getVolleyRequestResponse(new VolleyRequestResponse(response.trim(), mTag));
                            }
                        } catch (Exception exp) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();

                volleyErrorHandler(error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(retryTimout, retryCount,
                retryMulti));
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request, mUrl);

    }

    @Override
    public void onResponse(String response) {
        // Implements Response.Listener for any request given this object as its listener. Unlike
        // the per-request listeners, it passes the body to objInterface untrimmed.
        MyLog.e(TAG, "Multipart POST==>" + response.trim());
        dismissProgress();
        try {
            if (!Constants.isNullString(response)) {
                objInterface.getVolleyRequestResponse(new VolleyRequestResponse(response, mTag));
            }
        } catch (Exception exp) {

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();

        volleyErrorHandler(error);
    }

    private void showProgress() {
        if (isShowProgressDialog) {
            // A new dialog is created on every call, replacing any earlier reference.
            mProgressDialog = null;
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Wait a moment...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    private void dismissProgress() {
        if (isShowProgressDialog) {
            // Relies on showProgress having run first with the same flag, since mProgressDialog is
            // set only there.
            mProgressDialog.dismiss();
        }
    }

    //Volley Error Handler
    private void volleyErrorHandler(VolleyError error) {
        // Maps the Volley error class to an ErrorType and a user message; the first matching
        // instanceof wins, so NoConnectionError, a kind of NetworkError, is tested before it.
        if (error instanceof TimeoutError) {
            objInterface.getVolleyRequestError(error, mTag, ErrorType.TimeoutError,
                    mContext.getResources().getString(R.string.toast_time_out));
        } else if (error instanceof AuthFailureError) {
            objInterface.getVolleyRequestError(error, mTag, ErrorType.AuthFailureError,
                    mContext.getResources().getString(R.string.toast_something_wrong));
        } else if (error instanceof ServerError) {
            objInterface.getVolleyRequestError(error, mTag, ErrorType.ServerError,
                    mContext.getResources().getString(R.string.toast_try_after_sometimes));
        } else if (error instanceof NoConnectionError) {
            // NoConnectionError and NetworkError share the no-internet message but keep distinct
            // ErrorTypes, so callers can still tell them apart.
            objInterface.getVolleyRequestError(error, mTag, ErrorType.NoConnectionError,
                    mContext.getResources().getString(R.string.toast_no_internet));
        } else if (error instanceof NetworkError) {
            objInterface.getVolleyRequestError(error, mTag, ErrorType.NetworkError,
                    mContext.getResources().getString(R.string.toast_no_internet));
        } else if (error instanceof ParseError) {
            objInterface.getVolleyRequestError(error, mTag, ErrorType.ParseError,
                    mContext.getResources().getString(R.string.toast_something_wrong));
        } else {
            // Anything left unmatched, such as a plain VolleyError, is reported as
            // ErrorType.Other.
            objInterface.getVolleyRequestError(error, mTag, ErrorType.Other,
                    mContext.getResources().getString(R.string.toast_something_wrong));
        }
    }
}
