// Stand-in for Google Mobile Ads (play-services-ads, pre-20 API), which no registry here serves.
package com.google.android.gms.ads;

/** Stand-in: the callbacks of an ad request. */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
