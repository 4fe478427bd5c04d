/*
 * Shows the signed-in user's dashboard figures: a status and three counts, fetched from the
 * dashboard API with the stored login token. The view is inflated, then a loading state is shown,
 * then getData posts the request. Live and cached answers are parsed the same way with Gson and
 * either fill the four text views or show an empty state. The data field is the shared state that
 * decides how failures appear: with no data yet a full error screen with retry replaces the
 * content, and once data is shown a failure only raises a snackbar. The fragment also clears the
 * activity's search listener, so this screen takes no search queries.
 */
package com.valdeza.walpardistributor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.allModels.dashboardModels.DashboardModel;
import com.valdeza.walpardistributor.allModels.dashboardModels.Data;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.utils.Pref;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheResponse;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.HashMap;
import java.util.Map;

public class DashboardFragment extends Fragment {

    private String TAG = this.getClass().getSimpleName();

    private View rootView;
    private ProgressLayout progressRelativeLayout;

    TextView user_status,direct_downline,left_downline,right_downline;

    /**
     * Last successfully parsed payload; null until a response with data arrives.
     */
    private Data data;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    /**
     * Casts the clicked view's tag to String, so any view routed here needs a String tag, which
     * becomes the menu item passed to the activity.
     */
    public void iconClick(View view){
        ((MainActivity)getActivity()).singelItemMenuSelected((String) view.getTag());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Views must be found before getData, because the callbacks write into them and into the
        // progress layout.
        initView();
        getData();
        ((MainActivity)getActivity()).setSearchListener(null);
        return rootView;
    }

    private void initView(){
        progressRelativeLayout = (ProgressLayout) rootView.findViewById(R.id.progressView);
        // Loading stays on screen until a response, cache hit or error changes it.
        progressRelativeLayout.showLoading();

        user_status = rootView.findViewById(R.id.user_status);
        direct_downline = rootView.findViewById(R.id.direct_downline);
        left_downline = rootView.findViewById(R.id.left_downline);
        right_downline = rootView.findViewById(R.id.right_downline);
    }


    /**
     * Needs data to be non-null and initView to have run.
     */
    public void setData(){
        user_status.setText(data.getUserStatus());
        direct_downline.setText(data.getTotalSponser());
        // The left count is turned into a String by concatenation before it is set; the other
        // three values are passed to setText as they are.
        left_downline.setText(""+data.getLeftUser());
        right_downline.setText(data.getRightUser());
    }

    private float getPercentage(float value,float total){
        float per=value/total;
        per=per/100;
        Log.e(TAG, "getPercentage: "+per );
        return per;
    }

    private void getData(){
        if (ConnectionListeningHelper.isnetworkConnected(getContext())){
            VolleyRequest volleyRequest=new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.DASHBOARD_API, getParam(), 0, false, 10000, 1, 1.0f, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse response) {
                    // Success and cache callbacks share this handling: a true status with data
                    // shows content, a true status without data shows the empty state, a false
                    // status shows a snackbar plus the empty state.
                    DashboardModel dashboardModel= new Gson().fromJson(response.output, DashboardModel.class);
                    if (dashboardModel.isStatus()){
                        data= dashboardModel.getData();
                        if (data ==null){
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                        }else {
                            setData();
                            progressRelativeLayout.showContent();
                        }
                    }else {
                        Constants.showSnackBarToast(rootView, getString(R.string.toast_something_wrong));
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int statusCode, VolleyRequest.ErrorType errorType, String errorMessage) {
                    // Connection failures depend on whether anything is on screen yet; any other
                    // error always replaces the screen with a generic error and a retry.
                    if (errorType== VolleyRequest.ErrorType.NoConnectionError ||errorType== VolleyRequest.ErrorType.NetworkError){
                        if (data ==null) {
                            progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title),
                                    getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Retry switches back to loading before fetching
                                            // again, so the error screen does not stay up during
                                            // the new request.
                                            progressRelativeLayout.showLoading();
                                            getData();
                                        }
                                    });
                        }else {
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                        }
                    }else {
                        progressRelativeLayout.showError(R.drawable.error_img, getString(R.string.toast_oops), getString(R.string.toast_try_after_sometimes), getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                progressRelativeLayout.showLoading();
                                getData();
                            }
                        });
                    }
                }
            });
            // The cache callback repeats the success handling, so whichever of the two answers
            // reaches this fragment fills the views the same way.
            volleyRequest.setShouldCache(new VolleyCacheInterface() {
                @Override
                public void getVolleyCacheResponse(VolleyCacheResponse response) {
                    DashboardModel dashboardModel= new Gson().fromJson(response.output, DashboardModel.class);
                    if (dashboardModel.isStatus()){
                        data= dashboardModel.getData();
                        if (data ==null){
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                        }else {
                            setData();
                            progressRelativeLayout.showContent();
                        }
                    }else {
                        Constants.showSnackBarToast(rootView, getString(R.string.toast_something_wrong));
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }
                }
            });
            // The request is sent only after its cache handler is attached.
            volleyRequest.call();
        }else {
            // Without a connection no request is built; the same rule as for network errors picks
            // between the full error screen and a snackbar.
            if (data ==null) {
                progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title),
                        getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
            }else {
                Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
            }
        }
    }

    private Map<String, String> getParam() {
        Map<String, String> map = new HashMap<>();
        // Reads the token saved under "token" in the "loginPrefFile" preferences, sending an empty
        // string when none is stored.
        map.put("token_id", Pref.getValue(getContext(),"token","","loginPrefFile"));
        // Only the keys are logged so the token stays out of the log
        MyLog.e(TAG, "getParam: "+map.keySet() );
        return map;
    }
}
