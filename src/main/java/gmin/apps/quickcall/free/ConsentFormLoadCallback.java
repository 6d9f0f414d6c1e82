/*
 * Handles a loaded consent form for AppConfigActivity: it stores the form there, then shows it
 * when the status is REQUIRED or ConsentHelper.canRequestAds fails, otherwise it only logs.
 * Showing sets consentState to 2 and hands this callback to ConsentFormDismissCallback, which may
 * call showConsentForm again.
 */
package gmin.apps.quickcall.free;

import android.app.Activity;

import helpers.ConsentHelper;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

class ConsentFormLoadCallback implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    final Activity activity;
    final AppConfigActivity outer;

    ConsentFormLoadCallback(AppConfigActivity outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm form) {
        ConsentHelper consentHelper = new ConsentHelper();
        // Consent Form loaded
        outer.consentForm = form;
        // A REQUIRED status shows the form; otherwise it is shown only if the helper check fails
        if (outer.consentInfo.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED
                && consentHelper.canRequestAds(activity) == true) {
            outer.logConsentError(activity,
                    "onConsentFormLoadSuccess() ConsentStatus != REQUIRED");
        } else {
            // Marks that a form has been shown.
            outer.consentState = 2;
            outer.consentForm.show(activity, new ConsentFormDismissCallback(this));
        }
    }


}
