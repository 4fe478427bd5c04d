/*
 * Forwards each call to the same-named android.util.Log method only while the public static
 * isLogPrint flag is true; setting it false silences all five levels at once.
 */
package com.valdeza.walpardistributor.utils;

import android.util.Log;

public class MyLog {

    public static boolean isLogPrint = true;
    public static void e(String tag, String msg) {
        if (isLogPrint)
            Log.e(tag, msg);
    }
    public static void w(String tag, String msg) {
        if (isLogPrint)
            Log.w(tag,msg);
    }

    public static void i(String tag, String msg) {
        if (isLogPrint)
            Log.i(tag,msg);
    }
    public static void v(String tag, String msg) {
        if (isLogPrint)
            Log.v(tag,msg);
    }
    public static void d(String tag, String msg) {
        if (isLogPrint)
            Log.d(tag, msg);
    }
}
