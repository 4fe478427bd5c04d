/*
 * Shows a paged list of member rows fetched by POST from the fresh PV endpoint, filtered by a date
 * range, type, side and a search text. onCreateView sets the date parts to today, builds the list,
 * wires the filter button and asks for page 1. getData sends what getParam reads from the fields
 * at that moment, and its callback appends rows, advances pageNo and switches the progress layout
 * between loading, content, empty and error. The adapter reads the shared list and calls getData
 * again when a row near the end is bound, as long as hasNextPage and isLoding allow it.
 * changeFilter empties the list, cancels requests still pending for this endpoint and restarts at
 * page 1, so the filter fields must hold their new values before it is called.
 */
package com.valdeza.walpardistributor.fragments.genealogyFragments;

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
import com.valdeza.walpardistributor.allModels.freshPvModels.Datum;
import com.valdeza.walpardistributor.allModels.freshPvModels.FreshPvlModel;
import com.valdeza.walpardistributor.allModels.packgeModel.PackgeData;
import com.valdeza.walpardistributor.dialogFragments.FreshPvFilterDialogFrag;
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

public class FreshPvFragment extends Fragment {
    private String TAG = this.getClass().getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    private MyAdapter mAdapter;
    public FloatingActionButton fab;
    /**
     * Rows of all pages loaded since the last filter change, in arrival order; the adapter reads
     * this list directly, and changeFilter empties it.
     */
    private List<Datum> list = new ArrayList<>();
    /**
     * Filter values that getParam sends as they are with each request; empty strings go out as
     * empty parameters, and side starts as All.
     */
    public String from = "";
    public String to = "";
    public String type = "";
    public String side = "All";
    /**
     * Index of the next page to ask for. It starts at 1, rises by one only after a successful
     * response, and returns to 1 in changeFilter.
     */
    int pageNo = 1;
    /**
     * Set when a request starts and cleared after a successful page, or after a failed one that
     * leaves the rows on screen. While it is set, binding rows near the end starts no further
     * request.
     */
    private boolean isLoding;
    /**
     * Starting date parts, replaced by the current date each time onCreateView runs.
     */
    public int fromYear = 2010;
    public int fromMonth = 2;
    public int fromDay = 1;
    public int toYear = 2019;
    public int toMonth = 2;
    public int toDay = 1;
    public List<PackgeData> packgeDataList = new ArrayList<>();
    private ProgressRelativeLayout progressRelativeLayout;
    /**
     * Next-page flag, assigned only from a successful response; the adapter checks it before
     * asking for another page.
     */
    private Boolean hasNextPage;
    /**
     * Text from the activity's search box, sent as the search parameter; empty until the first
     * search arrives.
     */
    private String search = "";


    public static FreshPvFragment newInstance() {
        FreshPvFragment fragment = new FreshPvFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fresh_pv, container, false);

        // Calendar.MONTH counts from 0, so one is added: in February get returns 1 and the field
        // holds 2. Both ends of the range start at the same day.
        Calendar cal = Calendar.getInstance();
        fromMonth = cal.get(Calendar.MONTH) + 1;
        fromYear = cal.get(Calendar.YEAR);
        fromDay = cal.get(Calendar.DAY_OF_MONTH);
        toMonth = cal.get(Calendar.MONTH) + 1;
        toYear = cal.get(Calendar.YEAR);
        toDay = cal.get(Calendar.DAY_OF_MONTH);

        // Views and the adapter have to exist before getData runs, because its callback updates
        // both.
        intiView();
        clickEvent();
        getData();
        // The listener is registered only when the host is MainActivity; each search replaces the
        // text and reloads from page 1.
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String s) {
                search = s;
                changeFilter();
            }
        });

        return rootView;
    }

    private void intiView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        // Loading stays visible until the first response chooses content, empty or error.
        progressRelativeLayout.showLoading();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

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

                // The dialog is shown through the child fragment manager, so it belongs to this
                // fragment rather than to the activity.
                FreshPvFilterDialogFrag fullScreenDialog = new FreshPvFilterDialogFrag();
                fullScreenDialog.show(getChildFragmentManager(), fullScreenDialog.getTag());
            }
        });
    }

    /**
     * Restarts the list for the current filter fields and search text: clears the rows, shows
     * loading, drops pending requests for this endpoint and fetches page 1.
     */
    public void changeFilter() {
        list.clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.FRESH_PV_API);
        pageNo=1;
        getData();
    }


    /**
     * Binds rows from the shared list and also acts as the paging trigger.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detail_binary_level_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.memberIdTxt.setText(list.get(position).getEarnedid());
            holder.memberNameTxt.setText(list.get(position).getMembername());
            holder.mobileTxt.setText(list.get(position).getMemberid());
            holder.levelNoTxt.setText(list.get(position).getLevelno());
            holder.sideTxt.setText(list.get(position).getSide());
            holder.pvTxt.setText(list.get(position).getPv());
            holder.joiningTxt.setText(list.get(position).getEntrydate());
            holder.activationTxt.setText(list.get(position).getActivationdate());

            // Even positions get light gray and odd ones white, so the rows alternate starting
            // from the top.
            if (position % 2 == 0) {
                holder.cardview.setCardBackgroundColor(getResources().getColor(R.color.lightGray));

            } else {
                holder.cardview.setCardBackgroundColor(getResources().getColor(R.color.white));
            }

            // Load the next page when scrolling near the end of the list
            if (hasNextPage)
                if (position > list.size() - 10)
                    if (!isLoding) {
                        // With 20 rows, binding position 11 or later passes the size - 10 test (11
                        // > 10). With fewer than 10 rows every position passes, so any bind after
                        // a page that reports more requests the next page. isLoding keeps repeated
                        // binds from sending duplicate requests.
                        getData();
                    }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


    }


    /**
     * Holds a row's card and text views, which are looked up once when the row view is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardview;
        TextView memberIdTxt, memberNameTxt, mobileTxt, levelNoTxt,sideTxt,pvTxt,activationTxt,joiningTxt;


        public MyViewHolder(View view) {
            super(view);
            cardview = view.findViewById(R.id.cardview);
            memberIdTxt = view.findViewById(R.id.member_id_txt);
            memberNameTxt = view.findViewById(R.id.member_name_txt);
            mobileTxt = view.findViewById(R.id.mobile_txt);
            levelNoTxt = view.findViewById(R.id.level_no_txt);
            sideTxt = view.findViewById(R.id.side_txt);
            pvTxt = view.findViewById(R.id.pv_txt);
            joiningTxt = view.findViewById(R.id.joining_txt);
            activationTxt = view.findViewById(R.id.activation_txt);


        }
    }



    /**
     * Fetches page pageNo for the current filter. When no network is found, it sends nothing and
     * shows the offline state instead.
     */
    private void getData() {
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            isLoding=true;
            // getParam is evaluated here, so the request carries the filter and pageNo as they are
            // when it is sent.
            new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.FRESH_PV_API, getParam(), 0,false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse VRResponse) {
                    // The body is parsed into FreshPvlModel with Gson; its status decides between
                    // appending rows and showing the server's message.
                    FreshPvlModel model = new Gson().fromJson(VRResponse.output, FreshPvlModel.class);
                    if (model.getStatus()) {
                        // The flag is set before notifyDataSetChanged, so rows bound after the
                        // refresh test the new value.
                        hasNextPage = model.getNextPage();
                        list.addAll(model.getData());
                        isLoding=false;
                        // pageNo moves on only here, so a page that failed is requested again with
                        // the same index.
                        pageNo++;
                        mAdapter.notifyDataSetChanged();
                        // The list is empty only when no page since the last filter change
                        // returned any rows.
                        if (list.size() > 0) {
                            progressRelativeLayout.showContent();

                        } else {
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");

                        }
                    } else {
                        // The server's message goes to a snackbar, and the progress layout then
                        // shows the empty state.
                        Constants.showSnackBarToast(rootView, model.getMessage());
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }

                }

                @Override
                public void getVolleyRequestError(VolleyError error, int errorCode, VolleyRequest.ErrorType errorType, String errorMessage) {
                    // Stops if the fragment is no longer attached, because getString and the views
                    // need an attached fragment.
                    if (!isAdded()) return;
                    if (errorType == VolleyRequest.ErrorType.NoConnectionError || errorType == VolleyRequest.ErrorType.NetworkError) {
                        // With rows on screen, a lost connection only shows a snackbar and clears
                        // isLoding, so binding a row near the end tries the same page again.
                        if (list.size() > 0) {
                            isLoding=false;
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));

                        } else {
                            // With no rows, the full error view appears, and its retry button
                            // sends the request again.
                            progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title), getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getData();

                                }
                            });
                        }
                    } else {
                        // Any other error type takes over the whole view; its retry button shows
                        // loading first and then sends the request again.
                        progressRelativeLayout.showError(R.drawable.error_img, getString(R.string.toast_oops), getString(R.string.toast_try_after_sometimes), getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressRelativeLayout.showLoading();
                                getData();

                            }
                        });
                    }
                }
            }).call();


        }else {
            // No request was sent in this branch, so isLoding keeps whatever value it had.
            if (list.size()>0){
                Constants.showSnackBarToast(rootView,getString(R.string.toast_no_internet));

            }else {
                progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title), getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();

                    }
                });
            }
        }
    }


    /**
     * Builds the POST form fields from the stored login token (empty when none is saved), the
     * filter fields, pageNo and the search text. pageNo is turned into a decimal string, so 3 is
     * sent as "3".
     */
    private Map<String, String> getParam() {
        Map<String, String> map = new HashMap<>();
        map.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        map.put("from", from);
        map.put("to", to);
        map.put("type", type);
        map.put("side", side);
        map.put("page_index", pageNo + "");
        map.put("search", search);
        // Keep the session token out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token_id");
        MyLog.e(TAG, "getParam: " + logMap);
        return map;
    }

}
