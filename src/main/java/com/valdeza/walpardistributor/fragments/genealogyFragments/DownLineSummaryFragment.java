/*
 * Shows a paged summary of downline members from a POST endpoint, filtered only by search text
 * sent from the host activity. list holds at most one DownLineSummaryModel: the first successful
 * answer is added, and the rows of every later page are appended into that model's data. The
 * adapter counts and binds rows from that model alone. Binding a row near the end asks for the
 * next page while hasNextPage is true and isLoding is false. changeFilter empties the model's
 * rows, cancels pending requests to the endpoint and reloads from page 1.
 */
package com.valdeza.walpardistributor.fragments.genealogyFragments;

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
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.allModels.downlinesummary.DownLineSummaryModel;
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

public class DownLineSummaryFragment extends Fragment {

    private String TAG = getClass().getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Only one element is ever added, on the first success. Later answers contribute only their
     * rows and their next-page flag.
     */
    private List<DownLineSummaryModel> list = new ArrayList<>();
    private MyAdapter mAdapter;

    /**
     * Index of the page to ask for next. It is advanced only on success, so a retry repeats the
     * same page.
     */
    int pageNo = 1;
    /**
     * Null until the first successful answer, then set from each answer's next-page flag.
     */
    private Boolean hasNextPage;
    private boolean isLoding;

    private ProgressRelativeLayout progressRelativeLayout;

    /**
     * Sent with every request. An empty string means no search.
     */
    private String search = "";

    public static DownLineSummaryFragment newInstance() {
        return new DownLineSummaryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sponsor_list, container, false);
        intiView();
        clickEvent();
        // getData runs after intiView because its callbacks use the progress view and the adapter
        // set up there.
        getData();

        ((MainActivity) getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String search) {
                // The search text is stored, and changeFilter reloads from the first page with it.
                DownLineSummaryFragment.this.search = search;
                changeFilter();
            }
        });

        return rootView;
    }


    /**
     * Clears the rows inside the first model but keeps the model, so the next page appends into
     * it. Before a first answer there is no model to clear.
     */
    public void changeFilter() {
        if (!list.isEmpty()) list.get(0).getData().clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.DOWNLINE_SUMMARY_API);
        pageNo = 1;
        getData();
    }

    private void clickEvent() {
    }

    private void intiView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        progressRelativeLayout.showLoading();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mAdapter = new MyAdapter();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        if (ConnectionListeningHelper.isnetworkConnected(getActivity())) {
            // Set before the request goes out, so the near-end check in onBindViewHolder does not
            // send a second request for the same page.
            isLoding = true;
            VolleyRequest volleyRequestOBJ = new VolleyRequest(getActivity(), VolleyRequest.Method.POST, Constants.DOWNLINE_SUMMARY_API,
                    getParam(), 0, false,
                    new VolleyInterface() {
                        @Override
                        public void getVolleyRequestResponse(VolleyRequestResponse responceOBJ) {
                            // The raw response text is parsed with Gson into the summary model.
                            DownLineSummaryModel downLineSummaryModel = new Gson().fromJson(responceOBJ.output, DownLineSummaryModel.class);
                            if (downLineSummaryModel.isStatus()) {
                                // Each answer sets the flag again, so the last page stops further
                                // loading.
                                hasNextPage = downLineSummaryModel.isNextPage();
                                // the adapter shows only the first model, so later pages are appended to it
                                if (list.isEmpty()) {
                                    // The first answer's model is kept whole. Answers after it
                                    // have their rows merged in, and their other fields are not
                                    // kept.
                                    list.add(downLineSummaryModel);
                                } else if (downLineSummaryModel.getData() != null) {
                                    // An answer whose data is null adds nothing, but it still
                                    // advances pageNo below.
                                    list.get(0).getData().addAll(downLineSummaryModel.getData());
                                }
                                isLoding = false;
                                pageNo++;
                                mAdapter.notifyDataSetChanged();
                                // The rows inside the first model decide, so an answer with no
                                // rows shows the no-results view.
                                if (list.get(0).getData().size() > 0) {
                                    progressRelativeLayout.showContent();
                                } else {
                                    progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found),"");
                                }
                            } else {
                                // A failure reported by the server shows its message as a snackbar
                                // and replaces the list with the empty view.
                                Constants.showSnackBarToast(progressRelativeLayout, downLineSummaryModel.getMessage());
                                progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found),"");
                            }
                        }

                        @Override
                        public void getVolleyRequestError(VolleyError volleyErrorOBJ, int reultCode, VolleyRequest.ErrorType errorType, String message) {
                            // The answer can arrive after the fragment is detached. getString and
                            // the views need it attached.
                            if (!isAdded()) return;
                            if (errorType == VolleyRequest.ErrorType.NoConnectionError) {
                                // list.size() counts the single model, not its rows, so once a
                                // model exists this branch shows only a snackbar, even when
                                // changeFilter has emptied the rows.
                                if (list.size() > 0) {
                                    isLoding = false;
                                    Constants.showSnackBarToast(progressRelativeLayout, getString(R.string.toast_no_internet));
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
                            } else {
                                progressRelativeLayout.showError(R.drawable.error_img,
                                        getString(R.string.toast_oops),
                                        getString(R.string.toast_try_after_sometimes),
                                        getString(R.string.try_again),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The loading view is shown again before retrying
                                                // with the same pageNo.
                                                progressRelativeLayout.showLoading();
                                                getData();
                                            }
                                        });
                            }
                        }
                    });
            volleyRequestOBJ.call();
        } else {
            // No network before sending: a snackbar if a model already exists, otherwise the full
            // no-connection screen with a retry button.
            if (list.size() > 0) {
                Constants.showSnackBarToast(progressRelativeLayout, getString(R.string.toast_no_internet));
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
     * The date, level and side fields always go out empty. Only the token, the search text and the
     * page index change between requests; page 3 is sent as "3".
     */
    private Map<String, String> getParam() {
        Map<String, String> map = new HashMap<>();

        map.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        map.put("search", search);
        map.put("entryfromdate", "");
        map.put("entrytodate", "");
        map.put("activationfromdate", "");
        map.put("activationtodate", "");
        map.put("levelno", "");
        map.put("side", "");
        map.put("page_index", pageNo + "");
        // keep the session token out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token_id");
        MyLog.e(TAG, "getParam: " + logMap);

        return map;
    }


    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Giving each position its own view type means RecyclerView reuses a holder only for the
         * same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mainGroup = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.downline_summary_row, parent, false);
            return new MyViewHolder(mainGroup);

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Rows are read from the first model's data, not from list itself.
            DownLineSummaryModel.DataBean data = list.get(0).getData().get(position);
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Shifting by one changes the striping below. Position 0 gives -1, and -1 % 2 is -1 in
            // Java, so the first row is white and position 1, giving 0, is light gray.
            int localPosition = position - 1;
            viewHolder.memberIdTxt.setText(data.getMemberid());

            // A missing name or activation date is shown as empty text.
            if (data.getMembername() == null) {
                viewHolder.memberNameTxt.setText("");
            } else {
                viewHolder.memberNameTxt.setText("" + data.getMembername());
            }
            if (data.getActivationdate() == null) {
                viewHolder.activationTxt.setText("");
            } else {
                viewHolder.activationTxt.setText("" + data.getActivationdate());
            }
            viewHolder.mobileTxt.setText(data.getMemberid());
            viewHolder.levelNoTxt.setText(data.getLevelno());
            viewHolder.sideTxt.setText(data.getSide());
            viewHolder.pvTxt.setText(data.getPv());
            // The entry date is formatted by the host activity's formatDate before display.
            viewHolder.joiningTxt.setText(((MainActivity) getActivity()).formatDate(data.getEntrydate()));

            // An active value of "0", in any letter case, shows INACTIVE. Any other value shows
            // ACTIVE.
            if(data.getActive().equalsIgnoreCase("0")) {
                viewHolder.statusTxt.setText("INACTIVE");

            } else {
                viewHolder.statusTxt.setText("ACTIVE");

            }


            if(localPosition % 2 == 0){
                viewHolder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            }
            else {
                viewHolder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

            // This asks for the next page once a row in the last nine positions is bound. With 25
            // rows, positions 16 to 24 trigger the request, and isLoding blocks repeats while it
            // is in flight.
            if (hasNextPage && (position > list.get(0).getData().size() - 10)  && !isLoding) {
                getData();
            }

        }

        @Override
        public int getItemCount() {
            // The count comes from the first model's rows, matching how onBindViewHolder reads
            // them.
            return list.get(0).getData().size();
        }


    }

    /**
     * Caches the container, the card and the nine text views of one summary row, so binding avoids
     * repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contener;
        TextView memberIdTxt, memberNameTxt, activationTxt, mobileTxt, levelNoTxt, sideTxt, pvTxt, joiningTxt,statusTxt;
        CardView cardview;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            contener = itemView.findViewById(R.id.contener);
            cardview = itemView.findViewById(R.id.cardview);
            memberIdTxt = itemView.findViewById(R.id.member_id_txt);
            memberNameTxt = itemView.findViewById(R.id.member_name_txt);
            activationTxt = itemView.findViewById(R.id.activation_txt);
            mobileTxt = itemView.findViewById(R.id.mobile_txt);
            levelNoTxt = itemView.findViewById(R.id.level_no_txt);
            sideTxt = itemView.findViewById(R.id.side_txt);
            pvTxt = itemView.findViewById(R.id.pv_txt);
            joiningTxt = itemView.findViewById(R.id.joining_txt);
            statusTxt = itemView.findViewById(R.id.status_txt);
        }
    }

}
