/*
 * Edits the country, state, district and tehsil of the profile held by the host
 * UserProfileActivity. The form is filled from the activity's LoginResponse when one exists. On
 * submit, all four fields must be non-blank; their values are then written into that object, or
 * into a new one, and handed back through saveLoginResponseObject. After that, isGeoInfoDataSaved
 * is set to true on the activity.
 */
package com.rallenex.sfa.ui.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.LoginResponse;
import com.rallenex.sfa.utils.Utility;

/**
 * A simple {@link Fragment} subclass.
 */
public class GeoInfoFragment extends Fragment {

    /**
     * Cached root view. onCreateView inflates only once, so a recreated view returns this same
     * layout with its entered text instead of a fresh one.
     */
    View mView;
    EditText etCountry, etState, etDistrict, etTehsil;
    Button btnSubmit;
    LoginResponse loginResponse;

    public GeoInfoFragment() {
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
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_geo_info, container, false);
            initViews(mView);
        }
        return mView;
    }

    private void initViews(View view) {
        etCountry = (EditText) view.findViewById(R.id.etCountry);
        etState = (EditText) view.findViewById(R.id.etState);
        etDistrict = (EditText) view.findViewById(R.id.etDistrict);
        etTehsil = (EditText) view.findViewById(R.id.etTehsil);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });

        // The host must be a UserProfileActivity, since the cast fails otherwise. The fields stay
        // empty when the activity has no LoginResponse.
        loginResponse = ((UserProfileActivity) getActivity()).getLoginResponseObject();
        if (loginResponse != null) {
            setData();
        }
    }

    private void saveData() {
        // Fields are checked top to bottom and trimmed first, so a field of only spaces counts as
        // blank. Only the first blank field gets a toast on each click.
        if (TextUtils.isEmpty(etCountry.getText().toString().trim())) {
            Utility.showToast(getActivity(), "Please enter county");
        } else if (TextUtils.isEmpty(etState.getText().toString().trim())) {
            Utility.showToast(getActivity(), "Please enter state");
        } else if (TextUtils.isEmpty(etDistrict.getText().toString().trim())) {
            Utility.showToast(getActivity(), "Please enter district");
        } else if (TextUtils.isEmpty(etTehsil.getText().toString().trim())) {
            Utility.showToast(getActivity(), "Please enter tehsil");
        } else {

            // A new LoginResponse is created when none was loaded, and it is then reused on later
            // submits.
            if (loginResponse == null) {
                loginResponse = new LoginResponse();
            }
            loginResponse.setCountry(etCountry.getText().toString().trim());
            loginResponse.setState(etState.getText().toString().trim());
            loginResponse.setDistrict(etDistrict.getText().toString().trim());
            loginResponse.setTehsil(etTehsil.getText().toString().trim());

            ((UserProfileActivity) getActivity()).saveLoginResponseObject(loginResponse);
            Toast.makeText(getActivity(), "Saved Successfully", Toast.LENGTH_SHORT).show();
            ((UserProfileActivity) getActivity()).isGeoInfoDataSaved = true;
        }
    }

    private void setData() {
        etCountry.setText(loginResponse.getCountry());
        etState.setText(loginResponse.getState());
        etDistrict.setText(loginResponse.getDistrict());
        etTehsil.setText(loginResponse.getTehsil());
    }
}
