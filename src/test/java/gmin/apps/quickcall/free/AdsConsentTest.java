/*
 * Robolectric tests of how AppConfigActivity handles ads and consent. They cover the banner's load
 * and lifecycle, the scs start that skips ads, the consent form loop, update failures, and
 * ConsentHelper's reading of the TCF string. Consent answers and failures are set on
 * ConsentInformation before the activity is built, because the checks right after setup() expect
 * the flow to have run. Messages the activity logs under tag AppConfigActivity are read back
 * through ShadowLog to see which callbacks ran.
 */
package gmin.apps.quickcall.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import helpers.ConsentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Matches exactly, so a message with extra text after it does not count.
     */
    private boolean logged(String message) {
        return ShadowLog.getLogsForTag("AppConfigActivity").stream()
                .anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void bannerLoadsAndFollowsTheScreen() {
        // setup() takes the activity through create, start and resume, so the banner has been
        // loaded by the next line.
        ActivityController<AppConfigActivity> controller =
                Robolectric.buildActivity(AppConfigActivity.class).setup();
        AdView adView = controller.get().findViewById(R.id.adView);
        assertTrue(MobileAds.isInitialized(app));
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals("Ad", adView.getText().toString());
        // No purposes are stored in this test, and the request comes out non-personalised.
        assertTrue(adView.getRequest().isNonPersonalized());
        // The activity must forward its pause and resume to the banner.
        controller.pause();
        assertTrue(adView.isPaused());
        controller.resume();
        assertFalse(adView.isPaused());
        controller.pause().stop().destroy();
        assertTrue(adView.isDestroyed());
    }

    @Test
    public void scsStartLeavesAdsAlone() {
        // With scs set to 1, MobileAds is never initialised, no request is loaded and no consent
        // check runs.
        AppConfigActivity activity = Robolectric.buildActivity(AppConfigActivity.class,
                new Intent().putExtra("scs", 1)).setup().get();
        assertFalse(MobileAds.isInitialized(app));
        assertNull(((AdView) activity.findViewById(R.id.adView)).getRequest());
        assertEquals(0, activity.consentState);
    }

    @Test
    public void requiredConsentFormShowsUntilConsentIsGiven() {
        // The answer is set before the build so that the consent flow started during setup() finds
        // a form to show.
        ConsentInformation.setAnswer(app, ConsentInformation.ConsentStatus.REQUIRED, true);
        AppConfigActivity activity = Robolectric.buildActivity(AppConfigActivity.class).setup().get();
        ConsentForm first = activity.consentForm;
        assertTrue(first.isShown());
        // consentState 2 goes with a required form, 1 with a form that is not required (next
        // test), and 0 with no consent check at all (scs test).
        assertEquals(2, activity.consentState);
        // A refusal dismisses the first form, and the activity shows a freshly loaded form instead
        // of reporting the dismissal.
        first.answer(false);
        assertNotSame(first, activity.consentForm);
        assertTrue(activity.consentForm.isShown());
        assertFalse(logged("onConsentFormDismissed()"));
        // Only a consenting answer ends the loop and logs the dismissal.
        activity.consentForm.answer(true);
        assertTrue(logged("onConsentFormDismissed()"));
        assertFalse(activity.consentForm.isShown());
    }

    @Test
    public void noFormWhereConsentIsNotRequired() {
        AppConfigActivity activity = Robolectric.buildActivity(AppConfigActivity.class).setup().get();
        assertEquals(1, activity.consentState);
        assertNull(activity.consentForm);
    }

    @Test
    public void internetErrorOnUpdateIsLogged() {
        // The failure is queued before the build, so the update started in setup() fails; the log
        // line carries the error code's name.
        ConsentInformation.failNextUpdate(app, FormError.ErrorCode.INTERNET_ERROR);
        Robolectric.buildActivity(AppConfigActivity.class).setup();
        assertTrue(logged("onConsentInfoUpdateFailure() INTERNET_ERROR"));
    }

    @Test
    public void consentHelperReadsStoredPurposes() {
        // get() without setup() is enough here. The helper reads the activity's default
        // preferences and the test writes the application's, and both resolve to the same file.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ConsentHelper helper = new ConsentHelper();
        // An empty string has no purpose 1, so ads are refused and the request is
        // non-personalised.
        assertFalse(helper.canRequestAds(activity));
        assertTrue(helper.buildAdRequest(activity).isNonPersonalized());
        // With purpose 1 only, ads are allowed but the request stays non-personalised, since
        // characters 3 and 4 are '0'.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("IABTCF_PurposeConsents", "1000000000").commit();
        assertTrue(helper.canRequestAds(activity));
        assertTrue(helper.buildAdRequest(activity).isNonPersonalized());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("IABTCF_PurposeConsents", "1011000000").commit();
        // Characters 1, 3 and 4 are all '1', so the request becomes personalised.
        assertFalse(helper.buildAdRequest(activity).isNonPersonalized());
    }
}
