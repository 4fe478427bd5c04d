/*
 * Shows a paged, searchable list of payout records fetched from a server endpoint. onCreateView
 * builds the list, requests page 1 and registers a search callback with the hosting MainActivity,
 * and each new search key restarts paging through changeFilter. getData posts the stored token,
 * the current page index and the search text, decodes the JSON reply with Gson, appends the rows
 * to the shared list and advances pageNo. The adapter reads that same list and calls getData again
 * as rows near the end are bound, with isLoding and hasNextPage deciding whether another request
 * goes out. The progress layout switches between loading, content, empty and error states
 * according to each outcome.
 */
package com.valdeza.walpardistributor.fragments.generalRepotsFragments;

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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.allModels.payoutReportsModels.Datum;
import com.valdeza.walpardistributor.allModels.payoutReportsModels.PayoutReportModel;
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

public class PayoutReportFragment extends Fragment {
    private View rootView;
    private String  TAG=getClass().getSimpleName();
    /**
     * Rows of every page loaded so far, in arrival order; only changeFilter empties it, and the
     * adapter indexes it directly for binding and item count.
     */
    private List<Datum> list=new ArrayList<>();
    private RecyclerView recyclerView;
    private  MyAdapter mAdapter;
    /**
     * Next-page flag from the last successful response. It stays null until then, but rows are
     * only bound once a successful response has filled the list, so the adapter never reads it
     * before it is set.
     */
    private Boolean hasNextPage;
    /**
     * True while a page request runs. It is set in getData and cleared on a successful response,
     * or on a failure that leaves the loaded rows on screen.
     */
    private boolean isLoding;

    private ProgressRelativeLayout progressRelativeLayout;
    /**
     * Page number sent as page_index, starting at 1; it advances only after a successful page and
     * goes back to 1 in changeFilter, so after a failure the same page is asked for again.
     */
    int pageNo=1;
    /**
     * Search text sent with every request; empty until the activity's search callback sets it.
     */
    private String search="";


    public static PayoutReportFragment newInstance() {
        PayoutReportFragment fragment = new PayoutReportFragment();
        return fragment;
    }

    public PayoutReportFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payout_report, container, false);
        // intiView has to run before getData, since the request callbacks use the progress layout
        // and adapter it creates.
        intiView();
        clickEvent();

        getData();


        ((MainActivity)getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String searchKey) {
                // The key is stored before changeFilter so that the page-1 request built by
                // getParam already carries it.
                search=searchKey;
                changeFilter();

            }
        });

        return rootView;
    }



    /**
     * Restarts the listing for the current search: the old rows go, the loading view shows, and
     * page 1 is requested again.
     */
    public void changeFilter(){
        list.clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.GET_PAYOUT_REPORTS_API);
        // Reset before getData because getParam reads pageNo when the request is built.
        pageNo=1;
        getData();
    }
    private void intiView() {
        progressRelativeLayout=(ProgressRelativeLayout)rootView.findViewById(R.id.progressView);
        progressRelativeLayout.showLoading();
        recyclerView=(RecyclerView) rootView.findViewById(R.id.recyclerview);
        mAdapter=new MyAdapter();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }

    private void clickEvent() {
    }

    /**
     * Requests the page named by pageNo. When no network is detected nothing is sent: with rows
     * already shown only a snackbar appears, otherwise the no-connection screen appears, and its
     * retry button calls this method again.
     */
    private void getData() {

        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            isLoding=true;
            VolleyRequest request=new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_PAYOUT_REPORTS_API, getParam(), 0, false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse response) {

                    // A reply whose status is false shows the server's message and switches to the
                    // empty screen.
                    PayoutReportModel model=new Gson().fromJson(response.output, PayoutReportModel.class);
                    if (model.getStatus()) {
                        hasNextPage=model.getNextPage();
                        list.addAll(model.getData());

                        // The flag clears after the rows are appended and before
                        // notifyDataSetChanged, so a bind near the end that this refresh triggers
                        // can ask for the next page straight away.
                        isLoding=false;
                        pageNo++;

                        mAdapter.notifyDataSetChanged();

                        // Only an empty first page can reach the empty state, since later pages
                        // are added to rows that are already present.
                        if (list.size()>0){
                            progressRelativeLayout.showContent();
                        }else {
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon,getString(R.string.no_results_found),"");
                        }


                    }else {

                        Constants.showSnackBarToast(rootView, model.getMessage());
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon,getString(R.string.no_results_found),"");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int requestCode, VolleyRequest.ErrorType type, String errMessage) {
                    // getString needs an attached fragment, so no UI work is done once the
                    // fragment is detached.
                    if (!isAdded()) return;
                    if (type==VolleyRequest.ErrorType.NoConnectionError || type==VolleyRequest.ErrorType.NetworkError){
                        // With rows on screen, a lost connection only clears the flag and shows a
                        // snackbar, so binding a row near the end later retries the same pageNo.
                        if (list.size()>0){
                            isLoding=false;
                            Constants.showSnackBarToast(rootView,getString(R.string.toast_no_internet));
                        }else {
                            progressRelativeLayout.showError(R.drawable.no_wifi_icon,getString(R.string.no_connection_title), getString(R.string.no_connection_description),getString(R.string.try_again),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getData();
                                        }
                                    });
                        }

                    }else {
                        // Other errors replace the list with an error screen, and its retry shows
                        // the loading view again before fetching.
                        progressRelativeLayout.showError(R.drawable.error_img,getString(R.string.toast_oops), getString(R.string.toast_try_after_sometimes),getString(R.string.try_again),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        progressRelativeLayout.showLoading();
                                        getData();
                                    }
                                });
                    }


                }

            });
            request.call();

        } else {
            if (list.size()>0){
                Constants.showSnackBarToast(rootView,getString(R.string.toast_no_internet));
            }else {
                progressRelativeLayout.showError(R.drawable.no_wifi_icon,getString(R.string.no_connection_title), getString(R.string.no_connection_description),getString(R.string.try_again),
                        new View.OnClickListener() {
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
        // The token is read from the login preferences file and defaults to an empty string.
        param.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        // The page number goes as text, e.g. pageNo 3 is sent as "3".
        param.put("page_index",""+pageNo);
        param.put("search",search);

        // the token is left out of the log
        MyLog.e(TAG, "getParam: page_index="+pageNo+", search="+search);
        return param;
    }


    /**
     * Binds rows of the shared list to payout_report_row views and, from onBindViewHolder,
     * triggers loading of further pages.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder>{


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.payout_report_row,parent,false);

            MyViewHolder holder=new MyViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            holder.dateTxt.setText(list.get(position).getEntrydate());
            holder.checkNoTxt.setText(list.get(position).getCheque());
            holder.paymentOptionTxt.setText(list.get(position).getPaymentoption());
            holder.bankNameTxt.setText(list.get(position).getBankname());
            // The account number is shown in the view named acNameTxt.
            holder.acNameTxt.setText(list.get(position).getAccno());
            holder.gross_amountTxt.setText(list.get(position).getGrossamount());
            holder.netPayoutTxt.setText(list.get(position).getNetamount());
            holder.tdsTxt.setText(list.get(position).getTds());
            holder.chargeTxt.setText(list.get(position).getAdmincharge());

            // Alternating shading by position: 0 gets light gray, 1 white, 2 light gray, and so
            // on.
            if (position%2==0){
                holder.cardview .setCardBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            }else {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

            // load the next page when close to the end of the list
            if (hasNextPage) {
                // Triggers when the bound row is among the last nine, e.g. with 20 rows positions
                // 11 to 19 qualify (position > 10); with fewer than ten rows every position
                // qualifies.
                if (position > list.size() - 10) {
                    // Without this check, each bind in that range would send another request for
                    // the same page.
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

    /**
     * Holds one row's card and nine text views, looked up once when the row is inflated and reused
     * on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        CardView cardview;
        TextView dateTxt,checkNoTxt,paymentOptionTxt,bankNameTxt,acNameTxt,
                gross_amountTxt,netPayoutTxt,tdsTxt,chargeTxt;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardview=(CardView)itemView.findViewById(R.id.cardview);
            dateTxt=(TextView) itemView.findViewById(R.id.date_txt);
            checkNoTxt=(TextView) itemView.findViewById(R.id.check_no_txt);
            paymentOptionTxt=(TextView) itemView.findViewById(R.id.payment_option_txt);
            bankNameTxt=(TextView) itemView.findViewById(R.id.bank_name_txt);
            acNameTxt=(TextView) itemView.findViewById(R.id.ac_name_txt);
            gross_amountTxt=(TextView) itemView.findViewById(R.id.gross_amount_txt);
            netPayoutTxt=(TextView) itemView.findViewById(R.id.net_payout_txt);
            tdsTxt=(TextView) itemView.findViewById(R.id.tds_txt);
            chargeTxt=(TextView) itemView.findViewById(R.id.charge_txt);


        }

    }

}
