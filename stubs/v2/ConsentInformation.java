// Stand-in for the consent platform's ConsentInformation (an ad consent service, not rebuilt).
// It answers as where no consent is required (status 1, no form) unless a test's own call
// setAnswer or failNextUpdate says otherwise. Its state lives in the app's preferences, as a
// consent platform keeps it.
package v2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void a();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void a(FormError formError);
    }

    final SharedPreferences state;

    ConsentInformation(Context context) {
        state = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    /** Test call: the status (0 unknown, 1 not required, 2 required, 3 obtained) and form. */
    public static void setAnswer(Context context, int status, boolean formAvailable) {
        new ConsentInformation(context).state.edit().putInt("status", status)
                .putBoolean("form", formAvailable).commit();
    }

    /** Test call: the next info update fails with errorCode. */
    public static void failNextUpdate(Context context, int errorCode) {
        new ConsentInformation(context).state.edit().putInt("failNext", errorCode).commit();
    }

    /** Updates the consent info. */
    public void b(Activity activity, ConsentRequestParams params,
                  OnConsentInfoUpdateSuccessListener success,
                  OnConsentInfoUpdateFailureListener failure) {
        int error = state.getInt("failNext", 0);
        if (error != 0) {
            state.edit().remove("failNext").commit();
            failure.a(new FormError(error));
        } else {
            success.a();
        }
    }

    /** Whether a consent form is available. */
    public boolean a() {
        return state.getBoolean("form", false);
    }

    /** The consent status. */
    public int c() {
        return state.getInt("status", 1);
    }
}
