/*
 * Holds helpers shared by the tests. idleUntil drives Robolectric's main looper in 10 ms steps and
 * also sleeps real time, so both delayed posts and background threads move forward until a
 * condition holds. prefs opens the package-named preferences file. loadConfig brings up
 * BackendServer, starts the splash activity, and waits in idleUntil until the config keys are
 * stored.
 */
package com.chat.livetalk.randomvideocall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.chat.livetalk.randomvideocall.callingactivities.RunnerActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import net.idik.lib.cipher.so.CipherClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Shared by the tests: waiting for work posted to the main looper, and a first start. */
public final class TestSupport {
    /**
     * Only static helpers, so it is never instantiated.
     */
    private TestSupport() {
    }

    /**
     * Runs the main looper, its clock moving about as fast as real time (screens poll with delays),
     * until the condition holds, or fails after the timeout.
     */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The deadline uses the wall clock, not the looper's clock, so the timeout bounds real
        // time even though each step also moves looper time.
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            main.idleFor(Duration.ofMillis(10));
            // The condition is checked after each step, so a condition that already holds still
            // runs one 10 ms step before returning.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // This real sleep gives worker threads, such as those waiting on a network reply,
                // time to post back to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being lost.
                throw new AssertionError(e);
            }
        }
    }

    /** The app's own preferences file, the one every screen reads. */
    public static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is named after the package and is private to the app.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Starts the backend stand-in and lets the splash fetch and store its config. */
    public static ActivityController<RunnerActivity> loadConfig() {
        BackendServer.start();
        BackendServer.reset();
        ActivityController<RunnerActivity> splash = Robolectric.buildActivity(RunnerActivity.class).setup();
        // plat_ban is the last key the splash stores from the config
        idleUntil(() -> prefs().contains(CipherClient.plat_ban()), 10000);
        return splash;
    }
}
