/*
 * Gives the app's screens a shared base: a custom action-bar header with a title, the saved user
 * name and a live clock, a one-hour inactivity timeout, and a check on resume that sends the user
 * back to login once the login day has passed. Subclasses call init() and then setScreenTitle() in
 * onCreate, because the header must exist before it can be filled and tvTime must be set before
 * onResume draws the clock. The clock ticks only after updateCalendarTime seeds the shared
 * calendar, and onDestroy cancels both timers.
 */
package com.rallenex.sfa.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.rallenex.sfa.R;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.DateUtils;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SFAApplication;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.SingletonCalendar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Posts inactivityRunnable on the main thread; onUserInteraction keeps pushing its deadline
     * back.
     */
    Handler handler;
    Runnable inactivityRunnable;

    /**
     * Assigned only in setScreenTitle; setDateAndTime writes here on every tick and in onResume.
     */
    TextView tvTime;
    Handler timerHandler;
    Runnable timerRunnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        handler = new Handler();
        // Closes the app after a period without user interaction
        inactivityRunnable = new Runnable() {
            @Override
            public void run() {
                LogMgr.i("BaseActivity-->Runnable-->run() called");
                try {
                    // Stops the clock first so no tick is left posted once the activities close.
                    removeTimer();
                } catch (Exception e) {
                    LogMgr.e("BaseActivity-->Runnable-->run() called-->Exception");
                }
                // Finishes this activity and all activities below it in the same task.
                finishAffinity();
            }
        };
        // Arms the timeout as soon as the screen is created, so even a screen that is never
        // touched closes after an hour.
        startHandler();

        timerHandler = new Handler();
        // Advances the shared calendar by one second and refreshes the clock
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Ticks the shared calendar forward itself, so the shown time follows the
                    // value seeded by updateCalendarTime rather than the device clock.
                    SingletonCalendar.getInstance().setTimeInMillis(SingletonCalendar.getInstance().getTimeInMillis() +
                            1000);
                    setDateAndTime();
                    timerHandler.postDelayed(this, 1000);
                } catch (Exception e) {
                    LogMgr.e("BaseActivity-->updateCalendarTime called-->Exception-->" + e.getMessage());
                    // Reposts even after an exception, so one bad tick does not stop the clock;
                    // only removeTimer stops it.
                    timerHandler.postDelayed(this, 1000);
                }
            }
        };


    }

    protected void init() {
        LogMgr.i("BaseActivity-->init called");

        // The header has no parent here; the action bar hosts it through setCustomView below.
        View customNav = getLayoutInflater().inflate(R.layout.header, null);

        getSupportActionBar().setCustomView(customNav);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);


    }

    public void setScreenTitle(String title) {
        LogMgr.i("BaseActivity-->setScreenTitle called");
        // Reads the header installed by init(), so init() must run first.
        View customNav = getSupportActionBar().getCustomView();

        TextView txtTitleBar = (TextView) customNav.findViewById(R.id.titleview);
        txtTitleBar.setText(title);

        TextView tvAppVersion = (TextView) customNav.findViewById(R.id.appVersion);

        tvTime = (TextView) customNav.findViewById(R.id.tvTime);
        try {
            tvAppVersion.setText(SharedPreference.getInstance().getSavedData(this, Constant.UserName) + " (V-3.5)");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getTitleBarWidth() {
        return getSupportActionBar().getCustomView().getHeight();
    }

    @NonNull
    public String getStringFromResource(int R_string_resource) {
        return getResources().getString(R_string_resource);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    private void setDateAndTime() {
        Date date = SingletonCalendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        tvTime.setText(dateFormat.format(date));
    }

    /**
     * Seeds the shared calendar with a time in milliseconds and starts the one-second tick that
     * advances it. SFAApplication.timeTimerStarted is set to true before the try, so the flag is
     * on even if seeding fails.
     */
    public void updateCalendarTime(long timeInMilliSecond) {
        LogMgr.i("BaseActivity-->updateCalendarTime called");
        SFAApplication.timeTimerStarted = true;
        try {
            SingletonCalendar.getInstance().setTimeInMillis(timeInMilliSecond);
            timerHandler.postDelayed(timerRunnable, 1000);
        } catch (Exception e) {
            LogMgr.e("BaseActivity-->updateCalendarTime called-->Exception-->" + e.getMessage());
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Removing before re-posting leaves exactly one pending timeout, which fires an hour after
        // the latest touch or key.
        stopHandler();
        startHandler();
    }


    public void removeTimer() {
        LogMgr.i("BaseActivity-->removeTimer called");
        if (timerHandler != null) {
            SFAApplication.timeTimerStarted = false;
            timerHandler.removeCallbacks(timerRunnable);
        }
    }


    public void startHandler() {
        // 3600000 ms is 60 × 60 × 1000, one hour.
        handler.postDelayed(inactivityRunnable, 3600000L);
    }


    public void stopHandler() {
        handler.removeCallbacks(inactivityRunnable);
    }

    @Override
    protected void onDestroy() {
        stopHandler();
        removeTimer();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogMgr.i("BaseActivity-->onResume called");
        try {
            // Needs tvTime from setScreenTitle; only ParseException is caught below.
            setDateAndTime();

            String loginDate = SharedPreference.getInstance().getSavedData(this, Constant.LOGIN_DATE);

            LogMgr.i("BaseActivity-->onResume-->loginDate-->" + loginDate);


            // Parsing with a date-only pattern drops the time of day, so both dates are midnight
            // and after() compares whole days only. A login saved one day and a resume on the next
            // gives after() true; a resume on the same day gives false.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

            Date strDate = simpleDateFormat.parse(loginDate);

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String strCurrent = DateUtils.getCurrentDate();
            Date current = sdf.parse(strCurrent);


            // A login from an earlier day sends a screen behind the login back to the login
            // screen; Forgot Password is opened from the login screen, before any login
            if (current.after(strDate) && !(this instanceof ForgotPasswordActivity)) {
                LogMgr.i("BaseActivity-->onResume-->current.after(strDate)-->");
                Intent loginIntent = new Intent(BaseActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TOP brings the login screen forward and clears the screens
                // stacked above it, and finish() then closes this one.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                finish();
            } else {

                LogMgr.i("BaseActivity-->onResume-->current.after(strDate)-->" + "else");
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


}
