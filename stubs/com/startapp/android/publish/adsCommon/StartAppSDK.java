/*
 * Here init does nothing, and its context, app id and returnAds flag are all ignored.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK, which no registry serves: it takes the app id and shows no ads.
 */
public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
