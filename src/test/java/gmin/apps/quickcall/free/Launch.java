/*
 * Builds the configuration screen the way a home screen would after placing a widget. It prints
 * each setting row to standard output and renders the window into a PNG. It asserts nothing, so it
 * passes whenever the screen builds and the file can be written.
 */
package gmin.apps.quickcall.free;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part (a home screen places a widget and opens its configuration
 * screen), prints what the screen shows and saves it as target/screen.png. Run it alone with
 * mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // createWidget registers a widget for the provider and runs its onUpdate, as placing it on
        // a home screen would.
        int widgetId = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(MyAppWidgetProvider.class, R.layout.widget);
        // A host sends the configure action with the widget id to a widget's configuration
        // activity.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        AppConfigActivity activity = Robolectric.buildActivity(AppConfigActivity.class, intent)
                .setup().get();
        int[] rows = {R.id.cn1_tv, R.id.cn2_tv, R.id.cn3_tv, R.id.cn4_tv, R.id.cn5_tv,
                R.id.cn6_tv, R.id.cn7_tv, R.id.cn8_tv, R.id.cn9_tv};
        int[] boxes = {R.id.cn1_cb, R.id.cn2_cb, R.id.cn3_cb, R.id.cn4_cb, R.id.cn5_cb,
                R.id.cn6_cb, R.id.cn7_cb, R.id.cn8_cb, R.id.cn9_cb};
        // rows and boxes are parallel by slot, and [x] marks an enabled slot.
        for (int i = 0; i < rows.length; i++)
            System.out.println("contact " + (i + 1) + ": "
                    + ((TextView) activity.findViewById(rows[i])).getText() + " ["
                    + (((CheckBox) activity.findViewById(boxes[i])).isChecked() ? "x" : " ") + "]");
        // runState_btn is a ToggleButton, so getText gives its current on or off text.
        System.out.println("run state: " + ((TextView) activity.findViewById(R.id.runState_btn)).getText());
        SeekBar volume = activity.findViewById(R.id.vol_sb);
        System.out.println("volume: " + volume.getProgress() + " of " + volume.getMax());
        System.out.println("show labels: " + ((CheckBox) activity.findViewById(R.id.show_labels_cb)).isChecked()
                + ", beep: " + ((CheckBox) activity.findViewById(R.id.beep_enabled_cb)).isChecked());
        System.out.println(((TextView) activity.findViewById(R.id.appVersion_tv)).getText());
        View screen = activity.getWindow().getDecorView();
        // The size comes from the layout pass run by setup(); a zero width or height would make
        // createBitmap throw. The NATIVE graphics mode set on the class is what lets draw paint
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist, which a Maven build creates first.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as target/screen.png");
    }
}
