/*
 * Shows a searchable list of stockiests that loads one page at a time. getData posts the current
 * page number and search text, and each successful page is appended to a shared list that the
 * adapter binds row by row. While rows are bound, the adapter asks for the next page once the user
 * nears the end, guarded by the loading flag and the server's next-page flag. A search query from
 * the activity goes through changeFilter, which clears the list, cancels pending requests and
 * starts again from page 1. The list, page number, next-page flag and loading flag are shared by
 * the request callbacks, the adapter and changeFilter, so they are changed together.
 */
package com.valdeza.walpardistributor.fragments;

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
import com.valdeza.walpardistributor.allModels.stockiestListModel.Datum;
import com.valdeza.walpardistributor.allModels.stockiestListModel.StockiestListModel;
import com.valdeza.walpardistributor.utils.AppController;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockiestListFragment extends Fragment {

    private String TAG = this.getClass().getSimpleName();

    private View rootView;
    private ProgressRelativeLayout progressRelativeLayout;
    private RecyclerView recyclerView;
    private MyAdapter mAdapter;
    /**
     * True from the start of a request until a page is parsed successfully; while true, binding
     * rows starts no further fetch.
     */
    private boolean isLoding;
    /**
     * Rows gathered across all loaded pages; only changeFilter empties it.
     */
    private List<Datum> list=new ArrayList<>();
    /**
     * Next-page flag taken from the latest successful response.
     */
    private Boolean hasNextPage;
    /**
     * The page to request next: 1 at first, raised by one after each successful page.
     */
    int pageNo=1;

    /**
     * Sent as the search parameter; empty until the user searches.
     */
    private String search="";

    public static StockiestListFragment newInstance() {
        return new StockiestListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stockiest_list, container, false);
        intiView();
        clickEvent();
        getData();
        ((MainActivity)getActivity()).setSearchListener(new MainActivity.SearchListener() {
            @Override
            public void onSearchListener(String query) {
                search=query;
                changeFilter();
            }
        });
        return rootView;
    }

    /**
     * Clears the list, cancels pending requests and resets the page number, so the first page of
     * the new search shows with no rows left from the old one.
     */
    public void changeFilter() {
        list.clear();
        // An answer still on its way for the old search would otherwise be added to the new rows.
        AppController.getInstance().getRequestQueue().cancelAll(Constants.GET_STOCKOEST_LIST_API);
        progressRelativeLayout.showLoading();
        // getParam reads pageNo when the request is built, so it must be reset before getData.
        pageNo=1;
        getData();
    }

    private void intiView(){
        progressRelativeLayout = (ProgressRelativeLayout) rootView.findViewById(R.id.progressView);
        progressRelativeLayout.showLoading();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mAdapter=new MyAdapter();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void getData(){
        if (ConnectionListeningHelper.isnetworkConnected(getContext())){
            // Set before the request is sent, so rows bound while it is in flight do not start a
            // second one.
            isLoding=true;
            VolleyRequest volleyRequest=new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_STOCKOEST_LIST_API, getParam(), 0, false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse response) {
                    StockiestListModel stockiestListModel=new Gson().fromJson(response.output,StockiestListModel.class);
                    if (stockiestListModel.getStatus()){
                        // A successful page updates the next-page flag, appends rows and moves the
                        // page on; the first request sends page 1 and leaves pageNo at 2.
                        hasNextPage=stockiestListModel.getNextPage();
                        list.addAll(stockiestListModel.getData());
                        isLoding=false;
                        pageNo++;
                        mAdapter.notifyDataSetChanged();
                        // The list can only be empty here if the first page of a search came back
                        // with no rows.
                        if (list.size()<=0){
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                        }else {
                            progressRelativeLayout.showContent();
                        }
                    }else {
                        // A false status shows the server's own message, then the empty state.
                        Constants.showSnackBarToast(rootView, stockiestListModel.getMessage());
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int statusCode, VolleyRequest.ErrorType errorType, String errorMessage) {
                    if (errorType== VolleyRequest.ErrorType.NoConnectionError ||errorType== VolleyRequest.ErrorType.NetworkError){
                        // With no rows yet the whole screen shows the connection error and a
                        // retry; with rows already shown only a snackbar appears, so those rows
                        // stay visible.
                        if (list.size()<=0) {
                            progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title),
                                    getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getData();
                                        }
                                    });
                        }else {
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                        }
                    }else {
                        // Any other error replaces the screen with a generic error, whose retry
                        // shows loading first and then asks for the same page again.
                        progressRelativeLayout.showError(R.drawable.error_img, getString(R.string.toast_oops), getString(R.string.toast_try_after_sometimes), getString(R.string.try_again), new View.OnClickListener() {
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
        }else {
            if (list.size()<=0) {
                progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title),
                        getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
            }else {
                Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
            }
        }
    }


    private Map<String, String> getParam() {
        Map<String, String> map = new HashMap<>();
        // The page number is sent as a decimal string, such as "2" for the second page.
        map.put("page_index", ""+ pageNo);
        map.put("search", search);
        MyLog.e(TAG, "getParam: "+map );
        return map;
    }


    private void clickEvent(){

    }

    /**
     * Holds the card and seven text views of one stockiest row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardview;
        TextView stockiestIdTxt,stockiestNameTxt,areaTxt,addressTxt,stateTxt,cityTxt,mobileTxt;
        public MyViewHolder(View view) {
            super(view);
            cardview=view.findViewById(R.id.cardview);
            stockiestIdTxt=view.findViewById(R.id.stockiest_id_txt);
            stockiestNameTxt=view.findViewById(R.id.stockiest_name_txt);
            areaTxt=view.findViewById(R.id.area_txt);
            addressTxt=view.findViewById(R.id.address_txt);
            stateTxt=view.findViewById(R.id.state_txt);
            cityTxt=view.findViewById(R.id.city_txt);
            mobileTxt=view.findViewById(R.id.mobile_txt);
        }
    }


    /**
     * Binds rows straight from the fragment's list, so each change to it must be followed by a
     * notify call.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stockiest_list_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.stockiestIdTxt.setText(list.get(position).getFranchiseeid());
            holder.stockiestNameTxt.setText(list.get(position).getMembername());
            holder.areaTxt.setText(list.get(position).getArea());
            holder.addressTxt.setText(list.get(position).getAddress());
            holder.stateTxt.setText(list.get(position).getState());
            holder.cityTxt.setText(list.get(position).getCity());
            holder.mobileTxt.setText(list.get(position).getMobile());
            // Even rows get light gray and odd rows white, so positions 0, 2 and 4 are gray.
            if (position%2==0){
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            }else {
                holder.cardview.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

            // Load the next page when the list nears its end
            if (hasNextPage && position>list.size()-10 && !isLoding){
                // With 20 rows loaded, binding positions 11 to 19 qualifies; isLoding then stays
                // true until the page is parsed, so later binds start no second request.
                getData();
            }
        }

        @Override
        public int getItemCount() {
            // Counts every row loaded so far across all pages.
            return list.size();
        }
    }
}
