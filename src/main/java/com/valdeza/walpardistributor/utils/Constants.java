/*
 * Holds the app's shared constants and a few static helpers: server endpoint URLs built by joining
 * a configurable base address with fixed paths, request parameter names, session key names, and
 * utilities for showing a long Snackbar, appending query parameters to a URL and testing whether a
 * string counts as empty. Nothing here keeps state beyond the final strings, which are fixed once
 * the class is initialised.
 */
package com.valdeza.walpardistributor.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

import java.util.Map;

public class Constants {

    /**
     * Read from the BaseUrl system property, falling back to the default; it must end with a slash
     * because every endpoint below appends its path with no separator. The endpoint constants are
     * computed once when the class loads, so setting the property afterwards changes none of them.
     */
    public static final String BaseUrl = System.getProperty("BaseUrl", "https://api-host.example/api/");


    public static final String LOGIN_API = BaseUrl + "login";
    public static final String SAVE_PIN_REQUEST_API = BaseUrl + "PinRequest/savePinRequest";
    public static final String GET_PRODUCTLIST_API = BaseUrl + "PinRequest/getProductList";
    public static final String CHECK_CURRENT_ID_API = BaseUrl + "PinTransfer/CheckId";
    public static final String CHECK_INACTIVE_ID_API = BaseUrl + "PinTransfer/checkInactiveId";
    public static final String CHECK_CURRENT_PIN_API = BaseUrl + "PinTransfer/checkCurrentPin";
    public static final String SAVE_PIN_API = BaseUrl + "PinTransfer/savePin";
    public static final String CONTACT_SYNC_API = BaseUrl + "login/contactSync";
    public static final String GET_PRODUCT_LIST_API = BaseUrl + "Repurchase/ProductList";
    public static final String GET_STOCKIEST_LIST_API = BaseUrl + "Repurchase/getStockiestList";
    public static final String SAVE_ODER_API = BaseUrl + "Repurchase/saveOrder";

    //Service
    public static final String ACTIVATION_REPORT_API = BaseUrl + "MasterList/getActivationReport";
    public static final String PIN_REPORT_API = BaseUrl + "PinReport";
    public static final String PIN_TRANSFER_REPORT_API = BaseUrl + "PinTransfer";
    public static final String REPURCHSE_API = BaseUrl + "MasterList/getRepurchase";
    public static final String REPURCHSE_VIEW_API = BaseUrl + "MasterList/getRepurchaseView";
    public static final String REPURCHSE_DOWNLOAD_API = BaseUrl + "MasterList/createInvoice";
    public static final String SAVE_PROFILE_API = BaseUrl + "MasterList/saveProfile";
    public static final String CHANGE_PASSWORD_API = BaseUrl + "MasterList/changePassword";
    public static final String GET_TREE_DROP_DOWN_LIST_API = BaseUrl + "MasterList/getTreeDropDownList";
    public static final String GET_PROFILE_API = BaseUrl + "MasterList/getProfile";
    public static final String GET_STOCKOEST_LIST_API = BaseUrl + "MasterList/getStockiestList";
    public static final String SAVE_ACTIVATION_API = BaseUrl + "MasterList/saveActivation";
    public static final String GET_GENEALOGY_API = BaseUrl + "MasterList/getGenealogy";
    public static final String DASHBOARD_API = BaseUrl + "MasterList/getDashboardApi";
    public static final String LEVEL_SUMMARY_API = BaseUrl + "MasterList/getBinaryLevelSummary";
    public static final String PIN_STATUS_REPORT_API = BaseUrl + "MasterList/getPinStatus";
    public static final String GET_TREE_API = BaseUrl + "MasterList/getChangeTree";
    public static final String LOGOUT_API = BaseUrl + "login/logOut";
    public static final String GET_WALLET_REPORTS_API = BaseUrl + "MasterList/getWalletReport";
    public static final String BINARY_INCOME_API = BaseUrl + "MasterList/getBinaryIncome";
    public static final String SPONSOR_LIST_API = BaseUrl + "MasterList/getSponsorList";
    public static final String GET_PACKGE_API = BaseUrl + "MasterList/getPackage";
    public static final String GET_PAYOUT_REPORTS_API = BaseUrl + "MasterList/getPaymentDispatchReport";
    public static final String ACCOUNT_STATMENT_API = BaseUrl + "MasterList/getDebitCreditStatment";
    public static final String FRESH_PV_API = BaseUrl + "MasterList/getFreshPv";
    public static final String GET_TDS_REPORTS_API = BaseUrl + "MasterList/getTdsReport";
    public static final String DOWNLINE_SUMMARY_API = BaseUrl + "MasterList/getdownlineSummary";
    public static final String NEW_JOIN_URL = BaseUrl + "MasterList/newJoin";

    //app parameters
    public static final String USER_NAME = "username";
    public static final String PASSWORD = "password";


    //Session
    public static final String LOGIN_PREF_FILE = "loginPrefFile";
    public static final String MEMBER_NAME = "membername";
    public static final String TOKEN = "token";
    public static final String ISLOGIN = "isLogin";
    public static final String AddToWallet="AddToWallet";
    public static final String WalletAmount="walletAmount";
    public static final String ContactSync="ContactSync";



    /**
     * Shows message for Snackbar.LENGTH_LONG anchored on view; any exception while creating or
     * showing it is caught and ignored, so a failed display leaves the caller running with no
     * message shown.
     */
    public static void showSnackBarToast(View view, String message) {
        try {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /**
     * Appends each map entry as key=value, using ? before the first and & before the rest, in the
     * map's iteration order, with keys and values inserted exactly as given. For example base x
     * with entries a=1 then b=2 yields x?a=1&b=2, and an empty map returns the base unchanged.
     */
    public static String getURLFromParams(String BASE_URL_DEMO, Map<String, String> params) {
        int paramCount = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (paramCount == 0)
                BASE_URL_DEMO += "?" + key + "=" + value;
            else
                BASE_URL_DEMO += "&" + key + "=" + value;

            paramCount++;
        }
        return BASE_URL_DEMO;
    }


    /**
     * Treats a string as empty when, after trimming, it is blank or equals null in any letter
     * case; a null argument makes trim throw, and the catch turns that into true. For example "
     * NULL " and "" give true, while " a " gives false.
     */
    public static boolean isNullString(String value) {
         boolean isnull=false;
        try {
            isnull=     value.trim().equalsIgnoreCase("null") || value.trim() == null || value.trim().length() < 0 || value.trim().equals("");

        } catch (Exception e) {
            isnull=true;
        }
         return isnull;
    }
}
