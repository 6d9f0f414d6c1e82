/*
 * Robolectric tests of AppConfigActivity's settings screen. Each test writes or reads the
 * package-named preferences through prefs() and key(), starts the activity with start() or an scs
 * intent, and checks views and stored values. Contact picking is answered by PickedPhone, which is
 * registered as the contacts provider, so a pick result can be fed back through
 * ShadowActivity.receiveResult without a contacts app. Robolectric gives each test a fresh
 * application, so every test begins with empty preferences.
 */
package gmin.apps.quickcall.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppConfigActivityTest {

    /** The contacts provider's answer for a picked phone row. */
    public static class PickedPhone extends ContentProvider {
        /**
         * Holds the cursor from the latest query, so a test can check that the activity closed it.
         */
        static Cursor last;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection. RowBuilder.add(column, value) skips any
            // column not in it, so a projection without DISPLAY_NAME or NUMBER leaves that value
            // out.
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Ann");
            row.add(ContactsContract.CommonDataKinds.Phone.NUMBER, "+4912345" + uri.getLastPathSegment());
            last = cursor;
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Opens the package-named file that ThemeHelper and MyAppWidgetProvider also use.
     */
    static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Preference keys are string resources, so the tests resolve them the same way the app does.
     */
    static String key(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * setup() runs create through resume, so the screen is fully built when this returns.
     */
    static AppConfigActivity start() {
        return Robolectric.buildActivity(AppConfigActivity.class).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    @Test
    public void openRestoresStoredSettings() {
        // Slot 3 is complete and enabled, slot 4 has a name but no number and no enabled flag, run
        // state is on and volume is 5.
        prefs().edit().putString(key(R.string.shPref_cn3_name), "Bob")
                .putString(key(R.string.shPref_cn3_tel), "555").putInt(key(R.string.shPref_cn3_enabled), 1)
                .putString(key(R.string.shPref_cn4_name), "NoNumber")
                .putInt(key(R.string.shPref_runState), 1).putInt(key(R.string.shPref_appAudioVolume), 5)
                .commit();
        AppConfigActivity activity = start();
        assertEquals("Bob / 555", text(activity, R.id.cn3_tv));
        assertTrue(checked(activity, R.id.cn3_cb));
        // Slot 4 has a stored name but no number, and its row shows the dotted placeholder instead
        // of the name.
        assertEquals(" ..................", text(activity, R.id.cn4_tv));
        assertFalse(checked(activity, R.id.cn4_cb));
        assertTrue(((ToggleButton) activity.findViewById(R.id.runState_btn)).isChecked());
        assertEquals(5, ((SeekBar) activity.findViewById(R.id.vol_sb)).getProgress());
    }

    @Test
    public void pickStoresContactForTheClickedSlot() {
        // Registering under ContactsContract.AUTHORITY makes the activity's query on the picked
        // URI reach PickedPhone.
        Robolectric.buildContentProvider(PickedPhone.class).create(ContactsContract.AUTHORITY);
        AppConfigActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // Row id 7, which PickedPhone appends to the number.
        Uri picked = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7");

        // Slot 4's icon starts the pick; the request code checked below is how the result finds
        // its way back.
        activity.findViewById(R.id.cn4_ico).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.intent.getType());
        assertEquals(893892, pick.requestCode);
        // receiveResult delivers the result to onActivityResult as if the picker had returned it.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("Ann", prefs().getString(key(R.string.shPref_cn4_name), ""));
        assertEquals("Ann / +49123457", text(activity, R.id.cn4_tv));
        // The activity must close the cursor once it has read the row.
        assertTrue(PickedPhone.last.isClosed());

        // Clicking a row's text also starts a pick. The same contact then lands in slot 9, the
        // slot that was clicked.
        activity.findViewById(R.id.cn9_tv).performClick();
        pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("+49123457", prefs().getString(key(R.string.shPref_cn9_tel), ""));
    }

    @Test
    public void cancelledOrForeignResultStoresNothing() {
        AppConfigActivity activity = start();
        activity.findViewById(R.id.cn2_ico).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // Request code 1 is not the pick's code, so even an OK result with data must store
        // nothing.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none")));
        // A null default tells a key that was never written apart from an empty string.
        assertNull(prefs().getString(key(R.string.shPref_cn2_name), null));
        assertEquals(" ..................", text(activity, R.id.cn2_tv));
    }

    @Test
    public void slotCheckBoxStoresOneOrZero() {
        AppConfigActivity activity = start();
        // Each click toggles the box, and the state is stored as int 1 or 0, the form
        // MyAppWidgetProvider reads.
        activity.findViewById(R.id.cn2_cb).performClick();
        // The default of -1 makes the check fail if nothing was written.
        assertEquals(1, prefs().getInt(key(R.string.shPref_cn2_enabled), -1));
        activity.findViewById(R.id.cn2_cb).performClick();
        assertEquals(0, prefs().getInt(key(R.string.shPref_cn2_enabled), -1));
    }

    @Test
    public void runStateToggleStoresOneOrZero() {
        AppConfigActivity activity = start();
        // Like the slot boxes, the toggle stores an int rather than a boolean.
        activity.findViewById(R.id.runState_btn).performClick();
        assertEquals(1, prefs().getInt(key(R.string.shPref_runState), -1));
        activity.findViewById(R.id.runState_btn).performClick();
        assertEquals(0, prefs().getInt(key(R.string.shPref_runState), -1));
    }

    @Test
    public void volumeBarFollowsVoiceCallStream() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // The stream volume is set before start, so the activity reads it while building the
        // screen.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 4, 0);
        AppConfigActivity activity = start();
        SeekBar volume = activity.findViewById(R.id.vol_sb);
        // The bar's range follows the voice call stream's maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), volume.getMax());
        assertEquals(4, volume.getProgress());
        // Setting the progress from code reaches the bar's change listener, which stores the
        // value.
        volume.setProgress(2);
        assertEquals(2, prefs().getInt(key(R.string.shPref_appAudioVolume), -1));
        // The test expects -1 under origAudioVolume after a change; the default of 0 passed here
        // makes a missing key fail the check.
        assertEquals(-1, prefs().getInt(key(R.string.shPref_origAudioVolume), 0));
    }

    @Test
    public void labelsAndBeepBoxesDefaultOnAndStore() {
        // Both boxes start checked on empty preferences, which matches the true default
        // MyAppWidgetProvider uses for labels.
        AppConfigActivity activity = start();
        assertTrue(checked(activity, R.id.show_labels_cb));
        assertTrue(checked(activity, R.id.beep_enabled_cb));
        activity.findViewById(R.id.show_labels_cb).performClick();
        activity.findViewById(R.id.beep_enabled_cb).performClick();
        // The default is true, so only a stored false passes.
        assertFalse(prefs().getBoolean(key(R.string.shPref_showBtnLabels), true));
        assertFalse(prefs().getBoolean(key(R.string.shPref_Beep), true));
    }

    @Test
    public void scsStartWritesAndShowsDefaultContacts() {
        // scs=1 writes default contacts to the preferences and shows them; the checks sample slots
        // 1, 5 and 9.
        AppConfigActivity activity = Robolectric.buildActivity(AppConfigActivity.class,
                new Intent().putExtra("scs", 1)).setup().get();
        // GONE, so the banner takes no space on this start.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals("Contact 1 / +11129345677", text(activity, R.id.cn1_tv));
        assertEquals("Contact 9 / +911", text(activity, R.id.cn9_tv));
        assertTrue(checked(activity, R.id.cn5_cb));
        assertEquals(1, prefs().getInt(key(R.string.shPref_cn5_enabled), 0));
        assertTrue(((ToggleButton) activity.findViewById(R.id.runState_btn)).isChecked());
    }
}
