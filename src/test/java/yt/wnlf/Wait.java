/*
 * Polls a condition, idling the main looper before each check, for up to 600 × 50 ms ≈ 30 s.
 */
package yt.wnlf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** 等待后台任务(AsyncTask、线程)完成并运行主线程消息 */
final class Wait {
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
