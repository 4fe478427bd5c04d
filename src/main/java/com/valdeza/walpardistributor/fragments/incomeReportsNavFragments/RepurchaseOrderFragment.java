/*
 * Builds a repurchase order form: the user picks products with quantities, an allocate type, a
 * stockiest id and a payment mode, then posts the order to the server. onCreateView finds the
 * views, requests the product list and attaches the spinner listeners. The product reply fills the
 * product spinner, and each allocate selection fetches a stockiest list that fills the member
 * spinner. Added products go into the shared list, which backs the RecyclerView adapter and is
 * summed for the totals. Saving needs a chosen franchisee id and at least one product, and sends
 * the list as a JSON array string with the payment and bank fields.
 */
package com.valdeza.walpardistributor.fragments.incomeReportsNavFragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.allModels.GetStockiestModel;
import com.valdeza.walpardistributor.allModels.ProductListModel;
import com.valdeza.walpardistributor.allModels.SaveOderModel;
import com.valdeza.walpardistributor.allModels.SelectedProductModel;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.utils.Pref;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheResponse;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State below is shared by the spinner listeners, the button handlers and the request callbacks;
 * it all lives on the main thread through the view callbacks.
 */
public class RepurchaseOrderFragment extends Fragment {

    /**
     * Log tag used by the parameter builders when they log the request keys.
     */
    private String TAG = getClass().getSimpleName();
    private View rootView;
    private ProgressLayout progressRelativeLayout;
    private AppCompatTextView productTitelTxt, pvTxt, qtyTitelTxt, priceTxt, walletAmountTxt, totalAmountTxt, finalTotalTxt, allocateTitleTxt, memberIdTitelTxt;
    private AppCompatSpinner producatListSpinner, allocateSpinner, memberIDSpinner, paymentModeSpinner;
    private AppCompatButton addBtn, saveBtn;
    private RecyclerView recyclerview;
    private MyAdapter mAdapter;
    private AppCompatEditText qtyEdt, bankNameEdt, branchEdt, ddNoEdt, remarkEdt;
    private LinearLayout bankFildLl;

    /**
     * Index into productList of the product spinner's current choice; the add button reads the
     * rate, pv and name from this entry.
     */
    private int productPos;
    /**
     * Stays empty until the product spinner reports a choice, so the add button does nothing
     * before the product list has loaded.
     */
    private String productCode = "";
    /**
     * Text taken from the payment mode string array at the chosen position and sent as
     * payment_mode; empty until the spinner reports a selection.
     */
    private String paymentMode = "";
    private String franchiseeid;
    /**
     * Replaced as a whole by each successful product reply rather than merged.
     */
    private List<ProductListModel.DataBean> productList = new ArrayList<>();
    private List<GetStockiestModel.StockiestData> stockiestList = new ArrayList<>();
    /**
     * The order lines: the RecyclerView adapter, getTotalAmount and saveOderParam all read this
     * same list, so every change must be followed by an adapter notify and setTotalView.
     */
    private List<SelectedProductModel> list = new ArrayList<>();

    public RepurchaseOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments and sets no bundle; all state comes from network replies and user input.
     */
    public static RepurchaseOrderFragment newInstance() {
        return new RepurchaseOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_repurchase_order, container, false);
        ((MainActivity) getActivity()).setSearchListener(null);
        // Must run first: every later step uses view fields that initView assigns.
        initView();
        clickEvents();
        // Starts the product request; its reply fills the product spinner after views exist.
        getProductList();
        setPaymentModeSpinner();
        // Registering this listener is what starts the first stockiest fetch, once the spinner
        // reports its initial selection.
        setAllocateSpinner();
        return rootView;
    }

    private void initView() {
        progressRelativeLayout = (ProgressLayout) rootView.findViewById(R.id.progressView);
        // Puts the progress layout into its content state so the form is shown at once.
        progressRelativeLayout.showContent();
        productTitelTxt = (AppCompatTextView) rootView.findViewById(R.id.productTitelTxt);
        producatListSpinner = (AppCompatSpinner) rootView.findViewById(R.id.producatListSpinner);
        pvTxt = (AppCompatTextView) rootView.findViewById(R.id.pvTxt);
        qtyTitelTxt = (AppCompatTextView) rootView.findViewById(R.id.qtyTitelTxt);
        priceTxt = (AppCompatTextView) rootView.findViewById(R.id.priceTxt);
        qtyEdt = (AppCompatEditText) rootView.findViewById(R.id.qtyEdt);
        addBtn = (AppCompatButton) rootView.findViewById(R.id.addBtn);

        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // The adapter reads the fragment's list directly, so it needs no data of its own.
        mAdapter = new MyAdapter();
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(manager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(mAdapter);

        // Appends a coloured asterisk to the label text to mark the field as required.
        qtyTitelTxt.setText(setSpannble(qtyTitelTxt.getText().toString()));
        productTitelTxt.setText(setSpannble(productTitelTxt.getText().toString()));

        totalAmountTxt = (AppCompatTextView) rootView.findViewById(R.id.totalAmountTxt);
        walletAmountTxt = (AppCompatTextView) rootView.findViewById(R.id.walletAmountTxt);
        finalTotalTxt = (AppCompatTextView) rootView.findViewById(R.id.finalTotalTxt);
        allocateTitleTxt = (AppCompatTextView) rootView.findViewById(R.id.allocateTitleTxt);
        memberIdTitelTxt = (AppCompatTextView) rootView.findViewById(R.id.memberIdTitelTxt);

        allocateSpinner = (AppCompatSpinner) rootView.findViewById(R.id.allocateSpinner);
        memberIDSpinner = (AppCompatSpinner) rootView.findViewById(R.id.memberIDSpinner);
        paymentModeSpinner = (AppCompatSpinner) rootView.findViewById(R.id.paymentModeSpinner);
        bankFildLl = (LinearLayout) rootView.findViewById(R.id.bankFildLl);
        bankNameEdt = (AppCompatEditText) rootView.findViewById(R.id.bankNameTxt);
        branchEdt = (AppCompatEditText) rootView.findViewById(R.id.branchTxt);
        ddNoEdt = (AppCompatEditText) rootView.findViewById(R.id.ddNoTXt);
        remarkEdt = (AppCompatEditText) rootView.findViewById(R.id.remarkTxt);
        saveBtn = (AppCompatButton) rootView.findViewById(R.id.saveBtn);

        allocateTitleTxt.setText(setSpannble(allocateTitleTxt.getText().toString()));
        memberIdTitelTxt.setText(setSpannble(memberIdTitelTxt.getText().toString()));


    }

    private void setPaymentModeSpinner() {
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Assumes the string array has the same order and length as the spinner's entries;
                // the total view is refreshed so the bank fields and wallet split follow the new
                // mode.
                paymentMode = getResources().getStringArray(R.array.paymentMode_array)[position];
                setTotalView();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setAllocateSpinner() {
        allocateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Every selection, including the first one the spinner reports, fetches the
                // stockiest list again for the new type. The member spinner is then rebuilt from
                // the reply. The id chosen for the previous type is dropped until then.
                franchiseeid = null;
                // Sends the request with the allocate position the spinner holds at this moment.
                getMemberId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getMemberId() {
        // When offline only a toast is shown; the member spinner keeps whatever adapter it had.
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {


            // The parameters are built now, so stockiestType reflects the allocate choice that
            // triggered this call.
            VolleyRequest volleyRequest = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_STOCKIEST_LIST_API, getStockiestParam(), 1, true,
                    new VolleyInterface() {
                        @Override
                        public void getVolleyRequestResponse(VolleyRequestResponse volleyResponse) {

                            GetStockiestModel getStockiestModel = new Gson().fromJson(volleyResponse.output, GetStockiestModel.class);

                            // On a false status or null data the previous stockiestList and
                            // spinner are left as they were and the server message is shown.
                            if (getStockiestModel.isStatus() && getStockiestModel.getData() != null) {
                                stockiestList = getStockiestModel.getData();
                                setMemberIDSpinner();

                            } else {
                                Toast.makeText(getContext(), getStockiestModel.getMessage(), Toast.LENGTH_SHORT).show();

                            }

                        }

                        @Override
                        public void getVolleyRequestError(VolleyError error, int errorNo, VolleyRequest.ErrorType errorType, String errorMsg) {
                            // Skips the toast once the fragment is detached, when getContext would
                            // return null.
                            if (!isAdded()) return;
                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });


            // Parses the reply handed to the cache callback the same way as the network reply, so
            // either one can build the member spinner.
            volleyRequest.setShouldCache(new VolleyCacheInterface() {
                @Override
                public void getVolleyCacheResponse(VolleyCacheResponse cacheResponse) {

                    GetStockiestModel getStockiestModel = new Gson().fromJson(cacheResponse.output, GetStockiestModel.class);

                    if (getStockiestModel.isStatus() && getStockiestModel.getData() != null) {
                        stockiestList = getStockiestModel.getData();
                        setMemberIDSpinner();

                    } else {
                        Toast.makeText(getContext(), getStockiestModel.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                }
            });

            // Sent only after both callbacks are attached.
            volleyRequest.call();

        } else {
            Toast.makeText(getContext(), getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void setMemberIDSpinner() {
        // A new adapter is built on each reply; once it is laid out the spinner reports its first
        // entry, which sets franchiseeid to that stockiest's id.
        MemberSpinAdapter memberSpinAdapter = new MemberSpinAdapter(getContext(), android.R.layout.simple_spinner_item, stockiestList);
        memberIDSpinner.setAdapter(memberSpinAdapter);

        // The listener is registered again on each reply and reads the field stockiestList, which
        // at this point is the list the adapter shows.
        memberIDSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected stockiest's id is set here, and cleared when the allocate type
                // changes. isVaild refuses to save while it is null or empty.
                franchiseeid = stockiestList.get(position).getFranchiseeid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    private Map<String, String> getStockiestParam() {
        Map<String, String> params = new HashMap<String, String>();
        // Token read from the login preference file, empty string when none is stored.
        params.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        // The spinner position plus one, so the first allocate entry sends "1" and the third sends
        // "3".
        params.put("stockiestType", (allocateSpinner.getSelectedItemPosition() + 1) + "");

        // Only the keys are logged, so the token value is not written to the log.
        MyLog.e(TAG, "getParam: " + params.keySet());
        return params;
    }

    /**
     * Recomputes all three total labels from the current list and payment mode; called after add,
     * remove and payment mode changes.
     */
    private void setTotalView() {
        // Lines with totals 250 and 100 give 350 here.
        int totalAmount = getTotalAmount();
        totalAmountTxt.setText("Total Amount : " + totalAmount);

        // Position 0 shows the bank fields and puts nothing on the wallet.
        if (paymentModeSpinner.getSelectedItemPosition() == 0)   // Bank
        {
            bankFildLl.setVisibility(View.VISIBLE);
            walletAmountTxt.setText("Wallet Total : " + 0);
            finalTotalTxt.setText("Final Total : " + totalAmount);
        } else if (paymentModeSpinner.getSelectedItemPosition() == 1)
        {
            // Position 1 hides the bank fields but totals the same way as position 0.
            bankFildLl.setVisibility(View.GONE);
            walletAmountTxt.setText("Wallet Total : " + 0);
            finalTotalTxt.setText("Final Total : " + totalAmount);
        } else                  // Wallet
        {
            bankFildLl.setVisibility(View.GONE);
            // Defaults to 0 when no wallet amount is stored, in which case the final total equals
            // the full amount.
            int walletAmount = Pref.getValue(getContext(), "walletAmount", 0, "loginPrefFile");
            // The wallet covers at most the total: total 350 with wallet 200 shows wallet 200 and
            // final 150; with wallet 500 it shows wallet 350 and final 0.
            if (totalAmount > walletAmount) {
                walletAmountTxt.setText("Wallet Total : " + walletAmount);
                finalTotalTxt.setText("Final Total : " + (totalAmount - walletAmount));
            } else {
                walletAmountTxt.setText("Wallet Total : " + totalAmount);
                finalTotalTxt.setText("Final Total : " + 0);
            }

        }

    }

    /**
     * Sums the line totals stored as text; an empty list gives 0.
     */
    private int getTotalAmount() {
        int total = 0;
        for (int index = 0; index < list.size(); index++) {
            // Each line total is parsed as a float and cast to int, which drops the fraction, so
            // "99.90" adds 99; text that is not a number throws NumberFormatException.
            int price = (int) Float.parseFloat(list.get(index).getTotalPrice());
            total += price;
        }

        return total;
    }

    private void clickEvents() {
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds only when a product is chosen and the quantity field is neither blank nor
                // exactly "0".
                if (productCode.trim().length() > 0 && qtyEdt.getText().toString().trim().length() > 0 && !qtyEdt.getText().toString().equals("0")) {
                    // Each press appends a new line, even for a product already in the list; lines
                    // are not merged, and the quantity is kept as the raw text typed.
                    list.add(new SelectedProductModel(productCode,
                            productList.get(productPos).getProductname(),
                            productList.get(productPos).getRate(),
                            productList.get(productPos).getPv(),
                            qtyEdt.getText().toString()));


                    // Rebinds every row, then refreshes the totals; the quantity field is left as
                    // typed.
                    mAdapter.notifyDataSetChanged();
                    setTotalView();
                }
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first so no request is sent without a franchisee id and at least
                // one line.
                if (isVaild())
                    saveOder();
            }
        });
    }

    private void saveOder() {
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {


            // Parameters are gathered at click time from the list and the form fields.
            VolleyRequest volleyRequest = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.SAVE_ODER_API, saveOderParam(), 0, true,
                    new VolleyInterface() {
                        @Override
                        public void getVolleyRequestResponse(VolleyRequestResponse volleyResponse) {

                            SaveOderModel saveOderModel = new Gson().fromJson(volleyResponse.output, SaveOderModel.class);

                            if (saveOderModel.isStatus()) {
                                Toast.makeText(getContext(), saveOderModel.getMessage(), Toast.LENGTH_SHORT).show();
                                // Stores the new balance so the wallet branch of setTotalView uses
                                // it next time.
                                Pref.setValue(getContext(), "walletAmount", saveOderModel.getCurrentWalletAmount(), "loginPrefFile");
                                // here fragment refresh code
                                ((MainActivity) getActivity()).wallateAmountRefresh();
                                ((MainActivity) getActivity()).singelItemMenuSelected(getString(R.string.repurchase_order));

                            } else {
                                // On failure the list and form are kept as they are, so the user
                                // can retry.
                                Constants.showSnackBarToast(rootView, saveOderModel.getMessage());

                            }

                        }

                        @Override
                        public void getVolleyRequestError(VolleyError error, int errorNo, VolleyRequest.ErrorType errorType, String errorMsg) {
                            Constants.showSnackBarToast(rootView, errorMsg);
                        }
                    });

            volleyRequest.call();

        } else {
            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
        }
    }

    /**
     * Builds the request body; the order lines go out as a JSON array of objects with productCode
     * and qty.
     */
    private Map<String, String> saveOderParam() {
        JSONArray array = new JSONArray();
        try {
            // Two lines give an array such as
            // [{"productCode":"A1","qty":"2"},{"productCode":"B4","qty":"1"}], with qty as a JSON
            // string because it is stored as text.
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("productCode", list.get(i).getCode());
                object.put("qty", list.get(i).getQty());
                array.put(object);
            }
        } catch (JSONException e) {
            // On an exception the trace is printed and the array keeps the lines added before it.
            e.printStackTrace();

        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        params.put("payment_mode", paymentMode);
        // The bank, branch, cheque and remark fields are sent for every payment mode, holding
        // whatever text they contain, even while hidden.
        params.put("Bankname", bankNameEdt.getText().toString());
        params.put("Branchname", branchEdt.getText().toString());
        params.put("chequeno", ddNoEdt.getText().toString());
        params.put("remark", remarkEdt.getText().toString());
        // Same position plus one rule as getStockiestParam, so both requests agree on the type.
        params.put("stockiestType", (allocateSpinner.getSelectedItemPosition() + 1) + "");
        // isVaild has already refused a null or empty id before this runs.
        params.put("franchiseeid", franchiseeid);
        // Concatenation uses JSONArray.toString, which gives the compact JSON text.
        params.put("productlist", array + "");

        MyLog.e(TAG, "getParam: " + params.keySet());
        return params;
    }

    /**
     * Checks run in order and stop at the first failure, so only one message shows even when both
     * the id and the products are missing.
     */
    private boolean isVaild() {

        if (franchiseeid == null || franchiseeid.equals("")) {
            Constants.showSnackBarToast(rootView, "Please Provide Franchisee Id.");
            return false;
        } else if (list.size() <= 0) {
            Constants.showSnackBarToast(rootView, "Please Provide Product.");
            return false;
        }

        return true;
    }

    private void getProductList() {
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {


            // Same request pattern as getMemberId, with only the token as a parameter.
            VolleyRequest volleyRequest = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_PRODUCT_LIST_API, getParam(), 1, true,
                    new VolleyInterface() {
                        @Override
                        public void getVolleyRequestResponse(VolleyRequestResponse volleyResponse) {

                            ProductListModel productListModel = new Gson().fromJson(volleyResponse.output, ProductListModel.class);

                            // A false status or null data keeps the old productList and shows the
                            // server message.
                            if (productListModel.isStatus() && productListModel.getData() != null) {
                                productList = productListModel.getData();
                                setPackgeSpinner();

                            } else {
                                Toast.makeText(getContext(), productListModel.getMessage(), Toast.LENGTH_SHORT).show();

                            }

                        }

                        @Override
                        public void getVolleyRequestError(VolleyError error, int errorNo, VolleyRequest.ErrorType errorType, String errorMsg) {
                            // Skips the toast once the fragment is detached, when getContext would
                            // return null.
                            if (!isAdded()) return;
                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });


            // The cache reply is parsed the same way as the network reply and can fill the product
            // spinner.
            volleyRequest.setShouldCache(new VolleyCacheInterface() {
                @Override
                public void getVolleyCacheResponse(VolleyCacheResponse cacheResponse) {

                    ProductListModel productListModel = new Gson().fromJson(cacheResponse.output, ProductListModel.class);

                    if (productListModel.isStatus() && productListModel.getData() != null) {
                        productList = productListModel.getData();
                        setPackgeSpinner();

                    } else {
                        Toast.makeText(getContext(), productListModel.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                }
            });

            volleyRequest.call();

        } else {
            Toast.makeText(getContext(), getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the token is sent for the product list.
     */
    private Map<String, String> getParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));

        MyLog.e(TAG, "getParam: " + params.keySet());
        return params;
    }

    private void setPackgeSpinner() {
        // With an empty list no adapter or listener is set, so productCode stays empty and the add
        // button does nothing.
        if (productList.size() > 0) {
            SpinAdapter spinAdapter = new SpinAdapter(getContext(), android.R.layout.simple_spinner_item, productList);
            producatListSpinner.setAdapter(spinAdapter);

            producatListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each selection updates the code, index and the price and pv labels together
                    // so the add button copies a consistent entry.
                    productCode = productList.get(position).getProductcode();
                    productPos = position;
                    priceTxt.setText(productList.get(position).getRate());
                    pvTxt.setText(productList.get(position).getPv());
                    // Clears the quantity so a number typed for the previous product is not added
                    // for the new one.
                    qtyEdt.setText("");

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    /**
     * Spinner adapter that labels each product by name instead of the bean's toString.
     */
    public class SpinAdapter extends ArrayAdapter<ProductListModel.DataBean> {
        private List<ProductListModel.DataBean> values;
        private Context context;

        public SpinAdapter(Context context, int textViewResourceId,
                           List<ProductListModel.DataBean> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        /**
         * Count and items come from the list given to the constructor; the item id is just the
         * position.
         */
        public int getCount() {
            return values.size();
        }

        public ProductListModel.DataBean getItem(int position) {
            return values.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        // This is for the "passive" state of the spinner
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base class inflates the simple_spinner_item TextView; its text is then replaced
            // with the product name.
            TextView label = (TextView) super.getView(position, convertView,
                    parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getProductname());

            return label;
        }

        // And here is when the "chooser" is popped up
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // The dropdown rows use the same name label and text colour as the closed spinner.
            TextView label = (TextView) super.getDropDownView(position,
                    convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getProductname());

            return label;
        }

    }

    /**
     * Same pattern as SpinAdapter, but each stockiest is labelled by its franchisee id, the value
     * that is later sent with the order.
     */
    public class MemberSpinAdapter extends ArrayAdapter<GetStockiestModel.StockiestData> {
        private List<GetStockiestModel.StockiestData> values;
        private Context context;

        public MemberSpinAdapter(Context context, int textViewResourceId,
                                 List<GetStockiestModel.StockiestData> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        public int getCount() {
            return values.size();
        }

        public GetStockiestModel.StockiestData getItem(int position) {
            return values.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        // This is for the "passive" state of the spinner
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getView(position, convertView,
                    parent);
            label.setTextColor(Color.BLACK);
            // The label is the franchisee id, so the closed spinner shows the id that will be
            // submitted.
            label.setText(values.get(position).getFranchiseeid());

            return label;
        }

        // And here is when the "chooser" is popped up
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position,
                    convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getFranchiseeid());

            return label;
        }

    }

    /**
     * Appends an asterisk and colours only it: "Quantity" becomes "Quantity*" with the span from 8
     * to 9, and EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
     */
    private SpannableStringBuilder setSpannble(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text + "*");
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#eaa27a")), text.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Holds the views of one order row so binding does not look them up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView removeImg;
        AppCompatTextView nameTxt, priceTxt, pvTxt, qtyTxt, totalPvTxt, totalPriceTxt;

        public MyViewHolder(View view) {
            super(view);
            removeImg = (ImageView) view.findViewById(R.id.removeImg);
            nameTxt = (AppCompatTextView) view.findViewById(R.id.nameTxt);
            priceTxt = (AppCompatTextView) view.findViewById(R.id.priceTxt);
            pvTxt = (AppCompatTextView) view.findViewById(R.id.pvTxt);
            qtyTxt = (AppCompatTextView) view.findViewById(R.id.qtyTxt);
            totalPvTxt = (AppCompatTextView) view.findViewById(R.id.totalPvTxt);
            totalPriceTxt = (AppCompatTextView) view.findViewById(R.id.totalPriceTxt);
        }
    }

    /**
     * Shows the shared order list; each row has a remove button that edits that list and refreshes
     * the totals.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.oderlist_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
            // Every value is bound as text straight from the line model.
            holder.nameTxt.setText(list.get(position).getName());
            holder.priceTxt.setText(list.get(position).getPrice());
            holder.pvTxt.setText(list.get(position).getPv());
            holder.qtyTxt.setText(list.get(position).getQty());
            holder.totalPvTxt.setText(list.get(position).getTotalPv());
            holder.totalPriceTxt.setText(list.get(position).getTotalPrice());

            // The click reads getAdapterPosition at click time rather than the bound position,
            // since earlier removals shift the rows below.
            holder.removeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(holder.getAdapterPosition());
                    notifyItemRemoved(holder.getAdapterPosition());
                    // Totals are refreshed so the labels match the shortened list.
                    setTotalView();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count always follows the shared list's current size.
            return list.size();
        }
    }


}
