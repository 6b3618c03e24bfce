package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login session, kept in SharedPreferences so that it outlives the process. Every value is
 * stored as given; the getters return null when nobody is logged in.
 */
public class UserSessionManager {

    /**
     * Renaming the file or any key loses sessions already stored on devices.
     */
    private static final String PREF_NAME = "CashTimeSession";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    private static final String KEY_ID = "userId";
    private static final String KEY_TYPE = "accType";
    private static final String KEY_MOB = "mob";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASS = "pass";

    SharedPreferences pref;

    public UserSessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the logged-in user, replacing any earlier session. mob is the login id as typed,
     * which may be an e-mail address.
     */
    public void createUserLoginSession(String userId, String accType, String mob, String name, String email, String pass) {
        // commit() writes synchronously, so the session is on disk before the caller continues.
        pref.edit()
                .putBoolean(IS_USER_LOGIN, true)
                .putString(KEY_ID, userId)
                .putString(KEY_TYPE, accType)
                .putString(KEY_MOB, mob)
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email)
                .putString(KEY_PASS, pass)
                .commit();
    }

    public boolean isUserLoggedIn() {
        // False before any login and after logoutUser().
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    public String getUserId() {
        return pref.getString(KEY_ID, null);
    }

    public String getType() {
        return pref.getString(KEY_TYPE, null);
    }

    public String getMob() {
        return pref.getString(KEY_MOB, null);
    }

    public String getName() {
        return pref.getString(KEY_NAME, null);
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, null);
    }

    public String getPass() {
        return pref.getString(KEY_PASS, null);
    }

    /**
     * Clears the session. No screen is started here; the caller decides where to go next.
     */
    public void logoutUser() {
        // clear() removes every key in this preferences file, not only the keys above.
        pref.edit().clear().commit();
    }
}
