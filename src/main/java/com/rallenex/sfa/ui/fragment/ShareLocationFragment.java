/*
 * Tracks a chosen user's position on a Google Map. onViewCreated builds one shared Firebase
 * ValueEventListener, requests the map asynchronously and asks the web API for the user list;
 * onSuccess fills userList and builds the spinner. Each spinner selection moves that listener onto
 * the lowercased username's node under User_Location. Each snapshot it receives either draws the
 * live location or falls back to the last position stored on the selected User, along with its
 * last login time. The listener, the selected index pos and the label selectedUser are shared
 * across these callbacks, and onDestroyView detaches the listener when the view goes away.
 */
package com.rallenex.sfa.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.User;
import com.rallenex.sfa.model.UserLocation;
import com.rallenex.sfa.network.WebApiInterface;
import com.rallenex.sfa.network.retrofit.ApiClient;
import com.rallenex.sfa.network.retrofit.ObserverCallBack;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareLocationFragment extends Fragment implements OnMapReadyCallback, ObserverCallBack.ServiceCallback {

    GoogleMap googleMap;
    DatabaseReference databaseReference;
    DatabaseReference locationReference;
    ValueEventListener valueEventListener;
    /**
     * Filled only from the web API response in onSuccess; spinner positions index straight into
     * it, so pos stays meaningful only while this list is unchanged.
     */
    private ArrayList<User> userList = new ArrayList<>();
    Spinner spnrUser;
    String selectedUser;
    RelativeLayout layout_time;
    TextView tv_time;
    /**
     * Index of the current spinner selection, read by the Firebase listener to find the fallback
     * User; it stays 0 until a selection arrives.
     */
    private int pos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_location, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spnrUser = (Spinner) view.findViewById(R.id.spnrUser);
        layout_time = (RelativeLayout) view.findViewById(R.id.layout_time);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        // The listener is built here, before any spinner selection can exist, because each
        // selection registers this same valueEventListener.
        initializeFirebaseDatabase();
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // googleMap is filled later, in onMapReady; displayLocationOnMap needs it, so a snapshot
        // that arrives earlier ends in the catch block of the listener.
        supportMapFragment.getMapAsync(this);

        getUserList();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.share_location));
    }

    private void getUserList() {
        WebApiInterface webApiInterface = ApiClient.getClient().create(WebApiInterface.class);
        LogMgr.i("getUserList-->User-->" + SharedPreference.getStringValuefromPrefs(getActivity(), Constant.UserName));
        // The logged-in user name from shared preferences goes into the request body; the call
        // runs on a new thread and its result comes back on the main thread.
        Observable<ArrayList<User>> responseObservable = webApiInterface.getUserList(new User(SharedPreference.getStringValuefromPrefs(getActivity(), Constant.UserName))).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        ObserverCallBack observerCallBack = new ObserverCallBack<>(getActivity());
        observerCallBack.setLoading(true);
        observerCallBack.setListener(this);
        observerCallBack.setCancelable(false);
        // Tag 21 comes back as requestTag in onSuccess; this fragment makes only this one request,
        // so it doesn't branch on the tag.
        observerCallBack.setRequestTag(21);
        observerCallBack.execute(responseObservable, observerCallBack);
    }

    private void initializeFirebaseDatabase() {
        // Read from the database
        databaseReference = FirebaseDatabase.getInstance().getReference();

        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                LogMgr.i("onDataChange-->onDataChange-->" + snapshot.toString());
                try {
                    // An empty node maps to null, and null selects the fallback branch below.
                    UserLocation userLocation = snapshot.getValue(UserLocation.class);
                    LogMgr.i("onDataChange-->userLocation-->" + userLocation);
                    if (userLocation != null) {
                        // Live data hides the last-seen time panel, since the marker is current.
                        layout_time.setVisibility(View.GONE);
                        displayLocationOnMap(userLocation.getLatitude(), userLocation.getLongitude());
                    } else {
                        // Fallback: when Firebase has nothing, use the coordinates stored on the
                        // selected User from the web API and show its last login time. Both
                        // strings must be non-empty, and Double.parseDouble throws on a
                        // non-numeric one, which lands in the catch.
                        if (!TextUtils.isEmpty(userList.get(pos).getLatitude()) && !TextUtils.isEmpty(userList.get(pos).getLongitude())) {
                            layout_time.setVisibility(View.VISIBLE);
                            tv_time.setText(userList.get(pos).getLastLoginDateTime());
                            displayLocationOnMap(Double.parseDouble(userList.get(pos).getLatitude()), Double.parseDouble(userList.get(pos).getLongitude()));
                        } else {
                            layout_time.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "No record found", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    // Every failure in this callback ends up here, whether from mapping the
                    // snapshot, a bad number or a map that isn't ready.
                    LogMgr.e("ShareLocationFragment-->onDataChange-->" + ex);
                    // googleMap is null exactly when the map isn't ready, which is also when
                    // displayLocationOnMap throws; in that case the error is only logged and no
                    // toast is shown.
                    if (googleMap != null) {
                        Toast.makeText(getActivity(), "No record found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        };
    }

    private void displayLocationOnMap(double latitude, double longitude) {
        // Clearing first keeps only the selected user's marker on the map.
        googleMap.clear();
        // Add a marker and move the camera
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(selectedUser);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
        googleMap.addMarker(markerOptions);
        // Moves the camera to the point at zoom level 15, with animation.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    private void setUserSpinner() {
        ArrayList<String> categoryList = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            // Each label is "name (username)", for example a name of Sales Rep and a username of
            // rep01 give "Sales Rep (rep01)"; that label also becomes the marker title.
            categoryList.add(userList.get(i).getName() + " (" + userList.get(i).getUsername() + ")");
        }
        ArrayAdapter dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, categoryList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrUser.setAdapter(dataAdapter);

        spnrUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // pos and selectedUser are set before the listener is registered again, because
                // the listener reads them on its first callback.
                pos = position;
                selectedUser = spnrUser.getSelectedItem().toString();
                LogMgr.i("onItemSelected-->userList.get(position).getUsername().toLowerCase()-->" + userList.get(position).getUsername().toLowerCase());
                // Detaching first keeps exactly one node under watch; without it, the previous
                // user's updates would keep redrawing the map.
                if (locationReference != null) {
                    locationReference.removeEventListener(valueEventListener);
                }
                // The username is lowercased to form the child key, so "Rep01" and "rep01" from
                // the API read the same node.
                locationReference = databaseReference.child("User_Location").child(userList.get(position).getUsername().toLowerCase());
                locationReference.addValueEventListener(valueEventListener);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        LogMgr.i("ShareLocationFragment-->onMapReady called");
        // If a user was selected before the map was ready, a one-time read of the same node draws
        // that user now; the persistent listener stays attached either way.
        if (locationReference != null) {
            locationReference.addListenerForSingleValueEvent(valueEventListener);
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops snapshots from reaching views that no longer exist; the null
        // also makes the next selection skip its removal step.
        if (locationReference != null) {
            locationReference.removeEventListener(valueEventListener);
            locationReference = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSuccess(Object response, int requestTag, String message) {
        LogMgr.i("ShareLocationFragment-->onSuccess-->tag-->" + requestTag + " response-->" + response);
        // clear followed by addAll replaces the previous list rather than appending to it; the
        // cast expects the ArrayList<User> that getUserList requested.
        userList.clear();
        userList.addAll((ArrayList<User>) response);
        // An empty list shows a toast and leaves the spinner without an adapter, so no Firebase
        // listener is ever attached.
        if (userList.size() != 0) {
            setUserSpinner();
        } else {
            Toast.makeText(getActivity(), "No Record found.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String message, Throwable e) {
        LogMgr.e("ShareLocationFragment-->onError-->");
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

    }
}
