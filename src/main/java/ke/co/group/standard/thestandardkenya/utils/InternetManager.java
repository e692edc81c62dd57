package ke.co.group.standard.thestandardkenya.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ke.co.group.standard.thestandardkenya.app.MyApplication;

/**
 * Whether the device has a connected network, read through the application context.
 */
public class InternetManager {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
