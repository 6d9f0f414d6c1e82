// Stand-in for the ad SDK's entry point (an ad service, not rebuilt): initialising marks the SDK
// ready and reports completion.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static Context initializedApp;

    /** Initialises the SDK, then calls listener. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initializedApp = context.getApplicationContext();
        // Calls the listener synchronously, unlike the real SDK, which reports completion
        // asynchronously.
        listener.onInitializationComplete(new InitializationStatus());
    }

    /** Whether the SDK was initialised for the application of context. */
    public static boolean isInitialized(Context context) {
        return initializedApp == context.getApplicationContext();
    }
}
