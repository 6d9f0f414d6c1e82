/*
 * Robolectric tests of the home screen widget. One runs the configuration screen's OK button
 * against a placed widget and checks that the widget is redrawn and the screen finishes with
 * RESULT_OK. The other stores settings directly and checks which buttons show and what a tap
 * calls. Both use AppConfigActivityTest's prefs() and key(), so they write the same file with the
 * same keys.
 */
package gmin.apps.quickcall.free;

import static gmin.apps.quickcall.free.AppConfigActivityTest.key;
import static gmin.apps.quickcall.free.AppConfigActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class MyAppWidgetProviderTest {

    /**
     * Robolectric's AppWidgetManager shadow keeps the views of each created widget, which
     * getViewFor returns.
     */
    private final ShadowAppWidgetManager widgets =
            shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

    private Button button(int widgetId, int id) {
        return widgets.getViewFor(widgetId).findViewById(id);
    }

    @Test
    public void okRedrawsPlacedWidgetAndFinishes() {
        int widgetId = widgets.createWidget(MyAppWidgetProvider.class, R.layout.widget);
        // Nothing is stored yet, so every slot is hidden when the widget is first drawn.
        assertEquals(View.GONE, button(widgetId, R.id.cn1_btn).getVisibility());
        // scs=1 fills in default contacts, which gives the widget something to show.
        AppConfigActivity activity = Robolectric.buildActivity(AppConfigActivity.class,
                new Intent().putExtra("scs", 1)).setup().get();
        activity.findViewById(R.id.ok_btn).performClick();
        // Runs posted work before the widget is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button(widgetId, R.id.cn1_btn).getVisibility());
        // Labels default to on, so the button shows the slot's stored name.
        assertEquals("Contact 9", button(widgetId, R.id.cn9_btn).getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void widgetShowsEnabledSlotsAndCallsTheirNumbers() {
        // Slot 1 is complete, slot 2 has a number but is disabled, slot 3 is enabled without a
        // number, and labels are off. Only slot 1 can show, and it shows without text.
        prefs().edit().putInt(key(R.string.shPref_cn1_enabled), 1)
                .putString(key(R.string.shPref_cn1_name), "Ann").putString(key(R.string.shPref_cn1_tel), "+111")
                .putInt(key(R.string.shPref_cn2_enabled), 0).putString(key(R.string.shPref_cn2_tel), "+222")
                .putInt(key(R.string.shPref_cn3_enabled), 1)
                .putBoolean(key(R.string.shPref_showBtnLabels), false).commit();
        int widgetId = widgets.createWidget(MyAppWidgetProvider.class, R.layout.widget);
        Button first = button(widgetId, R.id.cn1_btn);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("", first.getText().toString());
        assertEquals(View.GONE, button(widgetId, R.id.cn2_btn).getVisibility());
        assertEquals(View.GONE, button(widgetId, R.id.cn3_btn).getVisibility());
        // The click fires the slot's PendingIntent, which Robolectric records as an activity start
        // on the application.
        first.performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getScheme());
        // The number is the tel URI's scheme-specific part.
        assertEquals("+111", call.getData().getSchemeSpecificPart());
    }
}
