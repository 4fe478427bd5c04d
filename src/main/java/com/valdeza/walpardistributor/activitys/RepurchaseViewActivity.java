/*
 * Shows the line items of one repurchase order whose id arrives in the "orderid" intent extra.
 * onCreate reads the id and calls init, which binds the views, attaches the adapter and then
 * starts getViewData. getViewData POSTs the id, parses the reply with Gson into a
 * SelfRepurchaseViewModel, stores it in mViewList and fills the summary totals. The adapter reads
 * its rows from element 0 of that shared list, so a fresh adapter is set only after the list holds
 * the response. Request failures switch progressView to an error state whose retry button calls
 * getViewData again.
 */
package com.valdeza.walpardistributor.activitys;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.allModels.repurchaseViewModel.Datum;
import com.valdeza.walpardistributor.allModels.selfRepurchaseModel.SelfRepurchaseViewModel;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepurchaseViewActivity extends AppCompatActivity {
    private String TAG = getClass().getSimpleName();
    private String orderid;
    private RecyclerView recyclerView;
    private ProgressRelativeLayout progressView;
    private MyViewAdapter myViewAdapter;
    /**
     * getViewData clears this list before each request and adds one model per reply with a true
     * status; the adapter reads element 0, and the error paths check its size to choose between a
     * full-screen error and a toast.
     */
    private List<SelfRepurchaseViewModel> mViewList = new ArrayList<>();
    private TextView amt_txt, cash_amt_text, pv_txt, qty_text, wallet_amt_text;
    /**
     * Set true when a request is sent and false when a reply with a true status arrives.
     */
    private boolean isLoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repurchase_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Passed to getViewData unchanged, even when the extra is absent and this is null.
        orderid = getIntent().getStringExtra("orderid");

        getSupportActionBar().setTitle(R.string.self_repurchase);


        init();
    }

    private void init() {
        progressView = findViewById(R.id.progressView);
        // The loading state stays until a response or error callback replaces it.
        progressView.showLoading();
        recyclerView = findViewById(R.id.recyclerview);

        cash_amt_text = findViewById(R.id.cash_amt_text);
        wallet_amt_text = findViewById(R.id.wallet_amt_text);
        pv_txt = findViewById(R.id.pv_txt);
        qty_text = findViewById(R.id.qty_text);
        amt_txt = findViewById(R.id.amt_txt);

        myViewAdapter = new MyViewAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(myViewAdapter);
        // The request starts only after the adapter is attached and the summary TextViews are
        // bound, since the response callback writes to all of them.
        getViewData(orderid);
    }

    /**
     * Whole numbers print without a decimal part and others use Double's own string form, e.g.
     * 12.0 gives "12" and 12.5 gives "12.5".
     */
    public static String fmt(double d) {
        if (d == (long) d)
            return String.format("%d", (long) d);
        else
            return String.format("%s", d);
    }


    /**
     * Holds the five TextViews of one self_repurchase_view_row, so binding does not search the row
     * again each time.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView dateTxt, productName, qtyTxt, amountTxt, pvTxt;

        public MyViewHolder1(View view) {
            super(view);
            dateTxt = view.findViewById(R.id.date_txt);
            productName = view.findViewById(R.id.product_name_txt);
            qtyTxt = view.findViewById(R.id.qty_txt);
            amountTxt = view.findViewById(R.id.amount_txt);
            pvTxt = view.findViewById(R.id.pv_txt);
        }
    }

    /**
     * Every row count and bound item comes from the data list of mViewList's first element, so
     * this adapter relies on getViewData having added a response before it is asked for items.
     */
    public class MyViewAdapter extends RecyclerView.Adapter<MyViewHolder1> {
        @NonNull
        @Override
        public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.self_repurchase_view_row, viewGroup, false);

            return new MyViewHolder1(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder1 holder, int position) {

            // position indexes the Datum list of the model stored at index 0 directly.
            Datum Bean = mViewList.get(0).getData().get(position);

            // Amount, pv and unit strings are shown exactly as received; only the date is
            // reformatted.
            holder.amountTxt.setText(Bean.getTotalAmount());
            holder.dateTxt.setText(formatDate(Bean.getEntrydate()));
            holder.productName.setText(String.valueOf(Bean.getProductname()));
            holder.pvTxt.setText(Bean.getPv());
            holder.qtyTxt.setText((Bean.getProductunit()));

        }

        @Override
        public int getItemCount() {
            return mViewList.get(0).getData().size();
        }
    }


    /**
     * Reparses a "yyyy-MM-dd HH:mm:ss" timestamp and keeps only the year-month-day part, dropping
     * the time of day; a string that does not match yields an empty string.
     */
    public String formatDate(String sDate) {
        try {
            // Both formatters are built on each call and use the device's default locale.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = in.parse(sDate);

            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd");
            String goal = out.format(date);
            return goal;
        } catch (ParseException g) {
        }
        return "";
    }

    private void getViewData(final String orderId) {
        // Clearing first means a retry starts with no model, so the error paths below treat the
        // screen as empty and show the full-screen error rather than a toast.
        mViewList.clear();
        Map params = new HashMap();
        params.put("orderid", orderId);
        MyLog.e(TAG, "getParam: " + params);
        // Without a connection no request is made and the else branch at the end shows the offline
        // state.
        if (ConnectionListeningHelper.isnetworkConnected(this)) {
            isLoding = true;
            VolleyRequest request = new VolleyRequest(getApplicationContext(),
                    VolleyRequest.Method.POST,
                    Constants.REPURCHSE_VIEW_API,
                    params, 0, false, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse response) {
                    // A reply with a false status leaves mViewList empty and shows the empty state
                    // along with the server's message.
                    SelfRepurchaseViewModel extraModel = new Gson().fromJson(response.output, SelfRepurchaseViewModel.class);
                    if (extraModel.isStatus()) {
                        isLoding = false;
                        Log.e(TAG, "getVolleyRequestResponse: " + extraModel.getData().size());
                        mViewList.add(extraModel);
                        // Totals are summed over every line item, e.g. two rows with amounts "100"
                        // and "50.5" give 150.5.
                        double qty = 0;
                        double amount = 0;
                        double pv = 0;
                        // A value that does not parse skips the remaining summary updates, but the
                        // rows are still shown below.
                        try {
                            for (int i = 0; i < extraModel.getData().size(); i++) {
                                qty += Double.parseDouble(extraModel.getData().get(i).getProductunit());
                                amount += Double.parseDouble(extraModel.getData().get(i).getTotalAmount());
                                pv += Double.parseDouble(extraModel.getData().get(i).getPv());
                            }
                            qty_text.setText(fmt(qty));
                            amt_txt.setText(fmt(amount));
                            pv_txt.setText(fmt(pv));
                            // Cash paid is the order total minus the wallet part, e.g. an amount
                            // of 150.5 with a wallet amount of "50" gives 100.5.
                            double cash = amount - Double.parseDouble(extraModel.getWalletAmount());
                            cash_amt_text.setText(fmt(cash));
                            wallet_amt_text.setText(fmt(Double.parseDouble(extraModel.getWalletAmount())));
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }
                        // A new adapter is attached so the RecyclerView re-reads its count now
                        // that element 0 exists.
                        myViewAdapter = new MyViewAdapter();
                        recyclerView.setAdapter(myViewAdapter);

                        if (mViewList.size() <= 0) {
                            Toast.makeText(RepurchaseViewActivity.this, getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();
                        } else {
                            progressView.showContent();
                        }
                    } else {
                        Toast.makeText(RepurchaseViewActivity.this, extraModel.getMessage(), Toast.LENGTH_SHORT).show();
                        progressView.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int errorCode, VolleyRequest.ErrorType errorType, String msg) {
                    // Connectivity failures get the offline screen only when nothing has loaded,
                    // or a toast otherwise; any other error gets a generic error screen with
                    // retry.
                    if (errorType == VolleyRequest.ErrorType.NoConnectionError || errorType == VolleyRequest.ErrorType.NetworkError) {
                        if (mViewList.size() <= 0) {
                            progressView.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title), getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getViewData(orderId);
                                }
                            });

                        } else {
                            Toast.makeText(RepurchaseViewActivity.this, getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressView.showError(R.drawable.error_img, getString(R.string.toast_oops), getString(R.string.toast_try_after_sometimes), getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Returns to the loading state before retrying, so the error view
                                // does not stay up during the new request.
                                progressView.showLoading();
                                getViewData(orderId);
                            }
                        });
                    }
                }
            });
            request.call();
        } else {
            if (mViewList.size() <= 0) {
                progressView.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title), getString(R.string.no_connection_description), getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViewData(orderId);
                    }
                });

            } else {
                Toast.makeText(this, getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
            }

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here, acting like the back button; other items go
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
