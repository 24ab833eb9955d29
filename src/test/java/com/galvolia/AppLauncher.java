/*
 * Runs as a loop inside one Robolectric test: build the activity the current intent names, poll
 * for the next started activity while idling the main looper, then print that screen's visible
 * texts and save a PNG before going on with the intent found. The loop ends when polling finds no
 * intent. Storage and the first activity come from system properties read once at the start.
 */
package com.galvolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvolia.activity.ScanningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * Starts the app the way Android does, with Robolectric as its host: a launcher activity first (the
 * splash, or the one -Dlaunch names), then every activity that one starts, until none is started. The folder named by -Dstorage serves
 * as external storage. Each screen's name and visible texts are printed and a PNG of it is saved
 * under target/screens. Not a test (its name matches no test pattern); the README's start command
 * runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        String storage = System.getProperty("storage");
        if (storage != null) {
            // Made absolute against the JVM's working directory, so a relative folder given on the
            // command line also works.
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage).toAbsolutePath());
        }
        File screens = new File("target/screens");
        screens.mkdirs();
        // The launch property defaults to SplashActivity; the class name is resolved within this
        // application's package.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(
                RuntimeEnvironment.getApplication(), System.getProperty("launch", SplashActivity.class.getName()));
        for (int n = 1; intent != null; n++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Background work (the scan) runs on its own threads: wait until it hands on or settles.
            int limit = activity instanceof ScanningActivity ? 600 : 20;
            // Polls every 100 ms plus idle time: 20 tries give ordinary screens about 2 seconds,
            // and 600 give ScanningActivity about a minute. An intent found ends polling early and
            // is carried into the next round; null after the limit ends the outer loop.
            for (int i = 0; i < limit && (intent = nextStarted()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // One more idle so updates posted last show up in the texts and the picture.
            shadowOf(Looper.getMainLooper()).idle();
            String name = activity.getClass().getSimpleName();
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("== Screen " + n + ": " + name + "\n" + texts);
            save(activity.getWindow().getDecorView(), new File(screens, n + "-" + name + ".png"));
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Invisible or gone views are skipped with their whole subtree; empty texts are left out
        // and the rest are indented three spaces.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        // A view not yet laid out has width or height 0, which createBitmap rejects, so each side
        // is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (saved " + file + ")");
    }
}
