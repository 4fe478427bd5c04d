/*
 * Shows a paged list of wallet report entries posted to the endpoint in
 * Constants.GET_WALLET_REPORTS_API, and loads further pages as the user scrolls. onCreateView sets
 * the date fields to today, builds the list, wires the filter button, requests page one and
 * registers a search listener. getData sends getParam's filter values with pageNo. Its response
 * callback appends rows to list, advances pageNo and notifies MyAdapter. MyAdapter binds each row
 * and calls getData again near the end of the list when hasNextPage is true and isLoding is false,
 * so list, pageNo and isLoding are shared between the request callbacks and the adapter.
 * changeFilter empties that state and starts again from page one.
 */
package com.valdeza.walpardistributor.fragments.generalRepotsFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.valdeza.walpardistributor.allModels.walletReportModels.Datum;
import com.valdeza.walpardistributor.allModels.walletReportModels.WalletReportModel;
import com.valdeza.walpardistributor.dialogFragments.WalletReportFilterDialogFrag;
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

public class WalletReportFragment extends Fragment {
    private String TAG = getClass().getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    private ProgressRelativeLayout progressRelativeLayout;
    private MyAdapter mAdapter;
    /**
     * Backing store for MyAdapter: getItemCount and onBindViewHolder read it directly, each
     * true-status response appends one page to it, and changeFilter empties it.
     */
    private List<Datum> list = new ArrayList<>();
    public FloatingActionButton fab;
    /**
     * from and to are sent unchanged as the "from" and "to" request parameters; they start empty
     * and are public, so code outside this class can set them.
     */
    public String from = "";
    public String to = "";
    /**
     * Boxed Boolean that stays null until the first true-status response sets it; rows are added
     * only in that same branch, so the adapter reads it only once rows exist.
     */
    private Boolean hasNextPage;
    /**
     * True while a page request is pending, which keeps onBindViewHolder from starting another
     * one.
     */
    private boolean isLoding;
    /**
     * Sent as page_index; starts at 1, goes up by one per true-status response and is set back to
     * 1 by changeFilter.
     */
    int pageNo = 1;

    /**
     * Default date parts, replaced with today's date in onCreateView; months are held one-based.
     */
    public int fromYear = 2010;
    public int fromMonth = 2;
    public int fromDay = 1;
    public int toYear = 2019;
    public int toMonth = 2;
    public int toDay = 1;
    private String search = "";

    public static WalletReportFragment newInstance() {
        WalletReportFragment fragment = new WalletReportFragment();
        return fragment;
    }

    public WalletReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_wallet, container, false);
        // One Calendar read fills both ends of the range, so from and to start on the same day.
        Calendar toCal = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so in March it returns 2 and fromMonth becomes 3.
        fromMonth = toCal.get(Calendar.MONTH) + 1;
        fromYear = toCal.get(Calendar.YEAR);
        fromDay = toCal.get(Calendar.DAY_OF_MONTH);

        toMonth = toCal.get(Calendar.MONTH) + 1;
        toYear = toCal.get(Calendar.YEAR);
        toDay = toCal.get(Calendar.DAY_OF_MONTH);
        // Order matters: intiView creates progressRelativeLayout, fab and mAdapter, which
        // clickEvent and getData then use.
        intiView();
        clickEvent();
        getData();

        ((MainActivity) getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String s) {
                // Each new search text replaces the last one and restarts from page one through
                // changeFilter; registering this listener casts the host, so the activity must be
                // a MainActivity or a ClassCastException is thrown.
                search = s;
                changeFilter();
            }
        });
        return rootView;
    }

    private void intiView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        // The loading view stays until the first response or error replaces it.
        progressRelativeLayout.showLoading();
        recyclerView = rootView.findViewById(R.id.recyclerview);
        fab = rootView.findViewById(R.id.fab);
        // The adapter exists before any data arrives and reads list, which is empty until the
        // first response.
        mAdapter = new MyAdapter();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void clickEvent() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown through the child FragmentManager, so the filter sheet is managed by this
                // fragment.
                WalletReportFilterDialogFrag bottomSheetDialogFragment = new WalletReportFilterDialogFrag();
                bottomSheetDialogFragment.show(getChildFragmentManager(), bottomSheetDialogFragment.getTag());
            }
        });
    }

    public void changeFilter() {
        // Rows are dropped first so the new filter's first page does not append to the old rows.
        list.clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.GET_WALLET_REPORTS_API);
        // Reset after cancelling so getParam sends page_index 1 for the new filter.
        pageNo = 1;
        getData();
    }

    /**
     * Requests one page. isLoding is set before the call and cleared after a response with a true
     * status (or a failure that leaves the rows on screen), which stops the adapter from starting a
     * second page fetch while one is pending.
     */
    private void getData() {
        // The connection check comes before isLoding is set, so an offline call leaves isLoding
        // unchanged.
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            isLoding = true;
            // getParam runs here, so the request carries the filter values and pageNo as they are
            // at this moment.
            VolleyRequest volleyRequest = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_WALLET_REPORTS_API, getParam(), 0, false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse result) {
                    // Gson maps the body onto WalletReportModel; status, nextPage, data and
                    // message are then read from it.
                    WalletReportModel walletReportModel = new Gson().fromJson(result.output, WalletReportModel.class);
                    if (walletReportModel.getStatus()) {
                        hasNextPage = walletReportModel.getNextPage();
                        // Pages are appended: after two 20-row pages list holds 40 rows and pageNo
                        // has gone from 1 to 3.
                        list.addAll(walletReportModel.getData());
                        isLoding = false;
                        pageNo++;
                        // Redraws all rows, which also reruns the paging check in
                        // onBindViewHolder.
                        mAdapter.notifyDataSetChanged();

                        // A true status with no rows at all shows the empty screen instead of a
                        // blank list.
                        if (list.size() > 0) {
                            progressRelativeLayout.showContent();
                        } else {
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon,
                                    getString(R.string.no_results_found), "");
                        }
                    } else {
                        // A false status shows the server's message and the empty screen even when
                        // earlier pages are in list.
                        Constants.showSnackBarToast(rootView, walletReportModel.getMessage());
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon,
                                getString(R.string.no_results_found), "");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError volleyError, int requestCode, VolleyRequest.ErrorType errorType, String errorMessage) {
                    // getString and the views need an attached fragment, so a detached one stops
                    // here.
                    if (!isAdded()) return;
                    // Connection failures keep loaded rows and only show a snackbar; with no rows
                    // the full no-connection screen appears.
                    if (errorType == VolleyRequest.ErrorType.NoConnectionError || errorType == VolleyRequest.ErrorType.NetworkError) {
                        if (list.size() > 0) {
                            isLoding = false;
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                        } else {
                            progressRelativeLayout.showError(R.drawable.no_wifi_icon,
                                    getString(R.string.no_connection_title),
                                    getString(R.string.no_connection_description),
                                    getString(R.string.try_again), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // This retry calls getData directly; the error screen
                                            // stays until that request's response or error
                                            // replaces it.
                                            getData();
                                        }
                                    });
                        }
                    } else {
                        // Any other error type replaces the whole screen with the error view, even
                        // when rows are loaded.
                        progressRelativeLayout.showError(R.drawable.error_img,
                                getString(R.string.toast_oops),
                                getString(R.string.toast_try_after_sometimes),
                                getString(R.string.try_again), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // This retry switches back to the loading view before
                                        // requesting again.
                                        progressRelativeLayout.showLoading();
                                        getData();
                                    }
                                });
                    }
                }
            });
            volleyRequest.call();
        } else {
            // No request is sent: with rows on screen only a snackbar appears, otherwise the
            // no-connection screen offers a retry.
            if (list.size() > 0) {
                Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
            } else {
                progressRelativeLayout.showError(R.drawable.no_wifi_icon,
                        getString(R.string.no_connection_title),
                        getString(R.string.no_connection_description),
                        getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
            }
        }
    }

    private Map<String, String> getParam() {
        Map<String, String> param = new HashMap<>();
        // Token comes from the login preference file; an empty string is sent if none is stored.
        param.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        param.put("from", from);
        param.put("to", to);
        param.put("search", search);
        // Sent as a decimal string, e.g. "2" for the second page.
        param.put("page_index", pageNo + "");
        // keep the login token out of the log
        Map<String, String> logParam = new HashMap<>(param);
        // Removing from the copy, not from param, keeps the token in the map that is returned for
        // the request.
        logParam.remove("token_id");
        MyLog.e(TAG, "getParam: " + logParam);
        return param;
    }

    /**
     * Holds the card and six text fields of one wallet_report_row view, looked up once per view so
     * binding does not search the tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView enteryDateTxt, transferIdTxt, allocatedToTxt, statusTxt, amountTxt, typeTxt;
        CardView cardview;

        public MyViewHolder(View view) {
            super(view);
            cardview = view.findViewById(R.id.cardview);
            enteryDateTxt = view.findViewById(R.id.entery_date_txt);
            transferIdTxt = view.findViewById(R.id.transfer_id_txt);
            allocatedToTxt = view.findViewById(R.id.allocated_to_txt);
            statusTxt = view.findViewById(R.id.status_txt);
            amountTxt = view.findViewById(R.id.amount_txt);
            typeTxt = view.findViewById(R.id.type_txt);
        }
    }

    /**
     * Adapts list to the RecyclerView and also drives paging from inside binding.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wallet_report_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // Each getter's text is set as-is, so a row shows whatever the server sent for that
            // field.
            holder.enteryDateTxt.setText(list.get(position).getEntryDate());
            holder.transferIdTxt.setText(list.get(position).getTransferid());
            holder.allocatedToTxt.setText(list.get(position).getAllocateTo());
            holder.statusTxt.setText(list.get(position).getStatus());
            holder.amountTxt.setText(list.get(position).getAmount());
            holder.typeTxt.setText(list.get(position).getEntryType());

            // Even positions get lightGray and odd ones white: rows 0 and 2 are gray, rows 1 and 3
            // white.
            if (position % 2 == 0) {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            } else {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

            // Starts the next page once a bound row is among the last nine: with 20 rows, position
            // > 10 means positions 11 to 19 trigger it, and isLoding stops a second call while one
            // is pending.
            if (hasNextPage && position > list.size() - 10 && !isLoding) {
                getData();
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
