/*
 * Fills a profile screen showing the user's reporting chain from the login response held by the
 * hosting UserProfileActivity. The layout is inflated once and cached. Field text is set a single
 * time when the view is built. Only user types RT or MD get the extra FOS and service-centre
 * sections. A skip button asks for confirmation and then closes the screen or opens HomeActivity.
 */
package com.rallenex.sfa.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.LoginResponse;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;

public class MMXFamilyFragment extends Fragment {

    View mView;
    EditText etTsm, etBm, etCh, etRm, etPartnerName;
    Button btnSkip;
    LoginResponse loginResponse;

    LinearLayout fosLayout,layoutServiceCenter,layoutServiceCenterTSM,layoutServiceCenterRSM;
    EditText etFOS, etServiceCenterTSM, etServiceCenterRSM, etServiceCenterName;


    public MMXFamilyFragment() {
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
        // Inflate the layout for this fragment
        if (mView == null) {
            // The view is inflated only on the first call and reused afterwards, so initViews and
            // setData run once per fragment instance; a later onCreateView does not refresh the
            // fields from a newer login response.
            mView = inflater.inflate(R.layout.fragment_m_m_x_family, container, false);
            initViews(mView);
        }
        return mView;
    }


    private void initViews(View view) {

        etTsm = view.findViewById(R.id.etTsm);
        etBm = view.findViewById(R.id.etBm);
        etCh = view.findViewById(R.id.etCh);
        etRm = view.findViewById(R.id.etRm);
        etPartnerName = view.findViewById(R.id.etPartnerName);
        btnSkip = view.findViewById(R.id.btnSkip);

        fosLayout = view.findViewById(R.id.fosLayout);
        layoutServiceCenter = view.findViewById(R.id.layoutServiceCenter);
        layoutServiceCenterTSM = view.findViewById(R.id.layoutServiceCenterTSM);

        etFOS = view.findViewById(R.id.etFOS);
        etServiceCenterRSM = view.findViewById(R.id.etServiceCenterRSM);
        etServiceCenterTSM = view.findViewById(R.id.etServiceCenterTSM);
        etServiceCenterName = view.findViewById(R.id.etServiceCenterName);
        layoutServiceCenterRSM = view.findViewById(R.id.layoutServiceCenterRSM);

         // Skipping never submits anything: the yes-listener only leaves the screen, and the
         // no-listener only logs, leaving the dialog's dismissal to Utility.
         btnSkip.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Utility.showCustomDialog(getActivity(), false, R.string.app_name, "Do you really want to skip. If you edit some information, please click \u2018Submit\u2019 button else its will not save.", R.string.yes, R.string.no,
                         new View.OnClickListener() {
                             @Override
                             public void onClick(View paramView) {
                                 // The cast assumes the host is UserProfileActivity, otherwise a
                                 // ClassCastException is thrown. When fromMenu is false,
                                 // HomeActivity is started before finishing, so leaving the
                                 // profile lands on home instead of returning to whatever launched
                                 // it.
                                 if (((UserProfileActivity) getActivity()).fromMenu) {
                                     getActivity().finish();
                                 } else {
                                     Intent intent = new Intent(getActivity(), HomeActivity.class);
                                     startActivity(intent);
                                     getActivity().finish();
                                 }
                             }
                         }, new View.OnClickListener() {
                             @Override
                             public void onClick(View paramView) {
                                 LogMgr.i("No Clicked");
                             }
                         });
             }
         });
        // This runs after the listener is attached, so skip works even with no login data; when
        // the response is null, every field keeps its layout default and the optional sections
        // keep their layout visibility.
        loginResponse = ((UserProfileActivity) getActivity()).getLoginResponseObject();
        if (loginResponse != null) {
            setData();
        }
    }


    private void setData() {

        etTsm.setText(loginResponse.getTSM());
        etBm.setText(loginResponse.getBM());
        etCh.setText(loginResponse.getCH());
        etRm.setText(loginResponse.getRH());
        // The partner name field is filled from the parent store code, not from a name value.
        etPartnerName.setText(loginResponse.getParentStoreCode());


        // getUserType must be non-null because trim is called on it; the check is trimmed and
        // case-insensitive, so " rt " or "Md" also show the extra sections.
        if (loginResponse.getUserType().trim().equalsIgnoreCase("RT") ||
                loginResponse.getUserType().trim().equalsIgnoreCase("MD")) {
            fosLayout.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty is true for null or a zero-length string, so both show "Vacant"; a
            // whitespace-only value such as " " is displayed as it is.
            if (TextUtils.isEmpty(loginResponse.getFOS())) {
                etFOS.setText("Vacant");
            } else {
                etFOS.setText(loginResponse.getFOS());
            }

            layoutServiceCenter.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(loginResponse.getASPName()))
                etServiceCenterName.setText("Vacant");
            else
                etServiceCenterName.setText(loginResponse.getASPName());

            layoutServiceCenterTSM.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(loginResponse.getASP_TSM_Name()))
                etServiceCenterTSM.setText("Vacant");
            else
                etServiceCenterTSM.setText(loginResponse.getASP_TSM_Name());

            layoutServiceCenterRSM.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(loginResponse.getASP_RSM_Name()))
                etServiceCenterRSM.setText("Vacant");
            else
                etServiceCenterRSM.setText(loginResponse.getASP_RSM_Name());
        } else {
            // GONE rather than INVISIBLE removes the four sections from layout, so they take no
            // space for other user types.
            fosLayout.setVisibility(View.GONE);
            layoutServiceCenter.setVisibility(View.GONE);
            layoutServiceCenterTSM.setVisibility(View.GONE);
            layoutServiceCenterRSM.setVisibility(View.GONE);
        }


    }
}
