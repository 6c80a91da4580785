/*
 * Walks the app's start-up chain under Robolectric. It resolves the launcher activity, then for
 * each screen it builds the activity, prints its visible texts, saves a PNG of its decor view and
 * waits for the intent that screen starts next. The walk stops when no intent comes within the
 * wait, or after ten screens. printTexts and screenshot only read the view tree, and TestUtil
 * drives the main looper while waiting.
 */
package com.zalnelix.phone.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): mvn -q test -Dtest=Launch [-Dlaunch.out=DIR] [-Dlaunch.wait=MILLIS]
 * Starts the stand-in server, boots the app from its LAUNCHER activity (Welcome), follows it to Index,
 * saves a PNG of each screen and prints its texts. Not part of the suite (no surefire name pattern).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        File outDir = new File(System.getProperty("launch.out", "target/launch"));
        long wait = Long.parseLong(System.getProperty("launch.wait", "5000"));
        outDir.mkdirs();

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // Setting the package makes resolution find this app's launcher activity; a null result
        // fails the run here with a clear message instead of a null dereference below.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (launcher == null) {
            throw new AssertionError("no LAUNCHER activity in the manifest of " + pkg);
        }
        intent.setClassName(pkg, launcher.activityInfo.name);

        // The ten-screen cap ends the walk even if activities keep starting one another.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // An always-true condition with a zero timeout just idles the main looper once,
            // running work posted during setup before the screen is read.
            TestUtil.await(() -> true, 0);
            System.out.println("== screen " + screen + ": " + cls.getName());
            printTexts(activity.getWindow().getDecorView());
            File png = new File(outDir, screen + "-" + cls.getSimpleName() + ".png");
            screenshot(activity, png);
            System.out.println("   screenshot: " + png.getAbsolutePath());
            try {
                intent = TestUtil.nextStarted(activity, wait);
            } catch (AssertionError e) {
                intent = null; // the screen started no other: the start ends here
            }
        }
    }

    private static void printTexts(View v) {
        if (v instanceof TextView && v.isShown()) {
            // Views without an id print as a dash because getResourceEntryName throws for NO_ID.
            String id = v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
            System.out.println("   TextView " + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Width and height are clamped to at least 1 because createBitmap rejects zero sizes,
        // which a view that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
