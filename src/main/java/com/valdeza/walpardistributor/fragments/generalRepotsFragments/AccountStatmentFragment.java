/*
 * Shows the account statement as a list that loads one page at a time by POST to the statement
 * API. onCreateView sets the date fields to today, builds the list, wires the filter button and
 * requests the first page. A new search text from MainActivity, or a call to changeFilter, clears
 * the rows and starts again from page 1. Each successful response appends rows, advances pageNo
 * and records whether another page exists. Binding a row near the end asks for the next page when
 * one exists and no request is pending. A network failure shows a full-screen error with retry
 * when no rows are loaded, and a snackbar when rows are already on screen.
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
import com.valdeza.walpardistributor.allModels.accountStamentModels.AccountStatmentModel;
import com.valdeza.walpardistributor.allModels.accountStamentModels.Datum;
import com.valdeza.walpardistributor.dialogFragments.AccountStatmentFilterDialogFrag;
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

public class AccountStatmentFragment extends Fragment {

    public static AccountStatmentFragment newInstance() {
        return new AccountStatmentFragment();
    }

    private String TAG = getClass().getSimpleName();

    private ProgressRelativeLayout progressRelativeLayout;
    public FloatingActionButton fab;
    private View rootView;
    private RecyclerView recyclerView;
    private MyAdapter mAdapter;
    /**
     * Shared with the adapter, which reads it directly. Pages are appended here, and only
     * changeFilter empties it.
     */
    private List<Datum> list = new ArrayList<>();


    /**
     * Public, and getParam reads them again for each request, so a change takes effect from the
     * next request. They start empty.
     */
    public String from = "", to = "", wallettype = "", used = "";
    /**
     * Next page to ask for, sent as page_index. It rises by one only after a successful page.
     */
    int pageNo = 1;
    /**
     * Taken from the last successful response and read by the adapter to decide whether to fetch
     * more.
     */
    private Boolean hasNextPage;
    /**
     * Set before each request so the scroll trigger does not start a second request while one is
     * pending. A success clears it, and so does a failure that leaves the rows on screen.
     */
    private boolean isLoding;

    /**
     * Overwritten with today's date in onCreateView. Months are stored 1-based.
     */
    public int fromYear = 2010, fromMonth = 2, fromDay = 1, toYear = 2019, toMonth = 2, toDay = 1;
    /**
     * Search text from MainActivity's listener, sent as the "search" parameter.
     */
    private String search = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_statment, container, false);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added: a Calendar month of 2 is stored as 3.
        fromMonth = c.get(Calendar.MONTH) + 1;
        fromYear = c.get(Calendar.YEAR);
        fromDay = c.get(Calendar.DAY_OF_MONTH);

        toMonth = c.get(Calendar.MONTH) + 1;
        toYear = c.get(Calendar.YEAR);
        toDay = c.get(Calendar.DAY_OF_MONTH);

        intiView();
        clickEvent();
        getData();

        // The listener is registered only when the host is MainActivity. Each new search text
        // restarts paging through changeFilter.
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String search) {
                AccountStatmentFragment.this.search = search;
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
        mAdapter = new MyAdapter();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void clickEvent() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter dialog is shown as a child of this fragment.
                AccountStatmentFilterDialogFrag frag = new AccountStatmentFilterDialogFrag();
                frag.show(getChildFragmentManager(), frag.getTag());

            }
        });

    }


    /**
     * Clears loaded rows and restarts paging so the next response fills the list for the new
     * filter. The page index goes back to 1, where the initial load starts too.
     */
    public void changeFilter(){
        list.clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.ACCOUNT_STATMENT_API);
        pageNo = 1;
        getData();
    }

    private void getData() {
        // With no connection, no request is made and isLoding keeps its value.
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            isLoding = true;
            // Parameters are built at call time, so page_index carries the current pageNo.
            new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.ACCOUNT_STATMENT_API, getParam(), 0, false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse response) {

                    AccountStatmentModel model = new Gson().fromJson(response.output, AccountStatmentModel.class);
                    if (model.getStatus()) {
                        hasNextPage = model.getNextPage();
                        // Rows are appended, not replaced. After two 20-row pages the list holds
                        // 40 rows and pageNo is 3.
                        list.addAll(model.getData());
                        isLoding = false;
                        pageNo++;
                        mAdapter.notifyDataSetChanged();
                        // An empty list after a successful response shows the no-results view
                        // rather than a blank list.
                        if (list.size() <= 0)
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                        else
                            progressRelativeLayout.showContent();
                    } else {
                        Constants.showSnackBarToast(rootView, model.getMessage());
                        // When the server reports failure, its message is shown and the empty view
                        // replaces the list, even if rows were already loaded.
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError volleyError, int i, VolleyRequest.ErrorType errorType, String s) {
                    // If the fragment is detached, no UI work is done, because getString and the
                    // views need an attached fragment.
                    if (!isAdded()) return;
                    // For connection errors, the result depends on whether rows exist: a full
                    // error screen when there are none, a snackbar when there are some.
                    if (errorType == VolleyRequest.ErrorType.NoConnectionError || errorType == VolleyRequest.ErrorType.NetworkError) {
                        if (list.size() <= 0)
                            progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title), getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getData();
                                }
                            });
                        else {
                            isLoding = false;
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                        }

                    } else {
                        // Any other error type replaces the list with the error screen, even when
                        // rows are loaded. Its retry shows loading before it asks again.
                        progressRelativeLayout.showError(R.drawable.error_img, getString(R.string.toast_oops), getString(R.string.toast_try_after_sometimes), getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                progressRelativeLayout.showLoading();
                                getData();

                            }
                        });
                    }
                }
            }).call();
        } else {
            // Offline, the same split applies: a retry screen when nothing is loaded, a snackbar
            // otherwise.
            if (list.size() <= 0)
                progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title), getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData();
                    }
                });
            else
                Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));

        }
    }

    //Get filter parameter
    private Map<String, String> getParam() {
        Map<String, String> map = new HashMap<>();
        // Login token from the "loginPrefFile" preferences. It is an empty string if none is
        // stored.
        map.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        map.put("from", from);
        map.put("to", to);
        map.put("used", used);
        map.put("wallettype", wallettype);
        map.put("page_index", pageNo + "");
        map.put("search", search);
        // Logs only the key names, not the values.
        MyLog.e(TAG, "getParam: " + map.keySet());
        return map;
    }


    /**
     * Binds rows from the fragment's list and also starts the load of the next page.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.account_statment_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.srTxt.setText(list.get(position).getEntryno());
            holder.dateTxt.setText(list.get(position).getEntrydate());
            holder.memberIdTxt.setText(list.get(position).getMemberid());
            holder.typeTxt.setText(list.get(position).getTranstype());
            holder.addTxt.setText(list.get(position).getIncome());
            holder.lessTxt.setText(list.get(position).getAmount());
            holder.balanceTxt.setText(list.get(position).getNetamount());

            // Even positions get light gray and odd positions white, which alternates the row
            // colours.
            if (position % 2 == 0)
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            else
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));

            // Loads ahead before the end is reached. With 20 rows, binding any position above 10
            // starts the next page, if one exists and no request is pending.
            if (hasNextPage && position > list.size() - 10 && !isLoding) getData();


        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Looks up each row's views once so binding only sets their text and colour.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardview;
        TextView srTxt, dateTxt, memberIdTxt, typeTxt, addTxt, lessTxt, balanceTxt;

        public MyViewHolder(View view) {
            super(view);
            cardview = view.findViewById(R.id.cardview);
            srTxt = view.findViewById(R.id.sr_txt);
            dateTxt = view.findViewById(R.id.date_txt);
            memberIdTxt = view.findViewById(R.id.member_id_txt);
            typeTxt = view.findViewById(R.id.type_txt);
            addTxt = view.findViewById(R.id.add_txt);
            lessTxt = view.findViewById(R.id.less_txt);
            balanceTxt = view.findViewById(R.id.balance_txt);

        }
    }
}
