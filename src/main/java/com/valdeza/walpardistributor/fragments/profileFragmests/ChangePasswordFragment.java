/*
 * Lets a signed-in user change their password from a form with old, new and confirm fields.
 * onCreateView inflates the layout, binds the fields and wires the save button. A tap runs
 * isValidate, and only when it passes does saveData post the stored login token with the three
 * trimmed values to the change-password endpoint. The server's message, or the error text, is
 * shown in a snackbar, and the form is left as it was. The host activity must be a MainActivity,
 * since onCreateView casts to it.
 */
package com.valdeza.walpardistributor.fragments.profileFragmests;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressLayout;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.activitys.MainActivity;
import com.valdeza.walpardistributor.allModels.UpdateModel;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.utils.Pref;
import com.valdeza.walpardistributor.volleyHelper.ConnectionListeningHelper;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordFragment extends Fragment {

    private View rootView;
    private Button saveBtn;
    private ProgressLayout progressRelativeLayout;
    private String TAG = getClass().getSimpleName();
    private EditText oldPassTxt,newPassTxt,confirmPassTxt;

    public ChangePasswordFragment() {
    }

    public static ChangePasswordFragment newInstance() {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        ((MainActivity) getActivity()).setSearchListener(null);
        // initView must run before clickEvent, because clickEvent sets a listener on saveBtn,
        // which stays null until initView finds it.
        initView();
        clickEvent();
        return rootView;
    }

    private void clickEvent() {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation stops at the first failing field, so a request goes out only when all
                // three checks pass.
                if (isValidate()) {
                    saveData();
                }
            }
        });
    }

    private void initView() {
        progressRelativeLayout = rootView.findViewById(R.id.progressView);
        // Shows the form at once, since this screen loads nothing before input.
        progressRelativeLayout.showContent();

        saveBtn = rootView.findViewById(R.id.save_btn);

        oldPassTxt = rootView.findViewById(R.id.oldPassTxt);
        newPassTxt = rootView.findViewById(R.id.newPassTxt);
        confirmPassTxt = rootView.findViewById(R.id.confirmPassTxt);
    }

    public void saveData() {
        if (ConnectionListeningHelper.isnetworkConnected(getContext())) {
            // The request is built only when a network is reported; otherwise the user gets the
            // no-internet snackbar and no retry.
            VolleyRequest mVolleyRequest = new VolleyRequest(getContext(), VolleyRequest.Method.POST, Constants.CHANGE_PASSWORD_API, getUpdateParam(), 0, true, 10000, 1, 1.0f, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse response) {
                    // The reply is parsed as UpdateModel and its message is shown whether or not
                    // the change succeeded; this screen does not branch on the outcome.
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

    private Map<String, String> getUpdateParam() {
        Map<String, String> params = new HashMap();
        // The token saved at login under "token" in the "loginPrefFile" preferences identifies the
        // user; an empty string is sent when none is stored.
        params.put("token_id", Pref.getValue(getContext(), "token", "","loginPrefFile"));
        // Sends the trimmed text that isValidate checked, as the login sends its password.
        params.put("old_password", oldPassTxt.getText().toString().trim());
        params.put("new_password", newPassTxt.getText().toString().trim());
        params.put("confirm_password", confirmPassTxt.getText().toString().trim());

        // Only key names are logged, so the password values stay out of the log.
        MyLog.e(TAG, "getParam: " + params.keySet());
        return params;
    }

    public boolean isValidate() {
        // Any non-blank old password passes here; whether it is correct is left to the server.
        if (oldPassTxt.getText().toString().trim().length() <= 0) {
            oldPassTxt.setError("Enter Old Password");
            return false;
        }
        // Example: "  abc12 " trims to "abc12", length 5, which is under 6 and is rejected.
        if (newPassTxt.getText().toString().trim().length() < 6) {
            newPassTxt.setError("Enter Valid Password");
            return false;
        }
        // Both sides are compared after trimming, so "secret1" and "secret1 " count as a match.
        if (!(newPassTxt.getText().toString().trim().equals(confirmPassTxt.getText().toString().trim()))) {
            confirmPassTxt.setError("Your password and confirmation password do not match");
            return false;
        }

        return true;
    }
}
