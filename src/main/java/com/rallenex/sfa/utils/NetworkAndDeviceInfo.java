/*
 * All values are read once in the constructor, slot by slot through readSlot, into public per-slot
 * arrays and private text fields; nothing is refreshed later. getFcmString then reduces each pair
 * of slots to one value, taking slot 1 only when slot 0 is 0 or empty, and joins everything with
 * the Constant keys into one record string. Each read sits in its own try block, so one failing
 * call leaves only that value at its default and the rest are still filled.
 */
package com.rallenex.sfa.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

/**
 * Snapshot of the network and device identity taken when it is created. Every array has one slot
 * per SIM (index 0 and 1). A slot the device does not have, or a value the app may not read
 * (missing READ_PHONE_STATE or location permission, or IMEI on Android 10+), stays 0 or "".
 * Callers take slot 1 when slot 0 is 0.
 */
public class NetworkAndDeviceInfo {

    /**
     * The arrays and the helpers firstSet and mncOf read only indexes 0 and 1.
     */
    private static final int SIM_SLOTS = 2;

    public int[] NetworkOperatorMcc = new int[SIM_SLOTS];
    public int[] NetworkOperatorMnc = new int[SIM_SLOTS];
    public int[] NetworkOperatorCellID = new int[SIM_SLOTS];
    public int[] NetworkOperatorLacID = new int[SIM_SLOTS];
    /**
     * Text slots start as "" so getFcmString never appends "null" for an unread value.
     */
    public String[] imei = {"", ""};
    private String[] mncText = {"", ""};
    private String simOperator = "";
    private String androidId = "";

    public NetworkAndDeviceInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager every SIM field keeps its default; only the Android ID is
        // still read.
        if (telephonyManager != null) {
            for (int slot = 0; slot < SIM_SLOTS; slot++) {
                readSlot(context, telephonyManager, slot);
            }
            try {
                // The SIM's own MCC+MNC string, sent as is, separate from the network values read
                // per slot.
                simOperator = nonNull(telephonyManager.getSimOperator());
            } catch (Exception e) {
                LogMgr.e("NetworkAndDeviceInfo-->getSimOperator-->" + e.getMessage());
            }
        }
        try {
            androidId = nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            LogMgr.e("NetworkAndDeviceInfo-->ANDROID_ID-->" + e.getMessage());
        }
    }

    /**
     * Slot 0 is read from the default TelephonyManager. Slot 1 exists only when a second active
     * subscription sits in that slot (API 24+).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void readSlot(Context context, TelephonyManager defaultManager, int slot) {
        // Slot 1 starts without a manager, so unless a per-subscription manager is made below, its
        // network and cell fields can only come from the subscription fallback.
        TelephonyManager manager = slot == 0 ? defaultManager : null;
        SubscriptionInfo subscription = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = (SubscriptionManager)
                        context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null) {
                    // Null when no active SIM sits in this slot.
                    subscription = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slot);
                }
            }
            if (subscription != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The per-subscription manager replaces the default one, also for slot 0.
                manager = defaultManager.createForSubscriptionId(subscription.getSubscriptionId());
            }
        } catch (Exception e) {
            LogMgr.e("NetworkAndDeviceInfo-->subscription-->slot " + slot + "-->" + e.getMessage());
        }

        // MCC and MNC of the network in use, e.g. "40445" -> 404 and 45.
        if (manager != null) {
            try {
                String operator = manager.getNetworkOperator();
                // At least four characters are needed: the first three are the MCC and the rest
                // the MNC, so "404" alone is skipped.
                if (!TextUtils.isEmpty(operator) && operator.length() > 3) {
                    NetworkOperatorMcc[slot] = Integer.parseInt(operator.substring(0, 3));
                    NetworkOperatorMnc[slot] = Integer.parseInt(operator.substring(3));
                    // The text keeps leading zeros that the int loses: "31003" gives MNC 3 but
                    // text "03".
                    mncText[slot] = operator.substring(3);
                }
            } catch (Exception e) {
                LogMgr.e("NetworkAndDeviceInfo-->networkOperator-->slot " + slot + "-->" + e.getMessage());
            }
            try {
                // A non-GSM cell location leaves cell ID and LAC at 0.
                if (manager.getCellLocation() instanceof GsmCellLocation) {
                    GsmCellLocation cellLocation = (GsmCellLocation) manager.getCellLocation();
                    // Negative values, which GsmCellLocation uses for an unknown cell, are stored
                    // as 0.
                    NetworkOperatorCellID[slot] = Math.max(cellLocation.getCid(), 0);
                    NetworkOperatorLacID[slot] = Math.max(cellLocation.getLac(), 0);
                }
            } catch (Exception e) {
                LogMgr.e("NetworkAndDeviceInfo-->cellLocation-->slot " + slot + "-->" + e.getMessage());
            }
        }
        // Falls back to the subscription's MCC and MNC when the network operator gave none; the
        // MNC text is set only on API 29+, otherwise mncOf uses the int.
        if (NetworkOperatorMcc[slot] == 0 && subscription != null) {
            NetworkOperatorMcc[slot] = subscription.getMcc();
            NetworkOperatorMnc[slot] = subscription.getMnc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mncText[slot] = nonNull(subscription.getMncString());
            }
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Read from the default manager with the slot index; a refused read leaves the
                // slot "".
                imei[slot] = nonNull(defaultManager.getImei(slot));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imei[slot] = nonNull(defaultManager.getDeviceId(slot));
            } else if (slot == 0) {
                // Before API 23 only slot 0 gets a device id.
                imei[slot] = nonNull(defaultManager.getDeviceId());
            }
        } catch (Exception e) {
            LogMgr.e("NetworkAndDeviceInfo-->imei-->slot " + slot + "-->" + e.getMessage());
        }
    }

    /**
     * Builds the device record queued for the DeviceInfo endpoint: Constant.FCM_VERSION, then
     * each field as its "þNN" key followed by the value. The upload services append the row
     * number under Constant.FCM_REC_NUM when sending it.
     */
    public String getFcmString(String fcmToken, String flag, String event, String scheduleId) {
        // Example: MCC {0, 404} and MNC {0, 45} give 404 from firstSet and mncOf(1) "45", so
        // "40445"; the MNC slot is picked by whether slot 0's MNC is 0, apart from where the MCC
        // came from.
        return Constant.FCM_VERSION
                + Constant.FCM_MCC_MNC + firstSet(NetworkOperatorMcc) + mncOf(NetworkOperatorMnc[0] == 0 ? 1 : 0)
                + Constant.FCM_CID + firstSet(NetworkOperatorCellID)
                + Constant.FCM_LID + firstSet(NetworkOperatorLacID)
                + Constant.FCM_SKU_NAME + Build.MODEL
                + Constant.FCM_IMEI + (TextUtils.isEmpty(imei[0]) ? imei[1] : imei[0])
                + Constant.FCM_HARDWARE_VERSION + Build.MANUFACTURER + " " + Build.HARDWARE
                + Constant.FCM_SOFTWARE_VERSION + Build.VERSION.RELEASE
                + Constant.FCM_FCM_TOKEN + nonNull(fcmToken)
                + Constant.FCM_ANDROID_ID + androidId
                + Constant.FCM_FLAG + nonNull(flag)
                + Constant.FCM_SIM_MCC_MNC + simOperator
                + Constant.FCM_APP_ID
                + Constant.FCM_EVENT + nonNull(event)
                + Constant.FCM_SCHEDULE_ID + nonNull(scheduleId)
                + Constant.FCM_API_LEVEL + Build.VERSION.SDK_INT;
    }

    private String mncOf(int slot) {
        // Prefers the text so leading zeros survive, e.g. "03"; without text the int gives "3".
        return TextUtils.isEmpty(mncText[slot]) ? String.valueOf(NetworkOperatorMnc[slot]) : mncText[slot];
    }

    private static int firstSet(int[] values) {
        // Slot 1 is used only when slot 0 is exactly 0, so two zeros give 0.
        return values[0] == 0 ? values[1] : values[0];
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
