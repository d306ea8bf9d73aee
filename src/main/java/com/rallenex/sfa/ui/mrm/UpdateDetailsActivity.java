/*
 * Lets a logged-in user pick an existing retailer, review its stored details and send an edited
 * copy back to the server. The copy carries a geo hierarchy, a parent SD/RDS mapping, the device
 * location and an OTP check. Everything waits on location: once location services are on,
 * countries are fetched. Each later country, state, district, tehsil or town choice resets the
 * levels below it and fetches the next list. Every request goes through WebServiceCall with this
 * activity as callback, and getResponseData routes each reply by its type name into the cached
 * lists and form fields. validateFormValues reads the form in a fixed order and fills the shared
 * registrationRequestObject, which callRegistrationService then serializes with Gson.
 */
package com.rallenex.sfa.ui.mrm;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallenex.sfa.R;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.AccountTypeModel;
import com.rallenex.sfa.model.BankNameModel;
import com.rallenex.sfa.model.GeoModel;
import com.rallenex.sfa.model.ParentMapping;
import com.rallenex.sfa.model.RegisterResponse;
import com.rallenex.sfa.model.RegistrationRequest;
import com.rallenex.sfa.model.Retailer;
import com.rallenex.sfa.model.RetailerDetailsResponse;
import com.rallenex.sfa.model.RetailerParentMappingModel;
import com.rallenex.sfa.model.RetailerResponse;
import com.rallenex.sfa.model.SdAndRdsModel;
import com.rallenex.sfa.model.SendOTPResponse;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.ArrayAdapter;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.Constant.WebServiceType;
import com.rallenex.sfa.utils.CustomAutoCompleteTextView;
import com.rallenex.sfa.utils.DecimalDigitsInputFilter;
import com.rallenex.sfa.utils.GPSTracker;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LocationChangeCallBack;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.NetworkAndDeviceInfo;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for every button, the receiver of all web-service replies and the
 * listener for location fixes. Most state therefore lives in the fields below and is shared by
 * those three entry points.
 */
public class UpdateDetailsActivity extends BaseActivity implements
		View.OnClickListener, IGetWebserviceCallBack, LocationChangeCallBack {
	private static final int REQUEST_FINE_LOCATION = 36;
	/**
	 * Serves as both the camera permission request code and the request code of the capture
	 * intent. The two come back through different callbacks, onRequestPermissionsResult and
	 * onActivityResult, so the shared value does not collide.
	 */
	private static final int CAPTURE_PICTURE = 9;
	private GPSTracker gpsTracker;
	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
	private Button spnCountry, spnState, spnDistrict, btnOTP,
			spnPCResult, spnTehsil, spnTown;
	private ImageView imgRefresh;
	private EditText etRTCode, etRTName, etContactName, etEmailId,
			etMobileNumber, etaddress, etPincode, etRTotalPotential,
			etRMMXPotential, etVerifyOTP, etpan,etGstNumber;

	private int isAadharReq;
	private Context mContext;

	private Button btnRegister;
	private Button btnBack;
	/**
	 * validateFormValues stores the message of the first rule that failed here, and getFormValues
	 * shows it. The OTP button also writes its own errors into it.
	 */
	private String validationMessage = "";
	private String userType = "SO";
	/**
	 * One request object is kept for the life of the screen. validateFormValues sets its fields
	 * step by step as each check passes, so values from an earlier failed attempt stay on it until
	 * they are overwritten.
	 */
	private RegistrationRequest registrationRequestObject = new RegistrationRequest();

	private TelephonyManager telephonyManager;
	private ArrayList<GeoModel> countryList;
	private ArrayList<GeoModel> stateList;
	private ArrayList<GeoModel> districtList;
	private ArrayList<GeoModel> tehsilList;
	private ArrayList<GeoModel> townList;
	private ArrayList<SdAndRdsModel> sdAndRdsList;
	private ImageView empPhoto;
	private String picturePath;

	/**
	 * Index last picked in each single-choice dialog, passed back as the checked item when the
	 * dialog reopens; -1 opens the dialog with nothing checked.
	 */
	private int mcountryPos = -1;
	private int mStatePos = -1;
	private int mCityPos = -1;
	private int mTehsilPos = -1;
	private int mTownPos = -1;

	/**
	 * Static so the path chosen in ImageClick is still there when onActivityResult reads the
	 * captured photo back.
	 */
	private static File imagePath;
	private CustomAutoCompleteTextView spnRetailer;
	private ArrayList<Retailer> retailerList;
	private int mRetailerPos = -1;
	/**
	 * StoreID of the retailer picked in the search box. It is sent to fetch that retailer's
	 * details and later set on the update request.
	 */
	private int storeId;
	private ArrayList<SdAndRdsModel> mdList;
	private ArrayList<SdAndRdsModel> tabletMDList;
	private ArrayList<SdAndRdsModel> featurePhoneMDList;
	private ArrayList<SdAndRdsModel> featurePhoneSDList;
	private ArrayList<SdAndRdsModel> tabletSDList;
	private int msdPos = -1;
	private int mMdPos = -1;
	private int mFPsdPos = -1;
	private int mtabletmdPos = -1;
	private int mtabletsdPos = -1;
	private int mfeatureMdPos = -1;
	/**
	 * Parent mappings sent with the update. setParentMapping rebuilds the list from the server
	 * reply, and a pick in the SD/RDS dialog replaces its general-category entries.
	 */
	private ArrayList<RetailerParentMappingModel> finalsdAndRdsList = new ArrayList<RetailerParentMappingModel>();
	private RetailerParentMappingModel smartPhoneSD;
	private RetailerParentMappingModel smartPhoneMD;
	private RetailerParentMappingModel featurePhoneSD;
	private RetailerParentMappingModel featurePhoneMD;
	private RetailerParentMappingModel tabletSD;
	private RetailerParentMappingModel tabletMD;
	private ArrayAdapter<Retailer> adapter;
	private InputFilter filter;
	/**
	 * Through filter, the same set also applies to the contact name and address fields, not only
	 * to the name.
	 */
	private String blockCharacterSet = "\"'%!$^`~*{}><,"; // this is for block
															// special
															// character
															// while user
															// typing
															// name
	private Bitmap userPhoto;
	private int townID;
	private int tehsilID;
	private int districtID;
	private int stateId;
	private int countryId;
	private String selectedSmartPhoneStoreCode;
	private String selectedTabletStoreCode;
	private int selectedTabletStoreId;
	private int selectedSmartPhoneStoreId;
	private String selectedFeaturePhoneStoreCode;
	private int selectedFeaturePhoneStoreId;
	/**
	 * Built in onCreate by concatenating two ints, so after startup it holds at least two digits.
	 * lac and cid end up 0 only when both elements of their source arrays are 0.
	 */
	String mncMcc = "";
	int lac, cid;
	/**
	 * Stays empty until the first location fix reaches onLocationChange; validateFormValues treats
	 * an empty value as no GPS location.
	 */
	private String latitude = "";
	private String longitude = "";
	/**
	 * Holds the code from the last successful SEND_OTP reply and the mobile number it was
	 * requested for. The form validates only while both still match what is on screen.
	 */
	private String otp = "";
	private String otpMobileNumber = "";

	/**
	 * filter must be created before initViews, because initViews wraps it in InputFilter arrays;
	 * in the reverse order those fields would get a null element. Location checks start only after
	 * the views and listeners exist, since they either open a dialog or start the country request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_details);
		init();
		mContext = this;
		setScreenTitle(getString(R.string.title_activity_update));

		filter = new InputFilter() { // filter for restrict the special
										// character while typing
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {

				// Blocked characters are dropped from what is typed or pasted; the rest is kept.
				if (source != null) {
					// Copies every character of source that is not in blockCharacterSet; for
					// example, pasting ab"c keeps abc.
					StringBuilder kept = new StringBuilder();
					for (int i = start; i < end; i++) {
						if (blockCharacterSet.indexOf(source.charAt(i)) < 0) {
							kept.append(source.charAt(i));
						}
					}
					// The shortened text is returned only when something was dropped. Otherwise
					// null tells the framework to accept the original source unchanged.
					if (kept.length() != end - start) {
						return kept.toString();
					}
				}
				return null;
			}

		};
		initViews();
		setListeners();
		checkForLocation();
		NetworkAndDeviceInfo networkInfo = new NetworkAndDeviceInfo(this);
		// Each value takes element 0 of its array unless that element is 0, in which case it takes
		// element 1. The two picks are joined as decimal text: if the first array holds {0, 45}
		// and the second {404, 0}, the picks are 45 and 404 and mncMcc becomes 45404.
		mncMcc = ""
				+ ((networkInfo.NetworkOperatorMnc[0] == 0) ? networkInfo.NetworkOperatorMnc[1]
						: networkInfo.NetworkOperatorMnc[0])
				+ ((networkInfo.NetworkOperatorMcc[0] == 0) ? networkInfo.NetworkOperatorMcc[1]
						: networkInfo.NetworkOperatorMcc[0]);
		// Uses the same element-0-else-element-1 fallback for lac and cid. Either stays 0 when
		// both elements are 0, which isSimLocationIsEmpty reads as no network location.
		lac = (networkInfo.NetworkOperatorLacID[0] == 0) ? networkInfo.NetworkOperatorLacID[1]
				: networkInfo.NetworkOperatorLacID[0];
		cid = (networkInfo.NetworkOperatorCellID[0] == 0) ? networkInfo.NetworkOperatorCellID[1]
				: networkInfo.NetworkOperatorCellID[0];
	
		LogMgr.i("RegistrationActivity-->mncMcc-->" + mncMcc + "-->lac-->" + lac
				+ "-->cid-->" + cid);
		// Filtering is pushed to the adapter on every text change. The adapter exists only once a
		// retailer list arrives, so until then typing filters nothing.
		spnRetailer.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

				if (adapter != null) {
					adapter.getFilter().filter(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}
		});
	}

	/**
	 * With location services on, both the GPS and network listeners are registered and the country
	 * list is requested; otherwise the settings dialog opens. requestUpdate runs in both branches
	 * with this activity as the LocationChangeCallBack, and that is how onLocationChange gets
	 * called.
	 */
	private void checkForLocation() {
		gpsTracker = GPSTracker.getInstance(this);
		if (gpsTracker.isLocationServiceEnable()) {
			gpsTracker.registerLocationListner();
			gpsTracker.registerLocationListnerFromNetwork();
			callWebService();
		} else {
			openAlertMessageNoGps();
		}
		gpsTracker.requestUpdate(this);
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// 224 is the request code the no-GPS dialog uses when it opens location settings. On API
		// 23 and above, fine-location permission is checked first. If it is missing,
		// checkLocationPermission requests it, and registerGPS runs later from
		// onRequestPermissionsResult.
		if (reqCode == 224) {
			if (Build.VERSION.SDK_INT >= 23) {
				if (checkLocationPermission()) {
					registerGPS();
				}
			} else {
				registerGPS();
			}
		} else if (reqCode == 228) {
			// 228 comes from the capture variant of the settings dialog, so this branch resumes
			// the photo flow. It re-checks location, then camera permission, then starts the
			// camera intent.
			gpsTracker = GPSTracker.getInstance(this);
			if (gpsTracker.isLocationServiceEnable()) {
				gpsTracker.registerLocationListner();
				gpsTracker.registerLocationListnerFromNetwork();
				if (ContextCompat.checkSelfPermission(UpdateDetailsActivity.this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(UpdateDetailsActivity.this,
							new String[] { Manifest.permission.CAMERA },
							CAPTURE_PICTURE);
				} else {
					ImageClick();
				}
			} else {
				openAlertMessageNoGpsForCapture();
			}
			gpsTracker.requestUpdate(this);
		} else if (reqCode == CAPTURE_PICTURE && resCode == RESULT_OK) {// CAMERA IMAGE
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			FileInputStream in = null;
			try {
				in = new FileInputStream(imagePath);
				picturePath = imagePath.getAbsolutePath();
				int orientation = Utility.getOrientation(picturePath);
				Bitmap photo1 = Utility.getBitmap(Uri.fromFile(imagePath),
						this, orientation);

				if (photo1 != null) {
					empPhoto.setBackgroundColor(getResources().getColor(
							R.color.white));
					// userPhoto keeps the decoded bitmap for the upload in validateFormValues;
					// only the on-screen preview is scaled to 200 by 200 pixels. If scaling
					// throws, userPhoto is still set.
					userPhoto = photo1;
					try {
						empPhoto.setImageBitmap(Bitmap.createScaledBitmap(
								userPhoto, 200, 200, false));
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(this, "Failed to capture!",
							Toast.LENGTH_SHORT).show();
				}

			} catch (FileNotFoundException e) {
				Toast.makeText(this, "Failed to capture!", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			} catch (IOException e) {
				Toast.makeText(this, "Failed to capture!", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				// The stream is closed in finally, so it is released whether decoding succeeded,
				// returned null or threw.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Runs after returning from location settings or after the location permission is granted. Its
	 * effect is identical to checkForLocation.
	 */
	private void registerGPS() {
		gpsTracker = GPSTracker.getInstance(this);
		if (gpsTracker.isLocationServiceEnable()) {
			gpsTracker.registerLocationListner();
			gpsTracker.registerLocationListnerFromNetwork();
			callWebService();
		} else {
			openAlertMessageNoGps();
		}
		gpsTracker.requestUpdate(this);
	}

	/**
	 * The dialog cannot be cancelled by tapping outside it. Ok opens location settings, whose
	 * return is handled as request 224 in onActivityResult; Cancel closes the screen.
	 */
	private void openAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String message = "This app required your location, Please enable your location service.";
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						startActivityForResult(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS),
								224);
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								finish();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Same dialog as openAlertMessageNoGps, but it returns with request 228, so onActivityResult
	 * continues into the camera flow instead of the country fetch.
	 */
	private void openAlertMessageNoGpsForCapture() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String message = "This app required your location, Please enable your location service.";
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						startActivityForResult(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS),
								228);
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								finish();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public boolean isSimSupport() {
		return (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT);
	}

	/**
	 * Entry point for the first data load. Without a connection, a dialog is shown whose OK closes
	 * the screen.
	 */
	private void callWebService() {
		if (Utility.isInternetConnected(mContext)) {
			callCountryWebService();
		} else {
			Utility.showCustomDialog(mContext, 0,
					getString(R.string.error),
					getString(R.string.no_internet), false, new IDialogClick() {

						@Override
						public void handleOkClick() {
							UpdateDetailsActivity.this.finish();

						}
					});
		}

	}

	// set adapter to retailer list
	private void setRetailerSpinner() {

		// A new adapter is built over retailerList on each call, so after a refresh or a DB load
		// the search box uses the replaced list. A threshold of 1 makes suggestions appear after
		// the first typed character.
		adapter = new ArrayAdapter<Retailer>(this,
				android.R.layout.select_dialog_item, retailerList);

		spnRetailer.setThreshold(1);
		spnRetailer.setAdapter(adapter);

		spnRetailer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position refers to the adapter's filtered rows, so the retailer is read from the
				// adapter and not from retailerList. Its StoreID is then sent in the detail
				// request, whose reply fills the form.
				Retailer rt = adapter.getItem(position);
				storeId = rt.getStoreID();
				callRetailerDetailsWebService();
			}
		});
	}

	/**
	 * Lists the country names in countryList, which the startup COUNTRY reply fills without
	 * opening this dialog.
	 */
	private void setCountrySpinner() {
		final String[] country = new String[countryList.size()];
		for (int i = 0; i < countryList.size(); i++)
			country[i] = countryList.get(i).getGeoName();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, country);
		new AlertDialog.Builder(this)
				.setTitle(R.string.country)
				.setSingleChoiceItems(adapter, mcountryPos,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Picking a country puts the lower levels back to their
								// placeholder labels and clears the SD/RDS choice before states
								// are fetched. onClick compares these labels with the
								// placeholders, so each reset level stays blocked until the level
								// above it is picked again.
								mcountryPos = which;
								spnCountry.setText(country[which]);
								countryId = countryList.get(which)
										.getGeoID();
								spnState.setText(getString(R.string.state));
								spnDistrict
										.setText(getString(R.string.district));
								spnTehsil.setText(getString(R.string.tehsil));
								spnTown.setText(getString(R.string.town));
								resetFieldsValue();
								dialog.dismiss();
								// States are requested right after the dialog closes, and the
								// STATE reply opens the state dialog.
								callStateWebService();
							}
						}).create().show();
	}

	private void callStateWebService() {
		Bundle bundle = new Bundle();
		JSONObject object = new JSONObject();
		String url = "";
		try {
			int userid = SharedPreference.getInstance().getIntSavedData(
					mContext, Constant.UserID);

			// Parameters travel in the path; for example, countryId 1 and user 230 give
			// GetStates_Visibility/1/230/.
			url = "GetStates_Visibility/" + countryId + "/" + userid + "/";
			LogMgr.i("Param state : " + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bundle.putString("methodName", "GetStates_Visibility");
		bundle.putString("message", "Getting data...");
		bundle.putString("requestdata", url);
		WebServiceCall call = new WebServiceCall(mContext, bundle, this,
				WebServiceType.STATE);
		call.execute(bundle);

	}

	/**
	 * Sends Flag 0 with an empty OTPNumber, asking for a code for the number now in the mobile
	 * field.
	 */
	private void callSendOTPWebService() {
		try {
			Bundle bundle = new Bundle();
			JSONObject object = new JSONObject();
			try {
				object.put("Flag", "0");
				// otp is cleared and the number remembered before the reply arrives. Until a
				// successful SEND_OTP reply sets a new code, validation refuses the form, and
				// editing the mobile number afterwards also forces a new request.
				otp = "";
				otpMobileNumber = etMobileNumber.getText().toString().trim();
				object.put("MobileNo", otpMobileNumber);
				object.put("OTPNumber", "");
				LogMgr.i("Param login : " + object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			bundle.putString("methodName", "GenerateAndVerifyOTPtoValidate");
			bundle.putString("message", "Please wait...");
			bundle.putString("requestdata", object.toString());
			WebServiceCall call = new WebServiceCall(this, bundle, this,
					WebServiceType.SEND_OTP);
			call.execute(bundle);

		} catch (Exception e) {
			LogMgr.e("Error Login callLoginWebservice: " + e.getMessage());
		}
	}

	/**
	 * Adds the permission to the list only when it is not granted. Returns false only when the
	 * permission is missing and no rationale should be shown, and true in every other case.
	 */
	private boolean addPermission(List<String> permissionsList,
			String permission) {
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			// Check for Rationale Option
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					permission))
				return false;
		}
		return true;
	}

	/**
	 * Each request code resumes the flow that asked for it. A REQUEST_FINE_LOCATION denial closes
	 * the screen, a location grant reruns registerGPS, and the camera code opens the camera only
	 * after a grant. An empty grantResults counts as a denial.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST_FINE_LOCATION: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				callWebService();
			} else {
				finish();
			}
			return;
		}
		case MY_PERMISSIONS_REQUEST_LOCATION:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					registerGPS();
				}
			} else {
				Toast.makeText(this, "permission denied", Toast.LENGTH_LONG)
						.show();
			}

			break;
		case CAPTURE_PICTURE:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				ImageClick();
			}
			break;
		}
	}

	/**
	 * Sends Flag 1 to GetGeoDetails. The COUNTRY reply only fills countryList and does not open
	 * the picker.
	 */
	private void callCountryWebService() {
		Bundle bundle = new Bundle();
		JSONObject object = new JSONObject();
		try {
			object.put("Flag", 1);
			LogMgr.i("Param county : " + object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putString("methodName", "GetGeoDetails");
		bundle.putString("message", "Getting data...");
		bundle.putString("requestdata", object.toString());
		WebServiceCall call = new WebServiceCall(mContext, bundle, this,
				WebServiceType.COUNTRY);
		call.execute(bundle);
	}

	/**
	 * Uses the same server method as callRetailerWebService. Passing the chosen storeId instead of
	 * 0 and tagging the call RETAILER_DETAILS make getResponseData treat the reply as one
	 * retailer's details.
	 */
	private void callRetailerDetailsWebService() {
		Bundle bundle = new Bundle();
		JSONObject object = new JSONObject();
		try {
			object.put(
					"UserID",
					SharedPreference.getInstance().getIntSavedData(this,
							Constant.UserID));
			object.put("StoreID", storeId);
			LogMgr.i("Param etailerDetails : " + object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putString("methodName", "GetRetailerInfoAndGeoDetails");
		bundle.putString("message", "Getting data...");
		bundle.putString("requestdata", object.toString());
		WebServiceCall call = new WebServiceCall(mContext, bundle, this,
				WebServiceType.RETAILER_DETAILS);
		call.execute(bundle);
	}

	/**
	 * Clears every editable field and puts the geo buttons back to their placeholders, with their
	 * IDs reset to 0. The cached geo lists, the SD/RDS label and finalsdAndRdsList are left as
	 * they were.
	 */
	private void resetFeilds(){

		spnRetailer.setText("");
		spnRetailer.setHint(mContext.getResources().getString(R.string.search_retailer));

		etRTCode.setText("");
		etRTName.setText("");
		etaddress.setText("");
		etContactName.setText("");
		etEmailId.setText("");
		etMobileNumber.setText("");
		etpan.setText("");
		etGstNumber.setText("");
		etRTotalPotential.setText("");
		etRMMXPotential.setText("");
		spnCountry.setText(mContext.getResources().getString(R.string.country));
		countryId=0;
		spnState.setText(mContext.getResources().getString(R.string.state));
		stateId=0;
		spnDistrict.setText(mContext.getResources().getString(R.string.district));
		districtID=0;
		spnTehsil.setText(mContext.getResources().getString(R.string.tehsil));
		tehsilID=0;
		spnTown.setText(mContext.getResources().getString(R.string.town));
		townID=0;

	}
	/**
	 * StoreID 0 and the GET_RETAILER_INFO_AND_GEO_DETAILS tag set this request apart from the
	 * single-store detail request. Its reply resets the form and rebuilds the search adapter.
	 */
	private void callRetailerWebService() {
		Bundle bundle = new Bundle();
		JSONObject object = new JSONObject();
		try {
			object.put(
					"UserID",
					SharedPreference.getInstance().getIntSavedData(this,
							Constant.UserID));
			object.put("StoreID", 0);
			LogMgr.i("Param retailer : " + object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putString("methodName", "GetRetailerInfoAndGeoDetails");
		bundle.putString("message", "Getting data...");
		bundle.putString("requestdata", object.toString());
		WebServiceCall call = new WebServiceCall(mContext, bundle, this,
				WebServiceType.GET_RETAILER_INFO_AND_GEO_DETAILS);
		call.execute(bundle);
	}

	/**
	 * All these views share onClick, which branches on the view ID; empPhoto gets its listener in
	 * initViews.
	 */
	private void setListeners() {
		spnCountry.setOnClickListener(this);
		spnState.setOnClickListener(this);
		spnDistrict.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnOTP.setOnClickListener(this);
		spnPCResult.setOnClickListener(this);
		spnTehsil.setOnClickListener(this);
		spnTown.setOnClickListener(this);
		spnRetailer.setOnClickListener(this);
		imgRefresh.setOnClickListener(this);
	}

	/**
	 * Initialize all the views
	 */
	private void initViews() {

		spnCountry = (Button) findViewById(R.id.spnCountry);
		spnState = (Button) findViewById(R.id.spnState);
		spnDistrict = (Button) findViewById(R.id.spnDistrict);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnOTP = (Button) findViewById(R.id.btnOTP);
		etVerifyOTP = (EditText) findViewById(R.id.etVerifyOTP);

		spnTehsil = (Button) findViewById(R.id.spnTehsil);
		spnTown = (Button) findViewById(R.id.spnTown);
		imgRefresh = (ImageView) findViewById(R.id.imgRefresh);

		spnRetailer = (CustomAutoCompleteTextView) findViewById(R.id.spnRetailer);
		etRTCode = (EditText) findViewById(R.id.etRTCode);
		etRTName = (EditText) findViewById(R.id.etRTName);
		// filter is shared across these fields, so it must already be assigned when this method
		// runs.
		etRTName.setFilters(new InputFilter[] { filter });
		etContactName = (EditText) findViewById(R.id.etContactName);
		etContactName.setFilters(new InputFilter[] { filter });
		etEmailId = (EditText) findViewById(R.id.etEmailId);
		etMobileNumber = (EditText) findViewById(R.id.etMobileNumber);
		etaddress = (EditText) findViewById(R.id.etaddress);
		etPincode = (EditText) findViewById(R.id.et_pincode);
		etRTotalPotential = (EditText) findViewById(R.id.etRTotalPotential);
		// The potentials are limited by DecimalDigitsInputFilter with 7 and 2. validateFormValues
		// later parses their text with Double.parseDouble.
		etRTotalPotential.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
				7, 2) });
		etRMMXPotential = (EditText) findViewById(R.id.etRMMXPotential);
		etRMMXPotential.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
				7, 2) });
		spnPCResult = (Button) findViewById(R.id.spnPCResult);

		empPhoto = (ImageView) findViewById(R.id.empPhoto);
		empPhoto.setOnClickListener(this);
		etaddress.setFilters(new InputFilter[] { filter });
		etpan = (EditText) findViewById(R.id.etpan);
		etGstNumber=(EditText)findViewById(R.id.etGstNumber);
		// Every list starts empty rather than null, so the size checks in onClick decide between
		// fetching and showing cached items.
		sdAndRdsList = new ArrayList<SdAndRdsModel>();
		featurePhoneSDList = new ArrayList<SdAndRdsModel>();
		tabletSDList = new ArrayList<SdAndRdsModel>();
		countryList = new ArrayList<GeoModel>();
		stateList = new ArrayList<GeoModel>();
		districtList = new ArrayList<GeoModel>();
		tehsilList = new ArrayList<GeoModel>();
		townList = new ArrayList<GeoModel>();
		retailerList = new ArrayList<Retailer>();
		mdList = new ArrayList<SdAndRdsModel>();
		featurePhoneMDList = new ArrayList<SdAndRdsModel>();
		tabletMDList = new ArrayList<SdAndRdsModel>();

	}

	/**
	 * Besides the ID, the picked state supplies isAadharReq. The district, tehsil and town labels
	 * go back to placeholders before districts are fetched.
	 */
	private void setStateSpinner() {

		final String[] state = new String[stateList.size()];
		for (int i = 0; i < stateList.size(); i++)
			state[i] = stateList.get(i).getName();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, state);
		new AlertDialog.Builder(this).setTitle(R.string.state)
				.setSingleChoiceItems(adapter, mStatePos, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mStatePos = which;
						spnState.setText(state[which]);
						stateId = stateList.get(which).getGeoID();
						isAadharReq = stateList.get(which).getIsAadharReq();
						spnDistrict.setText(getString(R.string.district));
						spnTehsil.setText(getString(R.string.tehsil));
						spnTown.setText(getString(R.string.town));
						resetFieldsValue();
						dialog.dismiss();
						callDistrictWebService();
					}
				}).create().show();

	}

	private void callDistrictWebService() {
		Bundle bundle = new Bundle();
		JSONObject object = new JSONObject();
		String url = "";
		try {
			object.put("Flag", 3);
			object.put("GeoID", stateId);
			// The path is built from stateId; for example, stateId 12 gives GetDistrict/12/.
			url = "GetDistrict/" + stateId + "/";
			LogMgr.i("Param district : " + url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putString("methodName", "GetDistrict");
		bundle.putString("message", "Getting data...");
		bundle.putString("requestdata", url);
		WebServiceCall call = new WebServiceCall(mContext, bundle, this,
				WebServiceType.DISTRICT);
		call.execute(bundle);
	}

	/**
	 * mCityPos is the checked index for this district dialog. Picking a district resets the tehsil
	 * and town labels and fetches tehsils for the new districtID.
	 */
	private void setDistrictSpinner() {
		final String[] district = new String[districtList.size()];
		for (int i = 0; i < districtList.size(); i++)
			district[i] = districtList.get(i).getName();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, district);
		new AlertDialog.Builder(this).setTitle(R.string.district)
				.setSingleChoiceItems(adapter, mCityPos, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCityPos = which;
						spnDistrict.setText(district[which]);
						districtID = districtList.get(which).getGeoID();
						spnTehsil.setText(getString(R.string.tehsil));
						spnTown.setText(getString(R.string.town));
						resetFieldsValue();
						dialog.dismiss();
						callTehsilWebService();
					}
				}).create().show();
	}

	/**
	 * Geo buttons follow one pattern. The level above must show something other than its
	 * placeholder. Then an empty cached list triggers a fetch whose reply opens the dialog, while
	 * a filled list opens the dialog directly.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spnCountry:
			if (countryList != null) {
				if (countryList.size() == 0) {
					callCountryWebService();
				} else {
					setCountrySpinner();
				}
			}
			break;
		case R.id.spnState:

			if (!spnCountry.getText().toString().trim()
					.equalsIgnoreCase(getString(R.string.country))) {
				if (stateList != null) {
					if (stateList.size() == 0) {
						callStateWebService();
					} else {
						setStateSpinner();
					}

				} else {
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error),
							getString(R.string.select_country_again), false,
							null);
				}
			} else {
				Utility.showCustomDialog(mContext, 0,
						getString(R.string.error),
						getString(R.string.select_country_first), false, null);
			}
			break;
		case R.id.spnDistrict:
			if (!spnState.getText().toString().trim()
					.equalsIgnoreCase(getString(R.string.state))) {
				if (districtList != null) {
					if (districtList.size() == 0) {
						callDistrictWebService();
					} else {
						setDistrictSpinner();
					}

				} else {
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error),
							getString(R.string.select_state_again), false,
							null);
				}

			} else {
				Utility.showCustomDialog(mContext, 0,
						getString(R.string.error),
						getString(R.string.select_state_first), false, null);
			}
			break;
		case R.id.spnTehsil:
			if (!spnDistrict.getText().toString().trim()
					.equalsIgnoreCase(getString(R.string.district))) {
				if (tehsilList != null) {
					if (tehsilList.size() == 0) {
						callTehsilWebService();
					} else {
						setTehsilSpinner();
					}

				} else {
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error),
							getString(R.string.select_district_again), false,
							null);
				}

			} else {
				Utility.showCustomDialog(mContext, 0,
						getString(R.string.error),
						getString(R.string.select_district_first), false, null);
			}
			break;

		case R.id.spnTown:
			if (!spnTehsil.getText().toString().trim()
					.equalsIgnoreCase(getString(R.string.tehsil))) {
				if (townList != null) {
					if (townList.size() == 0) {
						callTownWebService();
					} else {
						setTownSpinner();
					}

				} else {
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error),
							getString(R.string.select_teshil_again), false,
							null);
				}

			} else {
				Utility.showCustomDialog(mContext, 0,
						getString(R.string.error),
						getString(R.string.select_tehsil_first), false, null);
			}
			break;
		case R.id.spnPCResult:
			if (!spnTown.getText().toString().trim()
					.equalsIgnoreCase(getString(R.string.town))) {
				// resetFieldsValue clears sdAndRdsList whenever a geo level changes. The first tap
				// after such a change therefore fetches SD/RDS stores for the current tehsil.
				if (sdAndRdsList.size() == 0) {
					callPCListWebService(getString(R.string.general),
							WebServiceType.PC_LIST);
				} else {
					setSdANDRdsSpinner();
				}
			} else {
				Utility.showCustomDialog(mContext, 0,
						getString(R.string.error),
						getString(R.string.select_town_first), false, null);
			}
			break;

		case R.id.btnBack:
			finish();
			break;
		case R.id.btnOTP:
			// An OTP is requested only for a mobile number of exactly 10 characters, the same
			// length validateFormValues requires.
			String phno=etMobileNumber.getText().toString().trim();
			if (!TextUtils.isEmpty(phno)) {
				if (phno.length() == 10) {
					callSendOTPWebService();
				}else {
					validationMessage = getResources().getString(
							R.string.please_enter_valid_mobile_number);
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error), validationMessage,
							false, null);
				}
			}else {
				validationMessage = getResources().getString(
						R.string.mobile_number_can_not_blank);
				Utility.showCustomDialog(mContext, 0,
						getString(R.string.error), validationMessage,
						false, null);
			}
			break;
		case R.id.btnRegister:
			getFormValues();
			break;
		case R.id.empPhoto:
			// Location services must be on before the camera opens. If they are off, the settings
			// dialog returns through request 228, which resumes this same flow.
			gpsTracker = GPSTracker.getInstance(this);
			if (gpsTracker.isLocationServiceEnable()) {
				gpsTracker.registerLocationListner();
				gpsTracker.registerLocationListnerFromNetwork();
				if (ContextCompat.checkSelfPermission(UpdateDetailsActivity.this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(UpdateDetailsActivity.this,
							new String[] { Manifest.permission.CAMERA },
							CAPTURE_PICTURE);
				} else {
					ImageClick();
				}
			} else {
				openAlertMessageNoGpsForCapture();
			}
			break;
		// Reloads the retailer list from the server, bypassing the local table; without a
		// connection nothing happens.
		case R.id.imgRefresh:
			if (Utility.isInternetConnected(mContext)) {
				callRetailerWebService();
			}
			break;
		// With an empty list, checkFromDB first tries the local Retailers table and falls back to
		// the server. With a loaded list, only the adapter is rebuilt.
		case R.id.spnRetailer:
			if (retailerList != null) {
				if (retailerList.size() == 0) {
					spnRetailer.setText("");
					checkFromDB();
				} else {
					setRetailerSpinner();
				}

			} else
				Toast.makeText(this, "List is empty", Toast.LENGTH_SHORT)
						.show();
			break;
		default:
			break;
		}
	}

	/**
	 * getProfilesCount decides the source: any rows start LoadRetailersFromDBAsync, and none send
	 * the request straight to the server.
	 */
	private void checkFromDB() {
		LogMgr.i("checkFromDB called: ");
		SqlHelper helper = new SqlHelper(this);
		long rowCount = helper.getProfilesCount();
		LogMgr.i("checkFromDB called-->row count: " + rowCount);
		if (rowCount > 0) {
			new LoadRetailersFromDBAsync().execute();
		} else {
			LogMgr.i("checkFromDB called-->cursor is empty: ");
			callRetailerWebService();
		}
		// Closing this helper does not affect the async task, which opens its own SqlHelper.
		helper.close();
	}



	/**
	 * The photo goes to a fixed file name at the external storage root, so each capture overwrites
	 * the previous one. Utility.getImagePath turns the file into the Uri passed as EXTRA_OUTPUT,
	 * and the result arrives in onActivityResult under CAPTURE_PICTURE.
	 */
	private void ImageClick() {
		Uri outPutFileUri;
		File photo;
		String photoName = "/storeImage.jpg";
		imagePath = new File(Environment.getExternalStorageDirectory()
				+ photoName);
		photo = imagePath;
		outPutFileUri = Utility.getImagePath(this, photo);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutFileUri);
		startActivityForResult(intent, CAPTURE_PICTURE);
	}

	/**
	 * Unlike the geo calls, methodName holds a full endpoint address and requestdata is empty.
	 */
	private void callAccountTypeListWebService() {
		Bundle bundle = new Bundle();
		bundle.putString("methodName",
				"https://service.example/AJAX/service.svc/GetAccountTypeMasterDetail");
		bundle.putString("message", "Getting data...");
		bundle.putString("requestdata", "");
		WebServiceCall call = new WebServiceCall(mContext, bundle, this,
				WebServiceType.GET_ACCOUNT_TYPE_MASTER_DETAIL);
		call.execute(bundle);
	}

	/**
	 * Same shape as the account type call, but for bank names with its own reply type.
	 */
	private void callBankNameListWebService() {
		Bundle bundle = new Bundle();
		bundle.putString("methodName",
				"https://service.example/AJAX/service.svc/GetBankMasterDetail");
		bundle.putString("message", "Getting data...");
		bundle.putString("requestdata", "");
		WebServiceCall call = new WebServiceCall(mContext, bundle, this,
				WebServiceType.GET_BANK_MASTER_DETAIL);
		call.execute(bundle);
	}

	/**
	 * Towns are requested by tehsilID in the path; for example, tehsilID 301 gives GetTown/301/.
	 */
	private void callTownWebService() {
		Bundle bundle = new Bundle();
		JSONObject object = new JSONObject();
		String url = "";
		try {
			object.put("Flag", 3);
			object.put("GeoID", stateId);
			url = "GetTown/" + tehsilID + "/";

			LogMgr.i("Param town : " + url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putString("methodName", "GetTown");
		bundle.putString("message", "Getting data...");
		bundle.putString("requestdata", url);
		WebServiceCall call = new WebServiceCall(mContext, bundle, this,
				WebServiceType.TOWN);
		call.execute(bundle);
	}

	/**
	 * Picking a town is the last geo step. It stores townID and clears the SD/RDS choice, so the
	 * next tap on that button fetches stores again.
	 */
	private void setTownSpinner() {
		final String[] town = new String[townList.size()];
		for (int i = 0; i < townList.size(); i++)
			town[i] = townList.get(i).getName();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, town);
		new AlertDialog.Builder(this).setTitle(R.string.town)
				.setSingleChoiceItems(adapter, mTownPos, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mTownPos = which;
						spnTown.setText(town[which]);
						townID = townList.get(which).getGeoID();
						resetFieldsValue();
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Tehsils are requested by districtID in the path; for example, districtID 57 gives
	 * GetTehsil/57/.
	 */
	private void callTehsilWebService() {
		Bundle bundle = new Bundle();
		JSONObject object = new JSONObject();
		String url = "";
		try {
			object.put("Flag", 3);
			object.put("GeoID", stateId);

			url = "GetTehsil/" + districtID + "/";
			LogMgr.i("Param tehsil : " + url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putString("methodName", "GetTehsil");
		bundle.putString("message", "Getting data...");
		bundle.putString("requestdata", url);
		WebServiceCall call = new WebServiceCall(mContext, bundle, this,
				WebServiceType.TEHSIL);
		call.execute(bundle);
	}

	/**
	 * Picking a tehsil resets the town label and the SD/RDS choice, then fetches towns for the new
	 * tehsilID.
	 */
	private void setTehsilSpinner() {
		final String[] tehsil = new String[tehsilList.size()];
		for (int i = 0; i < tehsilList.size(); i++)
			tehsil[i] = tehsilList.get(i).getName();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, tehsil);
		new AlertDialog.Builder(this).setTitle(R.string.tehsil)
				.setSingleChoiceItems(adapter, mTehsilPos, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mTehsilPos = which;
						spnTehsil.setText(tehsil[which]);
						tehsilID = tehsilList.get(which).getGeoID();
						spnTown.setText(getString(R.string.town));
						resetFieldsValue();
						dialog.dismiss();
						callTownWebService();
					}
				}).create().show();
	}

	/**
	 * Validation and confirmation both come before any network call. The first failing rule's
	 * message is shown, and only a fully valid form reaches the save dialog.
	 */
	private void getFormValues() {
		if (!validateFormValues()) {
			Utility.showCustomDialog(mContext, 0,
					getString(R.string.error), validationMessage, false, null);
		} else {
			showRegistrtionAlert();
		}
	}

	/**
	 * For just showing alert message on validated values
	 */
	private void showRegistrtionAlert() {
		// Save dismisses the dialog and sends the update. Cancel only dismisses, leaving the
		// filled request object in place for another attempt.
		DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callRegistrationService();

			}
		};

		DialogInterface.OnClickListener negaClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		Utility.showAlert(this, R.string.app_name, -1,
				getString(R.string.update_msg), false, R.string.save,
				okClickListener, R.string.cancl, negaClickListener);

	}

	/**
	 * For Validating values
	 * 
	 */
	private boolean validateFormValues() {
		// For Animation When user enter wrong data
		Animation shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		// Cleared first so that a message from an earlier attempt is not shown for this one.
		validationMessage = "";

		// The form fails here only when both the GPS fix and the network values are missing. For
		// example, empty latitude and longitude still pass if mncMcc is non-empty and lac is 1203
		// and cid is 4455.
		if(isLatLongIsEmpty()&&isSimLocationIsEmpty()){ //add location & network validation
			validationMessage = getResources().getString(R.string.location_or_network);
			return false;
		}

		// A retailer counts as chosen when the search box is neither empty nor the select-retailer
		// prompt. The checks below are nested, so the first failing field decides both the message
		// and which view shakes.
		if (!TextUtils.isEmpty(spnRetailer.getText().toString().trim())
				&& !spnRetailer.getText().toString().trim()
				.equalsIgnoreCase(getString(R.string.select_retailer))) {
			String retailerName = etRTName.getText().toString().trim();
			if (!TextUtils.isEmpty(retailerName)) {
				registrationRequestObject.setRetailerName(retailerName);
				String contactPName = etContactName.getText().toString().trim();
				if (!TextUtils.isEmpty(contactPName)) {
					registrationRequestObject.setPersonName(contactPName);
					String address = etaddress.getText().toString().trim();
					if (!TextUtils.isEmpty(address)) {
						registrationRequestObject.setAddress(address);
						String pincode = etPincode.getText().toString().trim();
						if (!TextUtils.isEmpty(pincode)) {
							// Only the length is checked here: the pincode must be exactly 6
							// characters, so 12345 fails.
							if (pincode.length() == 6) {
								registrationRequestObject.setPincode(pincode);
								String emailid = etEmailId.getText().toString()
										.trim();
								if (!TextUtils.isEmpty(emailid)) {
									if (Utility.isValidEmail(emailid)) {
										registrationRequestObject
												.setEmailId(emailid);
										String contactNo = etMobileNumber
												.getText().toString().trim();
										if (!TextUtils.isEmpty(contactNo)) {
											if (contactNo.length() == 10) {
												registrationRequestObject
														.setContactNumber(contactNo);
												// PAN and GST are alternatives, and at least one
												// must be filled. The three blocks below cover PAN
												// only, GST only, and both.
												if (TextUtils.isEmpty(etpan
														.getText().toString()
														.trim() )&& TextUtils.isEmpty(etGstNumber.getText().toString()
														.trim())) {
													validationMessage = getResources()
															.getString(
																	R.string.please_enter_pan_or_gst);
													etpan.requestFocus();
													return false;
												}
												String pannumber = etpan.getText().toString().trim();
												if (!TextUtils.isEmpty(etpan
														.getText().toString()
														.trim() )&& TextUtils.isEmpty(etGstNumber.getText().toString()
														.trim())){
													// PAN-only case: Utility.isValidePan must accept the
													// value, and it must be exactly 10 characters long.
													if (Utility.isValidePan(pannumber) && pannumber.length() == 10) {
														registrationRequestObject.setPanNo(pannumber);

													} else {
														validationMessage = getResources()
																.getString(
																		R.string.please_enter_valid_pan);
														etpan.startAnimation(shakeAnimation);
														etpan.requestFocus();
														return false;
													}

												}

												String gstNumber = etGstNumber.getText().toString().trim();
												if (TextUtils.isEmpty(etpan
														.getText().toString()
														.trim()) && !TextUtils.isEmpty(etGstNumber.getText().toString()
														.trim())) {
													// GST-only case: the text passes when it equals
													// applied or unregistered in any case, or when it
													// has exactly 15 characters. Applied passes, while a
													// 14-character number fails.
													if ( gstNumber.equalsIgnoreCase("applied") || gstNumber.equalsIgnoreCase("unregistered")||gstNumber.length() == 15) {
														registrationRequestObject.setTinNo(gstNumber);

													} else {
														validationMessage = getResources()
																.getString(
																		R.string.please_enter_valid_gst);
														etGstNumber.startAnimation(shakeAnimation);
														etGstNumber.requestFocus();
														return false;
													}

												}

												// When both are filled, the PAN gets the same checks
												// as in the PAN-only case before the GST is checked.
												if (!TextUtils.isEmpty(etpan
														.getText().toString()
														.trim()) && !TextUtils.isEmpty(etGstNumber.getText().toString()
														.trim())){
													if (!Utility.isValidePan(etpan.getText().toString().trim()) || etpan.getText().toString().trim().length() != 10) {
														validationMessage = getResources()
																.getString(
																		R.string.please_enter_valid_pan);
														etpan.startAnimation(shakeAnimation);
														etpan.requestFocus();
														return false;
													}
													registrationRequestObject.setPanNo(etpan.getText().toString().trim());

													String gstN = etGstNumber.getText().toString().trim();
													if ( gstN.equalsIgnoreCase("applied") || gstN.equalsIgnoreCase("unregistered")||gstN.length() == 15) {
														// The TIN is set again from the GST field text
														// further down, so that later value is the one sent.
														registrationRequestObject.setTinNo(gstNumber);

													} else {
														validationMessage = getResources()
																.getString(
																		R.string.please_enter_valid_gst);
														etGstNumber.startAnimation(shakeAnimation);
														etGstNumber.requestFocus();
														return false;
													}

												}


												String rTotal = etRTotalPotential
														.getText().toString()
														.trim();
												// Both potentials are required, and their text goes
												// through Double.parseDouble, so each must be a
												// valid decimal number.
												if (!TextUtils.isEmpty(rTotal)) {
													registrationRequestObject
															.setRetailerTotalPotential(Double
																	.parseDouble(rTotal));
													String mmxPotential = etRMMXPotential
															.getText()
															.toString().trim();
													if (!TextUtils
															.isEmpty(mmxPotential)) {
														registrationRequestObject
																.setRetailerMMXPotential(Double
																		.parseDouble(mmxPotential));
														// Each geo level passes when its button no longer
														// shows its placeholder, and its cached ID is then
														// copied to the request. The IDs come from the last
														// dialog pick or from the RETAILER_DETAILS reply.
														if (!spnCountry
																.getText()
																.toString()
																.trim()
																.equalsIgnoreCase(
																		getString(R.string.country))) {
															registrationRequestObject
																	.setCountryId(countryId);
															if (!spnState
																	.getText()
																	.toString()
																	.trim()
																	.equalsIgnoreCase(
																			getString(R.string.state))) {

																registrationRequestObject
																		.setStateId(stateId);
																if (!spnDistrict
																		.getText()
																		.toString()
																		.trim()
																		.equalsIgnoreCase(
																				getString(R.string.district))) {
																	registrationRequestObject
																			.setDistrictId(districtID);
																	if (!spnTehsil
																			.getText()
																			.toString()
																			.trim()
																			.equalsIgnoreCase(
																					getString(R.string.tehsil))) {
																		registrationRequestObject
																				.setTehsilId(tehsilID);

																		if (!spnTown
																				.getText()
																				.toString()
																				.trim()
																				.equalsIgnoreCase(
																						getString(R.string.town))) {

																			registrationRequestObject
																					.setTownId(townID);
																			if (!spnPCResult
																					.getText()
																					.toString()
																					.trim()
																					.equalsIgnoreCase(
																							getString(R.string.sd_rs))) {
																				// The SD/RDS button must not show its placeholder,
																				// and finalsdAndRdsList must hold at least one
																				// mapping. setParentMapping can satisfy both for a
																				// retailer that already has partners.
																				if (finalsdAndRdsList
																						.size() == 0) {
																					validationMessage = getResources()
																							.getString(
																									R.string.please_category_and_sd_catagory);
																					return false;
																				}else {
																					/**OTP Validation*/
																					if(TextUtils.isEmpty(otp) || !etMobileNumber.getText().toString().trim().equals(otpMobileNumber)){
																						// Reached when no OTP has arrived yet, or when the
																						// mobile field changed after the OTP was requested.
																						// For example, an OTP sent to one number does not
																						// validate the form once another number is typed.
																						validationMessage = getResources()
																								.getString(R.string.please_click_send_otp);
																						btnOTP.startAnimation(shakeAnimation);
																						return false;
																					}
																					String etotp = etVerifyOTP.getText().toString().trim();
																					if(!TextUtils.isEmpty(etotp)){
																						// Codes are compared ignoring case. A match falls
																						// through to filling the request; anything else
																						// stops here.
																						if(otp.equalsIgnoreCase(etotp)){
																						}else {
																							validationMessage = getResources()
																									.getString(R.string.please_enter_valid_otp);
																							etVerifyOTP.startAnimation(shakeAnimation);
																							etVerifyOTP.requestFocus();
																							return false;
																						}
																					}else {
																						validationMessage = getResources()
																								.getString(R.string.enter_otp_can_not_blank);
																						return false;
																					}
																					// The photo is optional: without a captured bitmap,
																					// StorePhoto is left untouched.
																					if (userPhoto != null)
																						registrationRequestObject
																								.setStorePhoto(Utility
																										.ConvertBitmapToString(userPhoto));
																					registrationRequestObject
																							.setUserType(userType);
																					// Sets the TIN from the GST field text as typed,
																					// overriding the value set in the PAN/GST blocks
																					// above; an empty GST field gives an empty TIN.
																					registrationRequestObject
																							.setTinNo(etGstNumber
																									.getText()
																									.toString()
																									.trim());



																					// Network location, user, store and GPS values are
																					// attached last, so they reflect the moment the form
																					// was validated.
																					registrationRequestObject.setMncMcc(mncMcc);
																					registrationRequestObject.setLacID(lac);
																					registrationRequestObject.setCellID(cid);
																					int loginUserId  = SharedPreference.getInstance().getIntSavedData(UpdateDetailsActivity.this, Constant.UserID);
																					registrationRequestObject.setUserid(loginUserId);
																					registrationRequestObject.setStoreid(storeId);
																					registrationRequestObject.setLatitude(latitude);
																					registrationRequestObject.setLongitude(longitude);

																					// true is returned only here, after every nested
																					// check has passed.
																					return true;
																				}
																			} else {
																				validationMessage = getResources()
																						.getString(
																								R.string.please_select_sd_rds_catagory);
																				return false;
																			}

																		} else {
																			validationMessage = getResources()
																					.getString(
																							R.string.please_select_town);
																			return false;
																		}

																	} else {
																		validationMessage = getResources()
																				.getString(
																						R.string.please_select_tehsil);
																		return false;
																	}
																} else {
																	validationMessage = getResources()
																			.getString(
																					R.string.please_select_district);
																	return false;
																}
															} else {
																validationMessage = getResources()
																		.getString(
																				R.string.please_select_state);
																return false;
															}
														} else {
															validationMessage = getResources()
																	.getString(
																			R.string.please_select_country);
															return false;
														}
													} else {
														validationMessage = getResources()
																.getString(
																		R.string.mmx_potential_can_not_blank);
														etRMMXPotential
																.startAnimation(shakeAnimation);
														etRMMXPotential.requestFocus();
														return false;
													}
												} else {
													validationMessage = getResources()
															.getString(
																	R.string.total_potential_can_not_blank);
													etRTotalPotential
															.startAnimation(shakeAnimation);
													etRTotalPotential
															.requestFocus();
													return false;
												}
											} else {
												validationMessage = getResources()
														.getString(
																R.string.please_enter_valid_mobile_number);
												etMobileNumber
														.startAnimation(shakeAnimation);
												etMobileNumber.requestFocus();
												return false;
											}
										} else {
											validationMessage = getResources()
													.getString(
															R.string.mobile_number_can_not_blank);
											etMobileNumber
													.startAnimation(shakeAnimation);
											etMobileNumber.requestFocus();
											return false;
										}
									} else {
										validationMessage = getResources()
												.getString(
														R.string.please_enter_valid_email);
										etEmailId
												.startAnimation(shakeAnimation);
										etEmailId.requestFocus();
										return false;
									}
								} else {
									validationMessage = getResources()
											.getString(
													R.string.email_can_not_blank);
									return false;
								}
							} else {
								validationMessage = getResources().getString(
										R.string.err_valid__pinecode);
								etPincode.startAnimation(shakeAnimation);
								etPincode.requestFocus();
								return false;
							}
						} else {
							validationMessage = getResources().getString(
									R.string.please_enter_pinecode);
							etPincode.startAnimation(shakeAnimation);
							etPincode.requestFocus();
							return false;
						}
					} else {
						validationMessage = getResources().getString(
								R.string.please_enter_address);
						etaddress.startAnimation(shakeAnimation);
						etaddress.requestFocus();
						return false;
					}
				} else {
					validationMessage = getResources().getString(
							R.string.please_enter_contact_person_name);
					etContactName.startAnimation(shakeAnimation);
					etContactName.requestFocus();
					return false;
				}
			} else {
				validationMessage = getResources().getString(
						R.string.please_enter_name);
				etRTName.startAnimation(shakeAnimation);
				etRTName.requestFocus();
				return false;
			}
		} else {
			validationMessage = getResources().getString(
					R.string.please_select_retailer);
			return false;
		}
	}

	/**
	 * True when either coordinate is still empty, meaning no fix has reached onLocationChange yet.
	 */
	private boolean isLatLongIsEmpty(){
		return TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude);
	}

	/**
	 * True when any network value is missing, with 0 treated as missing for lac and cid.
	 */
	private boolean isSimLocationIsEmpty(){
		return TextUtils.isEmpty(mncMcc)||lac==0||cid==0;
	}

	/**
	 * Called on every geo change. It restores the SD/RDS placeholder and drops the cached store
	 * list, because stores are fetched for a given tehsil. finalsdAndRdsList is left alone.
	 */
	private void resetFieldsValue() {
		spnPCResult.setText(getString(R.string.sd_rs));
		sdAndRdsList.clear();

	}

	/**
	 * The request sends tehsilID as GeoID, the given category and isRMT fixed at 1. The reply type
	 * passed in decides how getResponseData handles the reply; the shown call passes PC_LIST.
	 */
	private void callPCListWebService(String category,
			WebServiceType webServiceType) {
		Bundle bundle = new Bundle();
		JSONObject object = new JSONObject();
		try {
			object.put("GeoID", tehsilID);
			object.put("ProductCategory", category);
			object.put(
					"iUserID",
					SharedPreference.getInstance().getIntSavedData(mContext,
							Constant.UserID));
			object.put("isRMT", 1);

			LogMgr.i("Param county : " + object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putString("methodName",
				"GetSDAndRDSOnProductCategoryAndGeoBasis_New");
		bundle.putString("message", "Getting data...");
		bundle.putString("requestdata", object.toString());
		WebServiceCall call = new WebServiceCall(mContext, bundle, this,
				webServiceType);
		call.execute(bundle);
	}

	/**
	 * Rows are shown by store code. A pick first removes every general-category mapping, including
	 * any loaded by setParentMapping, and then adds one mapping for the chosen store.
	 */
	private void setSdANDRdsSpinner() {
		final String[] sdandRD = new String[sdAndRdsList.size()];
		for (int i = 0; i < sdAndRdsList.size(); i++)
			sdandRD[i] = sdAndRdsList.get(i).getStoreCode();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, sdandRD);
		new AlertDialog.Builder(this).setTitle("SD/RDS")
				.setSingleChoiceItems(adapter, msdPos, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						msdPos = which;
						spnPCResult.setText(sdandRD[which]);
						deleteifExist(1, getString(R.string.general));

						// The not-available check reads the label just set. If the picked store
						// code equals that text, nothing is added after the removal and the list
						// has no general entry.
						if (spnPCResult.getText().toString()
								.equalsIgnoreCase(getString(R.string.not_available))) {

						} else {
							// When the picked store's IsSD is not 1, smartPhoneMD is cleared
							// before the new entry is built.
							if (sdAndRdsList.get(which).getIsSD() != 1) { // RDS
								smartPhoneMD=null;
							}
							smartPhoneSD = new RetailerParentMappingModel();
							smartPhoneSD.setIsSD(sdAndRdsList.get(which).getIsSD());
							smartPhoneSD.setProductCategory(getString(R.string.general));
							smartPhoneSD.setParentStoreID(sdAndRdsList.get(which).getStoreID());
							smartPhoneSD.setParentStoreCode(sdAndRdsList.get(which).getStoreCode() + "");
							finalsdAndRdsList.add(smartPhoneSD);

						}
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Mode 1 removes every mapping in the category; any other mode removes only those whose IsSD
	 * is 0. The iterator's remove lets entries be dropped while looping without a
	 * ConcurrentModificationException.
	 */
	private void deleteifExist(int removeMode, String category) {
		// removeMode 0 for Md ,1 for sd
		if (removeMode == 1) {
			for (Iterator<RetailerParentMappingModel> iterator = finalsdAndRdsList
					.iterator(); iterator.hasNext();) {
				RetailerParentMappingModel model = iterator.next();
				if (model.getProductCategory().equalsIgnoreCase(category)) {
					iterator.remove();

				}
			}
		} else {
			for (Iterator<RetailerParentMappingModel> iterator = finalsdAndRdsList
					.iterator(); iterator.hasNext();) {
				RetailerParentMappingModel model = iterator.next();
				if (model.getProductCategory().equalsIgnoreCase(category)
						&& model.getIsSD() == 0) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * The current finalsdAndRdsList is attached just before serialization, so changes made after
	 * validation still reach the request.
	 */
	private void callRegistrationService() {
		Bundle bundle = new Bundle();
		Gson gson = new Gson();
		registrationRequestObject
				.setRetailerParentMapping(finalsdAndRdsList);
		String param = gson.toJson(registrationRequestObject);
		LogMgr.i("Param getState : " + param.toString());
		bundle.putString("methodName", "UpdateExistingRetailerNewGeo");
		bundle.putString("message", "Getting data...");
		bundle.putString("requestdata", param);
		WebServiceCall call = new WebServiceCall(mContext, bundle, this,
				WebServiceType.UPDATE);
		call.execute(bundle);
	}

	/**
	 * Every reply arrives here. methodType holds the call's type name, and the case labels mirror
	 * the WebServiceType constants passed when each call was made. An empty body, or the text null
	 * in any case, shows a generic error and nothing is parsed.
	 */
	@Override
	public void getResponseData(Bundle bundle) {
		String methodName = bundle.getString("methodType");
		String response = bundle.getString("responsedata");
		if (TextUtils.isEmpty(response)
				|| response.equalsIgnoreCase("null")) {
			Utility.showCustomDialog(mContext, 0,
					getString(R.string.error),
					getString(R.string.some_error_occured), false, null);

		} else {
			switch (methodName) {
			// The startup country reply only stores the list. If parsing fails, the error dialog
			// closes the screen on OK.
			case "COUNTRY":
				try {
					countryList = parseData(response);
				} catch (Exception e) {
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error),
							getString(R.string.some_error_occured), false,
							new IDialogClick() {

								@Override
								public void handleOkClick() {
									finish();

								}
							});

				}
				break;
			case "STATE":
				try {
					// For the lower geo levels, the reply replaces the cached list and opens its
					// picker at once.
					stateList = parseData(response);
					setStateSpinner();
				} catch (Exception e) {
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error),
							getString(R.string.some_error_occured), false,
							null);

				}
				break;
			case "DISTRICT":
				try {
					districtList = parseData(response);
					setDistrictSpinner();
				} catch (Exception e) {
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error),
							getString(R.string.some_error_occured), false,
							null);

				}
				break;

			case "TEHSIL":
				try {
					tehsilList = parseData(response);
					setTehsilSpinner();
				} catch (Exception e) {
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error),
							getString(R.string.some_error_occured), false,
							null);
				}
				break;

			case "TOWN":
				try {
					townList = parseData(response);
					setTownSpinner();
				} catch (Exception e) {
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error),
							getString(R.string.some_error_occured), false,
							null);
				}
				break;
			case "GET_RETAILER_INFO_AND_GEO_DETAILS":
				try {
					RetailerResponse data = new Gson().fromJson(response,
							RetailerResponse.class);
					if (data != null) {
						// The form is cleared through resetFeilds before retailerList is replaced
						// and the search adapter rebuilt, so no earlier retailer's details stay on
						// screen.
						resetFeilds();
						retailerList = data.getResult();
						setRetailerSpinner();
					}
				} catch (Exception e) {
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error),
							getString(R.string.some_error_occured), false,
							new IDialogClick() {

								@Override
								public void handleOkClick() {
									finish();

								}
							});
				}
				break;
			case "RETAILER_DETAILS":
				try {
					RetailerDetailsResponse data = new Gson().fromJson(
							response, RetailerDetailsResponse.class);
					if (data != null) {
						// Only Flag 1 fills the form; any other flag leaves the screen unchanged.
						// The geo IDs set here feed validateFormValues directly, without any geo
						// dialog being opened.
						if (data.getFlag() == 1) {
							etRTCode.setText(data.getResult().getStoreCode());
							etRTName.setText(data.getResult().getStoreName());
							etaddress.setText(data.getResult().getAddress());
							etContactName.setText(data.getResult()
									.getContactPersonName());
							etEmailId.setText(data.getResult().getEmailID());
							etMobileNumber.setText(data.getResult()
									.getContactNumber());
							etPincode.setText(data.getResult().getPincode());
							etpan.setText(data.getResult().getPanNo());
							etGstNumber.setText(data.getResult().getGSTNo());
							etRTotalPotential.setText(String.valueOf(data
									.getResult().getRetailerTotalPotential()));
							etRMMXPotential.setText(String.valueOf(data
									.getResult().getRetailerMMXPotential()));
							spnCountry.setText(data.getResult().getCountry());
							countryId = data.getResult().getCountryID();
							spnState.setText(data.getResult().getState());
							stateId = data.getResult().getStateID();
							spnDistrict.setText(data.getResult().getDistrict());
							districtID = data.getResult().getDistrictID();
							spnTehsil.setText(data.getResult().getTehsil());
							tehsilID = data.getResult().getTehsilID();
							spnTown.setText(data.getResult().getTown());
							townID = data.getResult().getTownID();
							// Save is enabled unless IsEditable is 1: a value of 0 enables the
							// button and 1 disables it.
							btnRegister.setEnabled(data.getResult().getIsEditable()!=1);
							setParentMapping(data.getResult()
									.getMappedPartners());

						}

					}
				} catch (Exception e) {
					// Unlike the other cases, the exception text itself is shown, and OK closes
					// the screen.
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error), e.getMessage(), false,
							new IDialogClick() {

								@Override
								public void handleOkClick() {
									finish();

								}
							});
				}
				break;
			case "PC_LIST":
				try {
					sdAndRdsList = parseSdAndRdsList(response);
					setSdANDRdsSpinner();
				} catch (Exception e) {
					Utility.showCustomDialog(mContext, 0,
							getString(R.string.error),
							getString(R.string.some_error_occured), false,
							null);
				}

				break;
				
			case "UPDATE":
				try {
					RegisterResponse data = new Gson().fromJson(response, RegisterResponse.class);
					if (data != null) {
						
						// Flag 0 shows the server message, or a fallback text when it is null. Any
						// other flag shows the server message and closes the screen on OK.
						if (data.getFlag() == 0) {
							Utility.showCustomDialog(mContext,
									0,
									getString(R.string.error),
									data.getMessage() != null ? data.getMessage() : "Some error occured in registration,Please try again later.", false,
									null);

						} else {
							Utility.showCustomDialog(mContext,
									0,"Success", data.getMessage(), false,
									new IDialogClick() {

										@Override
										public void handleOkClick() {
											finish();
										}
									});
						}

					} else {
						Utility.showCustomDialog(mContext,
								0,
								getString(R.string.error),
								getString(R.string.some_error_occured), false,
								null);
					}

				} catch (Exception e) {
					Utility.showCustomDialog(mContext,
							0, getString(R.string.error),
							getString(R.string.some_error_occured), false, null);
				}
				break;
			case "SEND_OTP":
				try {
					SendOTPResponse data = new Gson().fromJson(response, SendOTPResponse.class);
					if (data != null) {
						if (data.getFlag() == 0) {
							Utility.showCustomDialog(mContext,
									0,
									getString(R.string.error),
									data.getMessage() != null ? data.getMessage() : "Some error occured in registration,Please try again later.", false,
									null);
						} else {
							// The returned code is kept in otp, where validateFormValues compares
							// it with what the user types.
							otp = data.getResult();
							Utility.showCustomDialog(mContext,
									0,"Success", data.getMessage(), false,
									new IDialogClick() {

										@Override
										public void handleOkClick() {

										}
									});
						}
					} else {
						Utility.showCustomDialog(mContext,
								0,
								getString(R.string.error),
								getString(R.string.some_error_occured), false,
								null);
					}

				} catch (Exception e) {
					Utility.showCustomDialog(mContext,
							0, getString(R.string.error),
							getString(R.string.some_error_occured), false, null);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Rebuilds finalsdAndRdsList from the retailer's mapped partners. For each RDS or SD partner,
	 * its ID goes to selectedSmartPhoneStoreId and its name to the SD/RDS button, so with several
	 * such partners the last one wins. Every partner, whatever its channel, adds one
	 * general-category mapping.
	 */
	private void setParentMapping(ArrayList<ParentMapping> mappedPartners) {

		finalsdAndRdsList.clear();
		if (mappedPartners.size() == 0)
			return;
		for (int i = 0; i < mappedPartners.size(); i++) {
			
			if (mappedPartners.get(i).getChannelHir().equalsIgnoreCase("RDS")) {
				
				// getStoreID returns text that is parsed with Integer.parseInt. A non-numeric ID
				// throws into the RETAILER_DETAILS catch, which shows the message and closes the
				// screen.
				selectedSmartPhoneStoreId = Integer.parseInt(mappedPartners.get(i).getStoreID());
				spnPCResult.setText(mappedPartners.get(i).getStoreName());
			} else if (mappedPartners.get(i).getChannelHir().equalsIgnoreCase("SD")) {
				
				selectedSmartPhoneStoreId = Integer.parseInt(mappedPartners.get(i).getStoreID());
				spnPCResult.setText(mappedPartners.get(i).getStoreName());
				
				
			}
			// IsSD is not set on these entries, unlike the ones built in setSdANDRdsSpinner.
			RetailerParentMappingModel smartPhoneSD = new RetailerParentMappingModel();
			smartPhoneSD.setProductCategory(getString(R.string.general));
			smartPhoneSD.setParentStoreID(Integer.parseInt(mappedPartners.get(i).getStoreID()));
			smartPhoneSD.setParentStoreCode(mappedPartners.get(i).getStoreCode() + "");
			finalsdAndRdsList.add(smartPhoneSD);

		}
	}

	/**
	 * A TypeToken carries the List<GeoModel> element type through to Gson, which a plain class
	 * literal cannot do because of type erasure. The result is copied into a new ArrayList, and
	 * parse errors propagate to the caller's catch in getResponseData.
	 */
	private ArrayList<GeoModel> parseData(String response) {
		ArrayList<GeoModel> countryList = new ArrayList<GeoModel>();
		java.lang.reflect.Type typeofObjectsList = new TypeToken<List<GeoModel>>() {
		}.getType();
		ArrayList<GeoModel> responseData = new Gson().fromJson(response,
				typeofObjectsList);
		countryList = new ArrayList(responseData);
		return countryList;
	}

	/**
	 * Same TypeToken pattern as parseData, applied to SD/RDS store rows.
	 */
	private ArrayList<SdAndRdsModel> parseSdAndRdsList(String response) {
		ArrayList<SdAndRdsModel> sdandRdsList = new ArrayList<SdAndRdsModel>();
		java.lang.reflect.Type typeofObjectsList = new TypeToken<List<SdAndRdsModel>>() {
		}.getType();
		ArrayList<SdAndRdsModel> responseData = new Gson().fromJson(response,
				typeofObjectsList);
		sdandRdsList = new ArrayList(responseData);
		return sdandRdsList;
	}

	/**
	 * Same TypeToken pattern as parseData, applied to account types.
	 */
	private ArrayList<AccountTypeModel> parseAccountTypeList(String response) {
		ArrayList<AccountTypeModel> accountTypeList = new ArrayList<AccountTypeModel>();
		java.lang.reflect.Type typeofObjectsList = new TypeToken<List<AccountTypeModel>>() {
		}.getType();
		ArrayList<AccountTypeModel> responseData = new Gson().fromJson(
				response, typeofObjectsList);
		accountTypeList = new ArrayList(responseData);
		return accountTypeList;
	}

	private ArrayList<BankNameModel> parseBankNameList(String response) {
		ArrayList<BankNameModel> bankNameList = new ArrayList<BankNameModel>();
		java.lang.reflect.Type typeofObjectsList = new TypeToken<List<BankNameModel>>() {
		}.getType();
		ArrayList<BankNameModel> responseData = new Gson().fromJson(response,
				typeofObjectsList);
		bankNameList = new ArrayList(responseData);
		return bankNameList;
	}

	/**
	 * Stores a non-null fix as text and then calls unRegisterLocationListner on the tracker; a
	 * null location leaves the stored values as they were.
	 */
	@Override
	public void onLocationChange(Location location) {
		if (location != null) {
			latitude = String.valueOf(location.getLatitude());
			longitude = String.valueOf(location.getLongitude());
			if (gpsTracker != null) {
				gpsTracker.unRegisterLocationListner();
			}

		}
	}

	/**
	 * Returns true only when fine location is already granted. Otherwise both branches make the
	 * same request and return false, and the answer arrives in onRequestPermissionsResult under
	 * MY_PERMISSIONS_REQUEST_LOCATION.
	 */
	public boolean checkLocationPermission() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			// Asking user if explanation is needed
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				ActivityCompat
						.requestPermissions(
								this,
								new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
								MY_PERMISSIONS_REQUEST_LOCATION);

			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
						MY_PERMISSIONS_REQUEST_LOCATION);
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		backcall();
	}

	/**
	 * Back asks for confirmation first: yes closes the screen, and no just dismisses the dialog.
	 */
	private void backcall() {

		Utility.showConfirmationDialog(UpdateDetailsActivity.this, false,
				getResources().getString(R.string.error10),
				getResources().getString(R.string.error12),
				getResources().getString(R.string.yes),
				getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();

					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(@NonNull DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	// AsyncTask for loading Retailers From DB
	class LoadRetailersFromDBAsync extends AsyncTask<String, String, Boolean> {
		private String resp;
		/**
		 * Shown in onPreExecute on the UI thread and dismissed in onPostExecute before the result
		 * is used.
		 */
		ProgressDialog progressDialog;

		/**
		 * Reads every row of the local Retailers table into the activity's retailerList. Returns
		 * true only when rows were read. An exception before the loop finishes is logged and
		 * yields false, which sends onPostExecute to the server.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			boolean isAvilable = false;
			SqlHelper sqlHelper = null;
			Cursor cursor = null;
			try {
				sqlHelper = new SqlHelper(UpdateDetailsActivity.this);
				cursor = sqlHelper
						.SqlQueryEx("select * from Retailers");
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// The list is cleared only inside the row check, so an empty table leaves
						// the previous list in place.
						retailerList.clear();
						LogMgr.i("checkFromDB called-->cursor is not empty: ");

						do {

							String strStroreCodeAndName = cursor
									.getString(cursor
											.getColumnIndex("StoreCodeAndName"));
							// StoreID becomes the value the search item click later sends as
							// storeId.
							int storeCode = cursor.getInt(cursor
									.getColumnIndex("StoreID"));

							Retailer retailer = new Retailer(
									strStroreCodeAndName, storeCode);
							retailerList.add(retailer);

						} while (cursor.moveToNext());

						isAvilable = true;
					}
				}
				LogMgr.i("Getting Retailer Size******-->"
						+ retailerList.size());
			} catch (Exception ex) {
				LogMgr.e("LoadRetailersFromDBAsync-->doInBackground : "
						+ ex.getMessage());
			} finally {
				// Cursor and helper are closed in finally, so both are released even when reading
				// fails.
				if (cursor != null) {
					cursor.close();
				}
				if (sqlHelper != null) {
					sqlHelper.close();
				}
			}

			return isAvilable;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// true shows the loaded list in the search box; false, from an empty table or a read
			// error, asks the server instead.
			if (result) {
				setRetailerSpinner();
			} else {
				callRetailerWebService();
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(UpdateDetailsActivity.this,
					null, "Fetching data from DB");
		}

	}
}
