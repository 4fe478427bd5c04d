/*
 * Shows a paged, searchable list of activation records. onCreateView builds the RecyclerView, asks
 * for page 1 and registers a search listener on MainActivity. getData posts the token, the current
 * page and the search text, and it appends each successful page to the shared list and then
 * advances pageNo. While rows are bound, the adapter asks for the next page when a row near the
 * end comes into view, the server has said there is another page and no request is in flight.
 * changeFilter empties the list, cancels pending requests and starts again from page 1, and
 * ProgressRelativeLayout switches between the loading, content, empty and error states.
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
import com.valdeza.walpardistributor.allModels.activationReportModel.ActivationReportModel;
import com.valdeza.walpardistributor.allModels.activationReportModel.Datum;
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

public class ActivationReportFragment extends Fragment {
    private String TAG = getClass().getSimpleName();
    private View rootView;
    private ProgressRelativeLayout progressRelativeLayout;
    private RecyclerView recyclerView;
    private MyAdapter mAdapter;
    /**
     * Backing list for the adapter: each successful page is appended to it, and only changeFilter
     * empties it.
     */
    private List<Datum> list = new ArrayList<>();
    private boolean isLoding;
    /**
     * Set from every successful answer before that answer's rows are added, so it already holds a
     * value by the time any row is bound.
     */
    private Boolean hasNextPage;
    /**
     * Next page to ask for. It starts at 1, rises only after a page arrives and goes back to 1 in
     * changeFilter, so after pages 1 and 2 have loaded it is 3.
     */
    int pageNo = 1;
    private String search = "";

    public static ActivationReportFragment newInstance() {
        ActivationReportFragment fragment = new ActivationReportFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_activation_report, container, false);
        intiView();
        clickEvent();
        getData();
        ((MainActivity) getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String text) {
                search = text;
                changeFilter();
            }
        });
        return rootView;
    }

    public void changeFilter() {
        // Clearing before the reload keeps rows from the old filter from being mixed with rows
        // from the new one, and it lets the empty and error branches treat this as a first load.
        list.clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.ACTIVATION_REPORT_API);
        pageNo = 1;
        getData();
    }

    private void intiView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        progressRelativeLayout.showLoading();
        recyclerView = rootView.findViewById(R.id.recyclerview);
        mAdapter = new MyAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            // Blocks the scroll trigger in onBindViewHolder from starting a second request for the
            // same page. It is reset once the answer is in, so a failed page is asked for again on
            // scrolling.
            isLoding = true;
            new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.ACTIVATION_REPORT_API, getParam(), 0, false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse myResult) {
                    ActivationReportModel model = new Gson().fromJson(myResult.output, ActivationReportModel.class);
                    // A true status appends the page, and a false status shows the server message
                    // with the empty view.
                    if (model.getStatus()) {
                        hasNextPage = model.getNextPage();
                        list.addAll(model.getData());
                        isLoding = false;
                        // pageNo advances only here, so a page that failed is asked for again
                        // under the same number.
                        pageNo++;
                        mAdapter.notifyDataSetChanged();
                        // This tests the whole list after appending, so the empty view appears
                        // only when no page has produced any rows, for example when the first page
                        // comes back with none.
                        if (list.size() <= 0) {
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                        } else {
                            progressRelativeLayout.showContent();
                        }
                    } else {
                        isLoding = false;
                        Constants.showSnackBarToast(rootView, model.getMessage());
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError e, int d, VolleyRequest.ErrorType type, String myCustommessage) {
                    // A fragment that is no longer attached cannot resolve strings, so the error
                    // is dropped in that case.
                    if (!isAdded()) return;
                    isLoding = false;
                    // Connection problems replace the screen with a retry view only when no rows
                    // are shown yet; otherwise a snackbar appears and the loaded rows stay
                    // visible.
                    if (type == VolleyRequest.ErrorType.NoConnectionError || type == VolleyRequest.ErrorType.NetworkError) {
                        if (list.size() <= 0) {
                            progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title), getString(R.string.no_connection_description), getString(R.string.try_again),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getData();
                                        }
                                    });
                        } else {
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                        }
                    } else {
                        // Any other error type replaces the screen with a retry view, even when
                        // rows are already loaded, and that retry shows the loading state first.
                        progressRelativeLayout.showError(R.drawable.error_img, getString(R.string.toast_oops), getString(R.string.toast_try_after_sometimes), getString(R.string.try_again),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        progressRelativeLayout.showLoading();
                                        getData();
                                    }
                                });
                    }
                }
            }).call();
        } else {
            // No network before sending: the same split as in the error callback, where a
            // full-screen retry appears if nothing is shown yet and a snackbar appears if rows
            // exist.
            if (list.size() <= 0) {
                progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title), getString(R.string.no_connection_description), getString(R.string.try_again),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
            } else {
                Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
            }
        }
    }

    /**
     * Builds the POST body from the stored login token, the page number sent as text (for example
     * "2") and the current search text, which is empty until a search arrives.
     */
    private Map<String, String> getParam() {
        Map<String, String> param = new HashMap<>();
        param.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        param.put("page_index", "" + pageNo);
        param.put("search", search);
        MyLog.e(TAG, "getParam: page_index=" + pageNo + ", search=" + search);
        return param;
    }

    private void clickEvent() {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contener;
        CardView cardview;
        TextView memberIdTxt, pinNoTxt, memberNameTxt,
                mobileTxt, packageNameTxt, amountTxt;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            contener = itemView.findViewById(R.id.contener);
            cardview = itemView.findViewById(R.id.cardview);
            memberIdTxt = itemView.findViewById(R.id.member_id_txt);
            pinNoTxt = itemView.findViewById(R.id.pin_no_txt);
            memberNameTxt = itemView.findViewById(R.id.member_name_txt);
            mobileTxt = itemView.findViewById(R.id.mobile_txt);
            packageNameTxt = itemView.findViewById(R.id.package_name_txt);
            amountTxt = itemView.findViewById(R.id.amount_txt);
        }
    }

    /**
     * Reads the fragment's list directly, so notifyDataSetChanged after each page or clear is all
     * it needs in order to refresh.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activation_report_row, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
            myViewHolder.mobileTxt.setText(list.get(position).getMobile());
            myViewHolder.memberIdTxt.setText(list.get(position).getMemberid());
            myViewHolder.memberNameTxt.setText(list.get(position).getMembername());
            myViewHolder.pinNoTxt.setText(list.get(position).getActivationpin());
            myViewHolder.packageNameTxt.setText(list.get(position).getPackagename1());
            myViewHolder.amountTxt.setText(list.get(position).getMrp());
            // Load the next page when nearing the end of the list
            if (hasNextPage) {
                // Rows in the last ten positions trigger the next page. With 20 rows the check is
                // position > 10, so binding rows 11 to 19 fires it. With fewer than ten rows, for
                // example 5, every row fires it.
                if (position > list.size() - 10) {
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
}
