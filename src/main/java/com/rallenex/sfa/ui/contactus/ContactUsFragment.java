/*
 * Builds a contact screen where tapping a phone, email or WhatsApp entry hands off to another app.
 * onCreateView looks up the views and registers the fragment itself as the one click listener for
 * all of them. onClick switches on the tapped view's id and routes to openDialer, sendMail or
 * openWhastapp, passing either a string resource or a fixed number string. The mail and WhatsApp
 * paths check that some activity can handle their intent before starting it.
 */
package com.rallenex.sfa.ui.contactus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.Utility;

import java.net.URLEncoder;

public class ContactUsFragment extends Fragment implements View.OnClickListener {
    /**
     * View references are filled in onCreateView and stay null until then; onClick only runs once
     * they are wired.
     */
    TextView tvTelephone, tvEmail, tvNorthEmail1, tvNorthEmail2, tvNorthTelephone, tvWestTelephone, tvWestNorth2, tvWestEmail1, tvWestWhatsApp, tv_north_whatsapp;
    ImageView img_north_whatsapp,img_west_whatsapp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    /**
     * Runs on every resume, so the toolbar title is reset after returning from another screen. The
     * cast means the host activity must be a HomeActivity, or this throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity)getActivity()).setToolbarTitle(getString(R.string.title_contact_us));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        tvTelephone = view.findViewById(R.id.tvTelephone);
        tvNorthTelephone = view.findViewById(R.id.tvNorthTelephone);
        tvNorthEmail1 = view.findViewById(R.id.tvNorthEmail1);
        tvNorthEmail2 = view.findViewById(R.id.tvNorthEmail2);
        tvWestNorth2 = view.findViewById(R.id.tvWestNorth2);
        tvWestEmail1 = view.findViewById(R.id.tvWestEmail1);
        tvWestTelephone = view.findViewById(R.id.tvWestTelephone);
        tvWestWhatsApp = view.findViewById(R.id.tvWestWhatsApp);
        tv_north_whatsapp = view.findViewById(R.id.tv_north_whatsapp);
        img_north_whatsapp = view.findViewById(R.id.img_north_whatsapp);
        img_west_whatsapp = view.findViewById(R.id.img_west_whatsapp);

        // Every view given a listener must exist in fragment_contact_us; a missing id makes
        // findViewById return null and the setOnClickListener call throw.
        tvNorthTelephone.setOnClickListener(this);
        tvWestTelephone.setOnClickListener(this);
        tvTelephone.setOnClickListener(this);

        tvEmail = view.findViewById(R.id.tvEmail);
        tvNorthEmail1.setOnClickListener(this);
        tvNorthEmail2.setOnClickListener(this);
        tvWestNorth2.setOnClickListener(this);
        tvWestEmail1.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
        tvWestWhatsApp.setOnClickListener(this);
        tv_north_whatsapp.setOnClickListener(this);
        img_north_whatsapp.setOnClickListener(this);
        img_west_whatsapp.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // A tapped view whose id is not listed does nothing. getActivity() is dereferenced in each
        // branch, so this relies on the fragment still being attached.
        switch (view.getId()) {
            case R.id.tvTelephone:
                openDialer(getActivity().getResources().getString(R.string.ho_number));

                break;
            case R.id.tvNorthTelephone:
                openDialer(getActivity().getResources().getString(R.string.north_number));
                break;
            case R.id.tvNorthEmail1:
                sendMail(getActivity().getResources().getString(R.string.north_email_1));
                break;
            case R.id.tvNorthEmail2:
                sendMail(getActivity().getResources().getString(R.string.north_email_2));
                break;
            case R.id.tvWestNorth2:
                sendMail(getActivity().getResources().getString(R.string.west_email_1));
                break;
            case R.id.tvWestEmail1:
                sendMail(getActivity().getResources().getString(R.string.west_email_2));
                break;
            case R.id.tvWestTelephone:
                openDialer(getActivity().getResources().getString(R.string.west_number));
                break;
            case R.id.tvEmail:
                sendMail(getActivity().getResources().getString(R.string.ho_mail));
                break;
            // The WhatsApp text and icon for one region pass the same literal, so both open the
            // same chat.
            case R.id.tvWestWhatsApp:
                openWhastapp("+910000000002");
                break;
            case R.id.tv_north_whatsapp:
                openWhastapp("+910000000001");
                break;
            case R.id.img_north_whatsapp:
                openWhastapp("+910000000001");
                break;
            case R.id.img_west_whatsapp:
                openWhastapp("+910000000002");
                break;
        }
    }

    /**
     * Tries WhatsApp only when Utility reports the package installed, and shows a toast otherwise.
     * The URL carries the number and a UTF-8 URL-encoded greeting ("Hi" encodes unchanged).
     * setPackage limits the intent to WhatsApp, so no chooser appears. If the app is installed but
     * nothing resolves the intent, nothing is shown. URLEncoder.encode with a charset name
     * declares UnsupportedEncodingException, which is why the block sits inside the try.
     */
    private void openWhastapp(String number) {
        if (Utility.isAppInstalled(getActivity(), "com.whatsapp")) {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);
            try {
                String url = "https://api.whatsapp.com/send?phone=" + number + "&text=" + URLEncoder.encode("Hi", "UTF-8");
                i.setPackage("com.whatsapp");
                i.setData(Uri.parse(url));
                if (i.resolveActivity(packageManager) != null) {
                    startActivity(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendMail(String email) {
        Intent email1 = new Intent(Intent.ACTION_SEND);
        email1.setType("*/*");
        email1.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        email1.putExtra(Intent.EXTRA_SUBJECT, "MCM Support");
        if (email1.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(email1);
        } else {
            Toast.makeText(getActivity(), "Supported Application not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and waits for the user, so no call
     * permission is needed. Any exception, such as no dialer being present, is caught and ignored,
     * and the user gets no feedback.
     */
    private void openDialer(String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        } catch (Exception e) {
        }
    }
}
