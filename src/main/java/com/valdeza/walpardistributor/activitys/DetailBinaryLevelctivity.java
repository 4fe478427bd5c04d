/*
 * Lists one downline level's members page by page. onCreate reads the level, shows the loading
 * view and calls getData. getData posts the filters from getParam and appends each successful page
 * to the shared list. onBindViewHolder calls getData again when a row near the end is drawn and
 * another page exists. The fields isLoding, hasNextPage and pageNo carry the paging state between
 * these calls. The progress layout switches between the loading, content, empty and error views.
 */
package com.valdeza.walpardistributor.activitys;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.allModels.detailBinaryLevelModel.Datum;
import com.valdeza.walpardistributor.allModels.detailBinaryLevelModel.DetailBinaryLevelModel;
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

/**
 * Lists the members of one level of the binary downline (the "levelNo" extra from
 * LevelSummaryFragment), a page at a time from the downline summary call filtered by levelno.
 */
public class DetailBinaryLevelctivity extends AppCompatActivity {
    private String TAG = getClass().getSimpleName();
    private RecyclerView recyclerView;
    private MyAdapter mAdapter;
    /**
     * Holds every page received so far, in order. The adapter reads it and getData only appends to
     * it.
     */
    private List<Datum> list = new ArrayList<>();
    /**
     * Sent as page_index (1 = the first page); it moves on only after a successful response.
     */
    int pageNo = 1;
    /**
     * True while a request is in flight. onBindViewHolder checks it so scrolling does not start a
     * second request for the same page.
     */
    private boolean isLoding;
    /**
     * Takes the nextPage value of the last successful response. Nothing assigns it before the
     * first page arrives.
     */
    private Boolean hasNextPage;
    private ProgressRelativeLayout progressRelativeLayout;
    private String levelNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_binary_level);
        // Sent as the levelno filter and shown in the title.
        levelNo = getIntent().getStringExtra("levelNo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.genealogy_level_members, levelNo));

        progressRelativeLayout = findViewById(R.id.progressView);
        // The loading view stays up until the first response or error replaces it.
        progressRelativeLayout.showLoading();
        recyclerView = findViewById(R.id.recyclerview);
        mAdapter = new MyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        getData();
    }

    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detail_binary_level_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Datum datum = list.get(position);
            holder.memberIdTxt.setText(datum.getEarnedid());
            holder.memberNameTxt.setText(datum.getMembername());
            holder.mobileTxt.setText(datum.getMemberid());
            holder.levelNoTxt.setText(datum.getLevelno());
            holder.sideTxt.setText(datum.getSide());
            holder.pvTxt.setText(datum.getPv());
            holder.joiningTxt.setText(datum.getEntrydate());
            holder.activationTxt.setText(datum.getActivationdate());
            // Even positions get light gray and odd positions white. For example, rows 0, 1 and 2
            // are gray, white and gray.
            holder.cardview.setCardBackgroundColor(getResources().getColor(position % 2 == 0 ? R.color.lightGray : R.color.white));

            // Load the next page when scrolling near the end of the list
            if (hasNextPage && position > list.size() - 10 && !isLoding) {
                // With 20 rows loaded, drawing any row from position 11 to 19 meets the condition.
                // Because isLoding is already true, a second such row does not queue another call.
                getData();
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets their text and color.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardview;
        TextView memberIdTxt, memberNameTxt, mobileTxt, levelNoTxt, sideTxt, pvTxt, activationTxt, joiningTxt;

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
     * Checks the connection first and only then marks loading and posts. Without a connection no
     * request is made and the no-connection handling runs instead.
     */
    private void getData() {
        if (!ConnectionListeningHelper.isnetworkConnected(this)) {
            showNoConnection();
            return;
        }
        isLoding = true;
        new VolleyRequest(this, VolleyRequest.Method.POST, Constants.DOWNLINE_SUMMARY_API, getParam(), 0, false, new VolleyInterface() {
            @Override
            public void getVolleyRequestResponse(VolleyRequestResponse VRResponse) {
                // The response body is parsed into the level model before its status is checked.
                DetailBinaryLevelModel model = new Gson().fromJson(VRResponse.output, DetailBinaryLevelModel.class);
                if (model.getStatus()) {
                    hasNextPage = model.getNextPage();
                    // Each new page is added after the rows already shown, so earlier pages stay
                    // on screen.
                    list.addAll(model.getData());
                    isLoding = false;
                    // pageNo advances only here, after a successful page. A failed or retried
                    // request therefore asks for the same page_index again.
                    pageNo++;
                    mAdapter.notifyDataSetChanged();
                    // The empty view shows only when no rows have arrived at all. After the first
                    // page, a later page with no rows still shows the content.
                    if (list.size() > 0) {
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }
                } else {
                    // When the status is false, the server's message appears in a snackbar and the
                    // empty view replaces the list.
                    Constants.showSnackBarToast(progressRelativeLayout, model.getMessage());
                    progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                }
            }

            @Override
            public void getVolleyRequestError(VolleyError error, int errorCode, VolleyRequest.ErrorType errorType, String errorMessage) {
                if (errorType == VolleyRequest.ErrorType.NoConnectionError) {
                    showNoConnection();
                } else {
                    // The Try again button shows the loading view and calls getData again. Because
                    // pageNo has not moved, it asks for the same page.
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
    }

    /**
     * Rows already on screen stay, with a snackbar; an empty list gives way to the error view.
     */
    private void showNoConnection() {
        if (list.size() > 0) {
            Constants.showSnackBarToast(progressRelativeLayout, getString(R.string.toast_no_internet));
        } else {
            progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title), getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData();
                }
            });
        }
    }

    /**
     * Every filter except levelno and page_index is sent empty. For the second page of level 3,
     * the request carries levelno=3 and page_index=2.
     */
    private Map<String, String> getParam() {
        Map<String, String> map = new HashMap<>();
        // The token is read from the login preferences file. If no token is stored, the empty
        // default is sent.
        map.put("token_id", Pref.getValue(this, "token", "", "loginPrefFile"));
        map.put("search", "");
        map.put("entryfromdate", "");
        map.put("entrytodate", "");
        map.put("activationfromdate", "");
        map.put("activationtodate", "");
        map.put("levelno", levelNo);
        map.put("side", "");
        map.put("page_index", pageNo + "");
        // keep the session token out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token_id");
        MyLog.e(TAG, "getParam: " + logMap);
        return map;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves as Back and closes this list.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
