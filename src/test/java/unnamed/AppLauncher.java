/*
 * Drives one full start of the app under Robolectric with native graphics. It serves the stub
 * config, launches past the loading screen, runs three seconds of main-looper time, then prints
 * the bottom bar's labels and the grid's item count and renders the whole window to a PNG.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app against the stub server as a device would, prints what it shows and
 * writes a screenshot to target/screen.png. Run it with -Dtest=AppLauncher. No installer is set,
 * so the store install check is in force.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppRunner.serve();
        AppFirstActivity activity = AppRunner.start();
        // Advances the main looper clock by three seconds so any delayed posts and animations
        // after the load get to run.
        AppRunner.idle(3000);

        StringBuilder tabs = new StringBuilder("Tabs:");
        // Only text labels are gathered: each child is walked depth first, and Button is excluded
        // because it is itself a TextView.
        collectLabels(AppFirstActivity.getBottomBar(activity), tabs);
        System.out.println(tabs);
        // Takes the first GridView found depth first; if none is showing this is null and the next
        // line throws.
        GridView grid = AppRunner.find(activity, GridView.class, null);
        System.out.println("Grid items: " + grid.getAdapter().getCount());

        View window = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so a window that was never measured
        // would have zero size and fail here.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // PNG is lossless, so the quality value 100 is ignored; try-with-resources closes the file
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void collectLabels(View view, StringBuilder labels) {
        if (view instanceof TextView && !(view instanceof Button)) {
            labels.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLabels(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }
}
