/*
 * Lets the user order a number of PINs for a package, priced against the wallet balance.
 * onCreateView binds the views, starts the product-list request and attaches listeners. The
 * product list fills the spinner, and from then on each spinner choice and each edit of the count
 * recomputes the total through setTotalView. The total is shown only when it fits within
 * walletAmount. The save button posts the chosen package code and count only after isVaild accepts
 * the form, and a blank total fails that check.
 */
package com.valdeza.walpardistributor.fragments.activationCodeNavFragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.allModels.GetProductListModel;
import com.valdeza.walpardistributor.allModels.UpdateModel;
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

public class NewPinRequestFragment extends Fragment {


    /**
     * Log tag taken from the runtime class name, used by MyLog when the request parameters are
     * printed.
     */
    private String TAG = getClass().getSimpleName();
    private ProgressLayout progressRelativeLayout;
    private View rootView;
    private AppCompatSpinner packgeSpinner;
    /**
     * Package code of the current spinner choice. It stays null until onItemSelected first runs,
     * and saveData sends whatever it holds.
     */
    private String packagecode;
    private Button saveBtn;
    private AppCompatEditText noPinEdt;
    private AppCompatTextView priceTxt, packageTitelxt, priceTitelTxt, noPinTitelTxt, totalTitelTxt, totalTxt;
    /**
     * Balance the total is checked against, set only from the network product-list answer. While
     * it is still 0, any positive total exceeds it, so setTotalView clears the total and saving is
     * refused.
     */
    private int walletAmount;
    /**
     * Replaced wholesale by each product-list answer. The spinner adapter is built on this same
     * list, so spinner positions index straight into it.
     */
    private List<GetProductListModel.GetProductListData> packgeDataList = new ArrayList<>();

    public static NewPinRequestFragment newInstance() {
       return new NewPinRequestFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before getPackgeCodeData and clickEvents, because both use the views
        // it looks up.
        rootView = inflater.inflate(R.layout.fragment_new_pin_request, container, false);
        ((MainActivity) getActivity()).setSearchListener(null);
        initView();
        getPackgeCodeData();
        clickEvents();
        return rootView;
    }

    private void clickEvents() {

        noPinEdt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Fires on every keystroke, so the total and the wallet check follow the count as it
            // is typed, including when it is deleted down to empty.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                setTotalView(s.toString());
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveData only runs once isVaild has accepted both the count and a non-blank
                // total.
                if (isVaild()) {
                    saveData();
                }
            }
        });
    }

    private void saveData() {

        Map<String, String> params = new HashMap<String, String>();
        // Session token read from the login preference file, defaulting to an empty string when
        // none is stored.
        params.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        params.put("packagecode", packagecode);
        // The count is sent exactly as typed, so a value such as "007" goes out with its leading
        // zeros.
        params.put("noofpin", noPinEdt.getText().toString());

        // Keep the session token out of the log
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token_id");
        MyLog.e(TAG, "getParam: " + logParams);

        // With no network nothing is sent, and the user only gets a snackbar.
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {

            VolleyRequest request = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.SAVE_PIN_REQUEST_API, params, 0, true, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {

                    UpdateModel all = new Gson().fromJson(volleyRequestResponse.output, UpdateModel.class);
                    // On success a toast shows the server message and MainActivity is asked to
                    // select the new-pin-request menu entry. On failure the server message appears
                    // in a snackbar and the form keeps its input.
                    if (all.getStatus()) {

                        Toast.makeText(getContext(), all.getMessage(), Toast.LENGTH_SHORT).show();

                        ((MainActivity) getActivity()).singelItemMenuSelected(getString(R.string.new_pin_request));


                    } else {
                        Constants.showSnackBarToast(rootView, all.getMessage());
                    }

                }

                @Override
                public void getVolleyRequestError(VolleyError error, int statusCode, VolleyRequest.ErrorType errorType, String message) {

                    Constants.showSnackBarToast(rootView, message);

                }
            });
            request.call();

        } else {
            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
        }
    }

    /**
     * Rejects an empty count or one of zeros only ("0", "00"). A blank total also fails, because
     * setTotalView clears the total when the amount exceeds the wallet or no package is chosen.
     */
    private boolean isVaild() {
        if (noPinEdt.getText().toString().equals("") || noPinEdt.getText().toString().matches("0+")) {
            Constants.showSnackBarToast(rootView, "Please Provide No Of Pin.");
            return false;
        } else if (totalTxt.getText().toString().equals("")) {
            Constants.showSnackBarToast(rootView, "Please Provide No Of Pin.");
            return false;
        }

        return true;
    }

    /**
     * Total is MRP of the selected package times the pin count. For example, MRP "250" and 4 pins
     * gives 1000, which is shown only if walletAmount is at least 1000. Otherwise the total is
     * cleared with a toast, and isVaild then refuses to save. Until the product list has loaded no
     * package is chosen, and the total stays blank; choosing one prices the count.
     */
    private void setTotalView(String value) {
        // INVALID_POSITION is what the spinner reports while it has no adapter or no items, which
        // is the case before the product list arrives.
        if (value.equals("") || packgeSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            totalTxt.setText("");

        } else {
            // Both values are parsed from strings, the MRP from the selected list entry and the
            // count from the edit text. With MRP "250" and a count of "4", this gives 1000.
            int amount = Integer.parseInt(packgeDataList.get(packgeSpinner.getSelectedItemPosition()).getMrp())*Integer.parseInt(noPinEdt.getText().toString());
            if (amount > walletAmount) {
                Toast.makeText(getContext(), "Please enter vaild number of pin.", Toast.LENGTH_SHORT).show();
                totalTxt.setText("");
            } else {
                totalTxt.setText("" + amount);
            }

        }
    }


    private void initView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        // The form is shown straight away, without a loading state, while the product list is
        // still being fetched.
        progressRelativeLayout.showContent();
        saveBtn = (Button) rootView.findViewById(R.id.save_btn);
        packgeSpinner = (AppCompatSpinner) rootView.findViewById(R.id.packgeSpinner);
        packageTitelxt = (AppCompatTextView) rootView.findViewById(R.id.packageTitelxt);
        priceTitelTxt = (AppCompatTextView) rootView.findViewById(R.id.priceTitelTxt);
        noPinTitelTxt = (AppCompatTextView) rootView.findViewById(R.id.noPinTitelTxt);
        totalTitelTxt = (AppCompatTextView) rootView.findViewById(R.id.totalTitelTxt);
        priceTxt = (AppCompatTextView) rootView.findViewById(R.id.priceTxt);
        totalTxt = (AppCompatTextView) rootView.findViewById(R.id.totalTxt);
        noPinEdt = (AppCompatEditText) rootView.findViewById(R.id.noPinEdt);

        //Set Spannable Text
        packageTitelxt.setText(setSpannble(packageTitelxt.getText().toString()));
        priceTitelTxt.setText(setSpannble(priceTitelTxt.getText().toString()));
        noPinTitelTxt.setText(setSpannble(noPinTitelTxt.getText().toString()));
        totalTitelTxt.setText(setSpannble(totalTitelTxt.getText().toString()));

    }


    /**
     * Fetches the packages the user can order and the wallet balance. A cached answer and a
     * network answer are each handled by their own listener.
     */
    private void getPackgeCodeData() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));

        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {

            VolleyRequest request = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_PRODUCTLIST_API, params, 0, true, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {

                    GetProductListModel all = new Gson().fromJson(volleyRequestResponse.output, GetProductListModel.class);
                    // Only a true status with a non-null data list replaces the packages.
                    // Otherwise the server message is toasted and the spinner stays as it was.
                    if (all.isStatus() && all.getData() != null) {
                        packgeDataList = all.getData();
                        // The balance is stored in the login preference file and in walletAmount
                        // before MainActivity's wallet display is refreshed, so the refresh can
                        // pick up the new value.
                        Pref.setValue(getContext(), "walletAmount", all.getWalletAmount(), "loginPrefFile");
                        walletAmount = all.getWalletAmount();
                        ((MainActivity) getActivity()).wallateAmountRefresh();
                        setPackgeSpinner();

                    } else {

                        Toast.makeText(getContext(), all.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void getVolleyRequestError(VolleyError error, int statusCode, VolleyRequest.ErrorType errorType, String message) {
                    // Error callbacks can arrive after the fragment has left its activity, when
                    // getContext would be null, so they are dropped then.
                    if (!isAdded()) return;

                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });

            // A cached product list, when delivered, fills the spinner but leaves walletAmount
            // alone. Totals are therefore checked against the balance only once the network answer
            // has set it.
            request.setShouldCache(new VolleyCacheInterface() {
                @Override
                public void getVolleyCacheResponse(VolleyCacheResponse cacheResponse) {
                    GetProductListModel all = new Gson().fromJson(cacheResponse.output, GetProductListModel.class);

                    if (all.isStatus() && all.getData() != null) {
                        packgeDataList = all.getData();

                        setPackgeSpinner();

                    } else {

                        Toast.makeText(getContext(), all.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            request.call();

        } else {
            Toast.makeText(getContext(), getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A fresh adapter is built over packgeDataList on every load. Setting a non-empty adapter
     * selects its first row, so onItemSelected fills packagecode and the price without the user
     * touching the spinner.
     */
    private void setPackgeSpinner() {

        SpinAdapter spinner_adapter = new SpinAdapter(getContext(), android.R.layout.simple_spinner_item, packgeDataList);
        packgeSpinner.setAdapter(spinner_adapter);
        packgeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Selection is the only place packagecode and the shown price are set.
                packagecode = packgeDataList.get(position).getPackagecode();
                priceTxt.setText(packgeDataList.get(position).getMrp());
                // Re-prices the count already typed, so changing the package updates the total and
                // repeats the wallet check.
                setTotalView(noPinEdt.getText().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    private SpannableStringBuilder setSpannble(String string) {

        // The span runs from the original text's length to the end, so only the added asterisk is
        // coloured. For "Package" the span covers [7, 8).
        SpannableStringBuilder str = new SpannableStringBuilder(string + "*");
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#eaa27a")), string.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return str;
    }

    /**
     * Spinner adapter that shows each package's name instead of the item's toString text. It keeps
     * a reference to the fragment's list and answers count and items from it.
     */
    public class SpinAdapter extends ArrayAdapter<GetProductListModel.GetProductListData> {


        private Context context;
        private List<GetProductListModel.GetProductListData> values;

        public SpinAdapter(Context context, int textViewResourceId, List<GetProductListModel.GetProductListData> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        public int getCount() {
            return values.size();
        }

        public GetProductListModel.GetProductListData getItem(int position) {
            return values.get(position);
        }

        public long getItemId(int position) {
            // The row position serves as the id, since the package entries carry no id of their
            // own here.
            return position;
        }

        // Closed state of the spinner: show the package name
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The superclass inflates the simple_spinner_item TextView, and its text is then
            // replaced with the package name.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getPackagename());

            return label;
        }

        // Drop-down list of the spinner
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getPackagename());

            return label;
        }
    }

}
