/*
 * Keeps the signed-in user's profile and a login flag in a private SharedPreferences file.
 * CreateLoginSession writes all values and the flag together, and getUserDetails reads them back
 * into a map keyed by the KEY constants. LogOutUser wipes the file and returns to the login
 * screen. isLoggedIn reports the flag and defaults to false.
 */
package all.teenpatti.AllInOne.Session;

import all.teenpatti.AllInOne.Activity.LoginActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
    public static final String PREF_NAME = "AppPreference";
    public static final String KEY_USERNAME = "UserName";

    public static final String KEY_USEREMAIL = "UserEmail";
    public static final String KEY_USER_ADDRESS = "UserAddress";
    public static final String KEY_USER_MOBILENO = "UserMobileNo";
    public static final String KEY_UID = "uid";


    public static final String IS_LOGIN = "IsLogedIn";
    public static final String IS_CHECK = "Check";

    private SharedPreferences pref;
    /**
     * One editor is kept for the object's lifetime and reused by every write method.
     */
    private SharedPreferences.Editor editor;
    private Context context;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    public SessionManager(Context context) {
        this.context = context;
        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void CreateLoginSession(String name, String emailid, String mobileno, String address,String uid) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_USERNAME, name);
        editor.putString(KEY_USEREMAIL, emailid);
        editor.putString(KEY_USER_MOBILENO, mobileno);
        editor.putString(KEY_USER_ADDRESS, address);
        editor.putString(KEY_UID, uid);
        // commit writes synchronously, so a later isLoggedIn or getUserDetails call sees the new
        // values.
        editor.commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();

        // Keys that were never stored come back as null values, so callers must handle null
        // entries before login.
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
        user.put(KEY_USEREMAIL, pref.getString(KEY_USEREMAIL, null));
        user.put(KEY_USER_ADDRESS, pref.getString(KEY_USER_ADDRESS, null));
        user.put(KEY_USER_MOBILENO, pref.getString(KEY_USER_MOBILENO, null));
        user.put(KEY_UID,pref.getString(KEY_UID,null));
        return user;
    }

    public void LogOutUser() {
        // clear removes every key in the file, including IS_LOGIN, so isLoggedIn returns false
        // afterwards.
        editor.clear();
        editor.commit();
        Intent i = new Intent(context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }
}
