/*
 * Collects a retailer's profile details, checks them, verifies the mobile number by OTP, attaches
 * PAN and GST document images, and then sends one profile-update request. The fragment shares
 * state with its host UserProfileActivity: the LoginResponse object, the mobile-verify flag, the
 * image-uploaded flags and the location and cell fields. setData fills the form when the view is
 * built. On Submit, saveData validates the fields, then asks for OTP if needed, uploads any unsent
 * images, and calls callRegistrationService. getResponseData handles the OTP and update replies
 * and decides where the user goes next.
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
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.UploadUserDetails;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.ui.attendance.CaptureImageActivity;
import com.rallenex.sfa.ui.home.HomeActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the web-service callback for OTP and update requests and as the image-upload callback,
 * so replies to both kinds of async work land in this fragment.
 */
public class CreateRetailerFragment extends Fragment implements IGetWebserviceCallBack, ImageUploadedListener {
    EditText etRetailerName;
    EditText etPersonName;
    EditText etAddress;
    EditText etPinCode;
    EditText etEmail;
    EditText etMobileNumber;
    EditText etPan;
    EditText etGst;
    EditText etTotalPotential;
    EditText etMicromaxPotential;
    ImageView img_gst;
    ImageView img_pan;
    /**
     * Holds the absolute path of the last camera image read back in the CAPTURE_PICTURE branch of
     * onActivityResult.
     */
    private String picturePath;
    /**
     * Request code for the gallery picker; onActivityResult uses it to tell a gallery result from
     * a camera result.
     */
    private static final int TAKE_PICTURE_FROM_GALLARY = 13;
    /**
     * Used both as the camera permission request code and as the request code for the system
     * camera intent started by ImageClick.
     */
    private static final int CAPTURE_PICTURE = 10;

    /**
     * These are static, so the chosen PAN and GST files outlive this fragment instance and are
     * seen by any later instance. A non-null path is what puts an image into the upload list and
     * into the registration request.
     */
    private static File panPath;
    private static File gstPath;
    View mView;
    Button btnSkip;

    /**
     * Set from the SEND_OTP reply and compared with what the user types; it stays empty until a
     * successful OTP reply arrives.
     */
    private String otp = "";

    Button btnSubmit;
    FileCompressor mCompressor;
    /**
     * Records which image (PAN when true, GST when false) the current capture or pick is for.
     * Every result branch in onActivityResult reads it, so it must be set before the picker opens.
     */
    boolean fromPan;
    /**
     * Full-size bitmaps of the chosen documents, kept alongside the files; only the files go into
     * the upload and the request.
     */
    private Bitmap panPhoto = null;
    private Bitmap gstPhoto = null;

    /**
     * Profile object shared with UserProfileActivity. Edits are copied into it and saved back to
     * the activity before any registration call, because callRegistrationService reloads it from
     * there.
     */
    LoginResponse loginResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired only once and then reused, so the typed values survive
        // when the view is re-created. The compressor below is rebuilt on every call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_create_retailer, container, false);
            initViews(mView);
         }

        mCompressor = new FileCompressor(getActivity());

        return mView;
    }

    /**
     * Looks up every widget, attaches the Skip, Submit and image click handlers, and fills the
     * fields from the activity's LoginResponse when one exists.
     */
    private void initViews(View view) {

        btnSkip = (Button) view.findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping does not save anything; the Yes handler only leaves the screen.
                Utility.showCustomDialog(getActivity(),
                        false,
                        R.string.app_name,
                        "Do you really want to skip. If you edit some information, please click ‘Submit’ button else its will not save.",
                        R.string.yes,
                        R.string.no,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // When the profile was opened from the menu, finishing returns to
                                // the previous screen. Otherwise the user is sent on to
                                // HomeActivity before this activity closes.
                                if(((UserProfileActivity)getActivity()).fromMenu){
                                    getActivity().finish();
                                }
                                else {
                                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LogMgr.i("No Clicked");
                            }
                        });
            }
        });
        img_gst = (ImageView) view.findViewById(R.id.img_gst);
        img_pan = (ImageView) view.findViewById(R.id.img_pan);
        etRetailerName = (EditText) view.findViewById(R.id.etRetailerName);
        etPersonName = (EditText) view.findViewById(R.id.etPersonName);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etPinCode = (EditText) view.findViewById(R.id.etPinCode);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etMobileNumber = (EditText) view.findViewById(R.id.etMobileNumber);
        etPan = (EditText) view.findViewById(R.id.etPan);
        // AllCaps upper-cases input as it is typed, and LengthFilter rejects characters past 10.
        // For example, typing "abcde" shows "ABCDE". saveData still requires exactly 10 characters
        // for a non-empty value.
        etPan.setFilters(new InputFilter[] { new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(10) });
        etGst = (EditText) view.findViewById(R.id.etGst);
        // Same filters for GST, capped at 15 characters; saveData requires exactly 15 when the
        // field is non-empty.
        etGst.setFilters(new InputFilter[] { new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(15) });
        etTotalPotential = (EditText) view.findViewById(R.id.etTotalPotential);
        etMicromaxPotential = (EditText) view.findViewById(R.id.etMicromaxPotential);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        img_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the permission check, so a later result is tied to the
                // PAN image. If permission is missing, only the request is made; the picker opens
                // on the next tap once access is granted.
                fromPan = true;
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            CAPTURE_PICTURE);
                } else {
                    selectImage(getActivity(), "PAN");
                }
            }
        });

        img_gst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromPan = false;
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            CAPTURE_PICTURE);
                } else {
                    selectImage(getActivity(), "GST");
                }
            }
        });
        // The host must be a UserProfileActivity; the cast is used for all shared state. When no
        // profile object is available, the form stays blank.
        loginResponse = ((UserProfileActivity)getActivity()).getLoginResponseObject();
        if(loginResponse != null) {
            setData();
        }
    }
    /**
     * Starts the system camera so it writes straight into a fixed file under external storage. The
     * file is named from the saved user name plus "_pan_image.jpg" or "_gst_image.jpg", for
     * example "12345_pan_image.jpg". Retaking therefore overwrites the same file.
     */
    private void ImageClick() {
        String mobile = SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserName);
        String mediaStorageDir = Environment.getExternalStorageDirectory()
                + File.separator + "mconnect";
        File mediaFile;
        File folder = new File(mediaStorageDir);
        // Creates the app folder on first use, so the camera has a directory to write the output
        // file into.
        if (!folder.exists()) {
            folder.mkdir();
        }
        if (fromPan) {
            mediaFile = new File(mediaStorageDir + "/" + mobile
                    + "_pan_image" + ".jpg");
            // The static path is assigned before the camera starts; the CAPTURE_PICTURE result
            // branch then reads this same file back.
            panPath = mediaFile;
        } else {
            mediaFile = new File(mediaStorageDir + "/" + mobile
                    + "_gst_image" + ".jpg");
            gstPath = mediaFile;
        }

        // The file is turned into a Uri through Utility.getImagePath and passed as EXTRA_OUTPUT.
        // The camera saves the full image there instead of returning a thumbnail in the result
        // intent.
        Uri mImageCaptureUri = Utility.getImagePath(getActivity(), mediaFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        startActivityForResult(intent, CAPTURE_PICTURE);
    }

    /**
     * Offers camera or gallery. The caller passes "PAN" or "GST" as from, and only the in-app
     * capture screen receives it; the other routes rely on fromPan.
     */
    private void selectImage(final Context context, final String from) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery"};


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose your picture");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // From Android 9 (API 28) onward, the in-app CaptureImageActivity with the
                    // rear camera is used, and its result comes back under request code 2000 with
                    // an "image_path" extra. Older versions use the system camera through
                    // ImageClick.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Intent intent;
                        intent = new Intent(getActivity(), CaptureImageActivity.class);
                        intent.putExtra("FRONT_CAMERA", false);
                        intent.putExtra("FROM", from);
                        startActivityForResult(intent, 2000);
                    } else {
                        ImageClick();
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    // Opens the media gallery for images. The result comes back under
                    // TAKE_PICTURE_FROM_GALLARY, and the returned content Uri is then resolved to
                    // a real file path.
                    Intent pickVideo = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickVideo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(pickVideo, TAKE_PICTURE_FROM_GALLARY);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Asks the user to confirm before an OTP is requested. Only OK triggers callSendOTPWebService;
     * Cancel only logs.
     */
    private void callOTPDialog() {
        Utility.showCustomDialog(getActivity(),
                false,
                R.string.app_name,
                "We will send OTP on your entered mobile number.Please validate it.",
                R.string.ok,
                R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callSendOTPWebService();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogMgr.i("No Clicked");
                    }
                });
    }

    /**
     * Builds a non-cancelable dialog with one text field. The positive button gets null at build
     * time and a real listener in onShow, so a wrong or empty OTP does not dismiss the dialog.
     */
    private void openValidateOtpDialog() {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View myView = factory.inflate(R.layout.edit_text, null);
        final EditText input = (EditText) myView.findViewById(R.id.exitText);
        input.setHint("Please enter OTP");

        final AlertDialog alert = new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.app_name))
                .setView(myView)
                .setCancelable(false)
                .setPositiveButton("Validate OTP", null)
                .setNeutralButton("Cancel", null)
                .create();

        alert.setOnShowListener(new DialogInterface.OnShowListener()

        {

            @Override
            public void onShow(final DialogInterface dialog) {

                // Buttons exist only after the dialog is shown. That is why the click handler is
                // attached here, overriding the default dismiss behaviour.
                Button buttonOne = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                buttonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String otpStr = input.getText().toString().trim();
                        // An empty entry is rejected before comparison. Because of this, the
                        // initial empty otp value can never be matched.
                        if (!TextUtils.isEmpty(otpStr)) {
                            // The comparison ignores case. It succeeds only against the result of
                            // the latest SEND_OTP reply.
                            if(otpStr.equalsIgnoreCase(otp)){
                                alert.dismiss();
                                Utility.showCustomDialog(getActivity(), 0,
                                        getActivity().getResources().getString(R.string.app_name),
                                        "OTP validated successfully",
                                        false,
                                        new IDialogClick() {
                                            @Override
                                            public void handleOkClick() {
                                                LogMgr.i("validated-->called");
                                                // After OTP success the number is locked in the
                                                // field, and the activity's MobileVerify is set to
                                                // "1". That lets the next saveData skip the OTP
                                                // step.
                                                loginResponse.setContactNumber(etMobileNumber.getText().toString().trim());
                                                etMobileNumber.setEnabled(false);
                                                etMobileNumber.setFocusable(false);
                                                etMobileNumber.setFocusableInTouchMode(false);
                                                etMobileNumber.setBackgroundResource(R.drawable.edittext_disable_bg);
                                                ((UserProfileActivity)getActivity()).MobileVerify = "1";

                                                // Copies every form field into the shared profile
                                                // and saves it to the activity before registering,
                                                // because callRegistrationService reads the saved
                                                // copy rather than the fields.
                                                loginResponse.setPartnerName(etRetailerName.getText().toString().trim());
                                                loginResponse.setContactPersonName(etPersonName.getText().toString().trim());
                                                loginResponse.setAddress(etAddress.getText().toString().trim());
                                                loginResponse.setPinCode(etPinCode.getText().toString().trim());
                                                loginResponse.setEmailAddress(etEmail.getText().toString().trim());
                                                loginResponse.setContactNumber(etMobileNumber.getText().toString().trim());
                                                loginResponse.setPanNo(etPan.getText().toString().trim());
                                                loginResponse.setGSTNo(etGst.getText().toString().trim());
                                                loginResponse.setTotalPotential(etTotalPotential.getText().toString().trim());
                                                loginResponse.setTotalMMXPotential(etMicromaxPotential.getText().toString().trim());
                                                ((UserProfileActivity)getActivity()).saveLoginResponseObject(loginResponse);
                                                LogMgr.i("CreateRetailerFragment-->from otp clicked-->SFAApplication.isPanImageUploaded -->" + ((UserProfileActivity)getActivity()).isPanImageUploaded);
                                                LogMgr.i("CreateRetailerFragment-->from otp clicked-->SFAApplication.isGstImageUploaded -->" + ((UserProfileActivity)getActivity()).isGstImageUploaded);
                                                // Registration runs directly only when both images
                                                // are already marked uploaded. Otherwise the images
                                                // that are still pending are uploaded first.
                                                if (((UserProfileActivity)getActivity()).isPanImageUploaded && ((UserProfileActivity)getActivity()).isGstImageUploaded) {
                                                    LogMgr.i("CreateRetailerFragment-->from otp clicked-->both true-->");
                                                    callRegistrationService();
                                                } else {
                                                    LogMgr.i("CreateRetailerFragment-->from otp clicked-->else false-->");
                                                    // Collects only images that have a file path and are
                                                    // not yet marked uploaded. For example, a captured
                                                    // PAN with the GST already uploaded gives a one-file
                                                    // list.
                                                    ArrayList<File> files = new ArrayList<>();
                                                    if (panPath != null && !((UserProfileActivity)getActivity()).isPanImageUploaded) {
                                                        files.add(panPath);
                                                    }
                                                    if (gstPath != null && !((UserProfileActivity)getActivity()).isGstImageUploaded) {
                                                        files.add(gstPath);
                                                    }
                                                    if (!files.isEmpty()) {
                                                        LogMgr.i("CreateRetailerFragment-->from otp clicked-->files is not empty-->");
                                                        // The upload runs asynchronously and reports back
                                                        // through onImageUploaded, which then starts
                                                        // registration. Registration is not called here in
                                                        // this branch.
                                                        new UploadUserDetails(getActivity(), files, CreateRetailerFragment.this).execute();
                                                    } else {
                                                        LogMgr.i("CreateRetailerFragment-->from otp clicked-->files is empty-->");
                                                        callRegistrationService();
                                                    }
                                                }
                                            }
                                        });
                                alert.dismiss();
                            }
                            else
                            {
                                Utility.showToast(getActivity(), "Please enter valid OTP");
                            }

                        }
                        else
                        {
                            Utility.showToast(getActivity(), "Please enter OTP");
                        }
                    }
                });

            }
        });


        alert.show();
    }

    /**
     * Only forwards to the superclass and logs. A granted camera permission takes effect the next
     * time an image view is tapped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LogMgr.i("CreateRetailerFragment-->onRequestPermissionsResult called");
    }

    /**
     * Closes a possibly null stream and ignores close errors. It runs from finally blocks so a
     * stream is released on every path.
     */
    private static void closeQuietly(FileInputStream fis) {
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Handles three sources by request code: the system camera (CAPTURE_PICTURE), the gallery
     * (TAKE_PICTURE_FROM_GALLARY) and the in-app capture screen (2000). fromPan picks which path,
     * bitmap and preview each result updates.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        BitmapFactory.Options options;
        Bitmap bitmap;
        Uri selectedImage;
        super.onActivityResult(requestCode, resultCode, data);
        LogMgr.i("CreateRetailerFragment-->onActivityResult called");
        // A cancelled camera result fails this check and falls through the other branches without
        // any message.
        if (requestCode == CAPTURE_PICTURE && Activity.RESULT_OK == resultCode) {
            options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            FileInputStream fis = null;
            try {
                if (fromPan) {
                    // Opening the stream makes a missing file raise FileNotFoundException, which
                    // shows "Failed to capture!". The image itself is decoded from the file Uri
                    // with the EXIF orientation from Utility.getOrientation.
                    fis = new FileInputStream(panPath);
                    picturePath = panPath.getAbsolutePath();
                    int orientation = Utility.getOrientation(picturePath);
                    Uri imageUri = Uri.fromFile(panPath);
                    Bitmap bmp = Utility.getBitmap(imageUri, getActivity(), orientation);
                    // A null bitmap means the image could not be decoded. The preview keeps its
                    // previous state, and only the toast appears.
                    if (bmp != null) {
                        img_pan.setBackgroundColor(getResources().getColor(R.color.white));
                        this.panPhoto = bmp;
                        try {
                            // The preview is a fixed 200x200 unfiltered scale of the stored
                            // bitmap. The stored panPhoto keeps its full size.
                            img_pan.setImageBitmap(Bitmap.createScaledBitmap(this.panPhoto, 200, 200, false));
                        } catch (Exception e13) {
                            Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                            e13.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    fis = new FileInputStream(gstPath);
                    picturePath = gstPath.getAbsolutePath();
                    int orientation = Utility.getOrientation(picturePath);
                    Uri imageUri = Uri.fromFile(gstPath);
                    Bitmap bmp = Utility.getBitmap(imageUri, getActivity(), orientation);
                    if (bmp != null) {
                        img_gst.setBackgroundColor(getResources().getColor(R.color.white));
                        this.gstPhoto = bmp;
                        try {
                            img_gst.setImageBitmap(Bitmap.createScaledBitmap(this.gstPhoto, 200, 200, false));
                        } catch (Exception e13) {
                            Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                            e13.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                    }
                }
                fis.close();
            } catch (FileNotFoundException e) {
                Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (IOException e) {
                Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Failed to capture!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the stream opened above is released even when
                // decoding throws.
                closeQuietly(fis);
            }
        } else if (requestCode == TAKE_PICTURE_FROM_GALLARY) {
            if (data != null) {
                if (data == null) {
                    LogMgr.i("BanksDetailsFragment-->onActivityResult-->data-->data == null");
                    Utility.showToast(getActivity(), "Some error occurred while selecting image.");
                } else {
                    // The picked content Uri is turned into a file path, then passed to
                    // FileCompressor. The path field points at the compressed copy, which is what
                    // gets uploaded.
                    selectedImage = data.getData();
                    LogMgr.i("BanksDetailsFragment-->onActivityResult called-->selectedImage-->" + selectedImage);
                    try {
                        if (fromPan) {
                            // The compressed file replaces any earlier PAN path, including a
                            // camera capture. The "PAN" tag is passed on to the compressor.
                            this.panPath = this.mCompressor.compressToFile(getActivity(), new File(Utility.getRealPathFromUri(getActivity(), selectedImage)), "PAN");
                            LogMgr.i("BanksDetailsFragment-->onActivityResult called-->panPath-->" + this.panPath);
                            LogMgr.i("BanksDetailsFragment-->onActivityResult called-->mBitmap-->" + this.mCompressor.compressToBitmap(new File(Utility.getRealPathFromUri(getActivity(), selectedImage))));
                            // The bitmap is read from the original content Uri, while the preview
                            // is decoded from the compressed file. The preview therefore shows
                            // what will be uploaded.
                            panPhoto = (MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage));
                            Bitmap myBitmap = BitmapFactory.decodeFile(panPath.getAbsolutePath());
                            img_pan.setImageBitmap(myBitmap);
                        } else {
                            this.gstPath = this.mCompressor.compressToFile(getActivity(), new File(Utility.getRealPathFromUri(getActivity(), selectedImage)), "GST");
                            LogMgr.i("BanksDetailsFragment-->onActivityResult called-->gstPath-->" + this.gstPath);
                            LogMgr.i("BanksDetailsFragment-->onActivityResult called-->mBitmap-->" + this.mCompressor.compressToBitmap(new File(Utility.getRealPathFromUri(getActivity(), selectedImage))));
                            gstPhoto = (MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage));
                            Bitmap myBitmap = BitmapFactory.decodeFile(gstPath.getAbsolutePath());
                            img_gst.setImageBitmap(myBitmap);
                        }
                    } catch (IOException e132) {
                        e132.printStackTrace();
                        LogMgr.i("BanksDetailsFragment-->onActivityResult called-->IOException-->" + e132.getMessage());
                        // Any IOException from path resolution, compression or bitmap loading
                        // shows this toast and leaves the earlier path fields as they were.
                        Toast.makeText(getActivity(), "Failed to select!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Failed!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2000) {
            // Only a successful result is handled. A cancelled in-app capture returns without any
            // message.
            if (Activity.RESULT_OK == resultCode) {
                FileInputStream fis = null;
                try {
                    // A null result intent throws here; the catch below turns that into the
                    // "Failed!" toast.
                    String imagePath = data.getStringExtra("image_path");
                    if (!TextUtils.isEmpty(imagePath)) {
                        options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        if (fromPan) {
                            // The in-app screen supplies the saved image path. It replaces the PAN
                            // path, and the preview shows the bitmap with its orientation
                            // corrected.
                            panPath = new File(imagePath);
                            fis = new FileInputStream(this.panPath);
                            this.panPhoto = Utility.getBitmap(Uri.fromFile(this.panPath), getActivity(), Utility.getOrientation(this.panPath.getAbsolutePath()));
                            img_pan.setImageBitmap(this.panPhoto);
                        } else {
                            gstPath = new File(imagePath);
                            fis = new FileInputStream(this.gstPath);
                            this.gstPhoto = Utility.getBitmap(Uri.fromFile(this.gstPath), getActivity(), Utility.getOrientation(gstPath.getAbsolutePath()));
                            img_gst.setImageBitmap(this.gstPhoto);
                        }
                        fis.close();
                    } else {
                        // A successful result with no "image_path" extra leaves both paths
                        // unchanged.
                        Toast.makeText(getActivity(), "File path is empty!", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Failed!", Toast.LENGTH_SHORT).show();
                    LogMgr.e(e.toString());
                } finally {
                    closeQuietly(fis);
                }
            }
        }
    }

    /**
     * Requests an OTP for the number in the mobile field. The reply arrives in getResponseData
     * under the SEND_OTP case.
     */
    private void callSendOTPWebService() {
        try {
            if (Utility.isInternetConnected(getActivity())) {
                Bundle loginParam = new Bundle();

                JSONObject requestObject = new JSONObject();


                try {

                    // Sends Flag "0" with an empty OTPNumber. The entered OTP is not sent back to
                    // the server; it is checked locally against the otp field.
                    requestObject.put("Flag", "0");
                    requestObject.put("MobileNo", etMobileNumber.getText().toString().trim());
                    requestObject.put("OTPNumber", "");


                    LogMgr.i("Param login : " + requestObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loginParam.putString("methodName", "GenerateAndVerifyOTPtoValidate");
                loginParam.putString("message", "Please wait...");
                loginParam.putString("requestdata",requestObject.toString());



                // The same Bundle goes to the constructor and to execute. methodName picks the
                // server method, and message is the progress text.
                new WebServiceCall(getActivity(), loginParam, this, Constant.WebServiceType.SEND_OTP).execute(loginParam);
            } else {
                // With no connection, only an error dialog is shown, and no request is queued.
                Utility.showCustomDialog(getActivity(), 1, "Error", "Internet Connection error!!!", true, null);
            }
        } catch (Exception e) {
            LogMgr.e("Error callSendOTPWebService: " + e.getMessage());
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure: address, mobile presence, mobile
     * length, mobile verification, PAN, GST. Only after all checks pass is the profile saved and
     * registration or upload started.
     */
    private void saveData() {
        if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            Utility.showToast(getActivity(), "Please enter Address");
        } else if (TextUtils.isEmpty(etMobileNumber.getText().toString().trim())) {
            Utility.showToast(getActivity(), "Please enter mobile number");
        }else if (!TextUtils.isEmpty(etMobileNumber.getText().toString().trim()) && etMobileNumber.getText().toString().trim().length()!= 10 ) {
            Utility.showToast(getActivity(), "Please enter mobile number");
        }
        else if (!(loginResponse.getMobileVerifyFlag().equalsIgnoreCase("1") || ((UserProfileActivity)getActivity()).MobileVerify.equalsIgnoreCase("1"))) {
            // OTP is needed unless either the server flag in the profile or the activity's
            // MobileVerify equals "1". Submit then stops here, and the OTP dialogs continue the
            // flow.
            callOTPDialog();
        } else {
            String pan = etPan.getText().toString().trim();
            // PAN is optional: an empty value skips the check. A non-empty value must pass
            // Utility.isValidePan and be exactly 10 characters.
            if(!TextUtils.isEmpty(pan)) {
                if (!Utility.isValidePan(pan) || pan.length() != 10){
                        Utility.showToast(getActivity(), getResources().getString(R.string.please_enter_valid_pan));
                        return;
                }
            }
            String gst = etGst.getText().toString().trim();
            if(!TextUtils.isEmpty(gst)) {
                // GST is optional in the same way. A non-empty value must pass Utility.isValidGst
                // and be exactly 15 characters.
                if (!Utility.isValidGst(gst) || gst.length() != 15) {
                    Utility.showToast(getActivity(), getResources().getString(R.string.please_enter_valid_gst));
                    return;
                }
            }
            // The profile is saved to the activity even when offline, so entered values stay in
            // the shared object when no request can be sent.
            loginResponse.setPartnerName(etRetailerName.getText().toString().trim());
            loginResponse.setContactPersonName(etPersonName.getText().toString().trim());
            loginResponse.setAddress(etAddress.getText().toString().trim());
            loginResponse.setPinCode(etPinCode.getText().toString().trim());
            loginResponse.setEmailAddress(etEmail.getText().toString().trim());
            loginResponse.setContactNumber(etMobileNumber.getText().toString().trim());
            loginResponse.setPanNo(etPan.getText().toString().trim());
            loginResponse.setGSTNo(etGst.getText().toString().trim());
            loginResponse.setTotalPotential(etTotalPotential.getText().toString().trim());
            loginResponse.setTotalMMXPotential(etMicromaxPotential.getText().toString().trim());
            ((UserProfileActivity)getActivity()).saveLoginResponseObject(loginResponse);
            if (Utility.isInternetConnected(getActivity())) {
                LogMgr.i("CreateRetailerFragment-->from otp clicked-->SFAApplication.isPanImageUploaded -->" + ((UserProfileActivity)getActivity()).isPanImageUploaded);
                LogMgr.i("CreateRetailerFragment-->from otp clicked-->SFAApplication.isGstImageUploaded -->" + ((UserProfileActivity)getActivity()).isGstImageUploaded);
                // The same upload-or-register choice as the OTP success path. Images already
                // uploaded are not sent again, and with no pending files registration is called at
                // once.
                if (((UserProfileActivity)getActivity()).isPanImageUploaded && ((UserProfileActivity)getActivity()).isGstImageUploaded) {
                    LogMgr.i("CreateRetailerFragment-->from otp clicked-->both true-->");
                    callRegistrationService();
                } else {
                    LogMgr.i("CreateRetailerFragment-->submit clicked-->else false-->");
                    ArrayList<File> files = new ArrayList<>();
                    if (panPath != null && !((UserProfileActivity)getActivity()).isPanImageUploaded) {
                        files.add(panPath);
                    }
                    if (gstPath != null && !((UserProfileActivity)getActivity()).isGstImageUploaded) {
                        files.add(gstPath);
                    }
                    if (!files.isEmpty()) {
                        LogMgr.i("CreateRetailerFragment-->submit clicked-->files is not empty-->");
                        new UploadUserDetails(getActivity(), files, CreateRetailerFragment.this).execute();
                    } else {
                        LogMgr.i("CreateRetailerFragment-->submit clicked-->files is empty-->");
                        callRegistrationService();
                    }
                }
            } else {
                Utility.showToast(getActivity(), "Internet is not connected, please check your internet connection.");
            }
        }
    }

    /**
     * Copies the profile into the form and locks fields the server has already accepted. It also
     * sets the activity flags that decide whether OTP and uploads are needed later.
     */
    private void setData() {
        etRetailerName.setText(loginResponse.getPartnerName());
        etPersonName.setText(loginResponse.getContactPersonName());
        etAddress.setText(loginResponse.getAddress());
        etPinCode.setText(loginResponse.getPinCode());
        etEmail.setText(loginResponse.getEmailAddress());

        // A verified number is shown read-only and marks the activity as verified, so saveData
        // will not ask for OTP. An unverified number stays editable.
        if(loginResponse.getMobileVerifyFlag().equalsIgnoreCase("1")) {
            ((UserProfileActivity)getActivity()).MobileVerify = "1";
            etMobileNumber.setText(loginResponse.getContactNumber());
            etMobileNumber.setEnabled(false);
            etMobileNumber.setBackgroundResource(R.drawable.edittext_disable_bg);
            etMobileNumber.setFocusable(false);
            etMobileNumber.setFocusableInTouchMode(false);
        }
        else
            etMobileNumber.setText(loginResponse.getContactNumber());

        // When the server reports the PAN image as present ("1"), the picker is hidden, the PAN
        // field is locked, and the image counts as uploaded. With any other or empty flag, the
        // picker stays visible and the PAN stays editable.
        if(!TextUtils.isEmpty(loginResponse.getPanImageFlag()) && loginResponse.getPanImageFlag().equalsIgnoreCase("1")) {
            img_pan.setVisibility(View.GONE);
            ((UserProfileActivity)getActivity()).isPanImageUploaded = true;
            etPan.setText(loginResponse.getPanNo());
            etPan.setEnabled(false);
            etPan.setBackgroundResource(R.drawable.edittext_disable_bg);
            etPan.setFocusable(false);
            etPan.setFocusableInTouchMode(false);
        }
        else
        {
            img_pan.setVisibility(View.VISIBLE);
            etPan.setText(loginResponse.getPanNo());
        }
        // Same handling for the GST image flag, field and uploaded state.
        if(!TextUtils.isEmpty(loginResponse.getGSTImageFlag()) &&loginResponse.getGSTImageFlag().equalsIgnoreCase("1")) {
            img_gst.setVisibility(View.GONE);
            ((UserProfileActivity)getActivity()).isGstImageUploaded = true;
            etGst.setText(loginResponse.getGSTNo());
            etGst.setEnabled(false);
            etGst.setBackgroundResource(R.drawable.edittext_disable_bg);
            etGst.setFocusable(false);
            etGst.setFocusableInTouchMode(false);
        }
        else
        {
            img_gst.setVisibility(View.VISIBLE);
            etGst.setText(loginResponse.getGSTNo());
        }
        // An empty potential is shown as an empty field rather than a placeholder.
        if(!TextUtils.isEmpty(loginResponse.getTotalPotential()))
            etTotalPotential.setText(loginResponse.getTotalPotential());
        else
            etTotalPotential.setText("");
        if(!TextUtils.isEmpty(loginResponse.getTotalMMXPotential()))
            etMicromaxPotential.setText(loginResponse.getTotalMMXPotential());
        else
            etMicromaxPotential.setText("");
    }

    /**
     * Receives both web-service replies. The case labels match the names of the two
     * Constant.WebServiceType values this fragment passes to WebServiceCall.
     */
    @Override
    public void getResponseData(Bundle outputdata) {
        String methodType = outputdata.getString("methodType");
        String responsedata = outputdata.getString("responsedata");

        // An empty body or the literal text "null" counts as no response and gets the generic
        // server error dialog.
        if (!TextUtils.isEmpty(responsedata) && !responsedata.equalsIgnoreCase("null")) {
            switch (methodType) {
                case "SEND_OTP":
                    try {
                        Gson gson = new Gson();
                        SendOTPResponse sendOTPResponse = gson.fromJson(responsedata, SendOTPResponse.class);
                        if (sendOTPResponse != null) {
                            // Flag 0 marks a failed OTP request and shows the server message or a
                            // fallback. Any other flag stores the result as the expected OTP and
                            // opens the entry dialog after OK.
                            if (sendOTPResponse.getFlag() == 0) {
                                Utility.showCustomDialog(getActivity(),
                                        0, getString(R.string.error), sendOTPResponse.getMessage() != null ? sendOTPResponse.getMessage() : "Some error occured in registration,Please try again later.",
                                        false,
                                        null);
                            } else {
                                otp = sendOTPResponse.getResult();
                                Utility.showCustomDialog(getActivity(),
                                        0, "Success", sendOTPResponse.getMessage(),
                                        false,
                                        new IDialogClick() {
                                            @Override
                                            public void handleOkClick() {
                                                openValidateOtpDialog();
                                            }
                                        });
                            }
                        } else {
                            Utility.showCustomDialog(getActivity(),
                                    0, getString(R.string.error), getString(R.string.some_error_occured),
                                    false,
                                    null);
                        }
                    } catch (Exception e) {

                        // A parse failure shows the generic error, and otp keeps its previous
                        // value.
                        Utility.showCustomDialog(getActivity(),
                                0, getString(R.string.error), getString(R.string.some_error_occured),
                                false,
                                null);
                    }
                    break;
                case "UPDATE":
                    try {
                        Gson gson = new Gson();
                        RegisterResponse registerResponse = gson.fromJson(responsedata, RegisterResponse.class);
                        if (registerResponse != null) {
                            // Flag 0 is a failed update. A message equal to the duplicate-mobile
                            // string resource gets a special recovery path; other failures only
                            // show the message.
                            if (registerResponse.getFlag() == 0) {
                                if(registerResponse.getMessage().equalsIgnoreCase(getActivity().getResources().getString(R.string.duplecate_mobile_number))){


                                    Utility.showCustomDialog(getActivity(),
                                            0, getString(R.string.error), registerResponse.getMessage() != null ? registerResponse.getMessage() : "Some error occured in registration,Please try again later.",
                                            false,
                                            new IDialogClick() {
                                                @Override
                                                public void handleOkClick() {
                                                    // On a duplicate number, the mobile field is
                                                    // unlocked and MobileVerify is reset to "0". Unless
                                                    // the stored profile flag is "1", the next Submit
                                                    // then asks for OTP again for a new number.
                                                    etMobileNumber.setEnabled(true);
                                                    etMobileNumber.setFocusable(true);
                                                    etMobileNumber.setFocusableInTouchMode(true);
                                                    etMobileNumber.setBackgroundResource(R.drawable.background_edittext);
                                                    ((UserProfileActivity)getActivity()).MobileVerify = "0";
                                                }
                                            });

                                }
                                else {
                                    Utility.showCustomDialog(getActivity(),
                                            0, getString(R.string.error), registerResponse.getMessage() != null ? registerResponse.getMessage() : "Some error occured in registration,Please try again later.",
                                            false,
                                            null);
                                }
                            } else {
                                // On success, OK marks the profile saved in the activity and
                                // clears the local image files. It then moves to bank details or
                                // home.
                                Utility.showCustomDialog(getActivity(),
                                        0, "Success", registerResponse.getMessage(),
                                        false,
                                        new IDialogClick() {
                                            @Override
                                            public void handleOkClick() {
                                                ((UserProfileActivity)getActivity()).isCreateRetailerDataSaved = true;
                                                try {
                                                    // Cleanup failures are ignored so navigation still
                                                    // happens after a successful update.
                                                    Utility.deleteImageFile();
                                                    Utility.deleteImageFilesFromCache(getActivity());
                                                }
                                                catch (Exception e){}
                                                // Bank details open only when the profile's bank
                                                // status is "0" and bank details have not been saved
                                                // in this activity; in every other case the user
                                                // goes to HomeActivity.
                                                if(loginResponse.getBankVerifyStatus().equalsIgnoreCase("0") && !((UserProfileActivity)getActivity()).isBanksDetailsDataSaved)
                                                    ((UserProfileActivity)getActivity()).openBankDetailsFragment();
                                                else {
                                                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                }

                                            }
                                        });
                            }
                        } else {
                            Utility.showCustomDialog(getActivity(),
                                    0, getString(R.string.error), getString(R.string.some_error_occured),
                                    false, null);
                        }
                    } catch (Exception e) {
                        Utility.showCustomDialog(getActivity(),
                                0, getString(R.string.error), getString(R.string.some_error_occured),
                                false,
                                null);
                    }
                    break;

            }
        } else {
            Utility.showCustomDialog(getActivity(),
                    0, getString(R.string.error), "No Response from Server.",
                    false,
                    null);
        }
    }
    /**
     * Builds the update request from the profile saved in the activity plus location and cell data
     * held by the activity, then posts it as JSON. The reply comes back through getResponseData
     * under UPDATE.
     */
    private void callRegistrationService(){
        try {
            LogMgr.i("callRegistrationService-->called");
            // Reloads the profile from the activity, so the values sent are whatever the caller
            // saved there last, not the live text fields.
            loginResponse = ((UserProfileActivity)getActivity()).getLoginResponseObject();
            RegistrationRequest registrationRequest = new RegistrationRequest();
            registrationRequest.setRetailerName(loginResponse.getPartnerName());
            registrationRequest.setPersonName(loginResponse.getContactPersonName());
            registrationRequest.setEmailId(loginResponse.getEmailAddress());
            registrationRequest.setContactNumber(loginResponse.getContactNumber());
            // Country, state, district, tehsil and town ids are always sent as 0.
            registrationRequest.setCountryId(0);
            registrationRequest.setStateId(0);
            registrationRequest.setDistrictId(0);
            registrationRequest.setTehsilId(0);
            registrationRequest.setTownId(0);
            registrationRequest.setAddress(loginResponse.getAddress());
            // An empty pin code is sent as the string "0".
            registrationRequest.setPincode(TextUtils.isEmpty(loginResponse.getPinCode()) ? "0" : loginResponse.getPinCode());
            registrationRequest.setLatitude(((UserProfileActivity)getActivity()).latitude);
            registrationRequest.setLongitude(((UserProfileActivity)getActivity()).longitude);
            registrationRequest.setUserType(loginResponse.getUserType());
            registrationRequest.setPanNo(loginResponse.getPanNo());
            // The GST number is sent in both the Tin and GST fields.
            registrationRequest.setTinNo(loginResponse.getGSTNo());
            registrationRequest.setGSTNo(loginResponse.getGSTNo());
            registrationRequest.setAccountHolderName("");
            registrationRequest.setAccountNumber(loginResponse.getAccountNumber());
            registrationRequest.setBankName(loginResponse.getBankId());
            registrationRequest.setIsRMT(0);
            registrationRequest.setIFSCCode(loginResponse.getIFSCCode());
            registrationRequest.setAccountType(loginResponse.getAccountTypeID());
            registrationRequest.setMncMcc(((UserProfileActivity)getActivity()).mncMcc);
            registrationRequest.setLacID(((UserProfileActivity)getActivity()).lac);
            registrationRequest.setCellID(((UserProfileActivity)getActivity()).cid);
            registrationRequest.setAadharNo(loginResponse.getAadharNo());
            registrationRequest.setOutletPic("");
            // Marks this request as carrying personal information and not bank information.
            registrationRequest.setBankInfoFlag("0");
            registrationRequest.setPersonalInfoFlag("1");
            // A user or store id that is not an integer throws NumberFormatException. The catch
            // below then shows the generic error toast, and no request is sent.
            registrationRequest.setUserid(Integer.parseInt(loginResponse.getUserID()));
            registrationRequest.setStoreid(Integer.parseInt(loginResponse.getStoreID()));
            // Empty potentials become 0.0. For example, "12.5" is sent as 12.5, and a non-numeric
            // value falls into the catch like a bad id.
            if(!TextUtils.isEmpty(loginResponse.getTotalPotential()))
               registrationRequest.setRetailerTotalPotential(Double.parseDouble(loginResponse.getTotalPotential()));
            else
                registrationRequest.setRetailerTotalPotential(0.0);

            if(!TextUtils.isEmpty(loginResponse.getTotalMMXPotential()))
                registrationRequest.setRetailerMMXPotential(Double.parseDouble(loginResponse.getTotalMMXPotential()));
            else
                registrationRequest.setRetailerMMXPotential(0.0);

            registrationRequest.setTSMId(0);
            registrationRequest.setMobileVerify(((UserProfileActivity)getActivity()).MobileVerify);
            registrationRequest.setFinanceApprover("0");
            registrationRequest.setBankVerifyStatus("0");
            // Only the file name goes into the request, upper-cased. For example,
            // ".../mconnect/12345_pan_image.jpg" becomes "12345_PAN_IMAGE.JPG". A null path leaves
            // the field unset.
            if (panPath != null) {
                String path = panPath.getAbsolutePath();
                String panImage = path.substring(path.lastIndexOf('/') + 1);
                registrationRequest.setPanImage(panImage.toUpperCase());
            }
            if (gstPath != null) {
                String path = gstPath.getAbsolutePath();
                String gstImage = path.substring(path.lastIndexOf('/') + 1);
                registrationRequest.setGSTImage(gstImage.toUpperCase());
            }

            Bundle loginParam = new Bundle();
            Gson gson = new Gson();
            // Gson serialises the whole request object, and the JSON string is sent as requestdata
            // to UpdateExistingRetailerNewGeo.
            String json = gson.toJson(registrationRequest);
            LogMgr.i("CreateRetailerFragment-->callRegistrationService-->json-->"+json.toString());
            loginParam.putString("methodName", "UpdateExistingRetailerNewGeo");
            loginParam.putString("message", "Getting data...");
            loginParam.putString("requestdata",json);
            new WebServiceCall(getActivity(),loginParam,this,Constant.WebServiceType.UPDATE).execute(loginParam);
        }
        catch (Exception e){
            // Any failure while building the request is logged and reported with a toast; nothing
            // is retried.
            LogMgr.i("CreateRetailerFragment-->callRegistrationService-->Exception-->"+e.getMessage());
            Utility.showToast(getActivity(), getString(R.string.some_error_occured));
        }
    }

    /**
     * Called by UploadUserDetails when an upload finishes. Success marks each image with a path as
     * uploaded and then registers; failure shows a toast and stops, leaving the flags as they
     * were.
     */
    @Override
    public void onImageUploaded(Boolean status) {
        LogMgr.i("CreateRetailerFragment-->onImageUploaded-->status-->"+status);
        if(status) {
            // Marks by path presence, not by which files were in the list. A PAN path set before
            // an earlier upload is marked uploaded again.
            if (panPath != null) {
                ((UserProfileActivity)getActivity()).isPanImageUploaded = true;
            }
            if (gstPath != null) {
                ((UserProfileActivity)getActivity()).isGstImageUploaded = true;
            } else {
                ((UserProfileActivity)getActivity()).isGstImageUploaded = ((UserProfileActivity)getActivity()).isGstImageUploaded;
            }
            // Registration follows a successful upload, so the request carries the image names
            // only after the files are on the server.
            callRegistrationService();
        }
        else
            Toast.makeText(getActivity(),"Failed to upload image on server",Toast.LENGTH_SHORT).show();
    }
}
