/*
 * Redraws every placed widget from the package-named preferences, one button for each of nine
 * slots. A slot is read through four parallel arrays that hold its view id and the resource ids of
 * its preference keys. onUpdate builds one RemoteViews for all slots and pushes it to every widget
 * id in a single call.
 */
package gmin.apps.quickcall.free;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

/**
 * Home screen widget: one button a slot, drawn from the settings that AppConfigActivity stores.
 */
public class MyAppWidgetProvider extends AppWidgetProvider {

    /**
     * The four arrays are indexed by slot 0..8 and must keep the same length and order. BUTTONS[i]
     * is slot i's view, and the other three hold the string resources that name slot i's
     * preference keys.
     */
    static final int[] BUTTONS = {R.id.cn1_btn, R.id.cn2_btn, R.id.cn3_btn, R.id.cn4_btn,
            R.id.cn5_btn, R.id.cn6_btn, R.id.cn7_btn, R.id.cn8_btn, R.id.cn9_btn};
    static final int[] ENABLED = {R.string.shPref_cn1_enabled, R.string.shPref_cn2_enabled,
            R.string.shPref_cn3_enabled, R.string.shPref_cn4_enabled, R.string.shPref_cn5_enabled,
            R.string.shPref_cn6_enabled, R.string.shPref_cn7_enabled, R.string.shPref_cn8_enabled,
            R.string.shPref_cn9_enabled};
    static final int[] NAMES = {R.string.shPref_cn1_name, R.string.shPref_cn2_name,
            R.string.shPref_cn3_name, R.string.shPref_cn4_name, R.string.shPref_cn5_name,
            R.string.shPref_cn6_name, R.string.shPref_cn7_name, R.string.shPref_cn8_name,
            R.string.shPref_cn9_name};
    static final int[] TELS = {R.string.shPref_cn1_tel, R.string.shPref_cn2_tel,
            R.string.shPref_cn3_tel, R.string.shPref_cn4_tel, R.string.shPref_cn5_tel,
            R.string.shPref_cn6_tel, R.string.shPref_cn7_tel, R.string.shPref_cn8_tel,
            R.string.shPref_cn9_tel};

    /**
     * A slot's button shows when the slot is enabled and has a number; it is labelled with the
     * name when labels are on, and a tap calls the number.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        // Labels default to on when the key was never written.
        boolean showLabels = prefs.getBoolean(context.getString(R.string.shPref_showBtnLabels), true);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        for (int i = 0; i < BUTTONS.length; i++) {
            String tel = prefs.getString(context.getString(TELS[i]), "");
            // Enabled is stored as an int: only 1 counts as on. A slot that is enabled but has an
            // empty number stays hidden, for example slot 3 with enabled 1 and no tel.
            if (prefs.getInt(context.getString(ENABLED[i]), 0) == 1 && !tel.isEmpty()) {
                views.setViewVisibility(BUTTONS[i], View.VISIBLE);
                views.setTextViewText(BUTTONS[i],
                        showLabels ? prefs.getString(context.getString(NAMES[i]), "") : "");
                Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", tel, null));
                // Request code i gives each slot its own PendingIntent. FLAG_UPDATE_CURRENT
                // refreshes an existing one on a later update, and Android 12 and up require
                // FLAG_IMMUTABLE or FLAG_MUTABLE.
                views.setOnClickPendingIntent(BUTTONS[i], PendingIntent.getActivity(context, i,
                        call, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                // GONE, unlike INVISIBLE, takes the button out of the layout, so the shown buttons
                // close up.
                views.setViewVisibility(BUTTONS[i], View.GONE);
            }
        }
        // Every id receives the same views, so all placed widgets look alike.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
