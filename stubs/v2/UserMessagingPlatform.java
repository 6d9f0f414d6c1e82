// Stand-in for the consent platform's entry point (an ad consent service, not rebuilt).
package v2;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void b(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void a(FormError formError);
    }

    /** The consent information of the app. */
    public static ConsentInformation a(Context context) {
        return new ConsentInformation(context);
    }

    /** Loads a form: success when one is available, else failure with code 3. */
    public static void b(Activity activity, OnConsentFormLoadSuccessListener success,
                         OnConsentFormLoadFailureListener failure) {
        ConsentInformation info = a(activity);
        if (info.a()) {
            success.b(new ConsentForm(info));
        } else {
            failure.a(new FormError(3));
        }
    }
}
