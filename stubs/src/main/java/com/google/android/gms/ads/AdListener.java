/*
 * Only three of the library's callbacks exist here.
 */
package com.google.android.gms.ads;

/** Stand-in for Google Play services' AdListener: ad events, doing nothing by default. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
