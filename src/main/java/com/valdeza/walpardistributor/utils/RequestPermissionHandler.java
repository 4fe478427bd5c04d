/*
 * Narrows the requested permissions to those not yet granted and asks the system only for those.
 * The request code and listener are kept in fields so the later result callback can match the
 * request and answer it. One handler follows one request at a time, because a second
 * requestPermission call replaces the stored code and listener.
 */
package com.valdeza.walpardistributor.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of an activity, which forwards its
 * onRequestPermissionsResult here. The listener hears onSuccess when every permission is granted
 * (at once when they already are) and onFailed otherwise.
 */
public class RequestPermissionHandler {

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }

    private int mRequestCode;
    private RequestPermissionListener mListener;

    public void requestPermission(Activity activity, String[] permissions, int requestCode,
                                  RequestPermissionListener listener) {
        mRequestCode = requestCode;
        mListener = listener;
        List<String> unGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                unGranted.add(permission);
            }
        }
        if (unGranted.isEmpty()) {
            listener.onSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, unGranted.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying another request code belong to a different request and are ignored.
        if (requestCode != mRequestCode) {
            return;
        }
        // A single denial fails the whole request, even if the other permissions were granted.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                mListener.onFailed();
                return;
            }
        }
        // Android delivers empty result arrays when the request was interrupted, so an empty array
        // counts as a failure rather than a success.
        if (grantResults.length > 0) {
            mListener.onSuccess();
        } else {
            mListener.onFailed();
        }
    }
}
