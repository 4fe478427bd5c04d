/*
 * Shows a paged, searchable list of TDS records fetched from a server endpoint, with a floating
 * button that opens TdsReportFilterDialogFrag. onCreateView sets the date-part fields to today's
 * date, builds the list, requests page 1 and registers a search callback with MainActivity, and
 * changeFilter restarts paging whenever the search changes. getData posts the token, from/to, page
 * index and search text, decodes the reply with Gson, appends its rows to the shared list and
 * advances pageNo. The adapter reads that list and asks for the next page as rows near the end are
 * bound, guarded by isLoding and hasNextPage.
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
import com.valdeza.walpardistributor.allModels.tdsReportModel.Datum;
import com.valdeza.walpardistributor.allModels.tdsReportModel.TdsReportModel;
import com.valdeza.walpardistributor.dialogFragments.TdsReportFilterDialogFrag;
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

public class TdsReportFragment extends Fragment {
    private View rootView;
    private String  TAG=getClass().getSimpleName();
    /**
     * Rows of every page loaded so far, in arrival order; only changeFilter empties it, and the
     * adapter indexes it directly.
     */
    private List<Datum> list=new ArrayList<>();
    private RecyclerView recyclerView;
    private MyAdapter mAdapter;
    /**
     * Next-page flag from the last successful response. It is null until then, but bound rows
     * exist only after such a response, so the adapter reads it only once it is set.
     */
    private Boolean hasNextPage;
    /**
     * True while a page request runs; cleared on a successful response, or on a failure that
     * leaves the loaded rows on screen.
     */
    private boolean isLoding;
    /**
     * Looked up in intiView, which is why clickEvent has to run after intiView.
     */
    public FloatingActionButton fab;
    private ProgressRelativeLayout progressRelativeLayout;
    /**
     * Page number sent as page_index, starting at 1; it advances only on success and is reset to 1
     * by changeFilter, so a failed page is requested again next time.
     */
    int pageNo=1;
    /**
     * Date bounds sent as the from and to parameters; both start empty and nothing in this class
     * assigns them afterwards.
     */
    public String from="",to="";

    /**
     * The literal defaults here and on the next line are overwritten with today's date in
     * onCreateView.
     */
    public int fromYear=2010,fromMonth=2,fromDay=1;
    public int  toYear=2019,toMonth=2,toDay=1;
    private String search="";


    public static TdsReportFragment newInstance() {
        TdsReportFragment fragment = new TdsReportFragment();
        return fragment;
    }

    public TdsReportFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tds_report, container, false);

        Calendar cal= Calendar.getInstance();

        // Calendar.MONTH counts from 0, so one is added: January gives 0 and is stored as 1. Both
        // ends of the range start on today's date.
        fromMonth=cal.get(Calendar.MONTH)+1;
        fromYear=cal.get(Calendar.YEAR);
        fromDay=cal.get(Calendar.DATE);
        toMonth=cal.get(Calendar.MONTH)+1;
        toYear=cal.get(Calendar.YEAR);
        toDay=cal.get(Calendar.DATE);



        intiView();
        clickEvent();

        // Page 1 is requested as soon as the view exists, using the empty from, to and search
        // values.
        getData();

        ((MainActivity)getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String searchKey) {
                // Stored before changeFilter so that getParam includes the new key in the page-1
                // request.
                search=searchKey;
                changeFilter();

            }
        });



        return rootView;
    }

    private void intiView() {

        progressRelativeLayout=(ProgressRelativeLayout)rootView.findViewById(R.id.progressView);
        progressRelativeLayout.showLoading();
        recyclerView=(RecyclerView) rootView.findViewById(R.id.recyclerview);
        fab=(FloatingActionButton) rootView.findViewById(R.id.fab);
        mAdapter=new MyAdapter();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }

    private void clickEvent() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown through the child fragment manager, so the dialog belongs to this fragment
                // rather than to the activity.
                TdsReportFilterDialogFrag dialogFrag=new TdsReportFilterDialogFrag();
                dialogFrag.show(getChildFragmentManager(),dialogFrag.getTag());

            }
        });
    }

    /**
     * Public restart of the listing: the rows are dropped, the loading view shows, and page 1 is
     * fetched with whatever from, to and search hold at that moment; the date fields themselves
     * are left as they are.
     */
    public void changeFilter(){
        list.clear();
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.GET_TDS_REPORTS_API);
        // Reset before getData because getParam reads pageNo while building the request.
        pageNo=1;
        getData();
    }

    /**
     * Requests the page named by pageNo. When no network is detected nothing is sent: if rows are
     * shown only a snackbar appears, otherwise the no-connection screen appears, and its retry
     * calls this method again.
     */
    private void getData() {

        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            isLoding=true;
            VolleyRequest request=new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_TDS_REPORTS_API, getParam(), 0, false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse response) {

                    // A reply whose status is false shows the server's message and switches to the
                    // empty screen.
                    TdsReportModel model=new Gson().fromJson(response.output, TdsReportModel.class);
                    if (model.getStatus()) {

                        hasNextPage=model.getNextPage();
                        list.addAll(model.getData());


                        // Cleared after the rows are appended and before the adapter is refreshed,
                        // so a bind near the end during that refresh can request the next page at
                        // once.
                        isLoding=false;
                        pageNo++;

                        mAdapter.notifyDataSetChanged();

                        // The empty state can only come from an empty first page, since later
                        // pages add to rows already present.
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
                    // getString requires an attached fragment, so a callback that arrives after
                    // detaching does nothing.
                    if (!isAdded()) return;
                    if (type==VolleyRequest.ErrorType.NoConnectionError || type==VolleyRequest.ErrorType.NetworkError){
                        // Rows stay visible after a lost connection: the flag clears and a
                        // snackbar shows, so binding a row near the end later retries the same
                        // pageNo.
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
                        // Any other error type replaces the list with an error screen, and its
                        // retry shows the loading view before fetching.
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
        // Token read from the login preferences file, empty when none is stored.
        param.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        // from and to are sent even when empty, as empty strings.
        param.put("from",from);
        param.put("to",to);
        // Sent as text, e.g. pageNo 2 becomes "2".
        param.put("page_index",""+pageNo);
        param.put("search",search);

        // the token is left out of the log
        MyLog.e(TAG, "getParam: from="+from+", to="+to+", page_index="+pageNo+", search="+search);
        return param;
    }


    /**
     * Binds rows of the shared list to tds_reports_row views and, from onBindViewHolder, asks for
     * more pages.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder>{


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.tds_reports_row,parent,false);

            MyViewHolder holder=new MyViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.enteryDateTxt.setText(list.get(position).getEntrydate());
            holder.memberIdTxt.setText(list.get(position).getMemberid());
            holder.amountTxt.setText(list.get(position).getAmount());
            holder.adminChargeTxt.setText(list.get(position).getAdmincharge());
            holder.walletAmountTxt.setText(list.get(position).getWalletAmount());
            holder.netAmountTxt.setText(list.get(position).getNetamount());
            holder.panNoTxt.setText(list.get(position).getPanno());
            holder.tdsTxt.setText(list.get(position).getTds());
            holder.tds20Txt.setText(list.get(position).getTds20());


            // Alternating shading by position: even rows light gray, odd rows white, e.g. 0 gray
            // and 1 white.
            if (position%2==0){
                holder.cardview .setCardBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            }else {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

            // load the next page when close to the end of the list
            if (hasNextPage) {
                // True for the last nine rows, e.g. with 30 rows positions 21 to 29 qualify
                // (position > 20); with fewer than ten rows every position qualifies.
                if (position > list.size() - 10) {
                    // Without this check, each bind in that range would send a duplicate request
                    // for the same page.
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
        TextView enteryDateTxt,memberIdTxt,amountTxt,adminChargeTxt,walletAmountTxt,netAmountTxt,
                panNoTxt,tdsTxt,tds20Txt;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardview=(CardView)itemView.findViewById(R.id.cardview);
            enteryDateTxt=(TextView) itemView.findViewById(R.id.entery_date_txt);
            memberIdTxt=(TextView) itemView.findViewById(R.id.member_id_txt);
            amountTxt=(TextView) itemView.findViewById(R.id.amount_txt);
            adminChargeTxt=(TextView) itemView.findViewById(R.id.admin_charge_txt);
            walletAmountTxt=(TextView) itemView.findViewById(R.id.wallet_amount_txt);
            netAmountTxt=(TextView) itemView.findViewById(R.id.net_amount_txt);
            panNoTxt=(TextView) itemView.findViewById(R.id.pan_no_txt);
            tdsTxt=(TextView) itemView.findViewById(R.id.tds_txt);
            tds20Txt=(TextView) itemView.findViewById(R.id.tds20_txt);


        }

    }
}
