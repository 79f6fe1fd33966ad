/*
 * Starts the app the way a device would: it finds the launcher activity declared for the package
 * and sets it up under Robolectric. It then follows the first activity the launcher starts and
 * sets that one up with the same intent. The resulting window is laid out at 1080 by 1920 pixels
 * and drawn into a PNG file, whose path is printed. Native graphics mode makes the drawing produce
 * real pixels.
 */
package com.example.xiaomaflysheet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend stand-in, launches the manifest's launcher
 * activity with Robolectric as the host, follows it to the first screen it opens and draws that
 * screen into target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestCase {

    @Test
    public void launch() throws Exception {
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launcherName()).asSubclass(Activity.class)).setup().get();
        // Checked with a message so that a launcher that starts nothing fails clearly here, rather
        // than with a null pointer below.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launcher opened no screen", next);
        Activity first = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The condition is already true, so this only idles the main looper once.
        waitFor("the first screen", () -> true);
        View root = first.getWindow().getDecorView();
        // Exact measure specs force the full 1080 by 1920 size before layout and drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(first.getClass().getSimpleName() + " drawn into " + png.getAbsolutePath());
    }

    private static String launcherName() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.xiaomaflysheet");
        // Takes the first activity that matches MAIN with LAUNCHER in the package.
        return org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
    }
}
