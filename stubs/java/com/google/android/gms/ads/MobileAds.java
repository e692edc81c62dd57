// Stand-in for Google Mobile Ads (play-services-ads, pre-20 API), which no registry here serves.
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in: initialising the ad SDK does nothing. */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
