/*
 * Shows a paged report of PINs that can be filtered by dates, package, status and a search query.
 * onCreateView sets both dates to today, builds the list, loads page 1 and installs a search
 * handler on MainActivity. getData posts the current filter fields with pageNo, appends each
 * page's rows and advances the page. onBindViewHolder asks for the next page when rows near the
 * end are bound and more pages exist. changeFilter discards the rows, cancels any pending request
 * and starts again from page 1. The floating button opens the filter dialog.
 */
package com.valdeza.walpardistributor.fragments.activationCodeNavFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.allModels.packgeModel.PackgeData;
import com.valdeza.walpardistributor.allModels.pinReportModel.Datum;
import com.valdeza.walpardistributor.allModels.pinReportModel.PinReportModel;
import com.valdeza.walpardistributor.dialogFragments.PinReportFilterDialogFrag;
import com.valdeza.walpardistributor.utils.AppController;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.utils.Pref;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinReportFragment extends Fragment {

    private String TAG = getClass().getSimpleName();
    private ProgressRelativeLayout progressRelativeLayout;
    private MyAdapter mAdapter;
    private RecyclerView recyclerView;
    private List<Datum> list = new ArrayList<>();
    private View rootView;
    /**
     * Taken from each successful page. It is set before that page's rows are added, so it already
     * holds a value by the time any row is bound.
     */
    private Boolean hasNextPage;
    private boolean isLoding;
    public FloatingActionButton fab;
    /**
     * Sent as they stand on every page request. from and to start empty, so the first load sends
     * blank dates even though the year, month and day fields hold today.
     */
    public String from="",to="",packagecode="",status="All",search = "";
    /**
     * One-based page index, raised only after a successful page. A failed request is therefore
     * retried with the same index.
     */
    int pageNo = 1;
    /**
     * These defaults are overwritten with today's date in onCreateView. The month is 1-based.
     */
    public int fromYear = 2010, fromMonth = 2, fromDay = 1;
    public int toYear = 2019, toMonth = 2, toDay = 1;
    public List<PackgeData> packgeDataList = new ArrayList<>();

    public static PinReportFragment newInstance() {
        PinReportFragment fragment = new PinReportFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pin_report, container, false);

        //Set Current date
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so January (0) is stored as 1.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromYear = calendar.get(Calendar.YEAR);
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        toMonth = calendar.get(Calendar.MONTH) + 1;
        toYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);

        intiView();
        clickEvent();
        getData();
        ((MainActivity) getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String query) {
                search = query;
                changeFilter();
            }
        });
        return rootView;
    }

    private void clickEvent() {

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PinReportFilterDialogFrag pinReportFilterDialogFrag = new PinReportFilterDialogFrag();
                // The dialog is hosted by this fragment's child fragment manager.
                pinReportFilterDialogFrag.show(getChildFragmentManager(), pinReportFilterDialogFrag.getTag());
            }
        });
    }

    private void intiView() {

        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        // The loading state stays up until the first page answers or fails.
        progressRelativeLayout.showLoading();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

        mAdapter = new MyAdapter();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Resets paging: it empties the rows, shows the loading state, resets pageNo to 1 and loads
     * page 1 with the current filter fields.
     */
    public void changeFilter() {
        list.clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.PIN_REPORT_API);
        pageNo = 1;
        getData();
    }

    private void getData() {
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            // isLoding stops onBindViewHolder from starting overlapping page requests. It is
            // cleared once the answer is in, so a failed page is asked for again on scrolling.
            isLoding = true;

            VolleyRequest request = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.PIN_REPORT_API, getParam(), 0, false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {

                    PinReportModel all = new Gson().fromJson(volleyRequestResponse.output, PinReportModel.class);
                    if (all.getStatus()) {

                        // The page's rows are added to the rows already shown, and the adapter is
                        // then refreshed as a whole.
                        hasNextPage = all.getNextPage();
                        list.addAll(all.getData());
                        isLoding = false;
                        pageNo++;
                        mAdapter.notifyDataSetChanged();
                        // The empty state appears only when no rows exist at all, for example when
                        // page 1 comes back with zero entries.
                        if (list.size() <= 0) {
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");

                        } else {
                            progressRelativeLayout.showContent();
                        }
                    } else {
                        // A false status shows the server message and the empty state, even if
                        // earlier pages had already filled the list.
                        isLoding = false;
                        Constants.showSnackBarToast(rootView, all.getMessage());
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }

                }

                @Override
                public void getVolleyRequestError(VolleyError error, int statusCode, VolleyRequest.ErrorType errorType, String message) {
                    if (!isAdded()) return;
                    isLoding = false;

                    // Connection problems take over the whole screen with a retry button only when
                    // nothing is listed yet. With rows present, a snackbar keeps those rows
                    // visible.
                    if (errorType == VolleyRequest.ErrorType.NoConnectionError || errorType == VolleyRequest.ErrorType.NetworkError) {

                        if (list.size() <= 0) {

                            progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title), getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getData();
                                }
                            });
                        } else {
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                        }
                    } else {
                        // Any other error replaces the screen even when rows exist. Its retry
                        // shows the loading state before asking again.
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
            request.call();

        } else {
            // When offline no request is made and isLoding is left as it was.
            if (list.size() <= 0) {
                progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title), getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData();
                    }
                });
            } else {
                Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
            }


        }
    }

    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pin_request_row, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            holder.srNoTxt.setText(list.get(position).getEntryno());
            holder.dateTxt.setText(list.get(position).getEntrydate());
            holder.activeTxt.setText(list.get(position).getActive());
            holder.usedByTxt.setText(list.get(position).getUsedby());
            holder.pinNoTxt.setText(list.get(position).getPinno());
            holder.packgnameTxt.setText(list.get(position).getPackagename());


            // Alternating row colours: even positions are light gray and odd positions white.
            if (position % 2 == 0) {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            } else {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

            if (hasNextPage) {
                // A new page is requested once a row within the last nine is bound. With 20 rows,
                // binding positions 11 to 19 triggers it, since 11 > 20 - 10.
                if (position > list.size() - 10) {
                    // isLoding prevents the several rows bound near the end from each starting a
                    // request for the same page.
                    if (!isLoding) {
                        getData();
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardview;
        TextView srNoTxt, dateTxt, activeTxt, usedByTxt, pinNoTxt, packgnameTxt;

        public MyViewHolder(View view) {
            super(view);

            cardview = (CardView) view.findViewById(R.id.cardview);
            srNoTxt = (TextView) view.findViewById(R.id.sr_no_txt);
            dateTxt = (TextView) view.findViewById(R.id.date_txt);
            activeTxt = (TextView) view.findViewById(R.id.active_txt);
            usedByTxt = (TextView) view.findViewById(R.id.used_by_name);
            pinNoTxt = (TextView) view.findViewById(R.id.pin_no_txt);
            packgnameTxt = (TextView) view.findViewById(R.id.package_name_txt);


        }
    }

    /**
     * Builds the POST body from the filter fields and the current page. The page goes out as text,
     * for example pageNo 3 is sent as "3".
     */
    private Map<String, String> getParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        params.put("from", from);
        params.put("to", to);
        params.put("packagecode", packagecode);
        params.put("status", status);
        params.put("page_index", "" + pageNo );
        params.put("search", search );

        // Keep the session token out of the log
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token_id");
        MyLog.e(TAG, "getParam: " + logParams);

        return params;
    }


}
