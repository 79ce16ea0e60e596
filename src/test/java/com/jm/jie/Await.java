/*
 * Polls a condition for up to 60 seconds of real time before failing. Between checks it runs
 * Robolectric's main looper and sleeps 10 ms.
 */
package com.jm.jie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until the stand-in server's answer has been handled. */
public final class Await {
    private Await() {
    }

    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle runs the work posted by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
