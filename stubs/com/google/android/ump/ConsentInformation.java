// Stand-in for the consent platform's ConsentInformation (an ad consent service, not rebuilt).
// It answers as where no consent is required (NOT_REQUIRED, no form) unless a test's own call
// setAnswer or failNextUpdate says otherwise. Its state lives in the app's preferences, as a
// consent platform keeps it.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    public interface ConsentStatus {
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    final SharedPreferences state;

    ConsentInformation(Context context) {
        state = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    /** Test call: the status (a ConsentStatus) and whether a form is available. */
    public static void setAnswer(Context context, int status, boolean formAvailable) {
        new ConsentInformation(context).state.edit().putInt("status", status)
                .putBoolean("form", formAvailable).commit();
    }

    /** Test call: the next info update fails with errorCode. */
    public static void failNextUpdate(Context context, int errorCode) {
        new ConsentInformation(context).state.edit().putInt("failNext", errorCode).commit();
    }

    /**
     * Ignores the activity and params, such as the under-age tag, and calls back synchronously,
     * while the real platform contacts its server asynchronously.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        int error = state.getInt("failNext", 0);
        if (error != 0) {
            state.edit().remove("failNext").commit();
            failure.onConsentInfoUpdateFailure(new FormError(error));
        } else {
            success.onConsentInfoUpdateSuccess();
        }
    }

    public boolean isConsentFormAvailable() {
        return state.getBoolean("form", false);
    }

    public int getConsentStatus() {
        // Defaults to NOT_REQUIRED, where the real platform reports UNKNOWN before any update.
        return state.getInt("status", ConsentStatus.NOT_REQUIRED);
    }
}
