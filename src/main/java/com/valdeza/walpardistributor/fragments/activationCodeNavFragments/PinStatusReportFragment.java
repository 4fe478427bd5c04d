/*
 * Shows a paged, searchable report of pin status rows fetched from the server and listed in a
 * RecyclerView. getData posts the saved login token, the current page number and the search text
 * built by getParam. Each successful page is appended to the shared list, and the progress layout
 * switches between loading, content, empty and error states. When a row near the end is bound
 * while another page exists and no request is in flight, the adapter calls getData for the next
 * page. A search from the host activity goes through changeFilter, which empties the list and
 * starts again from page one.
 */
package com.valdeza.walpardistributor.fragments.activationCodeNavFragments;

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
import com.valdeza.walpardistributor.allModels.pinStatusReportModel.Datum;
import com.valdeza.walpardistributor.allModels.pinStatusReportModel.PinStatusReportModel;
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

public class PinStatusReportFragment extends Fragment {





    /**
     * Log tag taken from the runtime class name, used by getParam's log line.
     */
    private String TAG = getClass().getSimpleName();
    private ProgressRelativeLayout progressRelativeLayout;
    private View rootView;
    private RecyclerView recyclerView;
    private MyAdapter mAdapter;
    /**
     * Rows of every page loaded so far for the current search; the adapter binds straight from
     * this list, and changeFilter empties it.
     */
    private List<Datum> list = new ArrayList<>();
    /**
     * True while a page request is pending; onBindViewHolder checks it so scrolling near the end
     * doesn't start a second request while one is on its way.
     */
    private boolean isLoding;
    /**
     * Null until a successful response supplies it; afterwards it holds whether the server
     * reported a further page.
     */
    private Boolean hasNextPage;
    /**
     * Next page to request; it only advances after a successful response, so a retry asks for the
     * same page again.
     */
    int pageNo = 1;
    private String search = "";



    public static PinStatusReportFragment newInstance() {
        return new PinStatusReportFragment();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_pin_status_report, container, false);

        // Views and the adapter must exist before getData, because its callbacks update both.
        intiView();
        clickEvent();
        getData();

        ((MainActivity) getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String query) {
                // Each query from the activity's search replaces the filter and reloads from the
                // first page.
                search = query;
                changeFilter();
            }
        });

        return rootView;
    }



    public void changeFilter() {
        list.clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.PIN_STATUS_REPORT_API);
        // Paging restarts at the first page (the server's pages are 1-based), so getParam sends
        // page_index 1 with the new search text.
        pageNo = 1;
        getData();
    }

    private void intiView() {
        progressRelativeLayout = (ProgressRelativeLayout) rootView.findViewById(R.id.progressView);
        // Loading stays visible until the first answer replaces it with content, the empty state
        // or an error.
        progressRelativeLayout.showLoading();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mAdapter = new MyAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }


    /**
     * Requests page pageNo for the current search and handles the answer. Without a connection no
     * request is sent: with no rows yet a full-screen error with a retry button appears, otherwise
     * a snackbar leaves the loaded rows in place.
     */
    private void getData() {

        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            isLoding = true;


            VolleyRequest volleyRequest = new VolleyRequest(getContext(), VolleyRequest.Method.POST,
                    Constants.PIN_STATUS_REPORT_API,
                    getParam(), 0, false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse response) {
                    // The body is parsed into the report model, and its status flag decides
                    // between the success and failure branches.
                    PinStatusReportModel resModel = new Gson().fromJson(response.output, PinStatusReportModel.class);
                    if (resModel.getStatus()) {
                        hasNextPage = resModel.getNextPage();

                        // Rows are appended, not replaced, so pages accumulate; for example, after
                        // two pages of 20 rows each the list holds 40 and pageNo is 3.
                        list.addAll(resModel.getData());
                        isLoding = false;
                        pageNo++;
                        mAdapter.notifyDataSetChanged();

                        // A successful first page with no rows shows the empty state rather than a
                        // blank list.
                        if (list.size() <= 0) {
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                        } else {
                            progressRelativeLayout.showContent();
                        }
                    } else {
                        // A false status still clears isLoding, shows the server's message and
                        // switches to the empty state.
                        isLoding = false;
                        Constants.showSnackBarToast(rootView, resModel.getMessage());
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int status_code, VolleyRequest.ErrorType errorType, String message) {
                    // The answer may arrive after the fragment was detached; getString and the
                    // views need it attached, so the callback stops there.
                    if (!isAdded()) return;
                    isLoding = false;
                    // Connection failures keep loaded rows and only show a snackbar; with no rows
                    // they show the full-screen no-connection error with a retry.
                    if (errorType == VolleyRequest.ErrorType.NoConnectionError || errorType == VolleyRequest.ErrorType.NetworkError) {

                        if (list.size() <= 0) {
                            progressRelativeLayout.showError(R.drawable.no_wifi_icon,
                                    getString(R.string.no_connection_title),
                                    getString(R.string.no_connection_description),
                                    getString(R.string.try_again),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getData();
                                        }
                                    });
                        } else {
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                        }
                    } else {
                        // Any other error replaces the screen with a generic error whose retry
                        // shows loading again before repeating the same page request.
                        progressRelativeLayout.showError(R.drawable.error_img,
                                getString(R.string.toast_oops),
                                getString(R.string.toast_try_after_sometimes),
                                getString(R.string.try_again),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        progressRelativeLayout.showLoading();
                                        getData();
                                    }
                                });
                    }
                }
            });


            volleyRequest.call();

        } else {
            if (list.size() <= 0)
                progressRelativeLayout.showError(R.drawable.no_wifi_icon,
                        getString(R.string.no_connection_title),
                        getString(R.string.no_connection_description),
                        getString(R.string.try_again),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
            else
                Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
        }
    }


    /**
     * Builds the POST body from the token saved at login in the loginPrefFile preferences, pageNo
     * as text and the current search string.
     */
    private Map<String, String> getParam() {
        HashMap<String, String> params = new HashMap<>();
        String token = Pref.getValue(getContext(), "token", "", "loginPrefFile");
        params.put("token_id", token);
        params.put("page_index", "" + pageNo);
        params.put("search", search);
        MyLog.e(TAG, "getParam: " + params);
        return params;

    }

    private void clickEvent() {


    }


    /**
     * Holds the row's views, found once at inflation, so each rebind only sets text and
     * background.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dateTxt,pinNoTxt,allocatedToTxt,allocatedByTxt,fromTxt;
        LinearLayout contener;
        CardView cardview;

        public MyViewHolder(View view) {
            super(view);
            contener = (LinearLayout) view.findViewById(R.id.contener);
            cardview = (CardView) view.findViewById(R.id.cardview);
            dateTxt = view.findViewById(R.id.date_txt);
            pinNoTxt = view.findViewById(R.id.pin_no_txt);
            allocatedToTxt = view.findViewById(R.id.allocated_to_txt);
            allocatedByTxt = view.findViewById(R.id.allocated_by_txt);
            fromTxt = view.findViewById(R.id.from_txt);
        }
    }

    /**
     * Binds the fragment's list directly; the response handler calls notifyDataSetChanged after
     * appending each page.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pin_status_report_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int pos) {
            holder.dateTxt.setText(list.get(pos).getEntrydate());
            holder.allocatedToTxt.setText(list.get(pos).getToid());
            holder.allocatedByTxt.setText(list.get(pos).getUsedby());
            holder.pinNoTxt.setText(list.get(pos).getPinno());
            holder.fromTxt.setText(list.get(pos).getTranstype());

            // Alternating backgrounds: even positions such as 0 and 2 are light gray, odd ones
            // white.
            if (pos % 2 == 0) {
                holder.contener.setBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            } else {
                holder.contener.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }


            // load the next page when nearing the end of the list
            if (hasNextPage && pos > list.size() - 10 && !isLoding ) {
                // With 40 rows, binding any position from 31 to 39 qualifies, since 31 > 40 - 10;
                // isLoding then blocks further calls until the answer arrives.
                getData();
            }

        }




        @Override
        public int getItemCount() {
            // The count follows the shared list, so it includes every page appended so far.
            return list.size();
        }
    }


}
