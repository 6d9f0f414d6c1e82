package gmin.apps.quickcall.free;

import helpers.ConsentHelper;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * After each dismissal the form is loaded and shown again. This repeats until the status is
 * OBTAINED and consentHelper.canRequestAds returns true for the activity.
 */
class ConsentFormDismissCallback implements ConsentForm.OnConsentFormDismissedListener {

    final ConsentFormLoadCallback loadCallback;

    ConsentFormDismissCallback(ConsentFormLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        // Consent Form dismissed
        if (loadCallback.outer.consentInfo.getConsentStatus()
                == ConsentInformation.ConsentStatus.OBTAINED) {
            final ConsentHelper consentHelper = new ConsentHelper();
            // OBTAINED alone is not enough; the helper check must also pass.
            if (true == consentHelper.canRequestAds(loadCallback.activity)) {
                loadCallback.outer.logConsentError(loadCallback.activity,
                        "onConsentFormDismissed()");
            } else {
                // Otherwise show the form again
                loadCallback.outer.showConsentForm(loadCallback.activity);
            }
        } else {
            // Any other status shows the form again
            loadCallback.outer.showConsentForm(loadCallback.activity);
        }
    }
}
