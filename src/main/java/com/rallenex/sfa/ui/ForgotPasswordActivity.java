/*
 * Requests a password reset by user name and e-mail. The submit button checks the inputs and the
 * network, then sends a JSON body to the ResetPasswordByEmailID method through WebServiceCall.
 * getResponseData turns the reply into a dialog or a toast. The base class adds the header, the
 * clock and the inactivity timeout, and skips its stale-login redirect for this screen.
 */
package com.rallenex.sfa.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.ChangePasswordDto;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements IGetWebserviceCallBack {

    private EditText etEmail, etUserName;
    private Button btnSubmit;
    String email, mobile;
    private String validationMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // init() must come before setScreenTitle(), which reads the header that init() installs
        // and sets the clock view used in onResume.
        init();
        setScreenTitle(getString(R.string.title_activity_forgot_password));
        initViews();
    }

    private void initViews() {
        etEmail = (EditText) findViewById(R.id.etEmail);
        etUserName = (EditText) findViewById(R.id.etUserName);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateInputs()) {
                    // Inputs are validated before connectivity, so an invalid form shows its
                    // message even when the device is offline.
                    if (Utility.isInternetConnected(ForgotPasswordActivity.this)) {
                        callForgotPAsswordWebService();
                    } else {
                        Utility.showCustomDialog(ForgotPasswordActivity.this, 1, "Error", "Internet Connection error!!!", true, null);
                    }
                } else {
                    Utility.showCustomDialog(ForgotPasswordActivity.this, 0, getString(R.string.error), validationMessage, false, null);

                }
            }
        });
    }


    /**
     * Builds the body {"username": ..., "emailId": ...} from the raw field text, without trimming.
     * A JSONException is only logged, and the request then goes out with whatever keys were added.
     */
    private void callForgotPAsswordWebService() {
        try {
            Bundle bundle = new Bundle();
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("username", etUserName.getText().toString());
                jsonObj.put("emailId", etEmail.getText().toString());
                Log.e("TAg", "Param Forgot : " + jsonObj.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            bundle.putString("methodName", "ResetPasswordByEmailID");
            bundle.putString("message", "Sending...");
            bundle.putString("requestdata", jsonObj.toString());

            new WebServiceCall(this, bundle, ForgotPasswordActivity.this, Constant.WebServiceType.FORGOT_PASSWORD).execute(bundle);

        } catch (Exception e) {
            Log.e("TAG", "Error Forgot callLoginWebservice: " + e.getMessage());
        }

    }

    /**
     * Needs a non-empty user name and an e-mail that passes Utility.isValidEmail. The first
     * failure sets validationMessage and returns false. Only an invalid e-mail shakes and focuses
     * the e-mail field; empty fields just set the message.
     */
    private boolean validateInputs() {

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);


        // Cleared on each run so a message from an earlier attempt cannot carry over to this one.
        validationMessage = "";

        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            validationMessage = getResources().getString(R.string.enter_userName);
            return false;
        } else {
            String email = etEmail.getText().toString();

            if (!TextUtils.isEmpty(email)) {
                if (!Utility.isValidEmail(email)) {
                    validationMessage = getResources().getString(R.string.please_enter_valid_email);
                    etEmail.startAnimation(shake);
                    etEmail.requestFocus();
                    return false;


                }
            } else {
                validationMessage = getResources().getString(R.string.email_can_not_blank);
                return false;
            }


            return true;
        }

    }


    @Override
    public void getResponseData(Bundle result) {
        try {
            String strResponse = result.getString("responsedata");

            Gson mGson = new Gson();
            // Gson returns null for a null or empty body, which falls to the toast below;
            // malformed JSON throws and reaches the catch instead.
            ChangePasswordDto changePasswordDto = mGson.fromJson(strResponse, ChangePasswordDto.class);

            if (changePasswordDto != null) {
                // M_Item1 is the success flag and M_Item2 the server message. On success an empty
                // message falls back to the app's success text, and OK closes the screen. On
                // failure a null message falls back to the try-again text.
                if (changePasswordDto.isM_Item1()) {
                    Utility.showCustomDialog(ForgotPasswordActivity.this, 1, "Success!", !TextUtils.isEmpty(changePasswordDto.getM_Item2()) ?
                            changePasswordDto.getM_Item2() : getString(R.string.success_message), false, new IDialogClick() {
                        @Override
                        public void handleOkClick() {
                            finish();
                        }
                    });
                } else {
                    Utility.showCustomDialog(ForgotPasswordActivity.this, 1, "Error!", changePasswordDto.getM_Item2()
                            != null ? changePasswordDto.getM_Item2() : getString(R.string.try_again), false, null);
                }
            } else {
                Utility.showToast(ForgotPasswordActivity.this, getString(R.string.some_error_occured));

            }


        } catch (Exception e) {

            Utility.showToast(ForgotPasswordActivity.this, getString(R.string.some_error_occured));

        }

    }
}
