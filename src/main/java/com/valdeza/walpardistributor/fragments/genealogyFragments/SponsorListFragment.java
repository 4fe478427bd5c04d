/*
 * Shows a paged, searchable list of sponsored members fetched by POST to
 * Constants.SPONSOR_LIST_API. getData sends the login token, the search text and the page number.
 * Each successful response takes in the rows already held, becomes the model field and advances
 * the page, while the adapter is built once and only notified afterwards. The adapter shows a
 * header with member totals followed by one row per member, and binding a row near the end
 * requests the next page. Search text from MainActivity goes through changeFilter, which clears
 * the rows and restarts at page 1; progressRelativeLayout switches between loading, content, empty
 * and error states throughout.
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
import com.valdeza.walpardistributor.allModels.sponsorListModels.SponsorListModel;
import com.valdeza.walpardistributor.utils.AppController;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.utils.Pref;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.HashMap;
import java.util.Map;

public class SponsorListFragment extends Fragment {

    private String TAG = getClass().getSimpleName();
    private View rootView;
    private ProgressRelativeLayout progressRelativeLayout;
    private RecyclerView recyclerView;
    /**
     * Blocks the prefetch in onBindViewHolder while a request is in flight. It is set before each
     * request and cleared by a response whose status is true, or by a failure that leaves the
     * loaded rows on screen.
     */
    private boolean isLoding;
    private MyAdapter mAdapter;
    /**
     * Holds every row loaded so far plus the header totals of the latest response; null until the
     * first successful response.
     */
    SponsorListModel model;
    /**
     * Page number sent with the next request; it starts at 1 and rises only after a successful
     * response, so a failed page is requested again on retry.
     */
    int pageNo = 1;
    private String search = "";
    /**
     * Next-page flag copied from the latest successful response; the prefetch in onBindViewHolder
     * reads it.
     */
    private Boolean hasNextPage;

    public static SponsorListFragment newInstance(){
        SponsorListFragment fragment = new SponsorListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sponsor_list, container, false);
        intiView();
        clickEvent();
        // The first request goes out for page 1 with an empty search string.
        getData();

        ((MainActivity)getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String searchTxt) {
                search = searchTxt;
                changeFilter();
            }
        });

        return rootView;
    }
    /**
     * Restarts the list for the current search text by emptying the held rows, cancelling queued
     * list requests and fetching page 1 again.
     */
    public void changeFilter(){
        if (model != null) {
            // The list is emptied rather than the model set to null, so the next response merges
            // with nothing and the existing adapter is kept.
            model.getData().clear();
        }
        // The loading view covers the list until the new response or error arrives.
        progressRelativeLayout.showLoading();
        // An answer still on its way for the old filter would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.SPONSOR_LIST_API);
        // The request after a search is sent with page_index 1, the first page.
        pageNo = 1;
        getData();
    }

    private void intiView(){
        progressRelativeLayout = (ProgressRelativeLayout)rootView.findViewById(R.id.progressView);
        progressRelativeLayout.showLoading();

        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerview);
    }

    private void getData() {
        // When offline no request is sent and isLoding is left unchanged.
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            isLoding = true;
            new VolleyRequest(getContext(),
                    VolleyRequest.Method.POST,
                    Constants.SPONSOR_LIST_API,
                    getParam(),
                    0,
                    false,
                    new VolleyInterface() {
                        @Override
                        public void getVolleyRequestResponse(VolleyRequestResponse response) {
                            // This local shadows the field, so the field is assigned through
                            // SponsorListFragment.this. The field is replaced by each response,
                            // which first takes in the rows already shown (a search has cleared
                            // them), and both rows and header counts are read from it.
                            SponsorListModel model = new Gson().fromJson(response.output,SponsorListModel.class);
                            // On a false status the server message appears as a snackbar and the
                            // empty view is shown, with the model and page left as they were.
                            if (model.getStatus()){
                                hasNextPage = model.getNextPage();
                                // Inserting at index 0 keeps earlier pages ahead of the new one:
                                // with 20 rows held and 20 received, the list becomes 40 with the
                                // new rows at 20 to 39.
                                if (SponsorListFragment.this.model != null) model.getData().addAll(0, SponsorListFragment.this.model.getData());
                                SponsorListFragment.this.model =model;
                                isLoding = false;
                                pageNo++;
                                // An empty merged list means the first page, or the first page of
                                // a search, returned no members.
                                if (SponsorListFragment.this.model.getData().size()<=0){
                                    progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon,
                                            getString(R.string.no_results_found),"");
                                }else {
                                    progressRelativeLayout.showContent();
                                    // The adapter reads the model field on every bind, so after it
                                    // is first created a notify is enough to show the replaced
                                    // model.
                                    if (mAdapter == null) {
                                        mAdapter = new MyAdapter();
                                        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getContext());
                                        recyclerView.setLayoutManager(mLayoutManager1);
                                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                                        recyclerView.setAdapter(mAdapter);
                                    }else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }else {
                                Constants.showSnackBarToast(rootView, model.getMessage());
                                progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon,
                                        getString(R.string.no_results_found),"");
                            }
                        }

                        @Override
                        public void getVolleyRequestError(VolleyError error, int errorCode, VolleyRequest.ErrorType errorType, String errorDescriptionMessage) {
                            // The response may arrive after the fragment is detached, and the
                            // getString calls below need it attached.
                            if (!isAdded()) return;
                            if (errorType == VolleyRequest.ErrorType.NoConnectionError) {
                                // Without rows the whole screen becomes a retry error; with rows
                                // they stay visible and only a snackbar is shown.
                                if (model == null || model.getData().size()<=0) {
                                    progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title),
                                            getString(R.string.no_connection_description),
                                            getString(R.string.try_again),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    getData();
                                                }
                                            });

                                }else {
                                    isLoding = false;
                                    Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                                }
                            }else {
                                // Any other error covers the whole list, even loaded rows; retry
                                // shows loading first and asks again for the same page.
                                progressRelativeLayout.showError(R.drawable.error_img, getString(R.string.toast_oops),
                                        getString(R.string.toast_try_after_sometimes),
                                        getString(R.string.try_again),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                progressRelativeLayout.showLoading();
                                                getData();
                                            }
                                        });
                            }
                        }
                    }
            ).call();
        }else {
            // Mirrors the no-connection branch of the error callback for the case where the
            // request was never sent.
            if (model == null || model.getData().size()<=0) {
                progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title),
                        getString(R.string.no_connection_description),
                        getString(R.string.try_again),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });

            }else {
                Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
            }

        }
    }

    private Map<String, String> getParam() {
        Map<String, String> param = new HashMap<>();
        // The token is read from the "loginPrefFile" preferences under "token", with an empty
        // default.
        param.put("token_id", Pref.getValue(getContext(), "token","", "loginPrefFile"));
        param.put("search",search);
        // Sent as a decimal string, so page 2 goes out as "2".
        param.put("page_index",""+pageNo);

        MyLog.e(TAG, "getParam: "+param);
        return param;
    }

    private void clickEvent(){

    }

    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type 0 is the single header row at position 0, and type 1 is a member row.
         */
        private static final int HEADER_VIEW = 0, ITEM_VIEW = 1;
        private class HeaderHolder extends RecyclerView.ViewHolder{
            TextView totalMember,activeMember,inActiveMember;
            public HeaderHolder(View view) {
                super(view);
                totalMember = view.findViewById(R.id.totalMember);
                activeMember = view.findViewById(R.id.activeMember);
                inActiveMember = view.findViewById(R.id.inActiveMember);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Remains null only for a type other than the two that getItemViewType returns.
            RecyclerView.ViewHolder viewHolder = null;
            View itemView ;
            switch (viewType)
            {
                case HEADER_VIEW:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sponcor_list_header_row, parent, false);
                    viewHolder = new HeaderHolder(itemView);
                    break;
                case ITEM_VIEW:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sponsor_list_row, parent, false);
                    viewHolder = new MyViewHolder(itemView);
                    break;
            }
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderHolder){
                HeaderHolder viewHolder = (HeaderHolder)holder;
                // Totals come from the latest response, since each response replaces the model.
                viewHolder.totalMember.setText(""+model.getTotalMember());
                viewHolder.activeMember.setText(""+model.getActiveMember());
                viewHolder.inActiveMember.setText(""+model.getInactiveMember());

            }else if(holder instanceof MyViewHolder){
                MyViewHolder viewHolder = (MyViewHolder) holder;
                // position 0 is the header row
                int index = position - 1;
                viewHolder.activationTxt.setText(model.getData().get(index).getActivationdate());
                viewHolder.memberIdTxt.setText(model.getData().get(index).getMemberid());
                viewHolder.memberNameTxt.setText(model.getData().get(index).getMembername());
                viewHolder.joiningTxt.setText(model.getData().get(index).getEntrydate());
                viewHolder.placementIdTxt.setText(model.getData().get(index).getPlacementid());
                viewHolder.placementNameTxt.setText(model.getData().get(index).getPlacementname());
                viewHolder.sideTxt.setText(model.getData().get(index).getSide());
            }

            // Position counts the header, so with 40 rows held, binding positions 31 to 40 asks
            // for the next page, but only while hasNextPage is true and no request is pending.
            if (hasNextPage && position > model.getData().size()-10 && !isLoding) {
                getData();
            }


        }

        @Override
        public int getItemCount() {
            // One extra item for the header, so an empty list still shows the header alone.
            return model.getData().size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            return position== 0 ? HEADER_VIEW: ITEM_VIEW;
        }


    }


    /**
     * Holds the views of one member row; onBindViewHolder fills its seven text views from the
     * member at position minus one.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout contener;
        public CardView cardview;
        public TextView activationTxt,memberIdTxt,memberNameTxt,joiningTxt,placementIdTxt,placementNameTxt,sideTxt;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            contener = (LinearLayout)itemView.findViewById(R.id.contener);
            cardview = (CardView)itemView.findViewById(R.id.cardview);
            memberIdTxt = (TextView) itemView.findViewById(R.id.member_id_txt);
            memberNameTxt = (TextView) itemView.findViewById(R.id.member_name_txt);
            joiningTxt = (TextView) itemView.findViewById(R.id.joining_txt);
            activationTxt = (TextView) itemView.findViewById(R.id.activation_txt);
            placementIdTxt = (TextView) itemView.findViewById(R.id.placement_id_txt);
            placementNameTxt = (TextView) itemView.findViewById(R.id.placement_name_txt);
            sideTxt = (TextView) itemView.findViewById(R.id.side_txt);


        }
    }



}
