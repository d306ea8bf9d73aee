/*
 * Runs the main screen: a side drawer whose entries depend on the saved user type, a content area
 * (flContent) where feature fragments are stacked, and a toolbar title that follows the back
 * stack. onCreate sets up the drawer, builds the menu from getMenuData, loads the dashboard as the
 * base fragment, and may start a background network-time lookup. Drawer clicks go to
 * onNavigationItemSelected, which maps each numeric item id to a handler that either adds a
 * fragment through loadFragment or starts another activity. Back presses pop the stack until the
 * dashboard is left, and there an exit confirmation is shown.
 */
package com.rallenex.sfa.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.HomeModuleDetails;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.ui.ImeiSellInActivity;
import com.rallenex.sfa.ui.LoginActivity;
import com.rallenex.sfa.ui.attendance.AttendanceActivity;
import com.rallenex.sfa.ui.attendance.MarketVisitFragment;
import com.rallenex.sfa.ui.chatbot.ChatBoatFragment;
import com.rallenex.sfa.ui.contactus.ContactUsFragment;
import com.rallenex.sfa.ui.dashboard.HomeDashboardFragment;
import com.rallenex.sfa.ui.dashboard.RTModelWiseFragment;
import com.rallenex.sfa.ui.fragment.ProductFragment;
import com.rallenex.sfa.ui.fragment.ProtectionPlanFragment;
import com.rallenex.sfa.ui.fragment.SchemeAndPriceFragment;
import com.rallenex.sfa.ui.fragment.ShareLocationFragment;
import com.rallenex.sfa.ui.fragment.UserManualFragment;
import com.rallenex.sfa.ui.fragment.payout.PayoutFragment;
import com.rallenex.sfa.ui.fragment.reports.ManageAndViewReportsFragment;
import com.rallenex.sfa.ui.fragment.reports.VisitDashboardFragment;
import com.rallenex.sfa.ui.fragment.stock.StockFragment;
import com.rallenex.sfa.ui.inbox.InboxFragment;
import com.rallenex.sfa.ui.isd_request.ISDDashboardFragment;
import com.rallenex.sfa.ui.isd_transfer.ISDTransferDashboardFragment;
import com.rallenex.sfa.ui.mrm.MRMDashboardFragment;
import com.rallenex.sfa.ui.profile.ChangePasswordFragment;
import com.rallenex.sfa.ui.profile.UserProfileActivity;
import com.rallenex.sfa.ui.purchaseupload.PurchaseUploadActivity;
import com.rallenex.sfa.ui.stockAudit.StockAuditActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SFAApplication;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Static, so every instance shares it. It holds the title last passed to loadFragment and is
     * used as the fragment tag when the posted transaction runs.
     */
    public static String CURRENT_TAG = "";

    Toolbar toolbar;
    DrawerLayout drawer;
    NavigationView navigationView;
    /**
     * Created in onCreate on the main thread, so runnables posted by loadFragment run on the UI
     * thread after the current message, such as a drawer click, has finished.
     */
    private Handler mHandler;

    //Internet time
    private static final String[] NTP_SERVERS = {"time-a.nist.gov", "us.pool.ntp.org", "0.pool.ntp.org", "1.pool.ntp.org", "2.pool.ntp.org",
            "3.pool.ntp.org"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar =  findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        setSupportActionBar(toolbar);

        // init comes from BaseActivity and runs after the toolbar is set as the action bar.
        init();

        // The network-time task starts only while SFAApplication.timeTimerStarted is false. Any
        // exception from launching it is ignored, so onCreate goes on.
        if (!SFAApplication.timeTimerStarted) {
            try {
                LogMgr.i("**********Start time timer");
                new GetTimeFromInternetAsyncTask(this).execute();
            } catch (Exception e) {
            }
        }

        setScreenTitle("Dashboard");

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        // Needs drawer and toolbar, which are assigned above.
        setUpNavigationView();

        // Must be created before loadFragment is called below, because loadFragment posts its
        // transaction to this handler.
        mHandler = new Handler();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The menu is filled on the field navigationView, which points to the same nav_view found
        // above.
        addMenuItemInNavMenuDrawer(getMenuData());
        // A null tint list keeps the drawable icons in their own colours instead of the default
        // menu tint.
        navigationView.setItemIconTintList(null);


        // After recreation the fragment manager restores the fragments in flContent, so a new
        // dashboard is loaded only when nothing was restored there.
        if (getSupportFragmentManager().findFragmentById(R.id.flContent) == null) {
            setScreenTitle(getString(R.string.dashboard));
            // The dashboard title makes loadFragment skip addToBackStack, so the dashboard stays
            // under every later entry and is shown again once the stack is empty.
            loadFragment(new HomeDashboardFragment(), getString(R.string.dashboard));
        }

        // The toolbar title follows the top back stack entry's name. When the count drops to 0 the
        // dashboard title is set.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager != null) {
                    if (fragmentManager.getBackStackEntryCount() >= 1) {
                        // The entry name is the title given to addToBackStack by loadFragment or
                        // loadModelWiseFragment. Popping back to an entry restores its title.
                        String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
                        setToolbarTitle(tag);
                    } else {
                        setToolbarTitle(getString(R.string.dashboard));
                    }
                }
            }
        });
    }

    private void setUpNavigationView() {
        // Links the toolbar's navigation button to the drawer and animates the indicator as the
        // drawer opens and closes.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the options menu each time the drawer finishes opening.
                invalidateOptionsMenu();
            }

        };
        drawer.addDrawerListener(mDrawerToggle);
        // Sets the indicator to match the drawer's current open or closed state.
        mDrawerToggle.syncState();
    }

    /**
     * @return menu items
     */
    private List<HomeModuleDetails> getMenuData() {
        // Each entry pairs a numeric id string with a label and an icon. The id becomes the menu
        // item id that onNavigationItemSelected switches on, so every id here must parse as an
        // integer and have a case there.
        List<HomeModuleDetails> homeModuleDetails = new ArrayList<>();
        // The role checks below compare this value without regard to case. Only the FOS check
        // trims spaces first.
        String userType = SharedPreference.getInstance().getSavedData(this, Constant.UserType);
        LogMgr.i("HomeInteractorImpl--> userType ************* : " + userType);
        //******************Start Menu as per role ***********************

        if (userType.equalsIgnoreCase("AUD")) {
            homeModuleDetails.add(new HomeModuleDetails("20", "Protection Plan", R.drawable.ic_extended_warranty));
            homeModuleDetails.add(new HomeModuleDetails("8", "Stock Audit", R.drawable.ic_stock_audit));

        }
        else if (userType.equalsIgnoreCase("RT") || userType.equalsIgnoreCase("MD")) {
            homeModuleDetails.add(new HomeModuleDetails("1", "Dashboard", R.drawable.ic_dashboard));
            homeModuleDetails.add(new HomeModuleDetails("3", "Profile", R.drawable.ic_retailer_profile));
            homeModuleDetails.add(new HomeModuleDetails("11", "Change Password", R.drawable.ic_change_password));
            homeModuleDetails.add(new HomeModuleDetails("7", "Inbox", R.drawable.ic_inbox));
            homeModuleDetails.add(new HomeModuleDetails("20", "Protection Plan", R.drawable.ic_extended_warranty));
            homeModuleDetails.add(new HomeModuleDetails("12", "Scheme Letter", R.drawable.ic_scheme));
            homeModuleDetails.add(new HomeModuleDetails("13", "Price List", R.drawable.ic_price));
            homeModuleDetails.add(new HomeModuleDetails("14", "Product Info", R.drawable.ic_product));
            homeModuleDetails.add(new HomeModuleDetails("16", "Payout", R.drawable.ic_payout));
            homeModuleDetails.add(new HomeModuleDetails("15", "User Manual", R.drawable.ic_user_manual));

        } else if ((userType.equalsIgnoreCase("SD") || userType.equalsIgnoreCase("RDS"))) {
            homeModuleDetails.add(new HomeModuleDetails("1", "Dashboard", R.drawable.ic_dashboard));
            homeModuleDetails.add(new HomeModuleDetails("11", "Change Password", R.drawable.ic_change_password));
            homeModuleDetails.add(new HomeModuleDetails("7", "Inbox", R.drawable.ic_inbox));
            homeModuleDetails.add(new HomeModuleDetails("20", "Protection Plan", R.drawable.ic_extended_warranty));
            homeModuleDetails.add(new HomeModuleDetails("25", "Sell In Upload", R.drawable.ic_stock));
            homeModuleDetails.add(new HomeModuleDetails("5", "Purchase Upload", R.drawable.ic_stock));

        } else if ((userType.equalsIgnoreCase("TSM") || userType.equalsIgnoreCase("BM") || userType.equalsIgnoreCase("CH") || userType.equalsIgnoreCase("RH") || userType.equalsIgnoreCase("Admin"))) {
            homeModuleDetails.add(new HomeModuleDetails("1", "Dashboard", R.drawable.ic_dashboard));
            homeModuleDetails.add(new HomeModuleDetails("2", "Market Visit", R.drawable.ic_market_visit));
            homeModuleDetails.add(new HomeModuleDetails("6", "Report", R.drawable.ic_reports));
            homeModuleDetails.add(new HomeModuleDetails("7", "Inbox", R.drawable.ic_inbox));
            homeModuleDetails.add(new HomeModuleDetails("20", "Protection Plan", R.drawable.ic_extended_warranty));
            homeModuleDetails.add(new HomeModuleDetails("12", "Scheme Letter", R.drawable.ic_scheme));
            homeModuleDetails.add(new HomeModuleDetails("13", "Price List", R.drawable.ic_price));
            homeModuleDetails.add(new HomeModuleDetails("14", "Product Info", R.drawable.ic_product));
            homeModuleDetails.add(new HomeModuleDetails("16", "Payout", R.drawable.ic_payout));
            homeModuleDetails.add(new HomeModuleDetails("15", "User Manual", R.drawable.ic_user_manual));
            homeModuleDetails.add(new HomeModuleDetails("8", "Stock Audit", R.drawable.ic_stock_audit));
            homeModuleDetails.add(new HomeModuleDetails("18", "Location", R.drawable.ic_share_location));
            homeModuleDetails.add(new HomeModuleDetails("4", "Create Retailer", R.drawable.ic_retailer_profile));
            homeModuleDetails.add(new HomeModuleDetails("22", "ISD Request", R.drawable.ic_reports));
            homeModuleDetails.add(new HomeModuleDetails("23", "ISD Transfer", R.drawable.ic_reports));
            // Id 24 is labelled Attendance and opens AttendanceActivity through
            // onMarketVisitSelection. Id 2 above opens MarketVisitFragment instead.
            homeModuleDetails.add(new HomeModuleDetails("24", "Attendance", R.drawable.ic_market_visit));
        } else if (userType.trim().equalsIgnoreCase("FOS")) {
            homeModuleDetails.add(new HomeModuleDetails("1", "Dashboard", R.drawable.ic_dashboard));
            homeModuleDetails.add(new HomeModuleDetails("3", "Profile", R.drawable.ic_retailer_profile));
            homeModuleDetails.add(new HomeModuleDetails("11", "Change Password", R.drawable.ic_change_password));
            homeModuleDetails.add(new HomeModuleDetails("7", "Inbox", R.drawable.ic_inbox));
            homeModuleDetails.add(new HomeModuleDetails("20", "Protection Plan", R.drawable.ic_extended_warranty));
            homeModuleDetails.add(new HomeModuleDetails("12", "Scheme Letter", R.drawable.ic_scheme));
            homeModuleDetails.add(new HomeModuleDetails("13", "Price List", R.drawable.ic_price));
            homeModuleDetails.add(new HomeModuleDetails("14", "Product Info", R.drawable.ic_product));
            homeModuleDetails.add(new HomeModuleDetails("16", "Payout", R.drawable.ic_payout));
        }
        // These four entries are added for every user type, after the role entries, so Log Out is
        // always last.
        homeModuleDetails.add(new HomeModuleDetails("19", "Stock", R.drawable.ic_stock));
        homeModuleDetails.add(new HomeModuleDetails("17", "Chat with Us", R.drawable.ic_chat_with_us));
        homeModuleDetails.add(new HomeModuleDetails("9", "Contact Us", R.drawable.ic_contact_us));
        homeModuleDetails.add(new HomeModuleDetails("10", "Log Out", R.drawable.ic_log_out));
        //******************End Menu as per role ***********************

        return homeModuleDetails;
    }

    /**
     * Adding few menu items to main menu
     */
    private void addMenuItemInNavMenuDrawer(List<HomeModuleDetails> homeModuleList) {
        Menu menu = navigationView.getMenu();
        // Group 1 is made exclusive-checkable after items are added to it, so only one drawer
        // entry stays checked at a time.
        for (int i = 0; i < homeModuleList.size(); i++) {
            // Integer.parseInt throws NumberFormatException on a non-numeric id string, so ids
            // must stay plain digits.
            int id = Integer.parseInt(homeModuleList.get(i).getId());
            // All items go into group 1. The order i + 1 keeps the drawer in the same order as the
            // list, starting at 1.
            menu.add(1, id, i + 1, homeModuleList.get(i).getName()).setIcon(homeModuleList.get(i).getImage());
        }
        menu.setGroupCheckable(1, true, true);
        navigationView.invalidate();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case 1:
                onDashboardSelection();
                break;

            case 2:
                onMarketSelection();
                break;

            case 3:
                onProfileSelection();
                break;

            case 5:
                onPurchaseUploadSelection();
                break;

            case 4:
                onCreateRetailerSelection();
                break;

            case 8:
                onStockAuditSelection();
                break;
            case 6:
                onReportSelection();
                break;
            case 7:
                onInboxSelection();
                break;
            case 12:
                onSchemeLetterSelection();
                break;
            case 13:
                onPriceListSelection();
                break;
            case 14:
                onProductSelection();
                break;
            case 15:
                onUserManualSelection();
                break;
            case 16:
                onPayoutSelection();
                break;
            case 17:
                onChatBotSelection();
                break;
            case 18:
                onShareLocationSelection();
                break;

            case 19:
                onStockSelection();
                break;
            case 11:
                onChangePasswordSelection();
                break;
            case 10:
                onLoggedOutSelection();
                break;
            case 9:
                onContactUsSelection();
                break;

            case 20:
                onExtendedWarrantySelection();
                break;
            case 22:
                // This guard and the ones in most handlers below check what is in flContent now.
                // If that fragment is already of the same type, nothing new is added. This stops
                // repeated taps from stacking copies.
                if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof ISDDashboardFragment)) {
                    loadFragment(new ISDDashboardFragment(), "ISD Request");
                }
                break;
            case 23:
                if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof ISDTransferDashboardFragment)) {
                    loadFragment(new ISDTransferDashboardFragment(), "ISD Transfer");
                }
                break;
            case 24:
                onMarketVisitSelection();
                break;
            case 25:
                onSellInUploadSelection();
                break;
        }

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Runs after every case, including those that start another activity.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * There is no same-type guard here, so choosing the entry while it is already shown adds
     * another instance on top. The bundle gives the fragment an image URL and a FROM marker of
     * "ProtectionPlan".
     */
    private void onExtendedWarrantySelection() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_URL", "https://cdn.sfa-portal.example/images/ewn.jpg");
        bundle.putSerializable("FROM", "ProtectionPlan");
        Fragment fragment = new ProtectionPlanFragment();
        fragment.setArguments(bundle);
        setScreenTitle(getString(R.string.title_extended_warranty));
        loadFragment(fragment, getString(R.string.title_extended_warranty));
    }

    private void onStockSelection() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof StockFragment)) {
            setScreenTitle(getString(R.string.title_stock));
            loadFragment(new StockFragment(), getString(R.string.title_stock));
        }
    }

    private void onShareLocationSelection() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof ShareLocationFragment)) {
            setScreenTitle(getString(R.string.share_location));
            loadFragment(new ShareLocationFragment(), getString(R.string.share_location));
        }

    }

    private void onChatBotSelection() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof ChatBoatFragment)) {
            setScreenTitle(getString(R.string.app_name));
            loadFragment(new ChatBoatFragment(), getString(R.string.app_name));
        }
    }

    private void onPayoutSelection() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof PayoutFragment)) {
            setScreenTitle(getString(R.string.title_payout));
            loadFragment(new PayoutFragment(), getString(R.string.title_payout));
        }
    }

    private void onUserManualSelection() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof UserManualFragment)) {
            setScreenTitle(getString(R.string.title_user_manual));
            loadFragment(new UserManualFragment(), getString(R.string.title_user_manual));
        }
    }

    /**
     * There is no same-type guard here either, so each selection adds a new ProductFragment.
     */
    private void onProductSelection() {
        setScreenTitle(getString(R.string.title_product));
        loadFragment(new ProductFragment(), getString(R.string.title_product));
    }

    private void onPriceListSelection() {
        openCategoryTypeDialog(getString(R.string.title_price_list));
    }

    private void onSchemeLetterSelection() {
        openCategoryTypeDialog(getString(R.string.title_scheme_letter));
    }

    /**
     * The tapped index picks the variant: 0 is "In Mobile" and any other index is "Feature
     * Mobile". value then picks Scheme or Price. Any value that is not the scheme-letter title is
     * treated as the price list. All four paths build a SchemeAndPriceFragment with an IMAGE_URL
     * and a FROM argument and load it under the matching title. For example, tapping index 1 from
     * the Scheme Letter entry loads the feature-mobile scheme image with FROM set to "Scheme".
     */
    private void openCategoryTypeDialog(final String value) {
        final CharSequence[] items = {"In Mobile", "Feature Mobile"};

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setTitle("Please select category");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The title is compared when the tap happens, so value must be one of the two
                // localized titles passed by the callers above.
                if (item == 0) {
                    Bundle args = new Bundle();
                    if (value.equalsIgnoreCase(getString(R.string.title_scheme_letter))) {
                        args.putSerializable("IMAGE_URL", "https://cdn.sfa-portal.example/images/inschemeone.png");
                        args.putSerializable("FROM", "Scheme");
                        Fragment inmobileschemeFragment = new SchemeAndPriceFragment();
                        inmobileschemeFragment.setArguments(args);
                        setScreenTitle(getString(R.string.title_scheme_letter));
                        loadFragment(inmobileschemeFragment, getString(R.string.title_scheme_letter));
                    } else {
                        args.putSerializable("IMAGE_URL", "https://cdn.sfa-portal.example/images/inpricelistone.png");
                        args.putSerializable("FROM", "Price");
                        setScreenTitle(getString(R.string.title_price_list));
                        Fragment inmobilepriceFragment = new SchemeAndPriceFragment();
                        inmobilepriceFragment.setArguments(args);
                        loadFragment(inmobilepriceFragment, getString(R.string.title_price_list));
                    }

                } else {
                    Bundle args = new Bundle();
                    if (value.equalsIgnoreCase(getString(R.string.title_scheme_letter))) {
                        args.putSerializable("IMAGE_URL", "https://cdn.sfa-portal.example/images/fpschemeone.png");
                        args.putSerializable("FROM", "Scheme");
                        Fragment inmobileschemeFragment = new SchemeAndPriceFragment();
                        inmobileschemeFragment.setArguments(args);
                        setScreenTitle(getString(R.string.title_scheme_letter));
                        loadFragment(inmobileschemeFragment, getString(R.string.title_scheme_letter));
                    } else {
                        args.putSerializable("IMAGE_URL", "https://cdn.sfa-portal.example/images/fppriceone.png");
                        args.putSerializable("FROM", "Price");
                        setScreenTitle(getString(R.string.title_price_list));
                        Fragment inmobilepriceFragment = new SchemeAndPriceFragment();
                        inmobilepriceFragment.setArguments(args);
                        loadFragment(inmobilepriceFragment, getString(R.string.title_price_list));
                    }
                }
            }
        });
        builder.show();
    }

    private void onChangePasswordSelection() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof ChangePasswordFragment)) {
            setScreenTitle(getString(R.string.title_activity_change_password));
            loadFragment(new ChangePasswordFragment(), getString(R.string.title_activity_change_password));
        }
    }


    /**
     * Reached from the Attendance entry (id 24). It starts AttendanceActivity on top of this
     * screen and leaves the fragment stack as it is.
     */
    private void onMarketVisitSelection() {
        Intent marketVisitIntent = new Intent(this, AttendanceActivity.class);
        startActivity(marketVisitIntent);
    }


    private void onContactUsSelection() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof ContactUsFragment)) {
            setScreenTitle(getString(R.string.title_contact_us));
            loadFragment(new ContactUsFragment(), getString(R.string.title_contact_us));
        }
    }

    private void onProfileSelection() {
        Intent userProfileActivity = new Intent(this, UserProfileActivity.class);
        // The fromMenu extra tells UserProfileActivity that it was opened from the drawer.
        userProfileActivity.putExtra("fromMenu", true);
        startActivity(userProfileActivity);
    }

    private void onMarketSelection() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof MarketVisitFragment)) {
            setScreenTitle(getString(R.string.title_activity_market_visit));
            Fragment marketVisitFragment = new MarketVisitFragment();
            Bundle bundle = new Bundle();
            // attendanceType "2" is passed to the fragment as a string argument.
            bundle.putString("attendanceType", "2");
            marketVisitFragment.setArguments(bundle);
            loadFragment(marketVisitFragment, getString(R.string.title_activity_market_visit));
        }
    }

    private void onCreateRetailerSelection() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof MRMDashboardFragment)) {
            // The fragment comes from MRMDashboardFragment.getInstance rather than a constructor.
            // The title is not set here, but loadFragment sets it.
            loadFragment(MRMDashboardFragment.getInstance(), "Create Retailer");
        }
    }

    private void onPurchaseUploadSelection() {
        // Uses the application context to start the activity. No flags are added to the intent.
        Intent PurchaseUpload = new Intent(getApplicationContext(), PurchaseUploadActivity.class);
        startActivity(PurchaseUpload);
    }

    private void onDashboardSelection() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Only the dashboard, which
        // was never added to the back stack, stays in flContent, and the back stack listener then
        // restores the dashboard title.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void onLoggedOutSelection() {
        logOut();
    }

    private void onStockAuditSelection() {
        startActivity(new Intent(this, StockAuditActivity.class));
    }

    private void onInboxSelection() {
        // The connection is checked before any fragment is added. When offline, only an error
        // dialog is shown, and its OK handler does nothing.
        if (Utility.isInternetConnected(this)) {
            if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof InboxFragment)) {
                setScreenTitle(getString(R.string.message_title));
                loadFragment(new InboxFragment(), getString(R.string.message_title));
            }
        } else {
            Utility.showCustomDialog(this, 1, "Error", "Internet Connection error!!!", true, new IDialogClick() {
                @Override
                public void handleOkClick() {
                }
            });
        }

    }

    private void onSellInUploadSelection() {
        Intent mImeiSellIn = new Intent(this, ImeiSellInActivity.class);
        startActivity(mImeiSellIn);
    }

    private void onReportSelection() {
        if (!(getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof ManageAndViewReportsFragment)) {
            setScreenTitle(getString(R.string.report_title));
            loadFragment(new ManageAndViewReportsFragment(), getString(R.string.report_title));
        }
    }

    /**
     * Toolbar title set on different pages
     *
     * @param title toolbar title
     */
    public void setToolbarTitle(String title) {
        // This is the entry point the back stack listener uses to change the title, and it passes
        // the text straight to setScreenTitle.
        setScreenTitle(title);
    }

    /**
     * @param fragment,
     * @param title,
     */
    public void loadFragment(final Fragment fragment, final String title) {
        // The title is set right away, but the transaction is posted to mHandler and runs later.
        // The tag is read from CURRENT_TAG when the runnable runs, not when it is posted.
        setScreenTitle(title);
        CURRENT_TAG = title;
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // The fragment is added over the current one, not swapped in, so earlier fragments
                // stay in flContent. findFragmentById then returns the most recently added one.
                fragmentTransaction.add(R.id.flContent, fragment, CURRENT_TAG);
                // Only the dashboard title is kept off the back stack, so the dashboard stays as
                // the base that back presses return to.
                if (!title.equalsIgnoreCase(getString(R.string.dashboard))) {
                    fragmentTransaction.addToBackStack(title);
                }
                // commitAllowingStateLoss lets a posted transaction run even if the activity state
                // has already been saved. In that case the change may not be restored after
                // recreation.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        mHandler.post(mPendingRunnable);
        // Closes the drawer at once, before the posted transaction runs.
        drawer.closeDrawers();
    }

    @Override
    public void onBackPressed() {
        LogMgr.i("HomeActivity-->onBackPressed");
        // An open drawer uses up the back press. Otherwise the fragment in flContent decides what
        // happens.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flContent);
            // Only on the dashboard does back ask before leaving. Every other branch pops the top
            // back stack entry, and the listener in onCreate then updates the title.
            if (fragment instanceof HomeDashboardFragment) {
                callExitConformation();
            } else if (fragment instanceof RTModelWiseFragment) {
                getSupportFragmentManager().popBackStack();
            } else if (fragment instanceof VisitDashboardFragment) {
                getSupportFragmentManager().popBackStack();
            } else {
                LogMgr.i("HomeActivity-->onBackPressed-->");
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    private void callExitConformation() {
        // Confirming finishes this activity. Cancelling only dismisses the dialog.
        Utility.showConfirmationDialog(HomeActivity.this, false,
                getString(R.string.app_name), getString(R.string.error12), getString(R.string.confirm),
                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * when user logged out
     */
    private void logOut() {
        LogMgr.i("HomeActivity-->logOut called");
        Intent i = new Intent(this, LoginActivity.class);
        // CLEAR_TOP together with NEW_TASK brings up LoginActivity and clears the activities above
        // an existing instance of it in the task. This screen is finished as well.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(i);
    }


    /**
     * Unlike loadFragment, this commits immediately with no animation, no tag and no title change.
     * The back stack listener sets the title from the given name. Because it uses plain commit, it
     * must be called before the activity state is saved, or the commit throws
     * IllegalStateException.
     */
    public void loadModelWiseFragment(Fragment fragment, String title) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.flContent, fragment);
        fragmentTransaction.addToBackStack(title);
        fragmentTransaction.commit();
    }

    //Time from network timer

    private static long getCurrentTime() {

        // Blocking network I/O, so it is called only from the AsyncTask's background thread.
        NTPUDPClient client = new NTPUDPClient();
        // We want to timeout if a response takes longer than 60 seconds
        client.setDefaultTimeout(60000);
        try {
            // open binds the local UDP socket. If that fails, the SocketException branch returns 0
            // without trying any server.
            client.open();

            // Each server gets one attempt. A failed lookup or request is logged and the loop
            // moves to the next server, so the slowest case is one timeout for each of the servers
            // listed.
            for (String serverName : NTP_SERVERS) {
                LogMgr.i("getCurrentTime-->server-->" + serverName);
                try {
                    InetAddress serverAddr = InetAddress.getByName(serverName);
                    final TimeInfo info = client.getTime(serverAddr);
                    // The receive timestamp from the server's reply is turned into Java epoch
                    // milliseconds.
                    long returnTime = info.getMessage().getReceiveTimeStamp().getTime();   //server time
                    return returnTime;
                } catch (Exception e) {
                    LogMgr.e("Can't get response from server:" + serverName + "." + e);
                }
            }
            // Reached only when every server failed. 0 tells the caller that no time was found.
            return 0;
        } catch (SocketException e) {
            LogMgr.e("Can't open client session:" + e + ".");
            return 0;
        } finally {
            // The socket is closed on every path, including the early return after a successful
            // server.
            client.close();
        }
    }

    /**
     * Runs getCurrentTime off the main thread and hands the result to the activity on the main
     * thread.
     */
    static class GetTimeFromInternetAsyncTask extends AsyncTask<Void, Void, Long> {
        /**
         * A weak reference, so a slow network call does not keep a closed activity in memory.
         */
        private final WeakReference<HomeActivity> activityRef;

        GetTimeFromInternetAsyncTask(HomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Long doInBackground(Void... params) {
            long responseTime = 0;
            try {
                responseTime = getCurrentTime();
            } catch (Exception e) {
                LogMgr.e("Exception when trying to get TrueTime-->" + e.getMessage());
            }
            return responseTime;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            LogMgr.i("onPostExecute-->aLong-->" + aLong);
            HomeActivity activity = activityRef.get();
            // Skips the update when the activity has been collected, is finishing or is destroyed,
            // so a late result never reaches a dead screen.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // Passes the milliseconds to updateCalendarTime, including 0 when no server answered.
            activity.updateCalendarTime(aLong);
        }
    }

}
