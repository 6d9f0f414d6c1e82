// Stand-in for the consent platform's entry point (an ad consent service, not rebuilt).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /** Loads a form: success when one is available, else failure with INVALID_OPERATION. */
    public static void loadConsentForm(Activity activity, OnConsentFormLoadSuccessListener success,
                                       OnConsentFormLoadFailureListener failure) {
        ConsentInformation info = getConsentInformation(activity);
        // Answers at once from the stored form flag; the real platform loads the form
        // asynchronously.
        if (info.isConsentFormAvailable()) {
            success.onConsentFormLoadSuccess(new ConsentForm(info));
        } else {
            failure.onConsentFormLoadFailure(new FormError(FormError.ErrorCode.INVALID_OPERATION));
        }
    }
}
