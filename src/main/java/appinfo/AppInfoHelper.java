package appinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import gmin.apps.quickcall.free.R;

/**
 * The app's version line and its store page.
 */
public class AppInfoHelper {

    /**
     * Shows the version name from the manifest in versionView.
     */
    public void showVersion(Context context, TextView versionView)
            throws PackageManager.NameNotFoundException {
        // A NameNotFoundException from getPackageInfo is passed on to the caller rather than
        // handled here.
        String versionName = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionName;
        // versionName fills the format argument of text_version.
        versionView.setText(context.getString(R.string.text_version, versionName));
    }

    /**
     * Opens the store page of packageName, "" meaning this app. The flag has no use here: its
     * only caller passes false and nothing says what true would do.
     */
    public void openStorePage(Activity activity, String packageName, boolean flag) {
        // An empty name is replaced by this app's package; a null packageName throws
        // NullPointerException here.
        if (packageName.isEmpty())
            packageName = activity.getPackageName();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName)));
    }
}
