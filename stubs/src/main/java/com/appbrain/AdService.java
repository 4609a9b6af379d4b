/*
 * Reports success whenever init ran for this app, yet displays no ad.
 */
package com.appbrain;

import android.content.Context;

/** Stand-in for the AppBrain SDK's AdService: an interstitial shows once init has run for the app. */
public class AdService {

    public boolean showInterstitial(Context context) {
        return AppBrain.initializedApp != null && AppBrain.initializedApp == context.getApplicationContext();
    }
}
