/*
 * Polls a condition while driving Robolectric's main looper, and fails the test if the condition
 * has not held within twenty seconds.
 */
package com.bravanor.greatmaster;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

/** Runs the main looper until a condition holds, as the device would while a request is on the way. */
public class Waiter {
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs the callbacks that request threads have posted to the main thread, so
			// the condition can change; the short sleep gives those threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
