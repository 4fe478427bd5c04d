/*
 * Serves as both splash and login screen by swapping between two ConstraintSets cloned from the
 * splash and login layouts. onCreate picks a path: an "itLogin" intent extra shows the login form
 * at once, and a stored isLogin flag triggers a silent login with the saved username and password.
 * Otherwise the form appears after a three-second delay. Manual and silent login both POST the
 * credentials plus the device's ANDROID_ID; on a "true" status they write the session fields to
 * the "loginPrefFile" preferences, open MainActivity and finish, while a false status shows the
 * message and reveals the form.
 */
package com.valdeza.walpardistributor.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.transition.TransitionManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valdeza.walpardistributor.R;
import com.valdeza.walpardistributor.allModels.loginModels.LoginModel;
import com.valdeza.walpardistributor.utils.Constants;
import com.valdeza.walpardistributor.utils.MyLog;
import com.valdeza.walpardistributor.utils.Pref;
import com.valdeza.walpardistributor.volleyHelper.VolleyInterface;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequest;
import com.valdeza.walpardistributor.volleyHelper.VolleyRequestResponse;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {
    private String TAG = getClass().getSimpleName();
    private ConstraintLayout constraintLayout;
    private ConstraintSet originalConstraints = new ConstraintSet();
    /**
     * Holds the login arrangement; it is the only set applied in this class.
     */
    private ConstraintSet invisibleImageConstraints = new ConstraintSet();
    private EditText passwordEdt, usernameTxt;
    private Button loginBtn;
    /**
     * Filled in onCreate before any request, and sent as unique_device_id with every login.
     */
    private String android_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.white));
        }

        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        constraintLayout = findViewById(R.id.activity_splash);
        // Cloning both layouts lets applyTo rearrange the existing views of activity_splash into
        // the login arrangement without inflating a new layout.
        originalConstraints.clone(this, R.layout.activity_splash);
        invisibleImageConstraints.clone(this, R.layout.activity_splash_login);

        // Views must be bound before clickEvent attaches the listener and before any request reads
        // the text fields.
        intiView();
        clickEvent();

        // getBooleanExtra defaults to false, so without the extra the saved-login check runs.
        if (getIntent() != null && getIntent().getBooleanExtra("itLogin", false)) {
            invisibleImageConstraints.applyTo(constraintLayout);
        } else if (Pref.getValue(this, "isLogin", false, "loginPrefFile")) {
            new VolleyRequest(this,
                    VolleyRequest.Method.POST,
                    Constants.LOGIN_API,
                    getAutoLoginParam(), 0, true, new VolleyInterface() {
                @Override
                public void getVolleyRequestResponse(VolleyRequestResponse response) {
                    LoginModel loginModel = new Gson().fromJson(response.output, LoginModel.class);
                    // On success the stored fields are refreshed from this reply, so the
                    // preferences hold its token and wallet values.
                    if (loginModel.getStatus().equals("true")) {
                        Pref.setValue(SplashActivity.this, "username", loginModel.getData().getMemberid(), "loginPrefFile");
                        Pref.setValue(SplashActivity.this, "token", loginModel.getTokenId(), "loginPrefFile");
                        Pref.setValue(SplashActivity.this, "isLogin", true, "loginPrefFile");
                        Pref.setValue(SplashActivity.this, "AddToWallet", loginModel.getAddToWallet(), "loginPrefFile");
                        Pref.setValue(SplashActivity.this, "walletAmount", loginModel.getWalletAmount(), "loginPrefFile");
                        Pref.setValue(SplashActivity.this, "ContactSync", loginModel.isSync(), "loginPrefFile");
                        Pref.setValue(SplashActivity.this, "membername", loginModel.getData().getMembername(), "loginPrefFile");
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    } else {
                        // A rejected saved login falls back to the login form with the server's
                        // message.
                        Constants.showSnackBarToast(constraintLayout, loginModel.getMessage());
                        TransitionManager.beginDelayedTransition(constraintLayout);
                        invisibleImageConstraints.applyTo(constraintLayout);
                    }
                }

                @Override
                public void getVolleyRequestError(VolleyError error, int errorCode, VolleyRequest.ErrorType errorType, String msg) {
                    // Request failures also reveal the form, so the user can sign in manually.
                    Constants.showSnackBarToast(constraintLayout, msg);
                    TransitionManager.beginDelayedTransition(constraintLayout);
                    invisibleImageConstraints.applyTo(constraintLayout);
                }
            }).call();
        } else {
            showLoginPage();
        }
    }


    private void clickEvent() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank username or password (after trimming) sends nothing and shows no
                // message.
                if (!(usernameTxt.getText().toString().trim().length() > 0 &&
                        passwordEdt.getText().toString().trim().length() > 0)) {
                    return;
                }
                new VolleyRequest(SplashActivity.this,
                        VolleyRequest.Method.POST,
                        Constants.LOGIN_API,
                        getLoginParam(), 0, true, new VolleyInterface() {
                    @Override
                    public void getVolleyRequestResponse(VolleyRequestResponse response) {
                        LoginModel loginModel = new Gson().fromJson(response.output, LoginModel.class);
                        if (loginModel.getStatus().equals("true")) {
                            // The trimmed password is stored here so that getAutoLoginParam can
                            // send it on the next launch.
                            Pref.setValue(SplashActivity.this, "password", passwordEdt.getText().toString().trim(), "loginPrefFile");
                            Pref.setValue(SplashActivity.this, "isLogin", true, "loginPrefFile");
                            // username is overwritten with the member id from the reply, and the
                            // silent login later sends that value as its username.
                            Pref.setValue(SplashActivity.this, "username", loginModel.getData().getMemberid(), "loginPrefFile");
                            Pref.setValue(SplashActivity.this, "token", loginModel.getTokenId(), "loginPrefFile");
                            Pref.setValue(SplashActivity.this, "membername", loginModel.getData().getMembername(), "loginPrefFile");
                            Pref.setValue(SplashActivity.this, "AddToWallet", loginModel.getAddToWallet(), "loginPrefFile");
                            Pref.setValue(SplashActivity.this, "ContactSync", loginModel.isSync(), "loginPrefFile");
                            Pref.setValue(SplashActivity.this, "walletAmount", loginModel.getWalletAmount(), "loginPrefFile");
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        } else {
                            Constants.showSnackBarToast(constraintLayout, loginModel.getMessage());
                            TransitionManager.beginDelayedTransition(constraintLayout);
                            invisibleImageConstraints.applyTo(constraintLayout);
                        }
                    }

                    @Override
                    public void getVolleyRequestError(VolleyError error, int errorCode, VolleyRequest.ErrorType errorType, String msg) {
                        // Request errors only show the message, because the form is already
                        // visible on this path.
                        Constants.showSnackBarToast(constraintLayout, msg);
                    }
                }).call();
            }
        });
    }

    private void intiView() {
        loginBtn = findViewById(R.id.login_btn);
        passwordEdt = findViewById(R.id.password);
        usernameTxt = findViewById(R.id.username);
    }

    private void showLoginPage() {
        // The splash arrangement stays on screen for 3000 ms before the animated switch to the
        // form.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitionManager.beginDelayedTransition(constraintLayout);
                invisibleImageConstraints.applyTo(constraintLayout);
            }
        }, 3000);
    }

    private Map getLoginParam() {
        Map params = new HashMap();
        params.put("username", usernameTxt.getText().toString().trim());
        params.put("password", passwordEdt.getText().toString().trim());
        params.put("unique_device_id", android_id);
        // Only the keys are logged, not the credential values.
        MyLog.e(TAG, "getParam: " + params.keySet());
        return params;
    }

    private Map getAutoLoginParam() {
        Map params = new HashMap();
        // Empty strings are sent for values missing from the preferences.
        params.put("username", Pref.getValue(this, "username", "", "loginPrefFile"));
        params.put("password", Pref.getValue(this, "password", "", "loginPrefFile"));
        params.put("unique_device_id", android_id);
        MyLog.e(TAG, "getParam: " + params.keySet());
        return params;
    }
}
