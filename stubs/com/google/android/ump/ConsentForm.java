// Stand-in for the consent platform's form (an ad consent service, not rebuilt). A shown form
// waits until a test's own call answer gives or refuses consent: then the status becomes
// OBTAINED, the answer is stored as IABTCF_PurposeConsents in the default preferences, and the
// dismiss listener runs.
package com.google.android.ump;

import android.app.Activity;
import android.preference.PreferenceManager;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation info;
    private Activity activity;
    private OnConsentFormDismissedListener listener;

    ConsentForm(ConsentInformation info) {
        this.info = info;
    }

    /**
     * Only stores the activity and listener: nothing is displayed, unlike the real form, and
     * dismissal waits for answer.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public boolean isShown() {
        return listener != null;
    }

    /** Test call: the user answers the shown form. */
    public void answer(boolean consent) {
        OnConsentFormDismissedListener dismissed = listener;
        listener = null;
        info.state.edit().putInt("status", ConsentInformation.ConsentStatus.OBTAINED).commit();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_PurposeConsents", consent ? "1111111111" : "0000000000")
                .commit();
        dismissed.onConsentFormDismissed(null);
    }
}
