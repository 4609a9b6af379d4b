package com.appbrain;

import android.content.Context;

/** Stand-in for the AppBrain SDK: remembers which app ran init; no ad network is reached. */
public class AppBrain {
    private static final AdService ADS = new AdService();
    static Context initializedApp;

    public static void init(Context context) {
        initializedApp = context.getApplicationContext();
    }

    public static AdService getAds() {
        return ADS;
    }
}
