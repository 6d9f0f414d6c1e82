/*
 * Turns the stored TCF purpose string into two answers: whether ads may be requested, and whether
 * the request is to be non-personalised. Each call reads the preferences afresh, so a consent
 * change shows at the next call.
 */
package helpers;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;

/**
 * Reads the consent that the consent platform stores in the default preferences as the IAB TCF
 * string IABTCF_PurposeConsents, one character a purpose, '1' meaning consented.
 */
public class ConsentHelper {

    /**
     * Purposes count from 1. A string too short for the purpose counts as no consent, and so does
     * the empty default when nothing is stored. For "1011000000", purposes 1, 3 and 4 give true
     * and purpose 2 gives false.
     */
    private boolean purposeConsented(Activity activity, int purpose) {
        String consents = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("IABTCF_PurposeConsents", "");
        return consents.length() >= purpose && consents.charAt(purpose - 1) == '1';
    }

    /**
     * True when ads may be requested: purpose 1 (store and access information) is consented.
     */
    public boolean canRequestAds(Activity activity) {
        return purposeConsented(activity, 1);
    }

    /**
     * The ad request, personalised only when purposes 1, 3 and 4 (personalised ads profile and
     * selection) are consented.
     */
    public AdRequest buildAdRequest(Activity activity) {
        // The constructor flag means non-personalised, hence the negation: when all three purposes
        // are consented, the flag is false.
        return new AdRequest(!(purposeConsented(activity, 1) && purposeConsented(activity, 3)
                && purposeConsented(activity, 4)));
    }
}
