/*
 * Shows and edits a user's bank details and a cheque or passbook image inside UserProfileActivity,
 * which supplies the LoginResponse that fills the form and later receives the edits. Bank and
 * account type come from lists inside that response. They are picked in single-choice dialogs that
 * record ids in bankId and accountTypeId. Submitting checks the IFSC, saves the edited response to
 * the activity and shows a disclaimer. It then either uploads the image, letting onImageUploaded
 * continue, or calls callRegistrationService directly. The server reply arrives in
 * getResponseData, which shows the outcome and chooses the next screen.
 */
package com.rallenex.sfa.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.interfaces.ImageUploadedListener;
import com.rallenex.sfa.model.AccountTypeModel;
import com.rallenex.sfa.model.BankNameModel;
import com.rallenex.sfa.model.LoginResponse;
import com.rallenex.sfa.model.RegisterResponse;
import com.rallenex.sfa.model.RegistrationRequest;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.UploadUserDetails;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.ui.attendance.CaptureImageActivity;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.ArrayAdapter;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.FileCompressor;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements IGetWebserviceCallBack to receive the registration reply and ImageUploadedListener to
 * resume after an image upload. Nearly every path casts getActivity() to UserProfileActivity, so
 * the fragment must be hosted by that activity.
 */
public class BanksDetailsFragment extends Fragment implements IGetWebserviceCallBack, ImageUploadedListener {
    /**
     * Cached so that a later onCreateView call returns the same inflated tree. Typed values and
     * picked items survive, and initViews and setData do not run again.
     */
    View mView;
    Button btnBankName;
    Button btnAccountType;
    ArrayList<BankNameModel> bankNameModels;
    ArrayList<AccountTypeModel> accountTypeModels;
    EditText etIfsc;
    EditText etAccountHolderName;
    Button btnSkip;
    Button btnSubmit;
    EditText etAccount;
    ImageView scanPhoto;
    /**
     * Holds the last bitmap decoded from any image source. Submitting uploads the file in
     * imagePath, not this bitmap.
     */
    private Bitmap userPhoto;
    FileCompressor mCompressor;
    TextView tvImageText;
    private String picturePath;
    LoginResponse loginResponse;
    /**
     * Used both as the system camera request code and as the camera permission request code.
     */
    private static final int CAPTURE_PICTURE = 9;
    /**
     * Static, so it is shared by every instance and outlives a single fragment. Each image source
     * overwrites it. saveData uploads this file, and callRegistrationService sends its file name.
     */
    private static File imagePath;
    private static final int TAKE_PICTURE_FROM_GALLARY = 11;
    /**
     * -1 opens the choice dialogs with no row checked. After a pick, the dialog reopens with that
     * row checked. setData fills the button labels but leaves these at -1.
     */
    int mBankSelectedPos = -1, mAccountTypeSelectedPos = -1;
    /**
     * 0 means no bank was chosen. saveData stores it with String.valueOf, so an unpicked bank is
     * sent as "0".
     */
    int bankId = 0;
    int accountTypeId = 0;
    LinearLayout image_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire the views only on the first call, because later calls reuse the cached
        // tree.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_banks_details, container, false);
            initViews(mView);
        }
        // Rebuilt on every call so the compressor is bound to the current activity, even when the
        // view is reused.
        mCompressor = new FileCompressor(getActivity());
        return mView;
    }

    private void initViews(View view) {
        tvImageText = (TextView) view.findViewById(R.id.tvImageText);
        // HTML text with a colored asterisk that marks the image as required; Html.fromHtml
        // renders the font tag.
        String r = "Please upload Bank Cancel Cheque/Passbook scan copy" + "<font color='#F6130E'>*</font>";
        tvImageText.setText(Html.fromHtml(r));

        btnSkip = (Button) view.findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes leaves without saving anything typed since the last submit. No only logs and
                // stays on the form.
                String msg = "Do you really want to skip. If you edit some information, please click ‘Submit’ button else its will not save.";
                Utility.showCustomDialog(getActivity(), false, R.string.app_name, msg, R.string.yes, R.string.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserProfileActivity activity = (UserProfileActivity) getActivity();
                        // Opened from the menu means finishing returns to the caller. Otherwise
                        // HomeActivity is started first so the profile screen does not stay on the
                        // back stack.
                        if (activity.fromMenu) {
                            getActivity().finish();
                        } else {
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogMgr.i("No Clicked");
                    }
                });
            }
        });

        image_layout = (LinearLayout) view.findViewById(R.id.image_layout);

        etAccount = (EditText) view.findViewById(R.id.etAccount);
        etAccountHolderName = (EditText) view.findViewById(R.id.etAccountHolderName);
        btnBankName = (Button) view.findViewById(R.id.btnBankName);
        etIfsc = (EditText) view.findViewById(R.id.etIfsc);
        // AllCaps turns typed lowercase letters into capitals, and LengthFilter rejects a twelfth
        // character. saveData still checks for exactly 11, because fewer can be typed.
        etIfsc.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        btnAccountType = (Button) view.findViewById(R.id.btnAccountType);
        scanPhoto = (ImageView) view.findViewById(R.id.scanPhoto);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });

        btnBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBankSpinner();
            }
        });

        btnAccountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAccountTypeSpinner();
            }
        });

        scanPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission this tap only asks for it and opens no picker. The
                // user taps again after granting to reach selectImage.
                int hasWriteCameraPermission = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA);
                if (hasWriteCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            CAPTURE_PICTURE);
                } else {
                    selectImage(getActivity());
                }
            }
        });

        // The form is filled only when the activity already holds a response; otherwise the fields
        // keep their layout defaults.
        loginResponse = ((UserProfileActivity) getActivity()).getLoginResponseObject();
        if (loginResponse != null) {
            setData();
        }
    }

    /**
     * Camera path for SDK levels below 28. The image is written to a fixed folder on external
     * storage under a name built from the saved user name, and the system camera is asked to store
     * its output there.
     */
    private void ImageClick() {
        String username = SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserName);

        String data = Environment.getExternalStorageDirectory() + File.separator + "mconnect";
        File imageDirectory = new File(data);
        // mkdir makes only the last directory level and its result is not checked.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdir();
        }
        // For a saved user name "abc" this gives "ABC_BANK_IMAGE.jpg", so each capture for the
        // same user overwrites the previous file.
        String imageName = username.toUpperCase() + "_" + "BANK" + "_IMAGE" + ".jpg";
        imagePath = new File(imageDirectory + "/" + imageName);

        // The camera writes the full image to this Uri through EXTRA_OUTPUT. That is why
        // onActivityResult reads the file from imagePath instead of the returned intent.
        Uri imgUri = Utility.getImagePath(getActivity(), imagePath);
        Intent mRequestMultiStateIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mRequestMultiStateIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(mRequestMultiStateIntent, CAPTURE_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogMgr.i("BanksDetailsFragment-->onRequestPermissionsResult called");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogMgr.i("BanksDetailsFragment-->onActivityResult called");
        // System camera result: only RESULT_OK is handled, so a cancelled capture leaves the
        // previous image in place.
        if (requestCode == CAPTURE_PICTURE && Activity.RESULT_OK == resultCode) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            try {
                // Opening the stream first sends a missing file to the FileNotFoundException
                // branch before any decoding.
                FileInputStream in = new FileInputStream(imagePath);
                picturePath = imagePath.getAbsolutePath();
                LogMgr.i("BanksDetailsFragment-->onActivityResult -->picturePath-->" + picturePath);
                // Decodes from the file Uri and passes the orientation read from the same path, so
                // the preview can be turned to match.
                Bitmap bitmap = Utility.getBitmap(Uri.fromFile(imagePath), getActivity(),
                        Utility.getOrientation(picturePath));
                if (bitmap != null) {
                    scanPhoto.setBackgroundColor(getResources().getColor(R.color.white));
                    userPhoto = bitmap;
                    try {
                        // The preview is forced to 200 by 200 without filtering and does not keep
                        // the aspect ratio. userPhoto keeps the unscaled bitmap.
                        scanPhoto.setImageBitmap(Bitmap.createScaledBitmap(userPhoto, 200, 200, false));
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                }
                // The stream is opened only to detect a missing file, so it is closed once the
                // bitmap work is done.
                in.close();
            } catch (FileNotFoundException e) {
                Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (IOException e) {
                Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (requestCode == TAKE_PICTURE_FROM_GALLARY) {
            if (data != null) {
                if (data == null) {
                    LogMgr.i("BanksDetailsFragment-->onActivityResult-->data-->data == null");
                    Utility.showToast(getActivity(), "Some error occurred while selecting image.");
                    return;
                }
                Uri selectedImage = data.getData();
                LogMgr.i("BanksDetailsFragment-->onActivityResult called-->selectedImage-->" + selectedImage);
                try {
                    // Resolves the content Uri to a file path and writes a compressed copy tagged
                    // "BANK". An IOException here skips all the steps below.
                    File ourImageUrl = mCompressor.compressToFile(getActivity(), new File(Utility.getRealPathFromUri(getActivity(), selectedImage)), "BANK");
                    // Pointing imagePath at the compressed copy means the upload and the name sent
                    // in the request both use that file, not the original.
                    imagePath = ourImageUrl;
                    LogMgr.i("BanksDetailsFragment-->onActivityResult called-->ourImageUrl-->" + ourImageUrl);

                    Bitmap mBitmap = mCompressor.compressToBitmap(new File(Utility.getRealPathFromUri(getActivity(), selectedImage)));
                    LogMgr.i("BanksDetailsFragment-->onActivityResult called-->mBitmap-->" + mBitmap);

                    // userPhoto is read at full size through the content resolver, while the
                    // preview is decoded from the compressed file.
                    userPhoto = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                    scanPhoto.setImageBitmap(BitmapFactory.decodeFile(ourImageUrl.getAbsolutePath()));
                } catch (IOException e) {
                    e.printStackTrace();
                    LogMgr.i("BanksDetailsFragment-->onActivityResult called-->IOException-->" + e.getMessage());
                    Toast.makeText(getActivity(), "Failed to select!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Failed!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2000 && Activity.RESULT_OK == resultCode) {
            try {
                // Any failure in this branch, including a missing intent, lands in the catch and
                // shows "Failed!".
                String imagepath = data.getStringExtra("image_path");
                if (!TextUtils.isEmpty(imagepath)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    imagePath = new File(imagepath);
                    LogMgr.i("");
                    LogMgr.i("BanksDetailsFragment-->onActivityResult -->imagePath-->" + imagePath);
                    FileInputStream in = new FileInputStream(imagePath);
                    userPhoto = Utility.getBitmap(Uri.fromFile(imagePath), getActivity(),
                            Utility.getOrientation(imagePath.getAbsolutePath()));
                    scanPhoto.setImageBitmap(userPhoto);
                    in.close();
                } else {
                    Toast.makeText(getActivity(), "File path is empty!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "Failed!", Toast.LENGTH_SHORT).show();
                LogMgr.e(ex.toString());
            }
        }
    }

    /**
     * Builds the account type dialog from the list inside loginResponse each time it opens, so the
     * list is never cached between openings.
     */
    private void setAccountTypeSpinner() {
        accountTypeModels = loginResponse.getObjBankDataDetail().getAccountTypeData();

        // The names array has the same order as the model list, so a tapped index maps straight
        // back to its model. Tapping row 2 reads accountTypeModels.get(2).
        String[] accountTypeName = new String[accountTypeModels.size()];
        for (int i = 0; i < accountTypeModels.size(); i++) {
            accountTypeName[i] = accountTypeModels.get(i).getAccountTypeName();
        }
        ArrayAdapter<String> itemsAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, accountTypeName);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle("Account Type");
        // mAccountTypeSelectedPos marks the current pick, or no row when it is -1.
        builder1.setSingleChoiceItems(itemsAdapter, mAccountTypeSelectedPos,

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        mAccountTypeSelectedPos = item;
                        btnAccountType.setText(accountTypeName[item]);
                        // The stored id comes from the model, not from the row index, so the list
                        // order does not affect what is sent.
                        accountTypeId = accountTypeModels.get(item).getAccountId();
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Validates the IFSC, writes all form values into loginResponse, hands it to the activity,
     * then runs the upload-then-register sequence after the disclaimer.
     */
    private void saveData() {
        String ifscCode = etIfsc.getText().toString().trim();
        // An empty IFSC skips both checks, so the code is optional and an empty string is saved.
        if (!TextUtils.isEmpty(ifscCode)) {
            if (!Utility.isValidIFSC(ifscCode)) {
                Utility.showToast(getActivity(), "Please enter valid ifsc code");
                return;
            } else if (ifscCode.length() != 11) {
                Utility.showToast(getActivity(), "Please enter valid ifsc code");
                return;
            }
        }


        // Account number, holder and IFSC are trimmed. Bank name and account type are copied from
        // the button labels, so they hold whatever label the button currently shows.
        loginResponse.setAccountNumber(etAccount.getText().toString().trim());
        loginResponse.setAccountHolderName(etAccountHolderName.getText().toString().trim());
        loginResponse.setBankId(String.valueOf(bankId));
        loginResponse.setBankName(btnBankName.getText().toString());
        loginResponse.setIFSCCode(etIfsc.getText().toString().trim());
        loginResponse.setAccountTypeID(String.valueOf(accountTypeId));
        loginResponse.setAccountType(btnAccountType.getText().toString());

        ((UserProfileActivity) getActivity()).saveLoginResponseObject(loginResponse);
        ((UserProfileActivity) getActivity()).isBanksDetailsDataSaved = true;
        // The edits were stored in the activity and the saved flag was set before this
        // connectivity check, so when offline the activity keeps the edits even though nothing is
        // sent.
        if (Utility.isInternetConnected(getActivity())) {
            Utility.showDisclaimerDialog(getActivity(), false, R.string.app_name, getActivity().getResources().getString(R.string.disclaimer_text), R.string.submit, R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the bank image is already on the server, by an earlier upload or by
                    // setData reading flag "1", registration runs without a new upload.
                    if (((UserProfileActivity) getActivity()).isBankImageUploaded) {
                        callRegistrationService();
                    } else {
                        ArrayList<File> imgL = new ArrayList<File>();
                        // With no image chosen, registration runs and callRegistrationService
                        // sends an empty image name.
                        if (imagePath != null) {
                            imgL.add(imagePath);
                            // Passes this fragment as the listener, so onImageUploaded decides
                            // whether registration follows.
                            new UploadUserDetails(getActivity(), imgL, BanksDetailsFragment.this).execute();
                        } else {
                            callRegistrationService();
                        }

                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogMgr.i("No Clicked");
                }
            });
        } else {
            Utility.showToast(getActivity(), "Internet is not connected, please check your internet connection.");
        }
    }

    /**
     * Copies the stored bank details into the form, hides the image section when the server
     * already has the image, and locks the fields once the bank details are verified.
     */
    private void setData() {
        // Only the flag "1", in any letter case, counts as uploaded. An empty or other value keeps
        // the image section visible and the upload required.
        if (!TextUtils.isEmpty(loginResponse.getBankImageFlag())) {
            if (loginResponse.getBankImageFlag().equalsIgnoreCase("1")) {
                ((UserProfileActivity) getActivity()).isBankImageUploaded = true;
                image_layout.setVisibility(View.GONE);
            } else {
                image_layout.setVisibility(View.VISIBLE);
            }
        } else {
            image_layout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(loginResponse.getBankVerifyStatus())) {
            if (loginResponse.getBankVerifyStatus().equalsIgnoreCase("1")) {
                // Verified bank details are read-only; the submit button stays usable
                etAccountHolderName.setEnabled(false);
                etAccountHolderName.setFocusable(false);
                etAccountHolderName.setFocusableInTouchMode(false);
                etAccountHolderName.setBackgroundResource(R.drawable.edittext_disable_bg);

                etAccount.setEnabled(false);
                etAccount.setFocusable(false);
                etAccount.setFocusableInTouchMode(false);
                etAccount.setBackgroundResource(R.drawable.edittext_disable_bg);

                etIfsc.setEnabled(false);
                etIfsc.setFocusable(false);
                etIfsc.setFocusableInTouchMode(false);
                etIfsc.setBackgroundResource(R.drawable.edittext_disable_bg);

                btnBankName.setEnabled(false);
                btnBankName.setFocusableInTouchMode(false);
                btnBankName.setOnClickListener(null);
                btnBankName.setBackgroundResource(R.drawable.edittext_disable_bg);

                btnAccountType.setEnabled(false);
                btnAccountType.setOnClickListener(null);
                btnAccountType.setFocusableInTouchMode(false);
                btnAccountType.setBackgroundResource(R.drawable.edittext_disable_bg);
            }
        }

        // The text fields are filled after any locking, so verified values still appear in the
        // disabled fields.
        etAccountHolderName.setText(loginResponse.getAccountHolderName());
        etAccount.setText(loginResponse.getAccountNumber());
        etIfsc.setText(loginResponse.getIFSCCode());

        // For a stored bank id "5", the loop finds the bank whose id is 5, shows its name and sets
        // bankId to 5. With no match, the button keeps its layout text and bankId stays 0.
        if (!TextUtils.isEmpty(loginResponse.getBankId()) && !loginResponse.getBankId().equalsIgnoreCase("0")) {
            ArrayList<BankNameModel> bankNameModels = loginResponse.getObjBankDataDetail().getBankData();
            if (bankNameModels != null) {
                for (int i = 0; i < bankNameModels.size(); i++) {
                    if (Integer.parseInt(loginResponse.getBankId()) == bankNameModels.get(i).getBankId()) {
                        btnBankName.setText(bankNameModels.get(i).getBankName());
                        bankId = Integer.parseInt(loginResponse.getBankId());
                        break;
                    }
                }
            }
        }

        // Same matching as for the bank: the account type's name is shown only when an entry with
        // the stored id exists, and accountTypeId stays 0 otherwise.
        if (!TextUtils.isEmpty(loginResponse.getAccountTypeID()) && !loginResponse.getAccountTypeID().equalsIgnoreCase("0")) {
            ArrayList<AccountTypeModel> accountTypeModels = loginResponse.getObjBankDataDetail().getAccountTypeData();
            if (accountTypeModels != null) {
                for (int i = 0; i < accountTypeModels.size(); i++) {
                    if (Integer.parseInt(loginResponse.getAccountTypeID()) == accountTypeModels.get(i).getAccountId()) {
                        btnAccountType.setText(accountTypeModels.get(i).getAccountTypeName());
                        accountTypeId = Integer.parseInt(loginResponse.getAccountTypeID());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Bank dialog built the same way as the account type dialog. The tapped row sets
     * mBankSelectedPos, the button label and bankId from the model at that index.
     */
    private void setBankSpinner() {
        bankNameModels = loginResponse.getObjBankDataDetail().getBankData();

        String[] bankName = new String[bankNameModels.size()];
        for (int i = 0; i < bankNameModels.size(); i++) {
            bankName[i] = bankNameModels.get(i).getBankName();
        }
        ArrayAdapter<String> itemsAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, bankName);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle("Banks");
        builder1.setSingleChoiceItems(itemsAdapter, mBankSelectedPos,

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        mBankSelectedPos = item;
                        btnBankName.setText(bankName[item]);
                        bankId = bankNameModels.get(item).getBankId();
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }


    /**
     * Builds the RegistrationRequest from the response saved in the activity plus the activity's
     * location and cell fields, serialises it with Gson and sends it as an UPDATE call.
     */
    private void callRegistrationService() {
        try {
            // Reloads the response the activity holds, which saveData has just replaced with the
            // edited one.
            loginResponse = ((UserProfileActivity) getActivity()).getLoginResponseObject();
            RegistrationRequest request = new RegistrationRequest();
            request.setFOSUserID(loginResponse.getUserID());
            request.setRetailerName(loginResponse.getPartnerName());
            request.setPersonName(loginResponse.getContactPersonName());
            request.setEmailId(loginResponse.getEmailAddress());
            request.setContactNumber(loginResponse.getContactNumber());
            // The location ids are always sent as 0.
            request.setCountryId(0);
            request.setStateId(0);
            request.setDistrictId(0);
            request.setTehsilId(0);
            request.setTownId(0);
            request.setAddress(loginResponse.getAddress());
            // An empty pin code is sent as "0", never as an empty string.
            request.setPincode(TextUtils.isEmpty(loginResponse.getPinCode()) ? "0" : loginResponse.getPinCode());
            request.setLatitude(((UserProfileActivity) getActivity()).latitude);
            request.setLongitude(((UserProfileActivity) getActivity()).longitude);
            request.setUserType(loginResponse.getUserType());
            request.setPanNo(loginResponse.getPanNo());
            request.setTinNo(loginResponse.getGSTNo());
            request.setGSTNo(loginResponse.getGSTNo());
            request.setAccountNumber(loginResponse.getAccountNumber());
            // The bank id, not the bank's display name, goes into the bank name field of the
            // request.
            request.setBankName(loginResponse.getBankId());
            request.setIsRMT(0);
            request.setAccountHolderName(loginResponse.getAccountHolderName());
            request.setIFSCCode(loginResponse.getIFSCCode());
            request.setAccountType(loginResponse.getAccountTypeID());
            request.setMncMcc(((UserProfileActivity) getActivity()).mncMcc);
            request.setLacID(((UserProfileActivity) getActivity()).lac);
            request.setCellID(((UserProfileActivity) getActivity()).cid);
            request.setAadharNo(loginResponse.getAadharNo());
            request.setOutletPic("");
            // Bank info is flagged "1" and personal info "0" for this request.
            request.setBankInfoFlag("1");
            request.setPersonalInfoFlag("0");
            // Integer.parseInt throws on an empty or non-numeric user or store id. The catch below
            // logs and shows an error, so no request is sent and the user is told.
            request.setUserid(Integer.parseInt(loginResponse.getUserID()));
            request.setStoreid(Integer.parseInt(loginResponse.getStoreID()));

            // Empty potentials become 0.0. A non-numeric value throws and goes to the catch below,
            // like the id parsing.
            if (!TextUtils.isEmpty(loginResponse.getTotalPotential())) {
                request.setRetailerTotalPotential(Double.parseDouble(loginResponse.getTotalPotential()));
            } else {
                request.setRetailerTotalPotential(Double.parseDouble("0.0"));
            }

            if (!TextUtils.isEmpty(loginResponse.getTotalMMXPotential())) {
                request.setRetailerMMXPotential(Double.parseDouble(loginResponse.getTotalMMXPotential()));
            } else {
                request.setRetailerMMXPotential(Double.parseDouble("0.0"));
            }

            request.setTSMId(0);
            request.setMobileVerify(((UserProfileActivity) getActivity()).MobileVerify);
            request.setFinanceApprover("0");
            request.setBankVerifyStatus("1");

            LogMgr.i("************************" + imagePath);
            // Only the file name is sent, in capitals. A path ending in "/abc_BANK_IMAGE.jpg"
            // becomes "ABC_BANK_IMAGE.JPG".
            if (imagePath != null) {
                String path = imagePath.getAbsolutePath();
                String imageName = path.substring(path.lastIndexOf('/') + 1, path.length());
                request.setIDProofImage(imageName.toUpperCase());
            } else {
                request.setIDProofImage("");
            }

            Bundle dataBundle = new Bundle();
            Gson gson = new Gson();
            String json = gson.toJson(request);
            LogMgr.i("BanksDetailsFragment-->callRegistrationService-->json-->" + json.toString());

            // The web service reads the method name, the progress message and the JSON body from
            // these bundle keys.
            dataBundle.putString("methodName", "UpdateExistingRetailerNewGeo");
            dataBundle.putString("message", "Getting data...");
            dataBundle.putString("requestdata", json);
            // The reply is delivered to getResponseData because this fragment is passed as the
            // callback.
            WebServiceCall webServiceCall = new WebServiceCall(getActivity(), dataBundle,
                    this, Constant.WebServiceType.UPDATE);
            webServiceCall.execute(dataBundle);
        } catch (Exception ex) {
            LogMgr.i("BanksDetailsFragment-->callRegistrationService-->Exception-->" + ex.getMessage());
            Utility.showCustomDialog(getActivity(), 0, getString(R.string.error),
                    getString(R.string.some_error_occured), false, null);
        }
    }

    /**
     * Handles the registration reply. An empty reply or the literal text "null" is treated as no
     * response. Otherwise the JSON is parsed into RegisterResponse and its flag chooses an error
     * or a success dialog.
     */
    @Override
    public void getResponseData(Bundle bundle) {
        bundle.getString("methodType");
        String response = bundle.getString("responsedata");
        if (TextUtils.isEmpty(response) || response.equalsIgnoreCase("null")) {
            Utility.showCustomDialog(getActivity(), 0, getString(R.string.error),
                    "No Response from Server.", false, null);
            return;
        } else {
            try {
                Gson gsonD = new Gson();
                RegisterResponse responseObject = gsonD.fromJson(response, RegisterResponse.class);
                if (responseObject != null) {
                    // Flag 0 means failure. The server's message is shown, or a fixed fallback
                    // when the message is null.
                    if (responseObject.getFlag() == 0) {
                        Utility.showCustomDialog(getActivity(), 0, getString(R.string.error),
                                responseObject.getMessage() != null ? responseObject.getMessage() :
                                        "Some error occured in registration,Please try again later.",
                                false, null);
                    } else {
                        Utility.showCustomDialog(getActivity(), 0,
                                "Success", responseObject.getMessage(), false,
                                new IDialogClick() {
                                    @Override
                                    public void handleOkClick() {
                                        ((UserProfileActivity) getActivity()).isBanksDetailsDataSaved = true;
                                        try {
                                            // Deleting the image files is best effort: exceptions
                                            // are ignored so navigation below still happens.
                                            Utility.deleteImageFile();
                                            Utility.deleteImageFilesFromCache(getActivity());
                                        } catch (Exception ex) {
                                        }
                                        // When the mobile verify flag is "0" and the
                                        // create-retailer step is not yet saved, the activity
                                        // moves to that step. Otherwise the user goes to
                                        // HomeActivity and this activity finishes.
                                        if (loginResponse.getMobileVerifyFlag().equalsIgnoreCase("0")
                                                && !((UserProfileActivity) getActivity()).isCreateRetailerDataSaved) {
                                            ((UserProfileActivity) getActivity()).openCreateRetailerFragment();
                                        } else {
                                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    }
                                });

                    }
                } else {
                    // A body that Gson reads as null, or one that fails to parse, shows the
                    // generic error.
                    Utility.showCustomDialog(getActivity(), 0, getString(R.string.error),
                            getString(R.string.some_error_occured), false, null);
                }
            } catch (Exception ex) {
                Utility.showCustomDialog(getActivity(), 0, getString(R.string.error),
                        getString(R.string.some_error_occured), false, null);
            }
        }

    }

    /**
     * Applies the same read-only treatment as the verified branch of setData, and also disables
     * the submit button and gives it the disabled background.
     */
    private void disbaleBankDetailsFields() {
        etAccountHolderName.setEnabled(false);
        etAccountHolderName.setFocusable(false);
        etAccountHolderName.setFocusableInTouchMode(false);
        etAccountHolderName.setBackgroundResource(R.drawable.edittext_disable_bg);

        etAccount.setEnabled(false);
        etAccount.setFocusable(false);
        etAccount.setFocusableInTouchMode(false);
        etAccount.setBackgroundResource(R.drawable.edittext_disable_bg);

        etIfsc.setEnabled(false);
        etIfsc.setFocusable(false);
        etIfsc.setFocusableInTouchMode(false);
        etIfsc.setBackgroundResource(R.drawable.edittext_disable_bg);

        btnBankName.setEnabled(false);
        btnBankName.setFocusableInTouchMode(false);
        btnBankName.setOnClickListener(null);
        btnBankName.setBackgroundResource(R.drawable.edittext_disable_bg);

        btnAccountType.setEnabled(false);
        btnAccountType.setOnClickListener(null);
        btnAccountType.setFocusableInTouchMode(false);
        btnAccountType.setBackgroundResource(R.drawable.edittext_disable_bg);

        btnSubmit.setEnabled(false);
        btnSubmit.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_disable_bg)); // change btn BG
    }


    /**
     * Offers a camera or gallery choice. Each path starts an activity whose result
     * onActivityResult matches by request code.
     */
    private void selectImage(Context context) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose your picture");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {
                    // On SDK 28 and above, capture goes through the in-app CaptureImageActivity
                    // with the rear camera and tag "BANK", returning under code 2000. Lower levels
                    // use the system camera through ImageClick.
                    if (Build.VERSION.SDK_INT >= 28) {
                        Intent intent = new Intent(getActivity(), CaptureImageActivity.class);
                        intent.putExtra("FRONT_CAMERA", false);
                        intent.putExtra("FROM", "BANK");
                        startActivityForResult(intent, 2000);
                    } else {
                        ImageClick();
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    // Picks from the shared image store. The returned content Uri is resolved to a
                    // file path in onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, TAKE_PICTURE_FROM_GALLARY);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Called with the upload outcome for the image queued in saveData.
     */
    @Override
    public void onImageUploaded(Boolean status) {
        LogMgr.i("BanksDetailsFragment-->onImageUploaded-->status-->" + status);
        // Success marks the image as uploaded in the activity, so a later submit skips the upload.
        // On failure only a toast appears and no registration is sent.
        if (status) {
            ((UserProfileActivity) getActivity()).isBankImageUploaded = true;
            callRegistrationService();
        } else {
            Toast.makeText(getActivity(), "Failed to upload image on server", Toast.LENGTH_SHORT).show();
        }
    }
}
