/*
 * Loads the signed-in user's profile into a long form and posts edits back. onCreateView binds
 * every field, seeds two date-picker states from today, attaches the pickers, dropdowns and save
 * handler, then calls getData. getData posts the login token and, from a network or cached reply,
 * keeps the first record in data and copies it into the fields through setData. The ProgressLayout
 * shows loading until then, then content, empty or an error by outcome. Saving posts the token
 * with a subset of the field texts. The host must be a MainActivity.
 */
package com.valdeza.walpardistributor.fragments.profileFragmests;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.allModels.UpdateModel;
import com.valdeza.walpardistributor.allModels.editProfileModels.Datum;
import com.valdeza.walpardistributor.allModels.editProfileModels.EditProfileModel;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.utils.Pref;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheResponse;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EditProfileFragment extends Fragment {

    private View rootView;
    /**
     * The first profile record from the last successful load, or null before any load or after an
     * empty list; getData's error paths use null to choose a full-screen error over a snackbar.
     */
    private Datum data;
    private Button saveBtn;
    private ProgressLayout progressRelativeLayout;
    /**
     * Kept so that opening a second dropdown first dismisses the one already showing.
     */
    private PopupWindow popupWindow;
    private EditText sponsorTxt, uplineTxt, sideTxt, nameTxt, companyNameTxt, dobTxt, sexTxt,
            addressTxt, countryTxt, stateTxt, cityTxt, pincodeTxt, areaTxt, districtTxt,
            residentPhoneTxt, officePhoneTxt, mobileTxt, emailTxt, panTxt, bloodGroupTxt,
            donatingTxt, nomineeNameTxt, relwithNomineeTxt, ageTxt, bankNameTxt,
            branchNameTxt, bankAccnoTxt, ifscTxt, micrcodeTxt, amountTxt, ddNoTxt, paymentdateTxt;

    /**
     * Read once in onCreateView to seed both pickers with today's date.
     */
    private Calendar c;
    /**
     * mYear, mMonth and mDay hold the date the birth-date picker opens on; the month is
     * zero-based, as Calendar and DatePicker use it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * dYear, dMonth and dDay do the same for the payment-date picker, so each picker remembers its
     * own last choice.
     */
    private int dYear;
    private int dMonth;
    private int dDay;
    private String TAG = getClass().getSimpleName();

    public EditProfileFragment() {
    }

    public static EditProfileFragment newInstance() {
        EditProfileFragment fragment = new EditProfileFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // initView must come first: clickEvent sets listeners on the fields it finds, and setData
        // writes into them.
        initView();
        ((MainActivity) getActivity()).setSearchListener(null);
        // Both pickers start on today; dates that setData loads into the text fields are not
        // parsed back into these values.
        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        dYear = c.get(Calendar.YEAR);
        dMonth = c.get(Calendar.MONTH);
        dDay = c.get(Calendar.DAY_OF_MONTH);

        clickEvent();
        // getData runs last, so every view and listener exists before any reply can fill the form.
        getData();
        return rootView;
    }

    private void initView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        // The form stays hidden behind the loading state until getData shows content, empty or an
        // error.
        progressRelativeLayout.showLoading();

        saveBtn = rootView.findViewById(R.id.save_btn);

        sponsorTxt = rootView.findViewById(R.id.sponsorTxt);
        uplineTxt = rootView.findViewById(R.id.uplineTxt);
        sideTxt = rootView.findViewById(R.id.sideTxt);
        nameTxt = rootView.findViewById(R.id.nameTxt);
        companyNameTxt = rootView.findViewById(R.id.companyNameTxt);
        dobTxt = rootView.findViewById(R.id.dobTxt);
        sexTxt = rootView.findViewById(R.id.sexTxt);
        countryTxt = rootView.findViewById(R.id.countryTxt);
        addressTxt = rootView.findViewById(R.id.addressTxt);
        stateTxt = rootView.findViewById(R.id.stateTxt);
        cityTxt = rootView.findViewById(R.id.cityTxt);
        pincodeTxt = rootView.findViewById(R.id.pincodeTxt);
        areaTxt = rootView.findViewById(R.id.areaTxt);
        districtTxt = rootView.findViewById(R.id.districtTxt);
        residentPhoneTxt = rootView.findViewById(R.id.residentPhoneTxt);
        officePhoneTxt = rootView.findViewById(R.id.officePhoneTxt);
        mobileTxt = rootView.findViewById(R.id.mobileTxt);
        emailTxt = rootView.findViewById(R.id.emailTxt);
        panTxt = rootView.findViewById(R.id.panTxt);
        bloodGroupTxt = rootView.findViewById(R.id.bloodGroupTxt);
        donatingTxt = rootView.findViewById(R.id.donatingTxt);
        nomineeNameTxt = rootView.findViewById(R.id.nomineeNameTxt);
        relwithNomineeTxt = rootView.findViewById(R.id.relwithNomineeTxt);
        ageTxt = rootView.findViewById(R.id.ageTxt);
        bankNameTxt = rootView.findViewById(R.id.bankNameTxt);
        branchNameTxt = rootView.findViewById(R.id.branchNameTxt);
        bankAccnoTxt = rootView.findViewById(R.id.bankAccnoTxt);
        ifscTxt = rootView.findViewById(R.id.ifscTxt);
        micrcodeTxt = rootView.findViewById(R.id.micrcodeTxt);
        amountTxt = rootView.findViewById(R.id.amountTxt);
        ddNoTxt = rootView.findViewById(R.id.ddNoTxt);
        paymentdateTxt = rootView.findViewById(R.id.paymentdateTxt);

    }

    private void clickEvent() {
        // A tap opens a dropdown of the fixed choices from the string array; the chosen text
        // replaces the field's content.
        sexTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowsort(sexTxt, R.array.sex_array);
            }
        });
        donatingTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowsort(donatingTxt, R.array.yes_no_array);
            }
        });
        dobTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Builds day-MM-year with only the month padded; monthOfYear is
                        // zero-based, hence the +1. For dayOfMonth 5 and monthOfYear 2,
                        // getDateString(3) gives "03" and the text starts "5-03-". The picked
                        // values are stored so the next opening starts there.
                        dobTxt.setText(dayOfMonth + "-" + getDateString(monthOfYear + 1) + "-" + year);
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        paymentdateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Same format as the birth date, but stored in the separate payment-date
                        // fields.
                        paymentdateTxt.setText(dayOfMonth + "-" + getDateString(monthOfYear + 1) + "-" + year);
                        dYear = year;
                        dMonth = monthOfYear;
                        dDay = dayOfMonth;
                    }
                }, dYear, dMonth, dDay);
                datePickerDialog.show();

            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No validation runs here: the save posts whatever the fields hold, empty strings
                // included.
                saveData();
            }
        });
    }

    // Pads single-digit values with a leading zero
    private String getDateString(int month) {
        // Example: 3 gives "03" and 12 gives "12"; only values below 10 get the zero.
        if (month < 10) {
            return "0" + month;
        }
        // Concatenating with "" turns the int into its decimal text.
        return "" + month;
    }

    /**
     * Needs data to be non-null, and overwrites every field from the record. countryTxt takes
     * getContry and districtTxt takes getTaluka, matching the "contry" and "taluka" keys that
     * getUpdateParam sends back.
     */
    private void setData() {
        sponsorTxt.setText(data.getSponsorid());
        uplineTxt.setText(data.getPlacementid());
        sideTxt.setText(data.getPosition());
        nameTxt.setText(data.getMembername());
        companyNameTxt.setText(data.getCompanyname());
        dobTxt.setText(data.getDob());
        sexTxt.setText(data.getSex());
        addressTxt.setText(data.getAddress());
        countryTxt.setText(data.getContry());
        stateTxt.setText(data.getState());
        cityTxt.setText(data.getCity());
        pincodeTxt.setText(data.getPincode());
        areaTxt.setText(data.getArea());
        districtTxt.setText(data.getTaluka());
        residentPhoneTxt.setText(data.getResphone());
        officePhoneTxt.setText(data.getOfficephone());
        mobileTxt.setText(data.getMobile());
        emailTxt.setText(data.getEmail());
        panTxt.setText(data.getPanno());
        bloodGroupTxt.setText(data.getBloodgroup());
        donatingTxt.setText(data.getBlooddonate());
        nomineeNameTxt.setText(data.getNomineename());
        relwithNomineeTxt.setText(data.getRelwithnominee());
        ageTxt.setText(data.getAge());
        bankNameTxt.setText(data.getBankname());
        branchNameTxt.setText(data.getBranchname());
        bankAccnoTxt.setText(data.getBankaccno());
        ifscTxt.setText(data.getIfsccode());
        micrcodeTxt.setText(data.getMicrcode());
        amountTxt.setText(data.getAmount());
        ddNoTxt.setText(data.getDdno());
        paymentdateTxt.setText(data.getPaymentdate());
    }

    private void getData() {
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            // Posts only the login token; the reply carries a status flag and a list of profile
            // records.
            VolleyRequest mVolleyRequest = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_PROFILE_API, getParam(), 0, false, 10000, 1, 1.0f, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse response) {
                    EditProfileModel editProfileModel = new Gson().fromJson(response.output, EditProfileModel.class);
                    // A false status is handled like missing data: a snackbar plus the empty
                    // state.
                    if (editProfileModel.getStatus()) {
                        // Only the first entry of the returned list is used; an empty list shows
                        // the empty state.
                        data = editProfileModel.getData().isEmpty() ? null : editProfileModel.getData().get(0);
                        if (data == null) {
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                        } else {
                            setData();
                            progressRelativeLayout.showContent();
                        }
                    } else {
                        Constants.showSnackBarToast(rootView, getString(R.string.toast_something_wrong));
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int errorCode, VolleyRequest.ErrorType type, String errorResponse) {
                    // Connection failures depend on whether a form is shown: with no record yet,
                    // the whole screen becomes a retryable no-connection error; otherwise the
                    // filled form stays and only a snackbar appears.
                    if (type == VolleyRequest.ErrorType.NoConnectionError || type == VolleyRequest.ErrorType.NetworkError) {
                        if (data == null) {
                            progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title),
                                    getString(R.string.no_connection_description), getString(R.string.try_again),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // This retry calls getData without showLoading, so the
                                            // error view stays until the next reply or failure
                                            // replaces it.
                                            getData();
                                        }
                                    });
                        } else {
                            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
                        }
                    } else {
                        // Any other failure replaces the screen with a generic error, even when a
                        // record is already shown, and its retry returns to the loading state
                        // first.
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
            });

            // When the request helper delivers a cached reply, it is parsed and shown exactly like
            // a network reply, so the form can also fill from it.
            mVolleyRequest.setShouldCache(new VolleyCacheInterface() {
                @Override
                public void getVolleyCacheResponse(VolleyCacheResponse response) {
                    EditProfileModel editProfileModel = new Gson().fromJson(response.output, EditProfileModel.class);
                    if (editProfileModel.getStatus()) {
                        data = editProfileModel.getData().isEmpty() ? null : editProfileModel.getData().get(0);
                        if (data == null) {
                            progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                        } else {
                            setData();
                            progressRelativeLayout.showContent();
                        }
                    } else {
                        Constants.showSnackBarToast(rootView, getString(R.string.toast_something_wrong));
                        progressRelativeLayout.showEmpty(R.drawable.no_result_found_icon, getString(R.string.no_results_found), "");
                    }
                }
            });
            mVolleyRequest.call();
        } else {
            // Mirrors the connection-error handling above without sending a request: full retry
            // screen with no record, snackbar with one.
            if (data == null) {
                progressRelativeLayout.showError(R.drawable.no_wifi_icon, getString(R.string.no_connection_title),
                        getString(R.string.no_connection_description), getString(R.string.try_again),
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

    private Map<String, String> getParam() {
        Map<String, String> params = new HashMap();
        // Same token lookup as the save request; an empty string is sent when no token is stored.
        params.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));

        // Only the key names are logged, not the token value.
        MyLog.e(TAG, "getParam: " + params.keySet());
        return params;
    }

    /**
     * Shows a dropdown list under editText, using the entries of the string array resource given
     * as arrayResId.
     */
    private void popupWindowsort(final EditText editText, int arrayResId) {

        // Dismissing first keeps one dropdown open at a time; the field then points to the new
        // window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(getContext());
        final ArrayAdapter<String> simpleAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(arrayResId));
        final ListView listViewSort = new ListView(getContext());
        listViewSort.setAdapter(simpleAdapter);
        listViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen item's text replaces the field's content, then the dropdown closes.
                editText.setText(listViewSort.getItemAtPosition(position).toString());
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        // Uses the field's measured width so the list lines up with the field it belongs to.
        popupWindow.setWidth(editText.getWidth());
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_shape));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listViewSort);
        // Shown directly below the field, with no offset.
        popupWindow.showAsDropDown(editText, 0, 0);
    }

    public void saveData() {
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            // Nothing is reloaded after saving; the form keeps the user's edits, and the server's
            // message or the error text appears in a snackbar.
            VolleyRequest mVolleyRequest = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.SAVE_PROFILE_API, getUpdateParam(), 0, true, 10000, 1, 1.0f, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse response) {
                    UpdateModel updateModel = new Gson().fromJson(response.output, UpdateModel.class);
                    Constants.showSnackBarToast(rootView, updateModel.getMessage());
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int errorCode, VolleyRequest.ErrorType type, String errorResponse) {
                    Constants.showSnackBarToast(rootView, errorResponse);
                }
            });
            mVolleyRequest.call();
        } else {
            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
        }
    }

    /**
     * Sends the token plus sixteen of the displayed fields; the others, such as name, sponsor,
     * mobile, nominee and bank details, are filled by setData but not sent.
     */
    private Map<String, String> getUpdateParam() {
        Map<String, String> params = new HashMap();
        params.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));

        // Texts are sent as typed, without trimming.
        params.put("companyname", companyNameTxt.getText().toString());
        params.put("dob", dobTxt.getText().toString());
        params.put("sex", sexTxt.getText().toString());
        params.put("address", addressTxt.getText().toString());
        params.put("contry", countryTxt.getText().toString());
        params.put("state", stateTxt.getText().toString());
        params.put("city", cityTxt.getText().toString());
        params.put("pincode", pincodeTxt.getText().toString());
        params.put("area", areaTxt.getText().toString());
        // The district field goes out under the "taluka" key, the same field setData filled it
        // from.
        params.put("taluka", districtTxt.getText().toString());
        params.put("resphone", residentPhoneTxt.getText().toString());
        params.put("officephone", officePhoneTxt.getText().toString());
        params.put("email", emailTxt.getText().toString());
        params.put("bloodgroup", bloodGroupTxt.getText().toString());
        params.put("blooddonate", donatingTxt.getText().toString());
        params.put("paymentdate", paymentdateTxt.getText().toString());

        MyLog.e(TAG, "getParam: " + params.keySet());
        return params;
    }
}
