/*
 * Hands out one shared Gson instance, built once when the class loads.
 */
package ke.co.group.standard.thestandardkenya.utils;

import com.google.gson.Gson;

public class Utils {

    private static final Gson gson = new Gson();

    public static Gson getGsonParser() {
        return gson;
    }
}
