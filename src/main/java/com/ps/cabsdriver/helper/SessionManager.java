/*
 * Reads and writes the driver's session in one private SharedPreferences file, opened in the
 * constructor. setUserDTO writes the user's four fields together and logOut removes them together.
 * isLogin and getUserDTO decide whether anyone is logged in only by whether the user id key is
 * present. Every setter uses apply, which writes to disk in the background, while later reads see
 * the new value at once.
 */
package com.ps.cabsdriver.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.ps.cabsdriver.dto.UserDTO;

import java.util.HashMap;

/**
 * The driver's session in shared preferences: the logged-in user, the language ("0" English, "1"
 * Arabic) and the two notification flags.
 */
public class SessionManager {

    private static final String PREF_NAME = "CabsDriverSession";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_FULL_NAME = "full_name";
    private static final String KEY_EMAIL_ID = "email_id";
    private static final String KEY_MOBILE_NUMBER = "mobile_number";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_MOBILE_CHECKED = "mobile_checked";
    private static final String KEY_EMAIL_CHECKED = "email_checked";

    private Context context;
    private SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public UserDTO getUserDTO() {
        // Returns null rather than an empty user when no id is stored; a stored user whose other
        // keys are missing gets "" for them.
        if (!pref.contains(KEY_USER_ID)) {
            return null;
        }
        return new UserDTO(pref.getString(KEY_USER_ID, ""), pref.getString(KEY_FULL_NAME, ""),
                pref.getString(KEY_EMAIL_ID, ""), pref.getString(KEY_MOBILE_NUMBER, ""));
    }

    public void setUserDTO(UserDTO userDTO) {
        pref.edit().putString(KEY_USER_ID, userDTO.getUser_id())
                .putString(KEY_FULL_NAME, userDTO.getFull_name())
                .putString(KEY_EMAIL_ID, userDTO.getEmail_id())
                .putString(KEY_MOBILE_NUMBER, userDTO.getMobile_number()).apply();
    }

    /**
     * The logged-in driver's id, "" when nobody is logged in.
     */
    public String getUserId() {
        return pref.getString(KEY_USER_ID, "");
    }

    public boolean isLogin() {
        return pref.contains(KEY_USER_ID);
    }

    public void logOut() {
        // Only the user keys are removed; the language and both notification flags survive a
        // logout.
        pref.edit().remove(KEY_USER_ID).remove(KEY_FULL_NAME).remove(KEY_EMAIL_ID).remove(KEY_MOBILE_NUMBER).apply();
    }

    public String isLanguage() {
        // Defaults to "0", so a fresh install uses English.
        return pref.getString(KEY_LANGUAGE, "0");
    }

    public void language(String language) {
        pref.edit().putString(KEY_LANGUAGE, language).apply();
    }

    public boolean isMobileChecked() {
        // Both notification flags read as true until mobileNumber or email stores false.
        return pref.getBoolean(KEY_MOBILE_CHECKED, true);
    }

    public void mobileNumber(boolean checked) {
        pref.edit().putBoolean(KEY_MOBILE_CHECKED, checked).apply();
    }

    public boolean isEmailChecked() {
        return pref.getBoolean(KEY_EMAIL_CHECKED, true);
    }

    public void email(boolean checked) {
        pref.edit().putBoolean(KEY_EMAIL_CHECKED, checked).apply();
    }

    /**
     * The SIM's ISO country code under "COUNTRY_CODE", "" when there is none.
     */
    public HashMap<String, Object> getSimCountryCode() {
        HashMap<String, Object> map = new HashMap<>();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null manager or a null ISO code both end up as "".
        String code = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        map.put("COUNTRY_CODE", code == null ? "" : code);
        return map;
    }
}
