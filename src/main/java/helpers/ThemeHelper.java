/*
 * Keeps one boolean, the dark-theme choice, in the package-named preferences, and everything else
 * follows from it. applyTheme picks the style and setThemeButtonText labels the button with the
 * opposite theme. switchTheme flips and stores the value, then recreates the activity, whose next
 * creation runs applyTheme again with the new value.
 */
package helpers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Button;

import gmin.apps.quickcall.free.R;

/**
 * Light or dark theme, stored in the preferences file named after the package.
 */
public class ThemeHelper {

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
    }

    private static boolean isDark(Activity activity) {
        // A missing key means the light theme.
        return prefs(activity).getBoolean(activity.getString(R.string.shPref_darkTheme), false);
    }

    /**
     * Applies the stored theme; call it before the layout is set.
     */
    public static void applyTheme(Activity activity) {
        // Views inflated before this call keep the old theme.
        activity.setTheme(isDark(activity) ? R.style.DarkTheme : R.style.LightTheme);
    }

    /**
     * Shows on btn the theme that the next press gives.
     */
    public static void setThemeButtonText(Activity activity, Button btn) {
        btn.setText(isDark(activity) ? R.string.text_lightTheme : R.string.text_darkTheme);
    }

    /**
     * Switches to the other theme, stores it and recreates activity to show it.
     */
    public static void switchTheme(Activity activity) {
        SharedPreferences.Editor edit = prefs(activity).edit();
        edit.putBoolean(activity.getString(R.string.shPref_darkTheme), !isDark(activity));
        // commit, unlike apply, writes the file before returning.
        edit.commit();
        // recreate rebuilds the activity, so the new style can be set before the layout is
        // inflated again.
        activity.recreate();
    }
}
