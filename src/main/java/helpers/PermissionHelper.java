/*
 * Asks for the call permission and reports a refusal with a toast. The request code shared by both
 * methods ties an answer to its request, so the activity must forward its
 * onRequestPermissionsResult to the second method.
 */
package helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import gmin.apps.quickcall.free.R;

/**
 * The widget's buttons place calls, which needs CALL_PHONE.
 */
public class PermissionHelper {

    /**
     * Answers that carry any other request code are ignored by onRequestPermissionsResult.
     */
    static final int CALL_PHONE_REQUEST = 1;

    /**
     * Asks for CALL_PHONE when it is not granted.
     */
    public static void requestCallPermission(Activity activity, Handler handler) {
        // Activity.checkSelfPermission and requestPermissions exist from API 23 up; when the
        // permission is already granted, no dialog is shown.
        if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED)
            activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    CALL_PHONE_REQUEST);
    }

    /**
     * Handles the answer: a refusal is told to the user through handler.
     */
    public static void onRequestPermissionsResult(final Activity activity, Handler handler,
                                                  int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // An empty grantResults, which the system gives when the request was interrupted, also
        // counts as a refusal.
        if (requestCode == CALL_PHONE_REQUEST && (grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // Posting through handler runs the toast on the handler's thread, after the current
            // callback has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.text_callPermissionRefused,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
