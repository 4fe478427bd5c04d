/*
 * Lets the user transfer a number of pins of a chosen package to a franchisee identified by id. On
 * creation it requests the package list, from the request helper's cache callback and from the
 * network, into packgeDataList. Tapping the package field shows that list in a popup. Picking an
 * entry stores packgeCode and asks the server how many pins are available, kept in pinData.
 * Leaving the id field, or tapping the search icon, looks up the franchisee name into franNameTxt.
 * Save runs isVaild against packgeCode, pinData and the four fields, then posts the transfer and
 * on success resets the form.
 */
package com.valdeza.walpardistributor.fragments.activationCodeNavFragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.allModels.UpdateModel;
import com.valdeza.walpardistributor.allModels.packgeModel.PackgeData;
import com.valdeza.walpardistributor.allModels.packgeModel.PackgeModel;
import com.valdeza.walpardistributor.allModels.pinTransferReport.CheckIdModel;
import com.valdeza.walpardistributor.allModels.pinTransferReport.CheckPinModel;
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

/**
 * A fragment holding the form state for one transfer at a time; packgeCode and pinData carry
 * server results between the pick, validate and save steps.
 */
public class PinTransferFragment extends Fragment {

    private TextView noPinAviTxt;
    /**
     * The layouts wrapping the four inputs; setError shows or clears each field's message on
     * these, not on the edit texts.
     */
    private TextInputLayout packgeNameTL, noPinTL, idTL, franNameTL;
    private AppCompatEditText packgeNameTxt, noPinTxt, idTxt, franNameTxt;
    private Button saveBtn;
    /**
     * Replaced as a whole by each successful package response, never appended to; empty until the
     * first one arrives.
     */
    private List<PackgeData> packgeDataList = new ArrayList<>();
    private PopupWindow popupWindow;
    private View rootView;
    private ImageView searchIdImg;
    private ProgressLayout progressRelativeLayout;
    /**
     * packgeCode is the code of the package picked in the popup: null until a pick and again after
     * a successful save, and isVaild requires it to be non-empty.
     */
    private String TAG = this.getClass().getSimpleName(), packgeCode;
    /**
     * This is the pin count reported by checkPin for the selected package. It starts at 0, so any
     * positive count fails validation until a non-zero count arrives.
     */
    int pinData = 0;

    /**
     * Takes no arguments, so the fragment needs no Bundle to restore.
     */
    public static PinTransferFragment newInstance() {
        PinTransferFragment homeFragment = new PinTransferFragment();
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pin_transfer, container, false);
        ((MainActivity) getActivity()).setSearchListener(null);
        // Views must be bound before clickEvent attaches listeners to them; the package fetch
        // comes last, as its callbacks only fill packgeDataList.
        initView();
        clickEvent();
        getPackgeCodeData();
        return rootView;
    }

    private void initView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        // Shows the form itself rather than another state of the progress layout.
        progressRelativeLayout.showContent();
        saveBtn = rootView.findViewById(R.id.save_btn);
        packgeNameTxt = rootView.findViewById(R.id.packgeNameTxt);
        noPinTxt = rootView.findViewById(R.id.noPinTxt);
        idTxt = rootView.findViewById(R.id.idTxt);
        franNameTxt = rootView.findViewById(R.id.franNameTxt);

        packgeNameTL = rootView.findViewById(R.id.packgeNameTL);
        noPinTL = rootView.findViewById(R.id.noPinTL);
        idTL = rootView.findViewById(R.id.idTL);
        franNameTL = rootView.findViewById(R.id.franNameTL);

        searchIdImg = rootView.findViewById(R.id.search_id_img);

        noPinAviTxt = rootView.findViewById(R.id.noPinAviTxt);

        // Starts with focus on the package field, so moving on to the pin field later fires its
        // focus-loss checks.
        packgeNameTxt.requestFocus();
    }

    private void clickEvent() {
        // Each click rebuilds the dropdown from the current packgeDataList.
        packgeNameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowsort();
            }
        });

        noPinTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks only when focus leaves, and only a non-empty count. With pinData 5, "7"
                // shows the error and "5" clears it; an empty field leaves any earlier message as
                // it is.
                if (!hasFocus) {
                    if (noPinTxt.getText().toString().trim().length() > 0) {
                        if (pinData < Integer.parseInt(noPinTxt.getText().toString())) {
                            setError("Please enter a valid pin no.", noPinTL);
                        } else {
                            setError("", noPinTL);
                        }
                    }
                }
            }
        });

        idTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Looks the id up when focus leaves a non-empty field; the response then
                // overwrites franNameTxt.
                if (!hasFocus) {
                    if (idTxt.getText().toString().length() > 0) {
                        checkId(idTxt.getText().toString());
                    }
                }
            }
        });

        idTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The search icon is visible only while the id field has text, so a tap on it
                // never sends an empty id.
                if (charSequence.length() > 0) {
                    searchIdImg.setVisibility(View.VISIBLE);
                } else {
                    searchIdImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchIdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkId(idTxt.getText().toString());
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at tap time; packgeCode comes from the last popup pick, not from
                // the package field's text.
                if (isVaild()) {
                    save(packgeCode, noPinTxt.getText().toString(), idTxt.getText().toString());
                }
            }
        });
    }

    /**
     * Runs all four checks instead of stopping at the first failure, so every field's error is set
     * or cleared in one pass; returns true only when all pass.
     */
    private boolean isVaild() {
        boolean isValid = true;
        if (packgeCode == null || packgeCode.length() <= 0) {
            setError("Please Provide Package Name.", packgeNameTL);
            isValid = false;
        } else {
            setError("", packgeNameTL);
        }

        // An empty count or one of zeros only ("0", "00") is rejected before parsing. Otherwise the
        // count must not exceed pinData; with pinData 20, "20" passes and "21" fails.
        if (noPinTxt.getText().toString().length() <= 0 || noPinTxt.getText().toString().trim().matches("0+")) {
            setError("Please Provide No Of Pin.", noPinTL);
            isValid = false;
        } else if (pinData >= Integer.parseInt(noPinTxt.getText().toString())) {
            setError("", noPinTL);
        } else {
            setError("Please enter a valid pin no.", noPinTL);
            isValid = false;
        }

        // Only emptiness is checked here; whether the id exists is shown only by checkId filling
        // the name field.
        if (idTxt.getText().toString().length() <= 0) {
            setError("Please Provide Franchisee Id.", idTL);
            isValid = false;
        } else {
            setError("", idTL);
        }

        // The name is filled by checkId, which blanks it when the lookup fails, so an unknown id
        // fails here.
        if (franNameTxt.getText().toString().length() <= 0) {
            setError("Please Provide Franchisee Name.", franNameTL);
            isValid = false;
        } else {
            setError("", franNameTL);
        }
        return isValid;
    }


    private void popupWindowsort() {
        // Dismisses any earlier dropdown so only one is on screen before a new one is built.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        popupWindow = new PopupWindow(getContext());
        // The adapter wraps packgeDataList itself, so its rows are whatever getPackgeCodeData last
        // stored; the list is empty until then.
        SpinAdapter spinAdpter = new SpinAdapter(getContext(), android.R.layout.simple_spinner_item, packgeDataList);

        ListView listView = new ListView(getContext());
        listView.setAdapter(spinAdpter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Name and code are taken from the same list position, so the field's text and
                // packgeCode always match after a pick.
                packgeNameTxt.setText(packgeDataList.get(position).getPackagename());
                packgeCode = packgeDataList.get(position).getPackagecode();
                if (packgeNameTxt.getText().toString().length() > 0) {
                    // Each pick asks the server again, replacing pinData with the count for the
                    // new package.
                    checkPin(packgeCode);
                }
                // Closes the dropdown whether or not a pin check was sent.
                popupWindow.dismiss();
            }
        });

        // Being focusable, together with the background drawable set below, lets the popup take
        // key input and close when the user touches outside it.
        popupWindow.setFocusable(true);

        // Width matches the package field, so the dropdown lines up under it.
        popupWindow.setWidth(packgeNameTxt.getWidth());
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_shape));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);
        // Anchored directly below the package field with no offset.
        popupWindow.showAsDropDown(packgeNameTxt, 0, 0);
    }

    /**
     * Posts the stored token and the package code. The response sets both pinData and the
     * availability label, which the pin-field checks and isVaild then rely on.
     */
    private void checkPin(String packgeCode) {
        Map<String, String> map = new HashMap<String, String>();
        // The token is read from the "loginPrefFile" preferences, with "" when none is stored.
        map.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        map.put("packagecode", packgeCode);

        // Check Internet is present or not //
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            VolleyRequest request = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.CHECK_CURRENT_PIN_API, map, 1, true, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse result) {
                    // The response body is parsed into a status and an integer count.
                    CheckPinModel checkPinModel = new Gson().fromJson(result.output, CheckPinModel.class);
                    // A zero count is handled the same as a failed status: no pin is available.
                    if (checkPinModel.isStatus() && checkPinModel.getData() != 0) {
                        pinData = checkPinModel.getData();
                        noPinAviTxt.setText("Pin Available ( " + checkPinModel.getData() + " )");
                    } else {
                        pinData = 0;
                        noPinAviTxt.setText("No Pin Available");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int errorCode, VolleyRequest.ErrorType errorType, String output) {
                    // The count of the package chosen before no longer holds.
                    pinData = 0;
                    // Once the fragment is detached, getContext returns null, so the toast is
                    // skipped; pinData is reset before this check, so it is reset either way.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), output, Toast.LENGTH_SHORT).show();
                }
            });

            request.call();
        } else {
            // Offline, no request is sent and only a toast is shown.
            Toast.makeText(getContext(), getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends only member_id as a GET parameter, with no token. A successful status with a non-empty
     * name fills franNameTxt; any other response blanks it.
     */
    private void checkId(String memberId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("member_id", memberId);
        // Logs the request parameters under this class's simple name.
        MyLog.e(TAG, "getParam: " + map);

        // Check Internet is present or not //
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            VolleyRequest request = new VolleyRequest(getContext(), VolleyRequest.Method.GET, Constants.CHECK_CURRENT_ID_API, map, 0, true, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse result) {
                    CheckIdModel checkIdModel = new Gson().fromJson(result.output, CheckIdModel.class);
                    // A success status alone is not enough: a null or empty name is handled as not
                    // found.
                    if (checkIdModel.isStatus() && checkIdModel.getData() != null && checkIdModel.getData().length() > 0) {
                        franNameTxt.setText(checkIdModel.getData());
                    } else {
                        franNameTxt.setText("");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int errorCode, VolleyRequest.ErrorType errorType, String output) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), output, Toast.LENGTH_SHORT).show();
                }
            });

            request.call();
        } else {
            Toast.makeText(getContext(), getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the token, package code, typed pin count and franchisee id; the count is sent as the
     * string typed, not the parsed number.
     */
    private void save(String packgeCode, String noPin, String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        map.put("packagecode", packgeCode);
        map.put("pin", noPin);
        map.put("franchiseeid", id);

        // Check Internet is present or not //
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            VolleyRequest request = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.SAVE_PIN_API, map, 1, true, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse result) {
                    // The response is parsed into a status and a message, which is shown in a
                    // snackbar on both outcomes.
                    UpdateModel data = new Gson().fromJson(result.output, UpdateModel.class);
                    // On success every field and error is cleared for the next transfer, and the
                    // package is to be chosen again.
                    if (data.getStatus()) {
                        // PinTransferFragment.this is needed because the method parameter
                        // packgeCode hides the field; clearing the field forces a new package
                        // pick.
                        PinTransferFragment.this.packgeCode = null;
                        pinData = 0;
                        Constants.showSnackBarToast(rootView, data.getMessage());
                        noPinAviTxt.setText("");
                        franNameTxt.setText("");
                        idTxt.setText("");
                        noPinTxt.setText("");
                        packgeNameTxt.setText("");

                        setError("", franNameTL);
                        setError("", idTL);
                        setError("", noPinTL);
                        setError("", packgeNameTL);
                    } else {
                        // On failure the form is kept as entered, so the user can correct it and
                        // save again.
                        Constants.showSnackBarToast(rootView, data.getMessage());
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int errorCode, VolleyRequest.ErrorType errorType, String output) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), output, Toast.LENGTH_SHORT).show();
                }
            });

            request.call();
        } else {
            Toast.makeText(getContext(), getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends no parameters. The network response and the cached one are handled the same way: a
     * good list replaces packgeDataList, otherwise the server message is toasted.
     */
    private void getPackgeCodeData() {
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            VolleyRequest request = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_PACKGE_API, null, 1, true, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse result) {
                    PackgeModel data = new Gson().fromJson(result.output, PackgeModel.class);
                    if (data.getStatus() && data.getData() != null) {
                        // Assigns a new list reference: a dropdown already built keeps wrapping
                        // the old list, and the next popupWindowsort call uses this one.
                        packgeDataList = data.getData();
                    } else {
                        Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int errorCode, VolleyRequest.ErrorType errorType, String output) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), output, Toast.LENGTH_SHORT).show();
                }
            });

            // The cache callback parses the same model, so a cached package list can fill the
            // dropdown before the network response arrives.
            request.setShouldCache(new VolleyCacheInterface() {
                @Override
                public void getVolleyCacheResponse(VolleyCacheResponse result) {
                    PackgeModel data = new Gson().fromJson(result.output, PackgeModel.class);
                    if (data.getStatus() && data.getData() != null) {
                        packgeDataList = data.getData();
                    } else {
                        Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            request.call();
        } else {
            Toast.makeText(getContext(), getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * An ArrayAdapter over the list it is given, overriding count and item lookup to read that
     * list directly.
     */
    public class SpinAdapter extends ArrayAdapter<PackgeData> {
        private Context context;
        private List<PackgeData> values;

        public SpinAdapter(Context context, int textViewResourceId,
                           List<PackgeData> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        public int getCount() {
            // Reads the wrapped list's current size, so the row count follows that list object.
            return values.size();
        }

        public PackgeData getItem(int position) {
            return values.get(position);
        }

        /**
         * The row id is just its position, which the item-click handler does not use.
         */
        public long getItemId(int position) {
            return position;
        }

        // Shows the package name in black for the closed state
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because simple_spinner_item's root view is a TextView.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getPackagename());
            return label;
        }

        // Shows the package name in black for each dropdown row
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position, convertView,
                    parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getPackagename());
            return label;
        }
    }

    /*-------- if isEmpty() than error is disable otherwise set -----*/
    public void setError(@Nullable CharSequence errorMsg, TextInputLayout til) {

        // A null layout is ignored, so callers need no null check.
        if (til == null) {
            return;
        }

        // A null or empty message turns the error state off and removes the message, so
        // setError("", noPinTL) clears the pin error; any other text is shown and error display
        // enabled.
        if (TextUtils.isEmpty(errorMsg)) {
            til.setErrorEnabled(false);
        } else {
            til.setError(errorMsg);
            til.setErrorEnabled(true);
        }
    }
}
