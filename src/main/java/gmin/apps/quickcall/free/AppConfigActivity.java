/*
 * Configuration screen for nine contact slots and their shared settings (run state, call volume,
 * button labels, beep), all kept in the SharedPreferences file named after the package. onCreate
 * wires every view listener and seeds the volume key. If the launching intent's "scs" extra is 1
 * it hides the ad and writes default contacts; otherwise it starts consent, ad loading and
 * placeholder text. onStart then fills the views through restoreSettings. A slot pick runs
 * pickContact, then the system picker, then onActivityResult, which stores the contact by
 * pendingSlot and restores again. OK broadcasts a widget update to MyAppWidgetProvider and
 * finishes with RESULT_OK.
 */
package gmin.apps.quickcall.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import appinfo.AppInfoHelper;

import helpers.ConsentHelper;
import helpers.PermissionHelper;
import helpers.ThemeHelper;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Main App Configuration Activity
 */

public class AppConfigActivity extends Activity {

    // ADS
    private AdView adView;
    /**
     * Set only from the "scs" extra in onCreate. When true, the ad view is hidden, consent and ad
     * loading are skipped, and onCreate writes default contacts instead of placeholder row text.
     */
    private boolean adsHidden = false;

    /**
     * Assigned in requestConsent and read by both consent callbacks to check the status. It stays
     * null when adsHidden is true, because requestConsent is not called on that path.
     */
    ConsentInformation consentInfo;
    /**
     * Replaced by ConsentFormLoadCallback on every successful load, and shown from there.
     */
    ConsentForm consentForm;

    /**
     * This activity, as the listeners below pass it on.
     */
    private final Activity self = this;
    /**
     * Slot numbers 1 to 9 go into pendingSlot and serve as the case labels in onActivityResult.
     * Each is a final int with a constant initializer, which makes it a constant variable and
     * therefore usable as a case label.
     */
    private final int slot1 = 1;

    private final int slot2 = 2;

    private final int slot3 = 3;

    private final int slot4 = 4;

    private final int slot5 = 5;

    private final int slot6 = 6;

    private final int slot7 = 7;

    private final int slot8 = 8;

    private final int slot9 = 9;

    /**
     * Holds -1 until the first pick starts. onActivityResult switches on it, so a value outside 1
     * to 9 matches no case; only the commit and restoreSettings then run.
     */
    private int pendingSlot = -1; // Slot waiting for the contact pick result

    /**
     * Constructed with the activity, so it is bound to the looper of the thread that creates the
     * activity. The same instance is handed to PermissionHelper when call permission is requested
     * and again when results are forwarded.
     */
    Handler handler = new Handler();

    /**
     * Raised by restoreSettings around setChecked on the run-state toggle. While it is true, the
     * toggle's change listener returns early instead of rewriting shPref_runState with the value
     * just read.
     */
    boolean updatingToggle = false;

    /**
     * Dismissed in onDestroy when non-null and showing, before super.onDestroy runs.
     */
    private Dialog dialog = null;

    final int slotOne = 1;
    final int slotTwo = 2;

    /**
     * Progress of the consent flow: 0 before any request, 1 once requestConsent starts, 2 once
     * ConsentFormLoadCallback shows a form.
     */
    int consentState = 0;


    /**
     * Starts a consent info update for activity. On success the form is loaded only when
     * consentInfo.isConsentFormAvailable() returns true. On failure only INTERNET_ERROR is logged,
     * and nothing retries.
     */
    private void requestConsent(Activity activity) {
        // Request Consent
        consentState = 1;
        // Marks the user as not under the age of consent for this update request.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        // Stored in the field so that ConsentFormLoadCallback and ConsentFormDismissCallback can
        // read the consent status after this method returns.
        consentInfo = UserMessagingPlatform.getConsentInformation(activity);
        consentInfo.requestConsentInfoUpdate(activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // Loading is attempted only when a form is available.
                        // ConsentFormLoadCallback then decides whether to show the form or just
                        // log.
                        if (consentInfo.isConsentFormAvailable()) {
                            showConsentForm(activity);
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // The outcome here does not gate ads: onCreate calls loadAd right after
                        // requestConsent returns, without waiting for either listener.
                        if (formError.getErrorCode() == FormError.ErrorCode.INTERNET_ERROR) {
                            logConsentError(activity,
                                    "onConsentInfoUpdateFailure() INTERNET_ERROR");
                        }

                    }
                });
    }

    /**
     * Each row has an icon handler and a text handler, and both call pickContact with that row's
     * slot number. Tapping either view of a row therefore starts the same pick; the other handlers
     * below follow this pattern for slots 2 to 9.
     */
    private void onCn1IconClick(View v) {
        pickContact(slot1);
    }

    private void onCn1TextClick(View v) {
        pickContact(slot1);
    }

    private void onCn6IconClick(View v) {
        pickContact(slot6);
    }

    private void onCn6TextClick(View v) {
        pickContact(slot6);
    }

    private void onCn7IconClick(View v) {
        pickContact(slot7);
    }

    private void onCn7TextClick(View v) {
        pickContact(slot7);
    }

    private void onCn8IconClick(View v) {
        pickContact(slot8);
    }

    private void onCn8TextClick(View v) {
        pickContact(slot8);
    }

    private void onCn9IconClick(View v) {
        pickContact(slot9);
    }

    private void onCn9TextClick(View v) {
        pickContact(slot9);
    }

    private void onCn2IconClick(View view) {
        pickContact(slot2);
    }

    private void onCn2TextClick(View v) {
        pickContact(slot2);
    }

    private void onCn3IconClick(View v) {
        pickContact(slot3);
    }

    private void onCn3TextClick(View v) {
        pickContact(slot3);
    }

    private void onCn4IconClick(View v) {
        pickContact(slot4);
    }

    private void onCn4TextClick(View v) {
        pickContact(slot4);
    }

    private void onCn5IconClick(View v) {
        pickContact(slot5);
    }

    private void onCn5TextClick(View v) {
        pickContact(slot5);
    }

    /**
     * pendingSlot must be set before the picker starts, because the result arrives later in
     * onActivityResult with only the request code. pendingSlot is the only way that method knows
     * which row to write.
     */
    private void pickContact(int slot) {
        pendingSlot = slot;
        // Contact selected should return data to onActivityResult
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        // Intent.setType clears the data URI passed to the constructor, so the picker is selected
        // by ACTION_PICK and the phone content type alone. The returned URI points to a phone data
        // row, which is why onActivityResult can read DISPLAY_NAME and NUMBER from it.
        intent.setType(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // onActivityResult compares against this same request code, so the two values must stay
        // equal.
        startActivityForResult(intent, 893892);
    }

    /**
     * Pushes stored preferences into the views; it is called from onStart and after every contact
     * pick. Missing keys fall back as follows: run state -1 leaves the toggle off, volume -1
     * leaves the seek bar unchanged, enabled 0 leaves a box unchecked. An empty name or tel leaves
     * the row text as onCreate set it.
     */
    private void restoreSettings() {
        final SharedPreferences mPrefs = self.getSharedPreferences(self.getPackageName(),

                MODE_PRIVATE);
        // Restore Run State
        updatingToggle = true;
        // Only values above 0 turn the toggle on. For example, 1 is on, while 0 and the
        // missing-key default -1 are both off.
        int runState = mPrefs.getInt(getString(R.string.shPref_runState), -1);
        if (runState > 0)
            ((ToggleButton) findViewById(R.id.runState_btn)).setChecked(true);
        else
            ((ToggleButton) findViewById(R.id.runState_btn)).setChecked(false);
        // Cleared again so that later user taps on the toggle are persisted by its listener.
        updatingToggle = false;

        // Restore Audio Volume
        int audioVolume = mPrefs.getInt(getString(R.string.shPref_appAudioVolume), -1);
        // A stored 0 is applied here. The seek bar setup in onCreate applies only values above 0,
        // so this is the place where a 0 volume reaches the view.
        if (audioVolume != -1)
            ((SeekBar) findViewById(R.id.vol_sb)).setProgress(audioVolume);


        // Restore Cn1
        // Restore Cn1 CB
        int restoredCn = mPrefs.getInt(getString(R.string.shPref_cn1_enabled), 0);
        // Only exactly 1 checks the box. setChecked fires the box's listener when the state
        // changes, and that listener writes 1 or 0 back. A stored 1 or 0 is therefore rewritten
        // unchanged, while any other stored number is rewritten as 0 if the box was checked.
        if (restoredCn == 1)
            ((CheckBox) findViewById(R.id.cn1_cb)).setChecked(true);
        else
            ((CheckBox) findViewById(R.id.cn1_cb)).setChecked(false);
        // Restore Cn1 Contact
        String restoredName = mPrefs.getString(getString(R.string.shPref_cn1_name), "");
        String restoredTel = mPrefs.getString(getString(R.string.shPref_cn1_tel), "");
        // Both name and number must be non-empty for the row to change. The text is "name /
        // number": a stored "Ann" and "+123" display as "Ann / +123". The ".." fallbacks in the
        // reads below only matter if a key vanished between the reads.
        if (!restoredName.isEmpty() && !restoredTel.isEmpty()) {
            ((TextView) findViewById(R.id.cn1_tv)).setText(mPrefs.getString(getString(R.string.shPref_cn1_name), "..")
                    + " / " +
                    mPrefs.getString(getString(R.string.shPref_cn1_tel), ".."));
        }
        // Restore Cn2
        // Restore Cn2 CB
        restoredCn = mPrefs.getInt(getString(R.string.shPref_cn2_enabled), 0);
        // Slots 2 to 9 repeat slot 1's steps with their own keys and views.
        if (restoredCn == 1)
            ((CheckBox) findViewById(R.id.cn2_cb)).setChecked(true);
        else
            ((CheckBox) findViewById(R.id.cn2_cb)).setChecked(false);
        // Restore Cn2 Contact
        restoredName = mPrefs.getString(getString(R.string.shPref_cn2_name), "");
        restoredTel = mPrefs.getString(getString(R.string.shPref_cn2_tel), "");
        if (!restoredName.isEmpty() && !restoredTel.isEmpty()) {
            ((TextView) findViewById(R.id.cn2_tv)).setText(mPrefs.getString(getString(R.string.shPref_cn2_name), "..")
                    + " / " +
                    mPrefs.getString(getString(R.string.shPref_cn2_tel), ".."));
        }
        // Restore Cn3
        // Restore Cn3 CB
        restoredCn = mPrefs.getInt(getString(R.string.shPref_cn3_enabled), 0);
        if (restoredCn == 1)
            ((CheckBox) findViewById(R.id.cn3_cb)).setChecked(true);
        else
            ((CheckBox) findViewById(R.id.cn3_cb)).setChecked(false);
        // Restore Cn3 Contact
        restoredName = mPrefs.getString(getString(R.string.shPref_cn3_name), "");
        restoredTel = mPrefs.getString(getString(R.string.shPref_cn3_tel), "");
        if (!restoredName.isEmpty() && !restoredTel.isEmpty()) {
            ((TextView) findViewById(R.id.cn3_tv)).setText(mPrefs.getString(getString(R.string.shPref_cn3_name), "..")
                    + " / " +
                    mPrefs.getString(getString(R.string.shPref_cn3_tel), ".."));
        }

        // Restore Cn4
        // Restore Cn4 CB
        restoredCn = mPrefs.getInt(getString(R.string.shPref_cn4_enabled), 0);
        if (restoredCn == 1)
            ((CheckBox) findViewById(R.id.cn4_cb)).setChecked(true);
        else
            ((CheckBox) findViewById(R.id.cn4_cb)).setChecked(false);
        // Restore Cn4 Contact
        restoredName = mPrefs.getString(getString(R.string.shPref_cn4_name), "");
        restoredTel = mPrefs.getString(getString(R.string.shPref_cn4_tel), "");
        if (!restoredName.isEmpty() && !restoredTel.isEmpty()) {
            ((TextView) findViewById(R.id.cn4_tv)).setText(mPrefs.getString(getString(R.string.shPref_cn4_name), "..")
                    + " / " +
                    mPrefs.getString(getString(R.string.shPref_cn4_tel), ".."));
        }
        // Restore Cn5
        // Restore Cn5 CB
        restoredCn = mPrefs.getInt(getString(R.string.shPref_cn5_enabled), 0);
        if (restoredCn == 1)
            ((CheckBox) findViewById(R.id.cn5_cb)).setChecked(true);
        else
            ((CheckBox) findViewById(R.id.cn5_cb)).setChecked(false);
        // Restore Cn5 Contact
        restoredName = mPrefs.getString(getString(R.string.shPref_cn5_name), "");
        restoredTel = mPrefs.getString(getString(R.string.shPref_cn5_tel), "");
        if (!restoredName.isEmpty() && !restoredTel.isEmpty()) {
            ((TextView) findViewById(R.id.cn5_tv)).setText(mPrefs.getString(getString(R.string.shPref_cn5_name), "..")
                    + " / " +
                    mPrefs.getString(getString(R.string.shPref_cn5_tel), ".."));
        }
        // Restore Cn6 CB
        restoredCn = mPrefs.getInt(getString(R.string.shPref_cn6_enabled), 0);
        if (restoredCn == 1)
            ((CheckBox) findViewById(R.id.cn6_cb)).setChecked(true);
        else
            ((CheckBox) findViewById(R.id.cn6_cb)).setChecked(false);
        // Restore Cn6 Contact
        restoredName = mPrefs.getString(getString(R.string.shPref_cn6_name), "");
        restoredTel = mPrefs.getString(getString(R.string.shPref_cn6_tel), "");
        if (!restoredName.isEmpty() && !restoredTel.isEmpty()) {
            ((TextView) findViewById(R.id.cn6_tv)).setText(mPrefs.getString(getString(R.string.shPref_cn6_name), "..")
                    + " / " +
                    mPrefs.getString(getString(R.string.shPref_cn6_tel), ".."));
        }
        // Restore Cn7 CB
        restoredCn = mPrefs.getInt(getString(R.string.shPref_cn7_enabled), 0);
        if (restoredCn == 1)
            ((CheckBox) findViewById(R.id.cn7_cb)).setChecked(true);
        else
            ((CheckBox) findViewById(R.id.cn7_cb)).setChecked(false);
        // Restore Cn7 Contact
        restoredName = mPrefs.getString(getString(R.string.shPref_cn7_name), "");
        restoredTel = mPrefs.getString(getString(R.string.shPref_cn7_tel), "");
        if (!restoredName.isEmpty() && !restoredTel.isEmpty()) {
            ((TextView) findViewById(R.id.cn7_tv)).setText(mPrefs.getString(getString(R.string.shPref_cn7_name), "..")
                    + " / " +
                    mPrefs.getString(getString(R.string.shPref_cn7_tel), ".."));
        }
        // Restore Cn8 CB
        restoredCn = mPrefs.getInt(getString(R.string.shPref_cn8_enabled), 0);
        if (restoredCn == 1)
            ((CheckBox) findViewById(R.id.cn8_cb)).setChecked(true);
        else
            ((CheckBox) findViewById(R.id.cn8_cb)).setChecked(false);
        // Restore Cn8 Contact
        restoredName = mPrefs.getString(getString(R.string.shPref_cn8_name), "");
        restoredTel = mPrefs.getString(getString(R.string.shPref_cn8_tel), "");
        if (!restoredName.isEmpty() && !restoredTel.isEmpty()) {
            ((TextView) findViewById(R.id.cn8_tv)).setText(mPrefs.getString(getString(R.string.shPref_cn8_name), "..")
                    + " / " +
                    mPrefs.getString(getString(R.string.shPref_cn8_tel), ".."));
        }
        // Restore Cn9 CB
        restoredCn = mPrefs.getInt(getString(R.string.shPref_cn9_enabled), 0);
        if (restoredCn == 1)
            ((CheckBox) findViewById(R.id.cn9_cb)).setChecked(true);
        else
            ((CheckBox) findViewById(R.id.cn9_cb)).setChecked(false);
        // Restore Cn9 Contact
        restoredName = mPrefs.getString(getString(R.string.shPref_cn9_name), "");
        restoredTel = mPrefs.getString(getString(R.string.shPref_cn9_tel), "");
        if (!restoredName.isEmpty() && !restoredTel.isEmpty()) {
            ((TextView) findViewById(R.id.cn9_tv)).setText(mPrefs.getString(getString(R.string.shPref_cn9_name), "..")
                    + " / " +
                    mPrefs.getString(getString(R.string.shPref_cn9_tel), ".."));
        }
    }

    /**
     * Uses commit, so the value is on disk when this returns. onCreate reads it back with a
     * default of true.
     */
    private void saveBeepEnabled(boolean beepEnabled) {
        SharedPreferences sp = self.getSharedPreferences(self.getPackageName(),
                MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(getString(R.string.shPref_Beep), beepEnabled);
        edit.commit();
    }

    /**
     * Stored as a boolean and read by onCreate with a default of true, so labels count as enabled
     * until the box is first unticked.
     */
    private void saveShowLabels(boolean labelsRequired) {
        SharedPreferences sp = self.getSharedPreferences(self.getPackageName(),
                MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(getString(R.string.shPref_showBtnLabels), labelsRequired);
        edit.commit();
    }

    /**
     * enabledFlagId is a string resource id and getString turns it into the preference key. state
     * is 1 or 0, matching restoreSettings, which treats only 1 as enabled.
     */
    private void saveEnabledFlag(final int enabledFlagId, int state) {
        // Saves the passed contact enabled cb setting
        SharedPreferences sp = self.getSharedPreferences(self.getPackageName(),
                MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(getString(enabledFlagId), state);
        edit.commit();
    }

    /**
     * Writes every slot's name from its text_CnN resource, enabled = 1, a fixed number, and run
     * state 1, all in one commit. It then sets each row's text to the name alone and checks all
     * nine boxes. onCreate calls this before the checkbox listeners are attached, so these
     * setChecked calls do not reach saveEnabledFlag. The following onStart rewrites each row as
     * "name / number", because both values are now non-empty.
     */
    private void saveDefaultContacts() {
        SharedPreferences sp = self.getSharedPreferences(self.getPackageName(),
                MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(getString(R.string.shPref_cn1_name), getString(R.string.text_Cn1));
        edit.putInt(getString(R.string.shPref_cn1_enabled), 1);
        edit.putString(getString(R.string.shPref_cn1_tel), "+11129345677");
        edit.putString(getString(R.string.shPref_cn2_name), getString(R.string.text_Cn2));
        edit.putInt(getString(R.string.shPref_cn2_enabled), 1);
        edit.putString(getString(R.string.shPref_cn2_tel), "+22129345677");
        edit.putString(getString(R.string.shPref_cn3_name), getString(R.string.text_Cn3));
        edit.putInt(getString(R.string.shPref_cn3_enabled), 1);
        edit.putString(getString(R.string.shPref_cn3_tel), "+33129345677");
        edit.putString(getString(R.string.shPref_cn4_name), getString(R.string.text_Cn4));
        edit.putInt(getString(R.string.shPref_cn4_enabled), 1);
        edit.putString(getString(R.string.shPref_cn4_tel), "+44129345677");
        edit.putString(getString(R.string.shPref_cn5_name), getString(R.string.text_Cn5));
        edit.putInt(getString(R.string.shPref_cn5_enabled), 1);
        edit.putString(getString(R.string.shPref_cn5_tel), "+55129345677");

        edit.putString(getString(R.string.shPref_cn6_name), getString(R.string.text_Cn6));
        edit.putInt(getString(R.string.shPref_cn6_enabled), 1);
        edit.putString(getString(R.string.shPref_cn6_tel), "+66129345677");
        edit.putString(getString(R.string.shPref_cn7_name), getString(R.string.text_Cn7));
        edit.putInt(getString(R.string.shPref_cn7_enabled), 1);
        edit.putString(getString(R.string.shPref_cn7_tel), "+77129345677");
        edit.putString(getString(R.string.shPref_cn8_name), getString(R.string.text_Cn8));
        edit.putInt(getString(R.string.shPref_cn8_enabled), 1);
        edit.putString(getString(R.string.shPref_cn8_tel), "+88129345677");
        edit.putString(getString(R.string.shPref_cn9_name), getString(R.string.text_Cn9));
        edit.putInt(getString(R.string.shPref_cn9_enabled), 1);
        edit.putString(getString(R.string.shPref_cn9_tel), "+911");
        // Stored as 1 so that restoreSettings turns the run toggle on.
        edit.putInt(getString(R.string.shPref_runState), 1);
        // A single commit for all slots, so a reader sees either all the defaults or none of them.
        edit.commit();

        ((TextView) findViewById(R.id.cn1_tv)).setText(getString(R.string.text_Cn1));
        ((TextView) findViewById(R.id.cn2_tv)).setText(getString(R.string.text_Cn2));
        ((TextView) findViewById(R.id.cn3_tv)).setText(getString(R.string.text_Cn3));
        ((TextView) findViewById(R.id.cn4_tv)).setText(getString(R.string.text_Cn4));
        ((TextView) findViewById(R.id.cn5_tv)).setText(getString(R.string.text_Cn5));

        ((TextView) findViewById(R.id.cn6_tv)).setText(getString(R.string.text_Cn6));
        ((TextView) findViewById(R.id.cn7_tv)).setText(getString(R.string.text_Cn7));
        ((TextView) findViewById(R.id.cn8_tv)).setText(getString(R.string.text_Cn8));
        ((TextView) findViewById(R.id.cn9_tv)).setText(getString(R.string.text_Cn9));

        ((CheckBox) findViewById(R.id.cn1_cb)).setChecked(true);
        ((CheckBox) findViewById(R.id.cn2_cb)).setChecked(true);
        ((CheckBox) findViewById(R.id.cn3_cb)).setChecked(true);
        ((CheckBox) findViewById(R.id.cn4_cb)).setChecked(true);
        ((CheckBox) findViewById(R.id.cn5_cb)).setChecked(true);
        ((CheckBox) findViewById(R.id.cn6_cb)).setChecked(true);
        ((CheckBox) findViewById(R.id.cn7_cb)).setChecked(true);
        ((CheckBox) findViewById(R.id.cn8_cb)).setChecked(true);
        ((CheckBox) findViewById(R.id.cn9_cb)).setChecked(true);

    }

    /**
     * Writes strError as a warning under the class tag. Both consent callbacks use it for failures
     * and for outcomes where no form is shown.
     */
    final void logConsentError(Activity activity, String strError) {
        Log.w("AppConfigActivity", strError);
    }

    /**
     * Loads a consent form. On success ConsentFormLoadCallback handles it, bound to this activity;
     * a load failure is dropped and no form appears. It is called from requestConsent's success
     * path and again by ConsentFormDismissCallback, which can repeat load and show after each
     * dismissal.
     */
    public void showConsentForm(Activity activity) {
        // Show Consent Form if needed
        UserMessagingPlatform
                .loadConsentForm(activity, new ConsentFormLoadCallback(this, activity),
                        new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                            @Override
                            public void onConsentFormLoadFailure(FormError formError) {
                            }
                        });
    }

    /**
     * Runs only for an OK result carrying pickContact's request code. It reads the first row's
     * name and number from the returned URI and writes them under the keys for pendingSlot. After
     * one commit, restoreSettings refreshes the views. For example, with pendingSlot 3 and contact
     * "Ann", the cn3 name and tel keys change and cn3_tv then shows "Ann / " plus the number.
     */
    @Override
    @SuppressLint("Range")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called with the result of pickContact()
        if (resultCode != RESULT_OK)
            return;

        // Results for any other request code are ignored here.
        if (requestCode != 893892)
            return;

        // Ok Case
        Uri contactData = data.getData();

        // Only DISPLAY_NAME and NUMBER are read below; the id columns are requested but not used.
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Queries the phone data row URI returned by the picker.
        Cursor c = getContentResolver().query(contactData, projection, null, null, null);

        // Only the first row of the result is used.
        c.moveToFirst();
        SharedPreferences sp = self
                .getSharedPreferences(self.getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // The cursor is closed once both strings are read, before the switch uses them.
        c.close();
        // Picks the key pair from the slot recorded by pickContact. A slot with no case label
        // writes nothing.
        switch (pendingSlot) {
            case slot1: {
                edit.putString(getString(R.string.shPref_cn1_name), name);
                edit.putString(getString(R.string.shPref_cn1_tel), number);
                break;
            }
            case slot2: {
                edit.putString(getString(R.string.shPref_cn2_name), name);
                edit.putString(getString(R.string.shPref_cn2_tel), number);
                break;
            }
            case slot3: {
                edit.putString(getString(R.string.shPref_cn3_name), name);
                edit.putString(getString(R.string.shPref_cn3_tel), number);
                break;
            }
            case slot4: {
                edit.putString(getString(R.string.shPref_cn4_name), name);
                edit.putString(getString(R.string.shPref_cn4_tel), number);
                break;
            }
            case slot5: {
                edit.putString(getString(R.string.shPref_cn5_name), name);
                edit.putString(getString(R.string.shPref_cn5_tel), number);
                break;
            }
            case slot6: {
                edit.putString(getString(R.string.shPref_cn6_name), name);
                edit.putString(getString(R.string.shPref_cn6_tel), number);
                break;
            }
            case slot7: {
                edit.putString(getString(R.string.shPref_cn7_name), name);
                edit.putString(getString(R.string.shPref_cn7_tel), number);
                break;
            }
            case slot8: {
                edit.putString(getString(R.string.shPref_cn8_name), name);
                edit.putString(getString(R.string.shPref_cn8_tel), number);
                break;
            }
            case slot9: {
                edit.putString(getString(R.string.shPref_cn9_name), name);
                edit.putString(getString(R.string.shPref_cn9_tel), number);
                break;
            }

        }
        // One commit for the pair, then restoreSettings so the changed row shows the new contact.
        edit.commit();
        restoreSettings();
    }

    /**
     * Order matters here: theme, window feature and layout come first, then the ad and consent
     * branch, the preference seeding and every listener. The default contacts are written before
     * the checkbox listeners are attached, and the permission request comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set theme before loading from layout
        ThemeHelper.applyTheme(self);

        // Load Application UI
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.config_act);

        // "scs" is read as an int extra. Only 1 hides ads; a missing extra reads as 0, so ads are
        // shown.
        if (getIntent() != null) {
            if (getIntent().getIntExtra("scs", 0) == 1)
                adsHidden = true;
        }

        // Ad branch: start consent, initialize the Mobile Ads SDK, then load an ad with a request
        // built by ConsentHelper. The load does not wait for the consent listeners or the
        // initialization callback.
        if (adsHidden == true) {
            findViewById(R.id.adView).setVisibility(View.GONE);
        } else {
            findViewById(R.id.adView).setVisibility(View.VISIBLE);
            requestConsent(self);
            // Initialize the Google Mobile Ads SDK
            MobileAds.initialize(self, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                }
            });
            final ConsentHelper consentHelper = new ConsentHelper();
            adView = findViewById(R.id.adView);
            adView.loadAd(consentHelper.buildAdRequest(self));
        }

        // Set Theme Change Trigger
        {
            // The button label comes from the current theme, and a tap switches the theme through
            // ThemeHelper.
            Button btn = findViewById(R.id.uiThemeSel_btn);
            ThemeHelper.setThemeButtonText(self, btn);
            (findViewById(R.id.uiThemeSel_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThemeHelper.switchTheme(self);
                }
            });
        }

        // Default Audio Level
        final SharedPreferences mPrefs = self.getSharedPreferences(self.getPackageName(),
                MODE_PRIVATE);
        // Seeds the call volume on first run. When the key is missing (-1), the current voice-call
        // stream volume is stored; for example, a stream volume of 4 stores 4. Later runs keep the
        // stored value.
        SharedPreferences.Editor mEditor = mPrefs.edit();
        int audioVolume = mPrefs.getInt(getString(R.string.shPref_appAudioVolume), -1);
        if (audioVolume == -1) {
            AudioManager mAudioManager = (AudioManager) self.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            mEditor.putInt(getString(R.string.shPref_appAudioVolume),
                    mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

            // Save
            mEditor.commit();
        }
        // Reset the original Audio Level
        mEditor.putInt(getString(R.string.shPref_origAudioVolume), -1);
        // The original-volume key is reset to -1 on every onCreate, regardless of the branch
        // above.
        mEditor.commit();

        // Set Icon and Text Quick Click Trigger
        (findViewById(R.id.cn1_ico))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each row's icon and text views forward to that slot's handler, which
                        // starts pickContact.
                        onCn1IconClick(view);
                    }
                });
        (findViewById(R.id.cn1_tv))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn1TextClick(view);
                    }
                });
        (findViewById(R.id.cn2_ico))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn2IconClick(view);
                    }
                });
        (findViewById(R.id.cn2_tv))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn2TextClick(view);
                    }
                });
        (findViewById(R.id.cn3_ico))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn3IconClick(view);
                    }
                });
        (findViewById(R.id.cn3_tv))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn3TextClick(view);
                    }
                });
        (findViewById(R.id.cn4_ico))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn4IconClick(view);
                    }
                });
        (findViewById(R.id.cn4_tv))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn4TextClick(view);
                    }
                });
        (findViewById(R.id.cn5_ico))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn5IconClick(view);
                    }
                });
        (findViewById(R.id.cn5_tv))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn5TextClick(view);
                    }
                });

        (findViewById(R.id.cn6_ico))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn6IconClick(view);
                    }
                });
        (findViewById(R.id.cn6_tv))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn6TextClick(view);
                    }
                });
        (findViewById(R.id.cn7_ico))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn7IconClick(view);
                    }
                });
        (findViewById(R.id.cn7_tv))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn7TextClick(view);
                    }
                });
        (findViewById(R.id.cn8_ico))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn8IconClick(view);
                    }
                });
        (findViewById(R.id.cn8_tv))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn8TextClick(view);
                    }
                });
        (findViewById(R.id.cn9_ico))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn9IconClick(view);
                    }
                });
        (findViewById(R.id.cn9_tv))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCn9TextClick(view);
                    }
                });

        ((ToggleButton) findViewById(R.id.runState_btn))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ignore changes made while restoring settings
                        if (updatingToggle)
                            return;
                        SharedPreferences sp = self.getSharedPreferences(self.getPackageName(),
                                MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        // Checked stores 1 and unchecked stores 0. restoreSettings reads any value
                        // above 0 as on.
                        if (isChecked) {
                            edit.putInt(getString(R.string.shPref_runState), 1);
                        } else {
                            edit.putInt(getString(R.string.shPref_runState), 0);
                        }

                        edit.commit();
                    }
                });
        // Audio Volume SeekBar
        {
            // The seek bar maximum is the device's maximum voice-call stream volume, so progress
            // values are stream volume steps.
            final SharedPreferences prefs = self.getSharedPreferences(self.getPackageName(),
                    MODE_PRIVATE);
            AudioManager mAudioManager = (AudioManager) self.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            int savedVolume = prefs.getInt(getString(R.string.shPref_appAudioVolume), -1);
            ((SeekBar) findViewById(R.id.vol_sb))
                    .setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
            // Only values above 0 are applied here; a stored 0 is applied later by restoreSettings
            // in onStart.
            if (savedVolume > 0)
                ((SeekBar) findViewById(R.id.vol_sb)).setProgress(savedVolume);
            ((SeekBar) findViewById(R.id.vol_sb)).setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        // The listener does not check fromUser, so a programmatic setProgress in
                        // restoreSettings also runs it and writes the same value back.
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            SharedPreferences mPrefs = self.getSharedPreferences(self.getPackageName(),
                                    MODE_PRIVATE);
                            SharedPreferences.Editor mEditor = mPrefs.edit();
                            // Each progress change is committed at once under the app volume key.
                            mEditor.putInt(getString(R.string.shPref_appAudioVolume), progress);

                            mEditor.commit();
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
        }
        // Show Labels Enabled CB
        {
            // When the key is missing the box starts checked, because the default read is true.
            final SharedPreferences prefs = self.getSharedPreferences(self.getPackageName(),
                    MODE_PRIVATE);
            // Set CB according to current State
            ((CheckBox) findViewById(R.id.show_labels_cb))
                    .setChecked(prefs.getBoolean(getString(R.string.shPref_showBtnLabels), true));
            // Set On Change Listener to Set State
            ((CheckBox) findViewById(R.id.show_labels_cb)).setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The checked state is saved through saveShowLabels on every change.
                            if (isChecked)
                                saveShowLabels(true);
                            else
                                saveShowLabels(false);
                        }
                    });
        }
        // BEEP Enabled CB
        {
            // The beep setting also defaults to true when the key is missing.
            final SharedPreferences prefs = self.getSharedPreferences(self.getPackageName(),
                    MODE_PRIVATE);
            // Set CB according to current State
            ((CheckBox) findViewById(R.id.beep_enabled_cb))
                    .setChecked(prefs.getBoolean(getString(R.string.shPref_Beep), true));
            // Set On Change Listener to Set State
            ((CheckBox) findViewById(R.id.beep_enabled_cb)).setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The checked state is saved through saveBeepEnabled on every change.
                            if (isChecked)
                                saveBeepEnabled(true);
                            else
                                saveBeepEnabled(false);
                        }
                    });

        }


        // With ads shown, every row starts with placeholder text, which restoreSettings in onStart
        // replaces for slots that have both a name and a number. With ads hidden, every onCreate
        // rewrites all nine slots and the run state to the defaults, replacing any picked
        // contacts.
        if (adsHidden == false) {
            ((TextView) findViewById(R.id.cn1_tv)).setText(" ..................");
            ((TextView) findViewById(R.id.cn2_tv)).setText(" ..................");
            ((TextView) findViewById(R.id.cn3_tv)).setText(" ..................");
            ((TextView) findViewById(R.id.cn4_tv)).setText(" ..................");
            ((TextView) findViewById(R.id.cn5_tv)).setText(" ..................");
            ((TextView) findViewById(R.id.cn6_tv)).setText(" ..................");
            ((TextView) findViewById(R.id.cn7_tv)).setText(" ..................");
            ((TextView) findViewById(R.id.cn8_tv)).setText(" ..................");
            ((TextView) findViewById(R.id.cn9_tv)).setText(" ..................");
        } else {
            // Save Default Contacts
            saveDefaultContacts();
        }


        // Contact Enabled CBs
        ((CheckBox) findViewById(R.id.cn1_cb))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    // Each slot box persists 1 or 0 under its own key through saveEnabledFlag.
                    // Slots 2 to 9 below do the same with their own keys.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            saveEnabledFlag(R.string.shPref_cn1_enabled, 1);
                        else
                            saveEnabledFlag(R.string.shPref_cn1_enabled, 0);
                    }
                });
        ((CheckBox) findViewById(R.id.cn2_cb))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            saveEnabledFlag(R.string.shPref_cn2_enabled, 1);
                        else
                            saveEnabledFlag(R.string.shPref_cn2_enabled, 0);
                    }
                });
        ((CheckBox) findViewById(R.id.cn3_cb))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            saveEnabledFlag(R.string.shPref_cn3_enabled, 1);
                        else
                            saveEnabledFlag(R.string.shPref_cn3_enabled, 0);
                    }
                });
        ((CheckBox) findViewById(R.id.cn4_cb))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            saveEnabledFlag(R.string.shPref_cn4_enabled, 1);
                        else
                            saveEnabledFlag(R.string.shPref_cn4_enabled, 0);
                    }
                });
        ((CheckBox) findViewById(R.id.cn5_cb))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            saveEnabledFlag(R.string.shPref_cn5_enabled, 1);
                        else
                            saveEnabledFlag(R.string.shPref_cn5_enabled, 0);
                    }
                });
        ((CheckBox) findViewById(R.id.cn6_cb))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            saveEnabledFlag(R.string.shPref_cn6_enabled, 1);
                        else
                            saveEnabledFlag(R.string.shPref_cn6_enabled, 0);
                    }
                });
        ((CheckBox) findViewById(R.id.cn7_cb))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            saveEnabledFlag(R.string.shPref_cn7_enabled, 1);
                        else
                            saveEnabledFlag(R.string.shPref_cn7_enabled, 0);
                    }
                });
        ((CheckBox) findViewById(R.id.cn8_cb))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            saveEnabledFlag(R.string.shPref_cn8_enabled, 1);
                        else
                            saveEnabledFlag(R.string.shPref_cn8_enabled, 0);
                    }
                });
        ((CheckBox) findViewById(R.id.cn9_cb))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            saveEnabledFlag(R.string.shPref_cn9_enabled, 1);
                        else
                            saveEnabledFlag(R.string.shPref_cn9_enabled, 0);
                    }
                });

        // Set Ok
        (findViewById(R.id.ok_btn))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // update all instances
                        int[] ids = AppWidgetManager.getInstance(self)
                                .getAppWidgetIds(new ComponentName(self,
                                        MyAppWidgetProvider.class));
                        Intent updateIntent = new Intent(self,
                                MyAppWidgetProvider.class);
                        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                        sendBroadcast(updateIntent);

                        // finish activity
                        Intent resultValue = new Intent();
                        // Returns RESULT_OK with an intent that carries no extras, then closes the
                        // screen.
                        setResult(RESULT_OK, resultValue);
                        finish();

                    }
                });
        // And Get APP Version and Set Version and Store Buttons
        try {

            // Any exception while showing the version or wiring the store button is swallowed.
            // onCreate still reaches the permission request below.
            final AppInfoHelper appInfo = new AppInfoHelper();
            appInfo.showVersion(this.getApplicationContext(), this.findViewById(R.id.appVersion_tv));

            (this.findViewById(R.id.appStore_btn))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            appInfo.openStorePage(self, "", false);
                        }
                    });
        } catch (Exception e) {
        } // Silent Error

        // Call permission is requested last in onCreate, and the handler is shared with
        // onRequestPermissionsResult.
        PermissionHelper.requestCallPermission(self, handler);
    }


    /**
     * Releases the ad view and any showing dialog before super.onDestroy. adView is null when ads
     * were hidden, hence the null check.
     */
    @Override
    protected void onDestroy() {
        // Destroy the AdView
        if (adView != null)
            adView.destroy();
        if (this.dialog != null && this.dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Pauses the ad before super.onPause, the mirror of onResume, which resumes it after
     * super.onResume.
     */
    @Override
    protected void onPause() {
        // Pause the AdView
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    /**
     * Forwards every permission result to PermissionHelper together with the same handler that was
     * used for the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(self, handler, requestCode, permissions,
                grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume the AdView
        if (adView != null)
            adView.resume();
    }

    /**
     * Each time the screen becomes visible, the views are refreshed from preferences. This runs
     * after onCreate, so stored contacts replace the placeholder or name-only text set there.
     */
    @Override
    protected void onStart() {
        super.onStart();
        restoreSettings();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

}
