/*
 * Robolectric tests of the helpers as AppConfigActivity uses them. They cover the theme switch and
 * its persistence, the version line and store button, and the call-permission request with its
 * refusal toast. Where a result goes through the main looper, the test idles the looper before
 * checking.
 */
package gmin.apps.quickcall.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Resolves android:isLightTheme in the activity's current theme; a nonzero data value means
     * light, which tells LightTheme apart from DarkTheme.
     */
    private static boolean lightTheme(AppConfigActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void themeButtonSwitchesAndTheChoiceHolds() {
        ActivityController<AppConfigActivity> controller =
                Robolectric.buildActivity(AppConfigActivity.class).setup();
        assertTrue(lightTheme(controller.get()));
        Button themeButton = controller.get().findViewById(R.id.uiThemeSel_btn);
        // The button names the theme a press will give, so on the light theme it reads "Dark
        // theme".
        assertEquals("Dark theme", themeButton.getText().toString());
        themeButton.performClick();
        // Runs the pending main-looper work of the switch before the theme is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lightTheme(controller.get()));
        // A fresh activity reads the stored choice, which shows that switchTheme saved it.
        AppConfigActivity next = Robolectric.buildActivity(AppConfigActivity.class).setup().get();
        assertFalse(lightTheme(next));
        assertEquals("Light theme",
                ((Button) next.findViewById(R.id.uiThemeSel_btn)).getText().toString());
    }

    @Test
    public void versionLineAndStoreButton() {
        AppConfigActivity activity = Robolectric.buildActivity(AppConfigActivity.class).setup().get();
        // The text_version format is filled with the manifest's versionName.
        assertEquals("Version 1.0",
                ((TextView) activity.findViewById(R.id.appVersion_tv)).getText().toString());
        activity.findViewById(R.id.appStore_btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names the app's own package.
        assertEquals("market://details?id=gmin.apps.quickcall.free", store.getDataString());
    }

    @Test
    public void callPermissionAskedAndRefusalTold() {
        AppConfigActivity activity = Robolectric.buildActivity(AppConfigActivity.class).setup().get();
        // With nothing granted beforehand, the activity asks during setup.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Delivers a denial directly, as the system would after the dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The toast is posted through a handler, so it appears only once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.text_callPermissionRefused),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedCallPermissionIsNotAsked() {
        // Granting before the build makes requestCallPermission skip the request, so nothing is
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppConfigActivity activity = Robolectric.buildActivity(AppConfigActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
