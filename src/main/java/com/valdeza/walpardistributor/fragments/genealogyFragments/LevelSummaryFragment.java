/*
 * Shows a paged list of levels, each with its count, fetched from the level summary endpoint and
 * narrowed by the activity's search text. onCreateView builds the list, asks for page 1 and
 * registers a search listener that restarts the list through changeFilter. getData posts the
 * token, pageNo and search text from getParam, and its callback appends rows, advances pageNo and
 * switches the progress layout between loading, content, empty and error. The adapter reads the
 * shared list, opens the detail screen for a tapped level, and calls getData again when a row near
 * the end is bound, as long as hasNextPage and isLoding allow it.
 */
package com.valdeza.walpardistributor.fragments.genealogyFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.activitys.DetailBinaryLevelctivity;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.allModels.levelSummaryModels.Datum;
import com.valdeza.walpardistributor.allModels.levelSummaryModels.LevelSummaryModel;
import com.valdeza.walpardistributor.utils.AppController;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.utils.Pref;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelSummaryFragment extends Fragment {
    private String TAG = this.getClass().getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    private MyAdapter mAdapter;
    /**
     * Rows of all pages loaded since the last search change, in arrival order; the adapter reads
     * this list directly, and changeFilter empties it.
     */
    private List<Datum> list = new ArrayList<>();
    /**
     * Index of the next page to request. It starts at 1, rises only after a successful response,
     * and is reset to 1 by changeFilter.
     */
    int pageNo = 1;
    /**
     * Set when a request starts and cleared after a successful page, or after a failed one that
     * leaves the rows on screen. While it is set, binding rows near the end starts no further
     * request.
     */
    private boolean isLoding;
    private ProgressRelativeLayout progressRelativeLayout;
    /**
     * Next-page flag, assigned only from a successful response; the adapter checks it before
     * asking for more.
     */
    private Boolean hasNextPage;
    /**
     * Search text sent with every request; it stays empty until the activity reports a search.
     */
    private String search="";


    public static LevelSummaryFragment newInstance() {
        LevelSummaryFragment fragment = new LevelSummaryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_level_summary, container, false);
        intiView();
        clickEvent();
        // After the first request is sent, the host is cast to MainActivity without a check, so
        // this fragment must be shown there. Each later search replaces the text and reloads from
        // page 1.
        getData();
        ((MainActivity) getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String s) {
                search=s;
                changeFilter();
            }
        });


        return rootView;
    }
    /**
     * Starts over for the current search text: clears the rows, shows loading, drops pending
     * requests for this endpoint and fetches page 1.
     */
    public void changeFilter(){
        list.clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.LEVEL_SUMMARY_API);
        pageNo=1;
        getData();
    }

    private void intiView() {
        progressRelativeLayout=rootView.findViewById(R.id.progressView);
        // Loading stays visible until the first response chooses content, empty or error.
        progressRelativeLayout.showLoading();
        recyclerView=(RecyclerView) rootView.findViewById(R.id.recyclerview);

        mAdapter = new MyAdapter();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void clickEvent() {

    }

    /**
     * Binds level rows from the shared list, opens the detail screen on a tap, and acts as the
     * paging trigger.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.level_summary_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.levelNoTxt.setText(list.get(position).getLevelno());
            holder.totalTxt.setText(list.get(position).getCountLevel());
            // Even positions get light gray and odd ones white, so the rows alternate starting
            // from the top.
            if (position % 2 == 0) {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.lightGray));

            } else {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
            }
            // A new listener is set on each bind and replaces the one left from the row's previous
            // item, so a tap opens the level shown at that moment, passed in the levelNo extra.
            holder.viewTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), DetailBinaryLevelctivity.class)
                    .putExtra("levelNo",list.get(position).getLevelno()));
                }
            });
            // Load the next page when scrolling near the end of the list
            if (hasNextPage)
                if (position > list.size() - 10)
                    if (!isLoding) {
                        // With 30 rows, binding position 21 or later passes the size - 10 test (21
                        // > 20). With fewer than 10 rows every position passes; isLoding keeps
                        // repeated binds from sending duplicate requests.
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
        TextView levelNoTxt,totalTxt,viewTxt;
        LinearLayout contener;

        public MyViewHolder(View view) {
            super(view);
            cardview = view.findViewById(R.id.cardview);
            levelNoTxt = view.findViewById(R.id.level_no_txt);
            totalTxt = view.findViewById(R.id.total_txt);
            viewTxt = view.findViewById(R.id.view_txt);

        }
    }


    /**
     * Fetches page pageNo for the current search. When no network is found, it sends nothing and
     * shows the offline state instead.
     */
    private void getData() {
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            isLoding=true;
            // getParam is evaluated here, so the request carries the search text and pageNo as
            // they are when it is sent.
            new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.LEVEL_SUMMARY_API, getParam(), 0,false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse VRResponse) {
                    // The body is parsed into LevelSummaryModel with Gson; its status decides
                    // between appending rows and showing the server's message.
                    LevelSummaryModel model = new Gson().fromJson(VRResponse.output, LevelSummaryModel.class);
                    if (model.getStatus()) {
                        // The flag is set before notifyDataSetChanged, so rows bound after the
                        // refresh test the new value.
                        hasNextPage=model.getNextPage();
                        list.addAll(model.getData());
                        isLoding=false;
                        // pageNo moves on only here, so a page that failed is requested again with
                        // the same index.
                        pageNo++;
                        mAdapter.notifyDataSetChanged();
                        // The list is empty only when no page since the last search change
                        // returned any rows.
                        if (list.size()>0){
                            progressRelativeLayout.showContent();

                        }else {
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon,getString(R.string.no_results_found),"");

                        }
                    } else {
                        // The server's message goes to a snackbar, and the progress layout then
                        // shows the empty state.
                        Constants.showSnackBarToast(rootView, model.getMessage());
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon,getString(R.string.no_results_found),"");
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
                        if (list.size()>0){
                            isLoding=false;
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));

                        }
                        else {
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
     * Builds the POST form fields from the stored login token (empty when none is saved), pageNo
     * and the search text. pageNo is sent as a decimal string, so page 2 goes out as "2".
     */
    private Map<String, String> getParam() {
        Map<String, String> map = new HashMap<>();
        map.put("token_id",Pref.getValue(getContext(), "token","","loginPrefFile"));
        map.put("page_index",pageNo+"");
        map.put("search",search);
        // Keep the session token out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token_id");
        MyLog.e(TAG, "getParam: "+logMap );
        return map;
    }


}
