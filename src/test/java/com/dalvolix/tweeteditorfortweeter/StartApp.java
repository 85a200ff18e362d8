/*
 * Runs in order: resolve the launcher activity, bring it to resumed, then draw its decor view.
 * Drawing only works after setup, because before layout the view has no size and the bitmap could
 * not be created. The qualifiers fix the screen at 411 by 891 dp at xhdpi, so the output has the
 * same size on every run.
 */
package com.dalvolix.tweeteditorfortweeter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): Robolectric hosts the app as a launcher would. It finds the
 * MAIN/LAUNCHER activity in the manifest, brings it to resumed and writes its window to
 * target/start.png. Not a test: the test command does not run it (NATIVE graphics is x86 only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; with no launcher activity in the manifest, get(0) throws
        // IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> launcherClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The launcher intent is passed in, so the activity starts with the same intent a launcher
        // would send.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        View window = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; at xhdpi, two pixels to the dp, a full-screen window
        // comes to 822 by 1782 pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcherClass.getName() + ": its window is in target/start.png");
    }
}
