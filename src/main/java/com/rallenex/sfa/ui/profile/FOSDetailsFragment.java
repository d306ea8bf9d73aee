/*
 * Edits a field user's profile: text fields and state/district pickers are filled from the login
 * response held by the hosting UserProfileActivity, and the user can attach a PAN image and a
 * personal photo from the camera or the gallery. On submit, saveData validates the input and may
 * first run an OTP round trip on the mobile number: callOTPDialog, then callSendOTPWebService,
 * then getResponseData's SEND_OTP case, then openValidateOtpDialog. It then uploads any image not
 * yet marked uploaded through UploadUserDetails, whose onImageUploaded callback leads to
 * callRegistrationService and finally getResponseData's UPDATE case. State is shared with the
 * activity through its MobileVerify, isPanImageUploaded and isGstImageUploaded fields and its
 * saved login response object. The static panPath and fosPath fields carry the chosen image files
 * from onActivityResult to the upload and the request.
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
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.interfaces.ImageUploadedListener;
import com.rallenex.sfa.model.LoginResponse;
import com.rallenex.sfa.model.RegisterResponse;
import com.rallenex.sfa.model.RegistrationRequest;
import com.rallenex.sfa.model.SendOTPResponse;
import com.rallenex.sfa.model.StateAndDistrictModel;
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
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every path casts getActivity() to UserProfileActivity, so the fragment must be hosted by that
 * activity. getResponseData receives web service results and onImageUploaded receives the image
 * upload result.
 */
public class FOSDetailsFragment extends Fragment implements IGetWebserviceCallBack,ImageUploadedListener {
    /**
     * Kept across onCreateView calls so the layout is inflated, and initViews with setData run,
     * only once per fragment instance.
     */
    View mView;
    EditText etFosId,etPersonName,etEmail,etMobileNumber,etPan, etPinCode,etAddress;
    Button btnState,btnDistrict,btnSubmit,btnSkip;
    /**
     * Chooses which image slot the next camera or gallery result fills. true means PAN and false
     * means the personal photo. Each image's click listener sets it before launching anything, and
     * onActivityResult and ImageClick read it.
     */
    boolean fromPan;
    ImageView img_fos_image,img_pan;
    LoginResponse loginResponse;
    /**
     * OTP string returned by the SEND_OTP response. openValidateOtpDialog compares the typed value
     * against it, ignoring case.
     */
    private String otp="";
    private String picturePath;
    /**
     * Used both as the camera permission request code and as the request code for the system
     * camera intent started by ImageClick.
     */
    private static final int CAPTURE_PICTURE = 10;
    /**
     * Static, so the chosen files are shared by every instance in the process and outlive a
     * re-created fragment. A non-null value means that image goes into the upload list and its
     * file name goes into the update request. Both are reset to null after a successful update.
     */
    private static File panPath, fosPath;
    /**
     * Decoded bitmaps of the current PAN image and photo. They are assigned in onActivityResult.
     */
    private Bitmap panPhoto = null,fosPhoto=null;
    /**
     * Request code for the gallery pick started from selectImage.
     */
    private static final int TAKE_PICTURE_FROM_GALLARY = 13;
    /**
     * stateModels holds one geo entry per distinct state name and backs the state dialog.
     * districtModels holds the geo entries whose state ID matches the state passed to
     * getDistrictList, and backs the district dialog.
     */
    ArrayList<StateAndDistrictModel> stateModels,districtModels;
    /**
     * -1 means no row is pre-checked when the single-choice dialog opens. Otherwise it is the row
     * chosen last time.
     */
    int mStateSelectedPos = -1;
    int mDistrictSelectedPos=-1;
    /**
     * 0 means nothing is chosen. These values are copied into the login response as the allocated
     * state and district.
     */
    int stateId=0,districtId=0;
    /**
     * Recreated on every onCreateView with the current activity. It compresses gallery picks into
     * the files used for upload.
     */
    FileCompressor mCompressor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same view, so the fields keep their edits and are not refilled
        // from the login response.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_f_o_s_details, container, false);
            initViews(mView);
        }
        mCompressor = new FileCompressor(getActivity());
        return mView;
    }

    private void initViews(View view) {
        btnSkip=(Button)view.findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before leaving. Yes leaves without saving anything. No
                // only logs and stays on the form.
                Utility.showCustomDialog(getActivity(), false, R.string.app_name, "Do you really want to skip. If you edit some information, please click ‘Submit’ button else its will not save.", R.string.yes, R.string.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the profile was opened from the menu, finishing is enough to go
                        // back. Otherwise HomeActivity is started first so the user lands on the
                        // home screen.
                        if(((UserProfileActivity)getActivity()).fromMenu){
                            getActivity().finish();
                        }else {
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
        img_fos_image=(ImageView)view.findViewById(R.id.img_fos_image);
        img_pan=(ImageView)view.findViewById(R.id.img_pan);
        etFosId=(EditText)view.findViewById(R.id.etFosId);
        etPersonName=(EditText)view.findViewById(R.id.etPersonName);
        etEmail=(EditText)view.findViewById(R.id.etEmail);
        etMobileNumber=(EditText)view.findViewById(R.id.etMobileNumber);
        etPan=(EditText)view.findViewById(R.id.etPan);
        etPinCode=(EditText)view.findViewById(R.id.etPinCode);
        etAddress=(EditText)view.findViewById(R.id.etAddress);
        btnState=(Button)view.findViewById(R.id.btnState);
        btnState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStateSpinner();
            }
        });
        btnDistrict=(Button)view.findViewById(R.id.btnDistrict);
        btnDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the state chosen last. With no state chosen, stateId is 0 and only geo
                // entries with state ID 0 are listed.
                setDistrictSpinner(stateId);
            }
        });
        // AllCaps upper-cases typed letters and LengthFilter stops input at 10 characters,
        // matching the length check in saveData.
        etPan.setFilters(new InputFilter[] {new InputFilter.AllCaps(),new InputFilter.LengthFilter(10)});
        btnSubmit=(Button)view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });
        img_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the permission check, so a later result is stored as the PAN image
                // even if this tap only triggered a permission request.
                fromPan=true;
                // Without camera permission, the tap only requests it and returns.
                // onRequestPermissionsResult does not reopen the picker, so the user taps again
                // after granting.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Camera permission has not been granted yet. Request it directly.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAPTURE_PICTURE);
                } else {
                    selectImage(getActivity(),"PAN");
                }
            }
        });
        img_fos_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false routes the result of CaptureImageActivity into the photo slot (fosPath and
                // fosPhoto).
                fromPan=false;
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Camera permission has not been granted yet. Request it directly.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAPTURE_PICTURE);
                } else {
                    // The photo always goes through the in-app capture screen with the front
                    // camera, under request code 2000. It has no gallery option, unlike the PAN
                    // image.
                    Intent intent = new Intent(getActivity(), CaptureImageActivity.class);
                    intent.putExtra("FRONT_CAMERA", true);
                    intent.putExtra("FROM", "Fos");
                    startActivityForResult(intent, 2000);
                }
            }
        });
        // A null response skips setData and leaves the form empty.
        loginResponse = ((UserProfileActivity)getActivity()).getLoginResponseObject();
        if(loginResponse!=null) {
            setData();
        }
    }

    /**
     * Camera path for Android versions below P. It builds a fixed JPEG path from the saved user
     * name and records it in panPath or fosPath before launching the system camera.
     * onActivityResult then reads back the same file under CAPTURE_PICTURE.
     */
    private void ImageClick() {
        String username = SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserName);
        // mkdir creates only this last folder level, under the external storage directory.
        String root = Environment.getExternalStorageDirectory() + File.separator + "mconnect";
        File myDir = new File(root);
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        File fileATT;
        // A second capture for the same slot reuses the same file name, so it overwrites the
        // previous picture.
        if(fromPan){
            fileATT = new File(root + "/" + username + "_pan_image.jpg");
            panPath = fileATT;
        }else {
            fileATT = new File(root + "/" + username + "_gst_image.jpg");
            fosPath = fileATT;
        }
        // The returned Uri is passed as EXTRA_OUTPUT so that the camera app writes the full image
        // into fileATT rather than returning a thumbnail.
        Uri uri_File = Utility.getImagePath(getActivity(), fileATT);
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri_File);
        startActivityForResult(imageCaptureIntent, CAPTURE_PICTURE);
    }

    /**
     * stateStr is built in the same order as stateModels, so the dialog's which index selects from
     * both.
     */
    private void setStateSpinner() {
        // stateModels stays null when the login response has no geo info, so the button then does
        // nothing.
        if (stateModels == null) {
            return;
        }
        final String[] stateStr = new String[stateModels.size()];
        for (int i = 0; i < stateModels.size(); i++) {
            stateStr[i] = (stateModels.get(i)).getStateName();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, stateStr);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("State")
                .setSingleChoiceItems(adapter, mStateSelectedPos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen row is remembered so the dialog opens with it checked next
                        // time.
                        mStateSelectedPos = which;
                        btnState.setText((stateStr[which]).toString());
                        stateId= stateModels.get(which).getStateID();

                        // The district is cleared because it may belong to the previously chosen
                        // state. The user must pick a district again.
                        btnDistrict.setText("");
                        districtId = 0;
                        mDistrictSelectedPos = -1;
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    private ArrayList<StateAndDistrictModel> getStateList(ArrayList<StateAndDistrictModel> response_Geo) {
        // One entry per state name, kept in order of first appearance
        Map<String, StateAndDistrictModel> set2 = new LinkedHashMap<>();
        for (int i = 0; i < response_Geo.size(); i++) {
            // put on an existing key replaces its value but keeps the key's original position.
            // Each state therefore ends up holding its last geo entry. For example,
            // [(S1,D1),(S2,D5),(S1,D2)] gives [(S1,D2),(S2,D5)].
            set2.put((response_Geo.get(i)).getStateName(), response_Geo.get(i));
        }
        return new ArrayList<>(set2.values());
    }

    /**
     * The district list is rebuilt from the full geo list on every open, so it always follows the
     * current stateId.
     */
    private void setDistrictSpinner(int stateID) {
        // Called only from the district button, with the stateId current at click time.
        districtModels=getDistrictList(stateID,loginResponse.getGeoInfo());
        final String[] districtStr = new String[districtModels.size()];
        for (int i = 0; i < districtModels.size(); i++) {
            districtStr[i] = (districtModels.get(i)).getDistrictName();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, districtStr);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("District")
                .setSingleChoiceItems(adapter, mDistrictSelectedPos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // districtStr and districtModels were built in the same order, so which
                        // indexes both.
                        mDistrictSelectedPos = which;
                        btnDistrict.setText((districtStr[which]).toString());
                        districtId= districtModels.get(which).getDistrictID();
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Returns a new list that keeps the input order. It does no de-duplication, so repeated
     * districts of the state appear repeatedly.
     */
    private ArrayList<StateAndDistrictModel> getDistrictList(int stateID, ArrayList<StateAndDistrictModel> response_Geo) {
        // Keep only the entries of the given state
        ArrayList<StateAndDistrictModel> set2 = new ArrayList<>();
        for (int i = 0; i < response_Geo.size(); i++) {
            if(response_Geo.get(i).getStateID() == stateID)
            set2.add(response_Geo.get(i));
        }
        return set2;
    }

    /**
     * The from tag is passed only to CaptureImageActivity. The gallery path ignores it and relies
     * on fromPan instead.
     */
    private void selectImage(Context context, String from) {
        final CharSequence[] options = { "Take Photo", "Choose from Gallery"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Choose your picture");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // From Android P on, the in-app CaptureImageActivity with the rear camera is
                    // used and its result arrives under request code 2000. Older versions use the
                    // system camera through ImageClick.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Intent intent = new Intent(getActivity(), CaptureImageActivity.class);
                        intent.putExtra("FRONT_CAMERA", false);
                        intent.putExtra("FROM", from);
                        startActivityForResult(intent, 2000);
                    } else {
                        ImageClick();
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    // ACTION_PICK over external images returns a content Uri in the result data.
                    // That result is handled under TAKE_PICTURE_FROM_GALLARY.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
     * Shown by saveData when the mobile number is not yet verified. OK sends the OTP request, and
     * Cancel leaves the profile unsaved.
     */
    private void callOTPDialog() {
        Utility.showCustomDialog(getActivity(), false, R.string.app_name, "We will send OTP on your entered mobile number.Please validate it.", R.string.ok, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSendOTPWebService();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogMgr.i("No Clicked");
            }
        });
    }
    /**
     * Asks for the OTP that was stored from the SEND_OTP response. A match saves the form and
     * continues to the upload or registration step.
     */
    private void openValidateOtpDialog() {
        View clView = (View) LayoutInflater.from(getActivity()).inflate(R.layout.edit_text, null);
        final EditText input = (EditText) clView.findViewById(R.id.exitText);
        input.setHint("Please enter OTP");
        // The positive button is created with a null listener and wired in onShow. Its click
        // therefore does not dismiss the dialog automatically, so an empty or wrong OTP leaves the
        // dialog open for another try.
        final AlertDialog alert = new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.app_name))
                .setView(clView).setCancelable(false)
                .setPositiveButton("Validate OTP", null)
                .setNeutralButton("Cancel", null)
                .create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button buttonPositivePAN = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                buttonPositivePAN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String otpString=input.getText().toString().trim();
                        if(!TextUtils.isEmpty(otpString)){
                            // The comparison ignores case and trims the input. Only a match
                            // proceeds. An empty input is rejected one step earlier.
                            if(otpString.equalsIgnoreCase(otp)){
                                alert.dismiss();
                                Utility.showCustomDialog(getActivity(), 0, getActivity().getResources()
                                        .getString(R.string.app_name), "OTP validated successfully", false, new IDialogClick() {
                                    @Override
                                    public void handleOkClick() {
                                        LogMgr.i("validated-->called");
                                        // Locks the mobile number field, because that number is
                                        // now verified.
                                        loginResponse.setContactNumber(etMobileNumber.getText().toString().trim());
                                        etMobileNumber.setEnabled(false);
                                        etMobileNumber.setFocusable(false);
                                        etMobileNumber.setFocusableInTouchMode(false);
                                        etMobileNumber.setBackgroundResource(R.drawable.edittext_disable_bg);
                                        ((UserProfileActivity)getActivity()).MobileVerify="1";
                                        // Copies the form into the login response, much as
                                        // saveData does, but leaves the GST number and potentials
                                        // as they were.
                                        loginResponse.setUserID(etFosId.getText().toString().trim());
                                        loginResponse.setContactPersonName(etPersonName.getText().toString().trim());
                                        loginResponse.setEmailAddress(etEmail.getText().toString().trim());
                                        loginResponse.setContactNumber(etMobileNumber.getText().toString().trim());
                                        loginResponse.setPanNo(etPan.getText().toString().trim());
                                        loginResponse.setAddress(etAddress.getText().toString().trim());
                                        loginResponse.setPinCode(etPinCode.getText().toString().trim());
                                        loginResponse.setAllocatedState(stateId);
                                        loginResponse.setAllocatedDistrict(districtId);
                                        ((UserProfileActivity)getActivity()).saveLoginResponseObject(loginResponse);
                                        LogMgr.i("CreateRetailerFragment-->from otp clicked-->SFAApplication.isPanImageUploaded -->"+((UserProfileActivity)getActivity()).isPanImageUploaded);
                                        LogMgr.i("CreateRetailerFragment-->from otp clicked-->SFAApplication.isGstImageUploaded -->"+((UserProfileActivity)getActivity()).isGstImageUploaded);
                                        // Runs the upload when at least one image is not yet
                                        // marked uploaded, and otherwise goes straight to
                                        // registration. Unlike saveData, this path does not check
                                        // the internet connection first.
                                        if(!((UserProfileActivity)getActivity()).isPanImageUploaded || !((UserProfileActivity)getActivity()).isGstImageUploaded) {
                                            LogMgr.i("CreateRetailerFragment-->from otp clicked-->else false-->");
                                            ArrayList<File> files=new ArrayList<>();
                                            // An image is added only when a file was chosen and it
                                            // is not already marked uploaded. For example, if the
                                            // PAN image is uploaded, the photo is not, and fosPath
                                            // is set, files becomes [fosPath].
                                            if(panPath!=null) {
                                                if(!((UserProfileActivity)getActivity()).isPanImageUploaded)
                                                files.add(panPath);
                                            }
                                            if(fosPath!=null) {
                                                if(!((UserProfileActivity)getActivity()).isGstImageUploaded)
                                                files.add(fosPath);
                                            }
                                            // The files list can be empty even though a flag was
                                            // false, when no file was chosen for that slot.
                                            // Registration then goes ahead without any upload.
                                            if(!files.isEmpty()) {
                                                LogMgr.i("CreateRetailerFragment-->from otp clicked-->files is not empty-->");
                                                new UploadUserDetails(getActivity(), files, FOSDetailsFragment.this).execute();
                                            }else{
                                                LogMgr.i("CreateRetailerFragment-->from otp clicked-->files is empty-->");
                                                callRegistrationService();
                                            }
                                        }else{
                                            LogMgr.i("CreateRetailerFragment-->from otp clicked-->both true-->");
                                            callRegistrationService();
                                        }
                                    }
                                });
                                alert.dismiss();
                            }else {
                                Utility.showToast(getActivity(), "Please enter valid OTP");
                            }
                        }else {
                            Utility.showToast(getActivity(), "Please enter OTP");
                        }
                    }
                });
            }
        });
        alert.show();
    }

    /**
     * Only logs the call. A granted permission does not start a capture by itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogMgr.i("CreateRetailerFragment-->onRequestPermissionsResult called");
    }

    /**
     * Handles three results. CAPTURE_PICTURE comes from the system camera with a preset output
     * file. TAKE_PICTURE_FROM_GALLARY comes from a gallery pick. 2000 comes from
     * CaptureImageActivity, which returns a file path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogMgr.i("CreateRetailerFragment-->onActivityResult called");
        // The camera wrote to the path ImageClick stored, so no result data is read here.
        if (requestCode == CAPTURE_PICTURE && Activity.RESULT_OK == resultCode) {
            BitmapFactory.Options options =new BitmapFactory.Options();
            options.inSampleSize = 2;
            try {
                FileInputStream in;
                // fromPan still holds the value set by the tap that started the capture, and it
                // picks which stored path to read.
                if(fromPan) {
                   in = new FileInputStream(panPath);
                   // Opening and closing the stream checks only that the camera created the file.
                   // A missing file throws FileNotFoundException and shows the failure toast.
                   in.close();
                   picturePath = panPath.getAbsolutePath();
                    Bitmap mBitmap = Utility.getBitmap(Uri.fromFile(panPath), getActivity(), Utility.getOrientation(picturePath));
                    if (mBitmap != null) {
                        img_pan.setBackgroundColor(getResources().getColor(R.color.white));
                        panPhoto = mBitmap;
                        try {
                            // The preview is forced to 200 by 200 pixels regardless of the
                            // picture's aspect ratio. panPhoto keeps the full decoded bitmap.
                            img_pan.setImageBitmap(Bitmap.createScaledBitmap(panPhoto, 200, 200, false));
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    in = new FileInputStream(fosPath);
                    in.close();
                    picturePath = fosPath.getAbsolutePath();
                    Bitmap mBitmap = Utility.getBitmap(Uri.fromFile(fosPath), getActivity(), Utility.getOrientation(picturePath));
                    if (mBitmap != null) {
                        img_fos_image.setBackgroundColor(getResources().getColor(R.color.white));
                        fosPhoto = mBitmap;
                        try {
                            img_fos_image.setImageBitmap(Bitmap.createScaledBitmap(fosPhoto, 200, 200, false));
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                    }
                }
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
        }else if (requestCode == TAKE_PICTURE_FROM_GALLARY) {
            if (data != null) {
                if (data == null) {
                    //Display an error
                    LogMgr.i("BanksDetailsFragment-->onActivityResult-->data-->data == null");
                    Utility.showToast(getActivity(), "Some error occurred while selecting image.");
                    return;
                }
                // An IOException from resolving or decoding the Uri shows a toast and leaves the
                // previous path and bitmap unchanged.
                try {
                    Uri selectedImage = data.getData();
                    LogMgr.i("BanksDetailsFragment-->onActivityResult called-->selectedImage-->" + selectedImage);
                    if(fromPan) {
                        // panPath is replaced by the compressed copy tagged PAN, so the upload and
                        // the request's image name both use the compressed file rather than the
                        // original.
                        panPath = mCompressor.compressToFile(getActivity(), new File(Utility.getRealPathFromUri(getActivity(), selectedImage)), "PAN");
                        LogMgr.i("BanksDetailsFragment-->onActivityResult called-->panPath-->" + panPath);
                        Bitmap mBitmap = mCompressor.compressToBitmap(new File(Utility.getRealPathFromUri(getActivity(), selectedImage)));
                        LogMgr.i("BanksDetailsFragment-->onActivityResult called-->mBitmap-->" + mBitmap);
                        // panPhoto is decoded at full size from the original content Uri. The
                        // preview below is decoded from the compressed file.
                        panPhoto = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                        img_pan.setImageBitmap(BitmapFactory.decodeFile(panPath.getAbsolutePath()));
                    }else {
                        fosPath = mCompressor.compressToFile(getActivity(), new File(Utility.getRealPathFromUri(getActivity(), selectedImage)), "GST");
                        LogMgr.i("BanksDetailsFragment-->onActivityResult called-->gstPath-->" + fosPath);
                        Bitmap mBitmap = mCompressor.compressToBitmap(new File(Utility.getRealPathFromUri(getActivity(), selectedImage)));
                        LogMgr.i("BanksDetailsFragment-->onActivityResult called-->mBitmap-->" + mBitmap);
                        fosPhoto = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                        img_fos_image.setImageBitmap(BitmapFactory.decodeFile(fosPath.getAbsolutePath()));
                    }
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
                String filePath = data.getStringExtra("image_path");
                FileInputStream in;
                // An empty path leaves the current image unchanged and shows a toast.
                if (!TextUtils.isEmpty(filePath)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    if (fromPan) {
                        // Storing the path here includes this file in the next upload and in the
                        // update request.
                        panPath = new File(filePath);
                        in = new FileInputStream(panPath);
                        panPhoto = Utility.getBitmap(Uri.fromFile(panPath), getActivity(), Utility.getOrientation(panPath.getAbsolutePath()));
                        img_pan.setImageBitmap(panPhoto);
                    }else {
                        fosPath = new File(filePath);
                        in = new FileInputStream(fosPath);
                        fosPhoto = Utility.getBitmap(Uri.fromFile(fosPath), getActivity(), Utility.getOrientation(fosPath.getAbsolutePath()));
                        img_fos_image.setImageBitmap(fosPhoto);
                    }
                    // The stream is opened only to confirm that the file exists. Any exception on
                    // the way, including a missing file, falls to the generic Failed toast.
                    in.close();
                } else {
                    Toast.makeText(getActivity(), "File path is empty!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Failed!", Toast.LENGTH_SHORT).show();
                LogMgr.e(e.toString());
            }
        }
    }

    /**
     * Sends an OTP request for the number currently in the mobile field. The call runs
     * asynchronously, and its reply arrives in getResponseData under the SEND_OTP case.
     */
    private void callSendOTPWebService() {
        try {
            if (Utility.isInternetConnected(getActivity())) {
                Bundle bundle = new Bundle();
                JSONObject obj = new JSONObject();
                try {
                    // Flag 0 with an empty OTPNumber is the request shape used to ask for a new
                    // OTP. Verification happens locally against the returned OTP, not through a
                    // second call.
                    obj.put("Flag", "0");
                    obj.put("MobileNo", etMobileNumber.getText().toString().trim());
                    obj.put("OTPNumber", "");
                    LogMgr.i("Param login : " + obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bundle.putString("methodName", "GenerateAndVerifyOTPtoValidate");
                bundle.putString("message", "Please wait...");
                bundle.putString("requestdata", obj.toString());
                // WebServiceCall receives this fragment as the callback, and the SEND_OTP type
                // selects the response branch.
                WebServiceCall mWebServiceSendOTP = new WebServiceCall(getActivity(), bundle, this, Constant.WebServiceType.SEND_OTP);
                mWebServiceSendOTP.execute(bundle);
            } else {
                // Without a connection, no request is made and only an error dialog appears.
                Utility.showCustomDialog(getActivity(), 1, "Error", "Internet Connection error!!!", true, null);
            }
        } catch (Exception e) {
            LogMgr.e("Error callSendOTPWebService: " + e.getMessage());
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast: mobile present and
     * exactly 10 characters, pin code present and exactly 6, address present, then the PAN if
     * given. For example, a mobile of 98765 has length 5 and gives the valid-mobile message.
     */
    private void saveData() {
        // All length checks run on trimmed text, so spaces around a number do not count.
        if(TextUtils.isEmpty(etMobileNumber.getText().toString().trim())){
            Utility.showToast(getActivity(), "Please enter mobile number");
        }else if(!TextUtils.isEmpty(etMobileNumber.getText().toString().trim())&& etMobileNumber.getText().toString().trim().length()!=10){
            Utility.showToast(getActivity(), "Please enter valid mobile number");
        }else if(TextUtils.isEmpty(etPinCode.getText().toString().trim())){
            Utility.showToast(getActivity(), "Please enter Pin Code");
        }else if(!TextUtils.isEmpty(etPinCode.getText().toString().trim())&& etPinCode.getText().toString().trim().length()!=6){
            Utility.showToast(getActivity(), "Please enter valid Pin Code");
        }else if(TextUtils.isEmpty(etAddress.getText().toString().trim())){
            Utility.showToast(getActivity(), "Please enter Address");
        }else {
            String panNumber = etPan.getText().toString().trim();
            if (!TextUtils.isEmpty(panNumber)) {
                // The PAN is optional. When entered, it must pass isValidePan and be exactly 10
                // characters.
                if (!Utility.isValidePan(panNumber) || panNumber.length() != 10) {
                    Utility.showToast(getActivity(), getResources().getString(R.string.please_enter_valid_pan));
                    return;
                }
            }
            // Verification counts as done when either the server flag or the activity's
            // MobileVerify is 1. Otherwise the OTP flow starts, and that flow saves and submits on
            // success, so this call returns here.
            if(!loginResponse.getMobileVerifyFlag().equalsIgnoreCase("1") && !((UserProfileActivity)getActivity()).MobileVerify.equalsIgnoreCase("1")){
                callOTPDialog();
                return;
            }
                // Copies the form into the shared login response before any network call, so the
                // edits are saved to the activity even when offline.
                loginResponse.setUserID(etFosId.getText().toString().trim());
                loginResponse.setContactPersonName(etPersonName.getText().toString().trim());
                loginResponse.setAddress(etAddress.getText().toString().trim());
                loginResponse.setPinCode(etPinCode.getText().toString().trim());
                loginResponse.setEmailAddress(etEmail.getText().toString().trim());
                loginResponse.setContactNumber(etMobileNumber.getText().toString().trim());
                loginResponse.setPanNo(etPan.getText().toString().trim());
                // The GST number and both potentials are blanked. callRegistrationService then
                // sends an empty GST and TIN and turns the empty potentials into 0.00.
                loginResponse.setGSTNo("");
                loginResponse.setTotalPotential("");
                loginResponse.setTotalMMXPotential("");
                loginResponse.setAllocatedState(stateId);
                loginResponse.setAllocatedDistrict(districtId);
                ((UserProfileActivity) getActivity()).saveLoginResponseObject(loginResponse);
                // Without a connection, the data stays saved to the activity, but no upload or
                // update request is sent.
                if (Utility.isInternetConnected(getActivity())) {
                    LogMgr.i("CreateRetailerFragment-->from otp clicked-->SFAApplication.isPanImageUploaded -->" + ((UserProfileActivity) getActivity()).isPanImageUploaded);
                    LogMgr.i("CreateRetailerFragment-->from otp clicked-->SFAApplication.isGstImageUploaded -->" + ((UserProfileActivity) getActivity()).isGstImageUploaded);
                    // The same decision as in the OTP path: upload the images still pending, or
                    // call registration directly.
                    if (!((UserProfileActivity) getActivity()).isPanImageUploaded || !((UserProfileActivity) getActivity()).isGstImageUploaded) {
                        LogMgr.i("CreateRetailerFragment-->submit clicked-->else false-->");
                        ArrayList<File> files = new ArrayList<>();
                        if (panPath != null) {
                            if (!((UserProfileActivity) getActivity()).isPanImageUploaded)
                                files.add(panPath);
                        }
                        if (fosPath != null) {
                            if (!((UserProfileActivity) getActivity()).isGstImageUploaded)
                                files.add(fosPath);
                        }
                        if (!files.isEmpty()) {
                            LogMgr.i("CreateRetailerFragment-->submit clicked-->files is not empty-->");
                            new UploadUserDetails(getActivity(), files, this).execute();
                        } else {
                            LogMgr.i("CreateRetailerFragment-->submit clicked-->files is empty-->");
                            callRegistrationService();
                        }
                    } else {
                        LogMgr.i("CreateRetailerFragment-->from otp clicked-->both true-->");
                        callRegistrationService();
                    }
                } else {
                    Utility.showToast(getActivity(), "Internet is not connected, please check your internet connection.");
                }
        }
    }
    /**
     * Fills the form from the login response and mirrors its verification and PAN image flags into
     * the activity.
     */
    private void setData(){
        // Without geo info, both model lists stay null and the state button does nothing.
        if(loginResponse.getGeoInfo() !=null){
        stateModels=getStateList(loginResponse.getGeoInfo());
        // stateId is still 0 here, because the allocated state is applied further down. The
        // district list is rebuilt anyway when the district button is tapped.
        districtModels=getDistrictList(stateId,loginResponse.getGeoInfo());
        }
        etFosId.setText(loginResponse.getUserID());
        etPersonName.setText(loginResponse.getContactPersonName());
        etEmail.setText(loginResponse.getEmailAddress());
        etPinCode.setText(loginResponse.getPinCode());
        etAddress.setText(loginResponse.getAddress());
        // A verified number is shown read-only and MobileVerify is set to 1, so saveData skips the
        // OTP step.
        if(loginResponse.getMobileVerifyFlag().equalsIgnoreCase("1")){
            ((UserProfileActivity) getActivity()).MobileVerify = "1";
            etMobileNumber.setText(loginResponse.getContactNumber());
            etMobileNumber.setEnabled(false);
            etMobileNumber.setBackgroundResource(R.drawable.edittext_disable_bg);
            etMobileNumber.setFocusable(false);
            etMobileNumber.setFocusableInTouchMode(false);
        }else{
            etMobileNumber.setText(loginResponse.getContactNumber());
        }
        // With the PAN image flag at 1, the PAN picker is hidden, the PAN counts as uploaded so it
        // is left out of uploads, and the PAN number is locked. Otherwise the picker is shown and
        // the number stays editable.
        if(!TextUtils.isEmpty(loginResponse.getPanImageFlag()) && loginResponse.getPanImageFlag().equalsIgnoreCase("1")){
            img_pan.setVisibility(View.GONE);
            ((UserProfileActivity)getActivity()).isPanImageUploaded = true;
            etPan.setText(loginResponse.getPanNo());
            etPan.setEnabled(false);
            etPan.setBackgroundResource(R.drawable.edittext_disable_bg);
            etPan.setFocusable(false);
            etPan.setFocusableInTouchMode(false);
        }else{
            img_pan.setVisibility(View.VISIBLE);
            etPan.setText(loginResponse.getPanNo());
        }
        // Matches the allocated state ID against the de-duplicated state list. mStateSelectedPos
        // stays -1, so the state dialog opens with nothing checked.
        if(loginResponse.getAllocatedState() !=0 && stateModels!=null) {
            for (int i = 0; i < stateModels.size(); i++) {
                if (loginResponse.getAllocatedState() == stateModels.get(i).getStateID()) {
                    btnState.setText(stateModels.get(i).getStateName());
                    stateId=loginResponse.getAllocatedState();
                    break;
                }
            }
        }
        // Searches the full geo list, not only the allocated state's districts, and takes the
        // first entry with a matching district ID.
        if(loginResponse.getAllocatedDistrict() !=0 && loginResponse.getGeoInfo()!=null) {
                for (int j = 0; j < loginResponse.getGeoInfo().size(); j++) {
                    if (loginResponse.getAllocatedDistrict() == loginResponse.getGeoInfo().get(j).getDistrictID()) {
                        btnDistrict.setText(loginResponse.getGeoInfo().get(j).getDistrictName());
                        districtId=loginResponse.getAllocatedDistrict();
                        break;
                    }
                }
        }
    }

    /**
     * Entry point for both web service replies. methodType selects the branch, and responsedata
     * holds the JSON body.
     */
    @Override
    public void getResponseData(Bundle bdl) {
        SendOTPResponse sendOTPResponse=null;
        RegisterResponse registerResponse=null;
        String methodType = bdl.getString("methodType");
        String response = bdl.getString("responsedata");
        // An empty body, or the literal text null, is treated as no response from the server.
        if (!TextUtils.isEmpty(response) && !response.equalsIgnoreCase("null")) {
            // Any other method type is ignored without a message.
            switch (methodType) {
                case "SEND_OTP":
                    try {
                        Gson g = new Gson();
                        sendOTPResponse = g.fromJson(response, SendOTPResponse.class);
                        if (sendOTPResponse != null) {
                            // Flag 0 means the OTP could not be sent, and the server message is
                            // shown, or a fallback text. Otherwise the result field holds the OTP.
                            if (sendOTPResponse.getFlag() == 0) {
                                Utility.showCustomDialog(getActivity(), 0, getString(R.string.error), sendOTPResponse.getMessage() != null ? sendOTPResponse.getMessage() : "Some error occured in registration,Please try again later.", false, null);
                            } else {
                                // Stored for openValidateOtpDialog, which opens only after the
                                // user presses OK on the success dialog.
                                otp=sendOTPResponse.getResult();
                                Utility.showCustomDialog(getActivity(), 0, "Success", sendOTPResponse.getMessage(), false, new IDialogClick() {
                                    @Override
                                    public void handleOkClick() {
                                       openValidateOtpDialog();
                                    }
                                });
                            }
                        } else {
                            Utility.showCustomDialog(getActivity(), 0, getString(R.string.error), getString(R.string.some_error_occured), false, null);
                        }
                    } catch (Exception e) {
                        Utility.showCustomDialog(getActivity(), 0, getString(R.string.error), getString(R.string.some_error_occured), false, null);
                    }
                    break;
                case "UPDATE":
                    try {
                        Gson g = new Gson();
                        registerResponse = g.fromJson(response, RegisterResponse.class);
                        if (registerResponse != null) {
                            // Flag 0 means the update failed. A duplicate-mobile message is
                            // matched, ignoring case, against a string resource and gets its own
                            // handling.
                            if (registerResponse.getFlag() == 0) {
                                if(registerResponse.getMessage().equalsIgnoreCase(getActivity().getResources().getString(R.string.duplecate_mobile_number))){
                                    Utility.showCustomDialog(getActivity(), 0, getString(R.string.error), registerResponse.getMessage() != null ? registerResponse.getMessage() : "Some error occured in registration,Please try again later.", false, new IDialogClick() {
                                        @Override
                                        public void handleOkClick() {
                                            // Unlocks the mobile field and resets MobileVerify to
                                            // 0, so the next submit asks for a new number and runs
                                            // the OTP step again.
                                            etMobileNumber.setEnabled(true);
                                            etMobileNumber.setFocusable(true);
                                            etMobileNumber.setFocusableInTouchMode(true);
                                            etMobileNumber.setBackgroundResource(R.drawable.background_edittext);
                                            ((UserProfileActivity) getActivity()).MobileVerify = "0";
                                        }
                                    });
                                }else {
                                    Utility.showCustomDialog(getActivity(), 0, getString(R.string.error), registerResponse.getMessage() != null ? registerResponse.getMessage() : "Some error occured in registration,Please try again later.", false, null);
                                }
                            } else {
                                // On success, pressing OK marks the profile data as saved in the
                                // activity, then moves on.
                                Utility.showCustomDialog(getActivity(), 0, "Success", registerResponse.getMessage(), false, new IDialogClick() {
                                    @Override
                                    public void handleOkClick() {
                                        ((UserProfileActivity)getActivity()).isCreateRetailerDataSaved=true;
                                        // Cleanup failures are swallowed so that navigation still
                                        // happens.
                                        try {
                                            Utility.deleteImageFile();
                                            Utility.deleteImageFilesFromCache(getActivity());
                                        }catch (Exception e){

                                        }
                                        // The paths are cleared so that a later submit does not
                                        // upload these files again or name them in the request.
                                        panPath = null;
                                        fosPath = null;
                                        // When bank details are unverified (status 0) and not yet
                                        // saved in this session, the activity switches to the bank
                                        // details form. Otherwise the user goes to HomeActivity
                                        // and this activity finishes.
                                        if(loginResponse.getBankVerifyStatus().equalsIgnoreCase("0") && !((UserProfileActivity) getActivity()).isBanksDetailsDataSaved){
                                            ((UserProfileActivity)getActivity()).openBankDetailsFragment();
                                        }else {
                                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    }
                                });
                            }
                        } else {
                            Utility.showCustomDialog(getActivity(), 0, getString(R.string.error), getString(R.string.some_error_occured), false, null);
                        }
                    } catch (Exception e) {
                        Utility.showCustomDialog(getActivity(), 0, getString(R.string.error), getString(R.string.some_error_occured), false, null);
                    }
                    break;
            }
        } else {
            Utility.showCustomDialog(getActivity(), 0, getString(R.string.error), "No Response from Server.", false, null);
        }
    }
    /**
     * Builds the update request from the activity's saved login response and sends it
     * asynchronously. The result arrives in getResponseData under the UPDATE case. Any exception
     * while building or sending shows a generic error dialog.
     */
    private void callRegistrationService() {
        try{
            LogMgr.i("callRegistrationService-->called");
        // Re-read from the activity so the request carries exactly what saveData or the OTP path
        // saved.
        loginResponse = ((UserProfileActivity)getActivity()).getLoginResponseObject();
        RegistrationRequest reqObj=new RegistrationRequest();
        reqObj.setFOSUserID(loginResponse.getUserID());
        reqObj.setRetailerName(loginResponse.getPartnerName());
        reqObj.setPersonName(loginResponse.getContactPersonName());
        reqObj.setEmailId(loginResponse.getEmailAddress());
        reqObj.setContactNumber(loginResponse.getContactNumber());
        reqObj.setCountryId(0);
        reqObj.setStateId(0);
        reqObj.setDistrictId(0);
        reqObj.setAllocatedState(loginResponse.getAllocatedState());
        reqObj.setAllocatedDistrict(loginResponse.getAllocatedDistrict());
        reqObj.setTehsilId(0);
        reqObj.setTownId(0);
        reqObj.setAddress(loginResponse.getAddress());
        // An empty pin code is sent as 0.
        reqObj.setPincode(TextUtils.isEmpty(loginResponse.getPinCode())? "0" :loginResponse.getPinCode());
        reqObj.setLatitude(((UserProfileActivity)getActivity()).latitude);
        reqObj.setLongitude(((UserProfileActivity)getActivity()).longitude);
        reqObj.setUserType(loginResponse.getUserType());
        reqObj.setPanNo(loginResponse.getPanNo());
        // The TIN and GST number fields both receive the GST number, which saveData has blanked.
        reqObj.setTinNo(loginResponse.getGSTNo());
        reqObj.setGSTNo(loginResponse.getGSTNo());
        reqObj.setAccountHolderName("");
        reqObj.setAccountNumber(loginResponse.getAccountNumber());
        reqObj.setBankName(loginResponse.getBankId());
        reqObj.setIsRMT(0);
        reqObj.setIFSCCode(loginResponse.getIFSCCode());
        reqObj.setAccountType(loginResponse.getAccountTypeID());

        reqObj.setMncMcc(((UserProfileActivity)getActivity()).mncMcc);
        reqObj.setLacID(((UserProfileActivity)getActivity()).lac);
        reqObj.setCellID(((UserProfileActivity)getActivity()).cid);

        reqObj.setAadharNo(loginResponse.getAadharNo());
        reqObj.setOutletPic("");
        reqObj.setBankInfoFlag("0");
        reqObj.setPersonalInfoFlag("1");
        // Both IDs must be numeric strings. A non-numeric or null value throws, and the outer
        // catch shows the generic error instead of sending.
        reqObj.setUserid(Integer.parseInt(loginResponse.getUserID()));
        reqObj.setStoreid(Integer.parseInt(loginResponse.getStoreID()));
        // An empty potential becomes 0.00. Otherwise it is parsed, so 1500.5 becomes 1500.5 and a
        // non-numeric text throws into the outer catch.
        if(!TextUtils.isEmpty(loginResponse.getTotalPotential())) {
            reqObj.setRetailerTotalPotential(Double.parseDouble(loginResponse.getTotalPotential()));
        }else {
            reqObj.setRetailerTotalPotential(0.00);
        }
        if(!TextUtils.isEmpty(loginResponse.getTotalMMXPotential())) {
            reqObj.setRetailerMMXPotential(Double.parseDouble(loginResponse.getTotalMMXPotential()));
        }else {
            reqObj.setRetailerMMXPotential(0.00);
        }
        reqObj.setTSMId(0);
        // Sends the activity's current verification state, 1 after a successful OTP check or a
        // verified login.
        reqObj.setMobileVerify(((UserProfileActivity)getActivity()).MobileVerify);
        reqObj.setFinanceApprover("0");
        reqObj.setBankVerifyStatus("0");
        // Only images chosen in this session are named. A null path leaves the request's image
        // field unset.
        if(panPath!=null) {
            String img = panPath.getAbsolutePath();
            // Keeps the last path segment and upper-cases it. For example, /x/abc_pan_image.jpg
            // becomes ABC_PAN_IMAGE.JPG.
            img = img.substring(img.lastIndexOf('/') + 1).toUpperCase();
            reqObj.setPanImage(img);
        }
        if(fosPath!=null) {
            String img = fosPath.getAbsolutePath();
            img = img.substring(img.lastIndexOf('/') + 1).toUpperCase();
            reqObj.setGSTImage(img);
        }

        Bundle bundle = new Bundle();
            String json = new Gson().toJson(reqObj);
            LogMgr.i("CreateRetailerFragment-->callRegistrationService-->json-->" + json.toString());
        bundle.putString("methodName", "UpdateExistingRetailerNewGeo");
        bundle.putString("message", "Getting data...");
        bundle.putString("requestdata", json);
        // The UPDATE type routes the reply to the UPDATE case of getResponseData.
        WebServiceCall mWebServiceLogin = new WebServiceCall(getActivity(), bundle, this, Constant.WebServiceType.UPDATE);
        mWebServiceLogin.execute(bundle);
        }catch (Exception e){
            LogMgr.i("CreateRetailerFragment-->callRegistrationService-->Exception-->"+e.getMessage());
            Utility.showCustomDialog(getActivity(), 0, getString(R.string.error), getString(R.string.some_error_occured), false, null);
        }
    }

    /**
     * Called by UploadUserDetails when the upload finishes.
     */
    @Override
    public void onImageUploaded(Boolean Uploaded) {
        LogMgr.i("CreateRetailerFragment-->onImageUploaded-->status-->"+Uploaded);
        // On success, each slot with a chosen file is marked uploaded, so a later submit skips it,
        // and registration follows.
        if(Uploaded) {
            if (panPath != null)
                ((UserProfileActivity) getActivity()).isPanImageUploaded = true;
            if (fosPath != null)
                ((UserProfileActivity) getActivity()).isGstImageUploaded = true;
                else
            ((UserProfileActivity) getActivity()).isGstImageUploaded = ((UserProfileActivity) getActivity()).isGstImageUploaded;
            callRegistrationService();
        }else{
            // On failure, no registration is sent. The form data remains saved in the activity,
            // and the next submit retries the upload.
            Toast.makeText(getActivity(), "Failed to upload image on server", Toast.LENGTH_SHORT).show();
        }
    }
}
