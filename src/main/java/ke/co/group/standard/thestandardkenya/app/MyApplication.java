package ke.co.group.standard.thestandardkenya.app;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * The app's process-wide context, for SettingsMy and the helpers that have no Context of their
 * own. It initialises the Facebook SDK, so SettingsMy.logout works from any screen.
 */
public class MyApplication extends Application {

    public static String PACKAGE_NAME;
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PACKAGE_NAME = getPackageName();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
