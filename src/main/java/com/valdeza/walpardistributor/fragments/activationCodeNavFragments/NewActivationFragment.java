/*
 * Form for activating a package for a member ID. onCreateView clears the activity's search
 * listener, adds a coloured star to the three labels, wires the listeners and loads the package
 * list. The search icon appears only while the ID field holds text, and both leaving the field and
 * tapping the icon look the ID up to fill in the member name. Packages arrive through a request
 * that also has a cache callback, and either path fills the spinner, whose selection sets
 * packagecode. Save checks the ID and packagecode, posts the activation and on success asks
 * MainActivity to select the New Activation item again.
 */
package com.valdeza.walpardistributor.fragments.activationCodeNavFragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.utils.Pref;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyCacheResponse;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewActivationFragment extends Fragment {
    private String TAG = getClass().getSimpleName();
    private View rootView;
    private ProgressLayout progressRelativeLayout;
    private AppCompatSpinner packgeSpinner;
    /**
     * Set from the package response. The spinner adapter wraps this same list, and the selection
     * listener indexes into it.
     */
    private List<PackgeData> packgeDataList;
    private Button saveBtn;
    private AppCompatEditText meberIDEdt;
    private AppCompatTextView memberNameEdt, memberIDTxt,memberNameTxt, packageNameTxt;
    private ImageView searchImg;
    /**
     * Stays null until the spinner reports a selection, and isVaild refuses to save while it is
     * null.
     */
    private String packagecode;
    /** Set once an empty package list has been asked for again, so it is asked for only once. */
    private boolean packgeRefetched;

    public static NewActivationFragment newInstance() {
        NewActivationFragment fragment = new NewActivationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_newnew_activation, container, false);
        ((MainActivity) getActivity()).setSearchListener(null);
        initView();
        clickEvent();
        getPackgeCodeData();
        return rootView;
    }

    private void clickEvent() {
        meberIDEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The lookup runs only when focus leaves a field that is not empty, so tabbing
                // through an empty field sends no request.
                if (!b) {
                    if (meberIDEdt.getText().toString().length() > 0)
                        checkId(meberIDEdt.getText().toString());
                }
            }
        });

        meberIDEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The icon that triggers the lookup is visible only while there is an ID to look
                // up.
                if (charSequence.length() > 0) {
                    searchImg.setVisibility(View.VISIBLE);
                } else {
                    searchImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkId(meberIDEdt.getText().toString());
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member ID and a package are checked here. packagecode comes from whatever
                // the spinner last reported.
                if (isVaild()) {
                    saveData();
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, which shows its snackbar, so a missing ID
     * is reported before a missing package.
     */
    private boolean isVaild() {
        if (meberIDEdt.getText().toString().equals("")) {
            Constants.showSnackBarToast(rootView, "Please Provide Franchisee Name.");
            return false;
        } else if (packagecode == null) {
            Constants.showSnackBarToast(rootView, "Please Provide Package Name.");
            return false;
        }
        return true;
    }

    private void saveData() {
        Map<String, String> param = new HashMap<>();
        // Sends the stored login token, the selected package code and the entered ID as the
        // franchisee id.
        param.put("token_id", Pref.getValue(getContext(), "token", "", "loginPrefFile"));
        param.put("packagecode", packagecode);
        param.put("franchiseeid", meberIDEdt.getText().toString());
        MyLog.e(TAG, "getParam: packagecode=" + packagecode + ", franchiseeid=" + meberIDEdt.getText().toString());

        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.SAVE_ACTIVATION_API, param, 0, true, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse myResult) {
                    UpdateModel model = new Gson().fromJson(myResult.output, UpdateModel.class);
                    if (model.getStatus()) {
                        Toast.makeText(getContext(), model.getMessage(), Toast.LENGTH_SHORT).show();
                        ((MainActivity) getActivity()).singelItemMenuSelected(getString(R.string.new_activation));
                    } else {
                        Constants.showSnackBarToast(rootView, model.getMessage());
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError e, int d, VolleyRequest.ErrorType type, String myCustommessage) {
                    // Any request failure is shown as the helper's ready-made message.
                    Constants.showSnackBarToast(rootView, myCustommessage);
                }
            }).call();
        } else {
            Constants.showSnackBarToast(rootView, getString(R.string.toast_no_internet));
        }
    }

    private void initView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        progressRelativeLayout.showContent();
        saveBtn = rootView.findViewById(R.id.save_btn);
        memberIDTxt = rootView.findViewById(R.id.memberIDTxt);
        memberNameTxt = rootView.findViewById(R.id.memberNameTxt);
        memberNameEdt = rootView.findViewById(R.id.memberNameEdt);
        packageNameTxt= rootView.findViewById(R.id.packageNameTxt);
        meberIDEdt = rootView.findViewById(R.id.meberIDEdt);
        packgeSpinner = rootView.findViewById(R.id.packgeSpinner);
        searchImg = rootView.findViewById(R.id.search_id_img);

        // Each label keeps its layout text with an orange star appended.
        memberIDTxt.setText(setSpannble(memberIDTxt.getText().toString()));
        memberNameTxt.setText(setSpannble(memberNameTxt.getText().toString()));
        packageNameTxt.setText(setSpannble(packageNameTxt.getText().toString()));
    }

    private void checkId(String id) {
        // The lookup sends only the member ID and no token.
        Map<String, String> param = new HashMap<>();
        param.put("member_id", id);
        MyLog.e(TAG, "getParam: " + param);

        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            new VolleyRequest(getContext(), VolleyRequest.Method.GET, Constants.CHECK_INACTIVE_ID_API, param, 0, true, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse myResult) {
                    CheckIdModel model = new Gson().fromJson(myResult.output, CheckIdModel.class);
                    // The name is filled in only when the status is true and the data is not
                    // empty. Otherwise the field is cleared so that a name from an earlier ID does
                    // not remain, and the server message is shown.
                    if (model.isStatus() && model.getData() != null && model.getData().length() > 0) {
                        memberNameEdt.setText(model.getData());
                    } else {
                        memberNameEdt.setText("");
                        Toast.makeText(getContext(), model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError e, int d, VolleyRequest.ErrorType type, String customTomMsg) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), customTomMsg, Toast.LENGTH_SHORT).show();
                }
            }).call();
        } else {
            Toast.makeText(getContext(), getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void getPackgeCodeData() {
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            VolleyRequest volleyRequest = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.GET_PACKGE_API, null, 1, true, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse myResult) {
                    PackgeModel model = new Gson().fromJson(myResult.output, PackgeModel.class);
                    if (model.getStatus() && model.getData() != null) {
                        packgeDataList = model.getData();
                        setPackgeSpinner();
                    } else {
                        Toast.makeText(getContext(), model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError e, int d, VolleyRequest.ErrorType type, String myCustommessage) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), myCustommessage, Toast.LENGTH_SHORT).show();
                }
            });
            // A cached answer is parsed exactly like the network one, so either can fill the
            // spinner. Each time, the adapter and the listener are rebuilt.
            volleyRequest.setShouldCache(new VolleyCacheInterface() {
                @Override
                public void getVolleyCacheResponse(VolleyCacheResponse myResult) {
                    PackgeModel model = new Gson().fromJson(myResult.output, PackgeModel.class);
                    if (model.getStatus() && model.getData() != null) {
                        packgeDataList = model.getData();
                        setPackgeSpinner();
                    } else {
                        Toast.makeText(getContext(), model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            volleyRequest.call();
        } else {
            Toast.makeText(getContext(), getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void setPackgeSpinner() {
        // An empty package list triggers one new fetch instead of leaving the spinner blank; an
        // empty answer to that leaves it blank.
        if (packgeDataList.size() > 0) {
            // The adapter receives the same list that the selection listener reads, so spinner
            // index i always matches packgeDataList index i.
            SpinAdapter packgeAdapter = new SpinAdapter(getContext(), android.R.layout.simple_spinner_item, packgeDataList);
            packgeSpinner.setAdapter(packgeAdapter);

            packgeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The code comes from the chosen row, so picking the second entry stores
                    // packgeDataList.get(1).getPackagecode().
                    packagecode=packgeDataList.get(i).getPackagecode();
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } else if (!packgeRefetched) {
            // The flag is set before the new fetch, so if that fetch also comes back empty, this
            // branch is skipped and no third request is made.
            packgeRefetched = true;
            getPackgeCodeData();
        }
    }

    /**
     * A null layout is ignored. A null or empty text clears the error and turns it off, and any
     * other text is shown as the error.
     */
    public void setError(@Nullable CharSequence errorText, TextInputLayout inputLayout) {
        if (inputLayout == null) {
            return;
        }
        if (TextUtils.isEmpty(errorText)) {
            inputLayout.setErrorEnabled(false);
        } else {
            inputLayout.setError(errorText);
            inputLayout.setErrorEnabled(true);
        }
    }


    /**
     * Spinner adapter over the package list. Count and items are read straight from that list, and
     * each row shows the package name.
     */
    public class SpinAdapter extends ArrayAdapter<PackgeData> {
        private Context context;
        private List<PackgeData> values;

        public SpinAdapter(Context context, int textViewResourceId, List<PackgeData> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        public int getCount() {
            return values.size();
        }

        public PackgeData getItem(int position) {
            return values.get(position);
        }

        /**
         * The row position serves as the id, since the rows carry no other id.
         */
        public long getItemId(int position) {
            return position;
        }

        // Closed spinner state: show the package name
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter inflates simple_spinner_item, a TextView, which makes the cast
            // hold. By default it would show the item's toString, so the text is replaced with the
            // package name.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getPackagename());
            return label;
        }

        // Drop-down list: show the package name
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The drop-down uses the same TextView row layout, because no separate drop-down
            // resource is set, and it gets the same name and colour as the closed view.
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getPackagename());
            return label;
        }
    }

    /**
     * Appends "*" and colours only that star. For "Member ID" (length 9) the span covers index 9
     * to 10, and the exclusive flags keep text typed at either edge from taking the colour.
     */
    private SpannableStringBuilder setSpannble(String text) {
        String star = "*";
        SpannableStringBuilder sb = new SpannableStringBuilder(text + star);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#eaa27a")); // lite orange
        sb.setSpan(fcs, text.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
