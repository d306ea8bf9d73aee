/*
 * Lets the user change their password. A single button runs a fixed chain of local checks on the
 * three fields and the saved password. If all checks pass, the values are sent as segments of a
 * request URL through WebServiceCall. The JSON reply arrives in getResponseData and decides
 * whether the user is sent back to login. passwordValidation stores the field values and
 * errorMessage in fields that the click handler and the request builder then read.
 */
package com.rallenex.sfa.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.LoginResponse;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends AppCompatActivity implements IGetWebserviceCallBack {
    /**
     * The four lookaheads require at least one digit, one lowercase letter, one uppercase letter
     * and one of the listed symbols, and .{8,20} sets the total length. "Abcdef1!" matches;
     * "abcdef1!" fails for lack of an uppercase letter; "Ab1!" fails on length.
     */
    private static final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[$@$!%*#_$()?&]).{8,20})";

    EditText etOldPassword, etNewPassword, etConfirmPassword;
    Button btnResetPassword;
    TextView tvInstruction;

    /**
     * Filled by passwordValidation and read later when the request is built, so they always hold
     * the values from the last click.
     */
    String oldPassword, newPassword;
    String confirmNewPassword;
    /**
     * Holds the message from the first check that failed, for the error dialog.
     */
    String errorMessage = "";
    private Boolean fromActivity = false;
    private Pattern pattern;
    private Matcher matcher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initViews();
    }


    private void initViews() {
        etOldPassword = (EditText) findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        btnResetPassword = (Button) findViewById(R.id.btnResetPassword);
        tvInstruction = (TextView) findViewById(R.id.tvInstruction);

        tvInstruction.setText("Instructions.\n\n1.    Password length must be min 8 character.\n" +
                "2.    Password length must be max 20 character.\n" +
                "3.    First character should be alphabetic.\n" +
                "4.    Password must be at least one numeric,one lowercase characters, one uppercase characters and one special characters ($@$!%*#_$()?&).");

        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordValidation()) {
                    // Uses the fields that passwordValidation has just filled, so validation must
                    // run before the call.
                    callChangePasswordWebservice(oldPassword, newPassword);
                } else {
                    Utility.showCustomDialog(ChangePasswordActivity.this, 1, "Error", errorMessage, false, null);
                }
            }
        });

    }


    /**
     * Runs the checks in order and stops at the first failure, setting errorMessage. Format checks
     * on the new password run before the confirm field is checked. The typed old password is
     * compared with the one saved in preferences only near the end, and reuse of the old password
     * is rejected last. The charAt(0) check is safe because length has already been bounded to
     * 8..20 above it.
     */
    private boolean passwordValidation() {
        String password = SharedPreference.getInstance().getSavedData(ChangePasswordActivity.this, Constant.Password);

        oldPassword = etOldPassword.getText().toString();
        confirmNewPassword = etConfirmPassword.getText().toString();
        newPassword = etNewPassword.getText().toString();


        if (oldPassword.length() == 0) {
            errorMessage = "Please enter old password.";
            return false;
        } else if (newPassword.length() == 0) {
            errorMessage = "Please enter new password.";
            return false;
        } else if (newPassword.length() < 8) {
            errorMessage = "New password length must be min 8 character and max 20 character.";
            return false;
        } else if (newPassword.length() > 20) {
            errorMessage = "New password length must be min 8 character and max 20 character.";
            return false;
        } else if (!Character.isLetter(newPassword.charAt(0))) {
            errorMessage = "First character of new password should be alphabetic.";
            return false;
        } else if (!alfaNumericAndAllvalidate(newPassword)) {
            errorMessage = "New password must be at least one numeric,one alphabetic and one special characters as mentioned above.";
            return false;
        } else if (confirmNewPassword.length() == 0) {
            errorMessage = "Please enter confirm password.";
            return false;
        } else if (!newPassword.equals(confirmNewPassword)) {
            errorMessage = "New password and confirm password must be same.";
            return false;
        } else if (!password.equals(oldPassword)) {
            errorMessage = "Please enter correct old password";
            return false;
        } else if (oldPassword.equals(newPassword)) {
            errorMessage = "Old password and new password must not be same.";
            return false;
        }


        return true;
    }

    private boolean validSubstring(String password) {
        boolean valid = true;
        if (password.toLowerCase().indexOf("exc") >= 0) {
            valid = false;
        }

        if (password.toLowerCase().indexOf("examplecorp") >= 0) {
            valid = false;
        }

        return valid;
    }

    /**
     * Compiles the pattern on each call and keeps the pattern and matcher in fields. matches()
     * needs the whole string to fit, so the {8,20} bound applies to the full password.
     */
    public boolean alfaNumericAndAllvalidate(String pw) {
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(pw);
        return matcher.matches();
    }


    private void callChangePasswordWebservice(String old, String newP) {
        String webServiceUrl = "";
        try {

            Bundle bundle = new Bundle();
            webServiceUrl = "";

            try {
                // The path is user name, user id, then the old, new and confirm passwords, each
                // passed through Uri.encode so symbols from the allowed set stay inside one
                // segment. For example "Abcdef1#" is sent as "Abcdef1%23", so '#' does not cut the
                // URL, and '?' likewise cannot start a query string.
                webServiceUrl = "https://sfa.example/AJAX/service.svc/ResetPassword/" + SharedPreference.getInstance().getSavedData(this, Constant.UserName) + "/" +
                        "" + SharedPreference.getInstance().getIntSavedData(this, Constant.UserID) + "/" + Uri.encode(old) + "/" + Uri.encode(newP) + "/" + Uri.encode(confirmNewPassword) + "/";
            } catch (Exception e) {
                e.printStackTrace();
            }

            bundle.putString("methodName", "https://sfa.example/AJAX/service.svc/ResetPassword/");
            bundle.putString("message", "Please wait...");
            bundle.putString("requestdata", webServiceUrl);

            // The request runs asynchronously; its result comes back to this activity through
            // getResponseData with the change-password type.
            new WebServiceCall(this, bundle, this, Constant.WebServiceType.TYPE_CHANGE_PASSWORD).execute(bundle);

        } catch (Exception e) {
            LogMgr.e("ChangePasswordFragment-->callChangePasswordWebservice-->Exception-->" + e.getMessage());
        }

    }

    @Override
    public void getResponseData(Bundle response) {
        try {
            String strResponse = response.getString("responsedata");
            LogMgr.i("ChangePasswordFragment-->getResponseData-->strResponse-->" + strResponse);
            response.getString("methodType");


            // An empty body and the literal text "null" both count as no response.
            if (!TextUtils.isEmpty(strResponse) && !strResponse.equalsIgnoreCase("null")) {
                Gson mGson = new Gson();
                LoginResponse loginResponse = mGson.fromJson(strResponse, LoginResponse.class);
                if (loginResponse != null) {
                    // On flag 1 the saved password is cleared, so the stored value no longer
                    // matches. The user must sign in again, and the dialog's OK opens the login
                    // screen over a cleared stack.
                    if (loginResponse.getFlag() == 1) {
                        SharedPreference.getInstance().saveData(ChangePasswordActivity.this,
                                Constant.Password, "");

                        Utility.showCustomDialog(ChangePasswordActivity.this, 1, getResources().getString(R.string.app_name),
                                loginResponse.getMessage(), true, new IDialogClick() {
                                    @Override
                                    public void handleOkClick() {
                                        Intent loginIntent = new Intent();
                                        loginIntent.setClass(ChangePasswordActivity.this, LoginActivity.class);
                                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(loginIntent);
                                        finish();
                                    }
                                });
                    } else {
                        Utility.showCustomDialog(ChangePasswordActivity.this, 1, "Error", loginResponse.getMessage(), false, null);

                    }

                } else {
                    Utility.showCustomDialog(ChangePasswordActivity.this, 1, "Error", "Oops! Some error occurred", false, null);
                }

            } else {
                Utility.showCustomDialog(ChangePasswordActivity.this, 1, "Error", "no response", false, null);
            }

        } catch (Exception e) {
            LogMgr.i("ChangePasswordFragment-->getResponseData-->Exception-->" + e.getMessage());
            Utility.showCustomDialog(ChangePasswordActivity.this, 1, "Error", e.getMessage(), false, null);

        }
    }


    @Override
    public void onBackPressed() {
        callExitConformation();
    }

    private void callExitConformation() {


        Utility.showConfirmationDialog(this, false, getString(R.string.app_name), getString(R.string.error12),
                getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialogInterface, int which) {

                        dialogInterface.dismiss();
                    }
                });

    }
}
