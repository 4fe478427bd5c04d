/*
 * Shows a paged, filterable list of pin transfer records fetched from a POST endpoint.
 * onCreateView sets both date fields to today, builds the list view, then requests page 1. getData
 * sends getParam's fields, appends each successful page's rows to list and advances pageNo.
 * Binding a row near the end of the list asks for the next page while hasNextPage is true and no
 * request is in flight. The public filter fields go out with every request, and changeFilter
 * empties the list, cancels pending requests to the same endpoint and restarts at page 1 after
 * they change.
 */
package com.valdeza.walpardistributor.fragments.activationCodeNavFragments;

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
import com.valdeza.walpardistributor.allModels.packgeModel.PackgeData;
import com.valdeza.walpardistributor.allModels.pinTransferReport.Datum;
import com.valdeza.walpardistributor.allModels.pinTransferReport.PinTransferReportModel;
import com.valdeza.walpardistributor.dialogFragments.PinTransferReportFilterDialogFrag;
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

public class PinTransferReportFragment extends Fragment {

    private String TAG = getClass().getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Every row loaded so far, across all pages. The adapter reads it directly, so each change
     * must be followed by notifyDataSetChanged.
     */
    private List<Datum> list = new ArrayList<>();
    private MyAdapter mAdapter;
    public FloatingActionButton fab;

    /**
     * Filter values sent as request parameters. An unset filter goes out as an empty string rather
     * than being left out of the request.
     */
    public String  from = "", to = "", packagecode= "",transferto= "",search= "";
    /**
     * Index of the page to ask for next, starting at 1. It is advanced only after a successful
     * answer, so a failed page is asked for again with the same index.
     */
    int pageNo = 1;
    /**
     * Null until the first successful answer, then taken from each answer's next-page flag.
     */
    private Boolean hasNextPage;
    private boolean isLoding;

    private ProgressRelativeLayout progressRelativeLayout;
    /**
     * These starting values are replaced in onCreateView by today's date.
     */
    public int fromYear = 2010, fromMonth = 2, fromDay = 1;
    public int toYear = 2019, toMonth = 2, toDay = 1;
    public List<PackgeData> packgeDataList = new ArrayList<>();

    public static PinTransferReportFragment newInstance() {
        return new PinTransferReportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pin_transfer_report, container, false);
        Calendar myCalendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so adding 1 stores months as 1 to 12; March is stored
        // as 3.
        fromMonth = myCalendar.get(Calendar.MONTH) + 1;
        fromYear = myCalendar.get(Calendar.YEAR);
        fromDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        toMonth = myCalendar.get(Calendar.MONTH) + 1;
        toYear = myCalendar.get(Calendar.YEAR);
        toDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        // intiView must run first: getData's callbacks use progressRelativeLayout and mAdapter,
        // and clickEvent needs fab, and all of these are set there.
        intiView();
        clickEvent();
        getData();

        ((MainActivity) getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String search) {
                PinTransferReportFragment.this.search = search;
                changeFilter();
            }
        });

        return rootView;
    }

    private void clickEvent() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown through the child fragment manager, so the dialog belongs to this fragment
                // rather than to the activity.
                PinTransferReportFilterDialogFrag dialogFragment = new PinTransferReportFilterDialogFrag();
                dialogFragment.show(getChildFragmentManager(), dialogFragment.getTag());

            }
        });
    }

    private void intiView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        // The loading view stays up until the first answer or error replaces it.
        progressRelativeLayout.showLoading();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        fab = rootView.findViewById(R.id.fab);
        mAdapter = new MyAdapter();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

   /**
    * Public so that other code can restart the list after changing the filter fields.
    */
   public void changeFilter() {
        // Old rows are dropped, so the first page of the new filter replaces them instead of being
        // added below them.
        list.clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.PIN_TRANSFER_REPORT_API);
        pageNo = 1;
        getData();
    }

    private void getData() {
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            // Set before the request and cleared once the answer or error is in. The scroll trigger
            // checks it so one page is not requested twice, and a failed page is asked for again.
            isLoding = true;
            VolleyRequest volleyRequestOBJ = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.PIN_TRANSFER_REPORT_API, getParam(), 0, false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse responceOBJ) {
                    // The raw response text is parsed with Gson into the report model.
                    PinTransferReportModel pinTransferReportModel = new Gson().fromJson(responceOBJ.output, PinTransferReportModel.class);
                    if (pinTransferReportModel.getStatus()) {
                        // Each page's answer sets the flag again, so the last page stops any
                        // further loading.
                        hasNextPage = pinTransferReportModel.getNextPage();
                        list.addAll(pinTransferReportModel.getData());
                        isLoding = false;
                        pageNo++;
                        mAdapter.notifyDataSetChanged();
                        // The empty view appears only when no rows have built up at all. A later
                        // page with zero rows leaves earlier pages showing.
                        if (list.size() > 0) {
                            progressRelativeLayout.showContent();
                        } else {
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found),"");
                        }
                    } else {
                        // A failure reported by the server shows its message as a snackbar, and
                        // the empty view replaces the list even if earlier pages were showing.
                        isLoding = false;
                        Constants.showSnackBarToast(rootView, pinTransferReportModel.getMessage());
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found),"");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError volleyErrorOBJ, int reultCode, VolleyRequest.ErrorType errorType, String message) {
                    // The answer can arrive after the fragment is detached. getString and the
                    // views need it attached.
                    if (!isAdded()) return;
                    isLoding = false;
                    if (errorType == VolleyRequest.ErrorType.NoConnectionError) {
                        // When rows are already showing they are kept and only a snackbar appears.
                        // Otherwise the full no-connection screen with a retry button is shown.
                        if (list.size() > 0) {
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                        } else {
                            progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title),
                                    getString(R.string.no_connection_description), getString(R.string.try_again),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Retry calls getData with the same pageNo, since a
                                            // failed request never advanced it.
                                            getData();
                                        }
                                    });
                        }
                    } else {
                        // Any other error replaces the whole view with the error screen, whether
                        // or not rows were showing.
                        progressRelativeLayout.showError(R.drawable.error_img,
                                getString(R.string.toast_oops),
                                getString(R.string.toast_try_after_sometimes),
                                getString(R.string.try_again),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getData();
                                    }
                                });

                    }
                }
            });
            volleyRequestOBJ.call();
        } else {
            // No network before sending: the same split applies, and isLoding is never set, so a
            // later bind can try again.
            if (list.size() > 0) {
                Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
            } else {
                progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title),
                        getString(R.string.no_connection_description), getString(R.string.try_again),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
            }
        }
    }

    /**
     * Builds the POST body. The token comes from the login preferences and defaults to an empty
     * string, and the page goes out as text, such as "2".
     */
    private Map<String, String> getParam() {
        Map<String, String> map = new HashMap<>();
        map.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        map.put("from", from);
        map.put("to", to);
        map.put("packagecode", packagecode);
        map.put("transferto", transferto);
        map.put("page_index", "" + pageNo);
        map.put("search", search);
        // keep the session token out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token_id");
        MyLog.e(TAG, "getParam: " + logMap);
        return map;
    }

    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mainGroup = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pin_transfer_report_row, parent, false);
            return new MyViewHolder(mainGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.dateTxt.setText(list.get(position).getEntrydate());
            holder.transferTxt.setText(list.get(position).getTransferto());
            holder.memberNameTxt.setText(list.get(position).getMembername());
            holder.pinNoTxt.setText(list.get(position).getPinno());
            holder.packgnameTxt.setText(list.get(position).getPackagename());

            // Stripes the rows: even positions (0, 2, …) are light gray and odd positions are
            // white.
            if(position % 2 == 0){
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            }
            else {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

            // This asks for the next page once a row in the last nine positions is bound. With 20
            // rows, binding positions 11 to 19 triggers the request, and isLoding keeps repeated
            // binds from asking twice.
            if (hasNextPage && (position > list.size() - 10) && !isLoding) {
                getData();
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Caches the card and the five text views of one row, so binding avoids repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dateTxt,transferTxt,memberNameTxt,pinNoTxt,packgnameTxt;
        CardView cardview;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardview = itemView.findViewById(R.id.cardview);
            dateTxt = itemView.findViewById(R.id.date_txt);
            transferTxt = itemView.findViewById(R.id.transfer_txt);
            memberNameTxt = itemView.findViewById(R.id.member_name_txt);
            pinNoTxt = itemView.findViewById(R.id.pin_no_txt);
            packgnameTxt = itemView.findViewById(R.id.package_name_txt);
        }
    }


}
