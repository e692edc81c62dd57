/*
 * Stores app settings and the signed-in user in one private SharedPreferences file. The user is
 * kept as JSON and cached in memory after its first read or write, so later reads avoid parsing.
 */
package ke.co.group.standard.thestandardkenya.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.login.LoginManager;

import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.Utils;

public class SettingsMy {

    private static final String KEY_INTRO_SCREEN_SEEN = "intro_screen_seen";

    private static final String PREF_ACTIVE_USER = "pref_active_user";
    /**
     * Cache of the stored user; once it is set, reads skip the preferences until setActiveUser
     * replaces it.
     */
    private static User activeUser;
    private static SharedPreferences sharedPref;


    private SettingsMy() {
        //not called
    }

    public static User getActiveUser() {
        if (activeUser != null) {
            return activeUser;
        }
        String user = SettingsMy.getSettings().getString(PREF_ACTIVE_USER, "");
        // An empty value means nothing was stored, and the text "null" also counts as no user.
        // Neither result is cached, so the next call reads the preferences again.
        if (user.isEmpty() || "null".equals(user)) {
            return null;
        }
        activeUser = Utils.getGsonParser().fromJson(user, User.class);
        return activeUser;
    }

    /**
     * Updates the cache before the asynchronous apply, so getActiveUser sees the new user at once.
     */
    public static void setActiveUser(User activeUser) {
        SettingsMy.activeUser = activeUser;
        String json = Utils.getGsonParser().toJson(SettingsMy.activeUser);
        SharedPreferences.Editor editor = SettingsMy.getSettings().edit();
        editor.putString(PREF_ACTIVE_USER, json);
        editor.apply();
    }

    private static SharedPreferences getSettings() {
        if (sharedPref == null) {
            // Created lazily once. The file is named after the package.
            sharedPref = MyApplication.getInstance().getSharedPreferences(MyApplication.PACKAGE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPref;
    }

    public static void save(String key, boolean value) {
        SharedPreferences.Editor editor = SettingsMy.getSettings().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void subscription(String key, boolean value) {
        SharedPreferences.Editor editor = SettingsMy.getSettings().edit();
        editor.putBoolean(key, value);
        // Unlike save, commit writes to disk before returning and blocks the calling thread.
        editor.commit();
    }

    /**
     * Returns defValue when the key was never written.
     */
    public static boolean read(String key, boolean defValue) {
        return SettingsMy.getSettings().getBoolean(key, defValue);
    }

    public static void logout() {
        LoginManager.getInstance().logOut();
        // Ends the Facebook login session, then replaces both the cached and the stored user with
        // null.
        SettingsMy.setActiveUser(null);
    }

    public static boolean isIntroScreenSeen() {
        return getSettings().getBoolean(KEY_INTRO_SCREEN_SEEN, false);
    }

    public static void setIntroScreenSeen() {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean(KEY_INTRO_SCREEN_SEEN, true);
        editor.apply();
    }

}
