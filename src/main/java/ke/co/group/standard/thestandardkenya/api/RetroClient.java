/*
 * Builds the Retrofit RestApi once, on first request, and hands that same instance to every later
 * caller.
 */
package ke.co.group.standard.thestandardkenya.api;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.app.MyApplication;
import ke.co.group.standard.thestandardkenya.utils.Utils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one RestApi of the app. Its base URL is the setting R.string.api_base_url.
 */
public class RetroClient {

    private static RestApi apiService;

    /**
     * Synchronized so two threads asking at once cannot both build a client. The application
     * instance must already exist, since the base URL is read from its resources.
     */
    public static synchronized RestApi getApiService() {
        if (apiService == null) {
            // The Gson converter turns reply bodies into the response classes; the RxJava call
            // adapter lets RestApi methods return Observables.
            apiService = new Retrofit.Builder()
                    .baseUrl(MyApplication.getInstance().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create(Utils.getGsonParser()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(RestApi.class);
        }
        return apiService;
    }
}
