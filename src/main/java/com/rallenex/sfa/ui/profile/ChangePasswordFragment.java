/*
 * Lets the user change their password. It checks the three entered fields locally, sends the old,
 * new and confirm passwords to a reset-password web service, and handles the reply through
 * IGetWebserviceCallBack. As a side effect, passwordValidation fills oldPassword, newPassword,
 * confirmNewPassword and errorMessage, and callChangePasswordWebservice reads those fields to
 * build the request. When the reply has flag 1, the saved password is cleared and OK on the dialog
 * returns to LoginActivity; any other reply shows an error dialog.
 */
package com.rallenex.sfa.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.LoginResponse;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.ui.LoginActivity;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A simple {@link Fragment} subclass.
 */
public class ChangePasswordFragment extends Fragment implements IGetWebserviceCallBack {

    /**
     * These are set by passwordValidation on each click and read afterwards by
     * callChangePasswordWebservice, so validation must run first.
     */
    String oldPassword;
    String newPassword;
    String confirmNewPassword;
    Button btnResetPassword;
    /**
     * Holds the message of the first check that failed; the click handler shows it in the error
     * dialog.
     */
    String errorMessage = "";
    EditText etOldPassword, etNewPassword, etConfirmPassword;
    TextView tvInstruction;
    private Boolean fromActivity = false;

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.title_activity_change_password));

    }

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        etOldPassword = (EditText) view.findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) view.findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) view.findViewById(R.id.etConfirmPassword);
        btnResetPassword = (Button) view.findViewById(R.id.btnResetPassword);
        tvInstruction = view.findViewById(R.id.tvInstruction);
        // The listed rules match the checks in passwordValidation and PASSWORD_PATTERN.
        tvInstruction.setText("Instructions.\n" +
                "\n1.    Password length must be min 8 character." +
                "\n2.    Password length must be max 20 character." +
                "\n3.    First character should be alphabetic." +
                "\n4.    Password must be at least one numeric," +
                "one lowercase characters, one uppercase characters and one special characters ($@$!%*#_$()?&).");

        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordValidation()) {
                    callChangePasswordWebservice(oldPassword, newPassword);
                } else {
                    Utility.showCustomDialog(getActivity(), 1, "Error", errorMessage, false, null);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message is shown.
     * Example: "abc" fails the 8-character minimum before the first-letter rule is checked.
     * "1Abcdefg$" is long enough but fails because it starts with a digit.
     */
    private boolean passwordValidation() {
        String password = SharedPreference.getInstance().getSavedData(getActivity(), Constant.Password);
        oldPassword = etOldPassword.getText().toString();
        confirmNewPassword = etConfirmPassword.getText().toString();
        newPassword = etNewPassword.getText().toString();

        if (oldPassword.length() == 0) {
            errorMessage = "Please enter old password.";
            return false;
        }
        if (newPassword.length() == 0) {
            errorMessage = "Please enter new password.";
            return false;
        }
        if (newPassword.length() < 8) {
            errorMessage = "New password length must be min 8 character and max 20 character.";
            return false;
        }
        if (newPassword.length() > 20) {
            errorMessage = "New password length must be min 8 character and max 20 character.";
            return false;
        }
        // charAt(0) cannot go out of range here because the length checks above guarantee 8 to 20
        // characters.
        if (!Character.isLetter(newPassword.charAt(0))) {
            errorMessage = "First character of new password should be alphabetic.";
            return false;
        }
        if (!alfaNumericAndAllvalidate(newPassword)) {
            errorMessage = "New password must be at least one numeric,one alphabetic and one special characters as mentioned above.";
            return false;
        }
        if (confirmNewPassword.length() == 0) {
            errorMessage = "Please enter confirm password.";
            return false;
        }
        if (!(newPassword.equals(confirmNewPassword))) {
            errorMessage = "New password and confirm password must be same.";
            return false;
        }
        // The old password is compared with the value saved under Constant.Password, so a mismatch
        // is rejected before any network call.
        if (!(password.equals(oldPassword))) {
            errorMessage = "Please enter correct old password";
            return false;
        }
        // The comparison ignores case, so "Abcdefg1$" as old and "aBCDEFG1$" as new is rejected as
        // the same password.
        if (oldPassword.equalsIgnoreCase(newPassword)) {
            errorMessage = "Old password and new password must not be same.";
            return false;
        } else {
            return true;
        }
    }

    private boolean validSubstring(String password) {
        if (password.toLowerCase().indexOf("mmx") >= 0) {
            return false;
        }
        if (password.toLowerCase().indexOf("micromax") >= 0) {
            return false;
        }
        return true;
    }

    private Pattern pattern;
    private Matcher matcher;
    /**
     * The lookaheads require at least one digit, one lowercase letter, one uppercase letter and
     * one character from the bracketed set. With matches(), .{8,20} makes the whole string 8 to 20
     * characters long. Example: "Abcdefg1!" passes, while "abcdefg1!" fails because it has no
     * uppercase letter.
     */
    private static final String PASSWORD_PATTERN =
            "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[$@$!%*#_$()?&]).{8,20})";

    public boolean alfaNumericAndAllvalidate(String password) {
        // The pattern is compiled again on every call and kept in fields that only this method
        // uses.
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();

    }

    private void callChangePasswordWebservice(String oldPass, String newPass) {
        try {
            Bundle bundle = new Bundle();
            String requestData = "";
            try {
                // The request is a single URL whose path segments are user name, user id and the
                // three passwords. Each password goes through Uri.encode so characters such as
                // '/', '?' or '#' cannot split the path.
                requestData = "https://service.example/AJAX/service.svc/ResetPassword/" +
                        SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserName) + "/" +
                        SharedPreference.getInstance().getIntSavedData(getActivity(), Constant.UserID) + "/" +
                        Uri.encode(oldPass) + "/" +
                        Uri.encode(newPass) + "/" +
                        Uri.encode(confirmNewPassword) + "/";
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putString("methodName", "https://service.example/AJAX/service.svc/ResetPassword/");
            bundle.putString("message", "Please wait...");
            // If building the URL threw, requestdata is sent as an empty string.
            bundle.putString("requestdata", requestData);
            WebServiceCall call = new WebServiceCall(getActivity(), bundle,
                    ChangePasswordFragment.this, Constant.WebServiceType.TYPE_CHANGE_PASSWORD);
            call.execute(bundle);

        } catch (Exception excep) {
            LogMgr.e("ChangePasswordFragment-->callChangePasswordWebservice-->Exception-->" + excep.getMessage());
        }
    }

    @Override
    public void getResponseData(Bundle response) {
        try {
            String strResponse = response.getString("responsedata");
            LogMgr.i("ChangePasswordFragment-->getResponseData-->strResponse-->" + strResponse);
            response.getString("methodType");
            // An empty body or the literal text "null" is treated as no response.
            if (TextUtils.isEmpty(strResponse) || strResponse.equalsIgnoreCase("null")) {
                Utility.showCustomDialog(getActivity(), 1, "Error", "no response", false, null);
                return;
            } else {
                LoginResponse loginResponse = new Gson().fromJson(strResponse, LoginResponse.class);
                if (loginResponse != null) {
                    // Only flag 1 counts as success. The saved password is then replaced with an
                    // empty string, and OK starts LoginActivity with NEW_TASK and CLEAR_TOP and
                    // finishes the host, so the user has to sign in again.
                    if (loginResponse.getFlag() == 1) {
                        SharedPreference.getInstance().saveData(getActivity(), Constant.Password, "");
                        Utility.showCustomDialog(getActivity(), 1, getActivity().getResources().getString(R.string.app_name),
                                loginResponse.getMessage(), true, new IDialogClick() {
                                    @Override
                                    public void handleOkClick() {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                });
                    } else {
                        Utility.showCustomDialog(getActivity(), 1, "Error", loginResponse.getMessage(), false, null);
                        return;
                    }
                } else {
                    Utility.showCustomDialog(getActivity(), 1, "Error", "Oops! Some error occurred", false, null);
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure in parsing or handling, including a Gson syntax error on a malformed
            // body, is logged and its message shown in an error dialog.
            LogMgr.i("ChangePasswordFragment-->getResponseData-->Exception-->" + e.getMessage());
            Utility.showCustomDialog(getActivity(), 1, "Error", e.getMessage(), false, null);
            return;
        }

    }
}
