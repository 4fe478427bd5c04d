/*
 * Shows a paged list of binary income report entries posted to Constants.BINARY_INCOME_API,
 * filtered by date range, package code, status and search text, and loads further pages as the
 * user scrolls. onCreateView sets the date fields to today, builds the list, wires the filter
 * button, requests page one and registers a search listener. getData sends getParam's values with
 * pageNo. A true-status response appends its rows to list, advances pageNo and notifies MyAdapter,
 * whose binding calls getData again near the end of the list while hasNextPage is true and
 * isLoding is false. changeFilter empties list, cancels pending requests and restarts at page one.
 */
package com.valdeza.walpardistributor.fragments.incomeReportsNavFragments;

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
import com.valdeza.walpardistributor.allModels.binaryRepotsModels.BinaryIncomeModel;
import com.valdeza.walpardistributor.allModels.binaryRepotsModels.Datum;
import com.valdeza.walpardistributor.allModels.packgeModel.PackgeData;
import com.valdeza.walpardistributor.dialogFragments.BinaryIncomeReportFilterDialogFrag;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BinaryIncomeReportsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BinaryIncomeReportsFragment extends Fragment {
    private String TAG = getClass().getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    private ProgressRelativeLayout progressRelativeLayout;
    private MyAdapter mAdapter;
    /**
     * Backing store for MyAdapter: read directly by getItemCount and onBindViewHolder, appended to
     * by each true-status response and emptied by changeFilter.
     */
    private List<Datum> list = new ArrayList<>();
    public FloatingActionButton fab;
    /**
     * from, to, packagecode and status are sent unchanged by getParam; they are public, so code
     * outside this class can set them.
     */
    public String from = "";
    public String to = "";
    public String packagecode = "";
    /**
     * Status filter starts as "All", while the other text filters start empty.
     */
    public String status = "All";
    /**
     * Sent as page_index; starts at 1, rises by one per true-status response and is set back to 1
     * by changeFilter.
     */
    int pageNo = 1;
    /**
     * Boxed Boolean, null until the first true-status response; rows are added only in that same
     * branch, so the adapter reads it only once rows exist.
     */
    private Boolean hasNextPage;
    /**
     * True while a page request is pending, so onBindViewHolder does not start a second one.
     */
    private boolean isLoding;
    /**
     * Default date parts, overwritten with today's date in onCreateView, with months held
     * one-based.
     */
    public int fromYear = 2010;
    public int fromMonth = 2;
    public int fromDay = 1;
    public int toYear = 2019;
    public int toMonth = 2;
    public int toDay = 1;
    public List<PackgeData> packgeDataList = new ArrayList<>();
    private String search = "";

    public static BinaryIncomeReportsFragment newInstance() {
        BinaryIncomeReportsFragment fragment = new BinaryIncomeReportsFragment();
        return fragment;
    }

    public BinaryIncomeReportsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_binary_income_reports, container, false);
        // One Calendar read fills both ends, so the range starts as a single day.
        Calendar toCal = Calendar.getInstance();
        // Calendar.MONTH is zero-based: in October it returns 9 and fromMonth becomes 10.
        fromMonth = toCal.get(Calendar.MONTH) + 1;
        fromYear = toCal.get(Calendar.YEAR);
        fromDay = toCal.get(Calendar.DAY_OF_MONTH);

        toMonth = toCal.get(Calendar.MONTH) + 1;
        toYear = toCal.get(Calendar.YEAR);
        toDay = toCal.get(Calendar.DAY_OF_MONTH);
        // intiView must run first: it creates fab, used by clickEvent, and progressRelativeLayout
        // and mAdapter, used by getData and its callbacks.
        intiView();
        clickEvent();
        getData();

        ((MainActivity) getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String s) {
                // Each new search text replaces the last one and restarts from page one; the
                // listener is set through a cast that requires the host activity to be a
                // MainActivity.
                search = s;
                changeFilter();
            }
        });
        return rootView;
    }

    private void clickEvent() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown through the child FragmentManager, so the filter sheet is managed by this
                // fragment.
                BinaryIncomeReportFilterDialogFrag bottomSheetDialogFragment = new BinaryIncomeReportFilterDialogFrag();
                bottomSheetDialogFragment.show(getChildFragmentManager(), bottomSheetDialogFragment.getTag());
            }
        });
    }

    private void intiView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        // Loading shows until the first response or error replaces it.
        progressRelativeLayout.showLoading();
        recyclerView = rootView.findViewById(R.id.recyclerview);
        fab = rootView.findViewById(R.id.fab);
        mAdapter = new MyAdapter();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    public void changeFilter() {
        // Old rows go first so the first page for the new filter does not append to them.
        list.clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.BINARY_INCOME_API);
        // Reset after cancelling so the next getParam sends page_index 1.
        pageNo = 1;
        getData();
    }

    /**
     * Fetches one page. isLoding is set before the call and reset once the answer or error is in,
     * which keeps the adapter's scroll trigger from firing a second request while one is pending.
     */
    private void getData() {
        // The connection check comes before isLoding is set, so an offline call leaves isLoding as
        // it was.
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            isLoding = true;
            // getParam runs here, so the request carries the filters and pageNo as they stand at
            // this moment.
            VolleyRequest volleyRequest = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.BINARY_INCOME_API, getParam(), 0, false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse result) {
                    // Gson maps the body onto BinaryIncomeModel, whose status decides between the
                    // two branches.
                    BinaryIncomeModel binaryIncomeModel = new Gson().fromJson(result.output, BinaryIncomeModel.class);
                    if (binaryIncomeModel.getStatus()) {
                        hasNextPage = binaryIncomeModel.getNextPage();
                        // Pages are appended: after three 15-row pages list holds 45 rows and
                        // pageNo has gone from 1 to 4.
                        list.addAll(binaryIncomeModel.getData());
                        isLoding = false;
                        pageNo++;
                        // Redraws all rows, which reruns the paging check in onBindViewHolder for
                        // the new size.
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
                        // Cleared on a false status as well, so a later bind can still start a
                        // fetch.
                        isLoding = false;
                        // The server's message is shown and the empty screen replaces the list,
                        // even when earlier pages are loaded.
                        Constants.showSnackBarToast(rootView, binaryIncomeModel.getMessage());
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon,
                                getString(R.string.no_results_found), "");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError volleyError, int requestCode, VolleyRequest.ErrorType errorType, String errorMessage) {
                    // An answer that lands after the screen was left has nowhere to show.
                    if (!isAdded()) return;
                    // Cleared for every error once attached, so a later bind or a retry can start
                    // a new request.
                    isLoding = false;
                    // Connection failures keep loaded rows and only show a snackbar; with no rows
                    // the full no-connection screen appears.
                    if (errorType == VolleyRequest.ErrorType.NoConnectionError || errorType == VolleyRequest.ErrorType.NetworkError) {
                        if (list.size() > 0) {
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                        } else {
                            progressRelativeLayout.showError(R.drawable.no_wifi_icon,
                                    getString(R.string.no_connection_title),
                                    getString(R.string.no_connection_description),
                                    getString(R.string.try_again), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Retries without switching to the loading view; the
                                            // error screen stays until the next response or error
                                            // replaces it.
                                            getData();
                                        }
                                    });
                        }
                    } else {
                        // Other error types replace the whole screen with the error view, even
                        // when rows are loaded.
                        progressRelativeLayout.showError(R.drawable.error_img,
                                getString(R.string.toast_oops),
                                getString(R.string.toast_try_after_sometimes),
                                getString(R.string.try_again), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // This retry shows the loading view before requesting
                                        // again.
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
        // Token is read from the login preference file; an empty string is sent when none is
        // stored.
        param.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));

        param.put("from", from);
        param.put("to", to);
        param.put("packagecode", packagecode);
        param.put("status", status);
        // pageNo is sent as a decimal string, e.g. "3" for the third page.
        param.put("page_index", pageNo + "");
        param.put("search", search);
        // keep the login token out of the log
        Map<String, String> logParam = new HashMap<>(param);
        // Removing from the copy, not from param, keeps the token in the map returned for the
        // request.
        logParam.remove("token_id");
        MyLog.e(TAG, "getParam: " + logParam);
        return param;
    }

    /**
     * Holds the card and the eleven text fields of one binary_repots_raw view, looked up once per
     * view so binding does not search the tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView binaryDateTxt, totalLeftTxt, totalRightTxt, matchPairTxt, amountTxt, cflTxt, cfrTxt, bflTxt, bfrTxt, clTxt, crTxt;
        CardView cardview;

        public MyViewHolder(View view) {
            super(view);
            cardview = view.findViewById(R.id.cardview);
            binaryDateTxt = view.findViewById(R.id.binary_date_txt);
            totalLeftTxt = view.findViewById(R.id.total_left_txt);
            totalRightTxt = view.findViewById(R.id.total_right_txt);
            matchPairTxt = view.findViewById(R.id.match_pair_txt);
            amountTxt = view.findViewById(R.id.amount_txt);
            cflTxt = view.findViewById(R.id.cfl_txt);
            cfrTxt = view.findViewById(R.id.cfr_txt);
            bflTxt = view.findViewById(R.id.bfl_txt);
            bfrTxt = view.findViewById(R.id.bfr_txt);
            clTxt = view.findViewById(R.id.cl_txt);
            crTxt = view.findViewById(R.id.cr_txt);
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
                    .inflate(R.layout.binary_repots_raw, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // Each getter's text is set as-is, so a row shows whatever the server sent for that
            // field.
            holder.binaryDateTxt.setText(list.get(position).getEntrydate());
            holder.totalLeftTxt.setText(list.get(position).getTotalleft());
            holder.totalRightTxt.setText(list.get(position).getTotalright());
            holder.matchPairTxt.setText(list.get(position).getMatchpair());
            holder.amountTxt.setText(list.get(position).getAmount());
            holder.cflTxt.setText(list.get(position).getCfl());
            holder.cfrTxt.setText(list.get(position).getCfr());
            holder.bflTxt.setText(list.get(position).getBfl());
            holder.bfrTxt.setText(list.get(position).getBfr());
            holder.clTxt.setText(list.get(position).getCl());
            holder.crTxt.setText(list.get(position).getCr());

            // Even positions get lightGray and odd ones white: rows 0 and 2 are gray, rows 1 and 3
            // white.
            if (position % 2 == 0) {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            } else {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

            // Starts the next page once a bound row is among the last nine: with 30 rows, position
            // > 20 means positions 21 to 29 trigger it, and isLoding blocks a second call while
            // one is pending.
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
