package com.rallenex.sfa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This SharedPreference.java is the main class to handle Shared Preferences.
 * SharedPreferences are used to store string, integer, long or boolean values.
 */
public class SharedPreference {

    // Instance to use
    private static SharedPreference instance;

    // Name for shared preferences of this application
    private static String MyPREFERENCES = "MRM";

    /**
     * Created on first call. Its methods read no instance state, so any instance behaves the same.
     */
    public static SharedPreference getInstance() {
        if (instance == null)
            instance = new SharedPreference();
        return instance;
    }

    // Save or update String Data into shared preferences with key and value.
    public void saveData(Context mContext, String key, String value) {
        // Every method here and every static helper below uses the same private "MRM" file, so a
        // key written by one is visible to the others.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes to disk before returning, so a read right after this call sees the new
        // value.
        editor.commit();
    }

    // Get String data from shared preferences stored in the form of key, value
    // pair.
    public String getSavedData(Context mContext, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Returns "" for a missing key. Reading a key that was stored with another type throws
        // ClassCastException.
        return sharedPreferences.getString(key, "");
    }

    // Save or update Integer Data into shared preferences with key and value.
    public void saveIntData(Context mContext, String key, int value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    // Get int data from shared preferences stored in the form of key, value
    // pair.
    public int getIntSavedData(Context mContext, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Returns 0 for a missing key. getIntValueFromPrefs returns -1 for the same case.
        return sharedPreferences.getInt(key, 0);
    }

    // Clear any value stored in the form of key, value pair.
    public void clearPreferences(Context mContext, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only this key is removed. Removing a missing key changes nothing.
        editor.remove(key);
        editor.commit();
    }


    //Function to show Toast.
    public static void showToast(Context context, String message, int result) {
        Toast.makeText(context, message, result).show();
    }

    /**
     * To save the String Value inside preference.
     *
     * @param context
     * @param key
     * @param Value
     */
    public static void saveStringValueInPrefs(@NonNull Context context, String key,
                                              String Value) {
        // Uses the same file as the instance methods, so getSavedData can read this value.
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, Value);
        editor.commit();
    }

    public static void saveLongValueInPrefs(@NonNull Context context, String key,
                                              long Value) {
        SharedPreferences.Editor editor = getEditor(context);
        // The value is written before the method returns.
        editor.putLong(key, Value).commit();
    }

    /**
     * To get the Long Value from the Preference.
     *
     * @param context
     * @param key
     * @return
     */
    @Nullable
    public static long getLongValuefromPrefs(@NonNull Context context, String key) {
        // Returns 0 for a missing key.
        return getPrefrences(context).getLong(key, 0);
    }
    /**
     * To save the Integer Value inside preference.
     *
     * @param context
     * @param key
     * @param Value
     */
    public static void saveIntgerValueInPrefs(@NonNull Context context, String key,
                                              int Value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, Value);
        editor.commit();
    }

    /**
     * To save the Boolean Value inside preference.
     *
     * @param context
     * @param key
     * @param Value
     */
    public static void saveBoolValueInPrefs(@NonNull Context context, String key,
                                            boolean Value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, Value);
        editor.commit();
    }

    /**
     * To get the Integer Value from the Preference.
     *
     * @param context
     * @param key
     * @return
     */
    public static int getIntValueFromPrefs(@NonNull Context context, String key) {
        // Returns -1 for a missing key, so callers can tell it apart from a stored 0.
        return getPrefrences(context).getInt(key, -1);
    }

    /**
     * To get the Boolean Value from the Pereference
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean getBoolValueFromPrefs(@NonNull Context context, String key) {
        // Returns false for a missing key.
        return getPrefrences(context).getBoolean(key, false);
    }

    /**
     * To get the String Value from the Preference.
     *
     * @param context
     * @param key
     * @return
     */

    @Nullable
    public static String getStringValuefromPrefs(@NonNull Context context, String key) {
        // Returns "" for a missing key, never null.
        return getPrefrences(context).getString(key, "");
    }


    /**
     * To get the in edit mode from Preferences file to update the keys and
     * values.
     *
     * @param context
     * @return
     */

    public static SharedPreferences.Editor getEditor(@NonNull Context context) {
        // Each call returns a new editor. Changes are written only when commit or apply is called
        // on it.
        return getPrefrences(context).edit();
    }

    /**
     * To get the preferences object from the XML file so that we can intract
     * with that file.
     *
     * @param context
     * @return
     */
    public static SharedPreferences getPrefrences(@NonNull Context context) {
        return context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }


}
