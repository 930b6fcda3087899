/*
 * Launches the app's first screen and lets four seconds of looper time pass. It then prints the
 * window's visible texts and saves a PNG of the window to target/launch.png. main() runs the same
 * test outside Maven's test phase and turns its result into an exit code.
 */
package com.chat.livetalk.randomvideocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (`mvn -q test -Dtest=LaunchApp`; a plain `mvn test` skips it): starts the
 * backend stand-in, launches the launcher activity under Robolectric, lets the splash fetch its
 * config and show its button, then prints the screen's texts and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Activity activity = TestSupport.loadConfig().get();
        // Four seconds of main-looper time let the splash finish its config fetch and show its
        // button before the screen is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getLocalClassName());
        printTexts(decor);
        // Native graphics mode makes draw() render real pixels; the bitmap takes the laid-out
        // decor view's width and height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target", "launch.png");
        // Creates the target directory in case it does not exist yet, so the file stream can be
        // opened.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getPath());
    }

    /**
     * Walks the view tree depth first and prints non-empty texts. A view that isn't VISIBLE is
     * skipped with its whole subtree, since its children can't be seen either.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** For `mvn -q test-compile exec:java`: runs this class through JUnit, inside Robolectric's runner. */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit status is 0 only when every test passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
