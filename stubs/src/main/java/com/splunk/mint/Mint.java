package com.splunk.mint;

import android.content.Context;

/** Stand-in for Splunk Mint crash reporting: a session is started and no report leaves the device. */
public class Mint {

    /**
     * Empty: the context and key are ignored, unlike Splunk Mint.
     */
    public static void initAndStartSession(Context context, String apiKey) {
    }
}
