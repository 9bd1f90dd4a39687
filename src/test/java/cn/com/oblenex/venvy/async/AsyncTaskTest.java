/*
 * Checks BaseTask and SerialExecutor under Robolectric. One test runs a task on BaseTask.EXECUTOR
 * and shows that its result comes back through get() and that onPostExecute fires once, on the
 * main looper's thread. The other uses runQueued to fill AsyncTask's thread pool, queue more work
 * than the bound, and read the order the queued work ran in. waitUntil is the polling helper that
 * both of them rely on.
 */
package cn.com.oblenex.venvy.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.bravanor.greatmaster.Waiter;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest {

	@Test
	public void onPostExecuteRunsOnceOnTheMainThread() throws Exception {
		final String[] params = { "x" };
		final List<Thread> calls = new ArrayList<>();
		BaseTask task = new BaseTask() {
			@Override
			protected Object doInBackground(Object[] arrayOfParams) {
				// doInBackground must receive the very array passed to executeOnExecutor, so this
				// checks identity rather than equal contents.
				assertSame(params, arrayOfParams);
				return ((String[]) arrayOfParams)[0] + "!";
			}

			@Override
			protected void onPostExecute(Object result) {
				calls.add(Thread.currentThread());
			}
		};
		task.executeOnExecutor(BaseTask.EXECUTOR, params);
		assertEquals("x!", task.get());
		Waiter.waitFor(() -> !calls.isEmpty());
		// The pause gives any second, unwanted post time to reach the main looper, so idling
		// afterwards and counting exactly one call catches a double delivery.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls.size());
		assertSame(Looper.getMainLooper().getThread(), calls.get(0));
	}

	/** Fills the pool with blockers, queues n tasks, frees one blocker and returns the order the queue ran in. */
	private static List<Integer> runQueued(SerialExecutor executor, int n, int expected) throws Exception {
		// Starting only when no pool thread is active keeps work left over from an earlier test
		// from holding a slot.
		waitUntil(() -> AsyncTask.threadPoolExecutor.getActiveCount() == 0);
		CountDownLatch started = new CountDownLatch(AsyncTask.DEFAULT_POOL_SIZE);
		List<CountDownLatch> releases = new ArrayList<>();
		for (int i = 0; i < AsyncTask.DEFAULT_POOL_SIZE; i++) {
			CountDownLatch release = new CountDownLatch(1);
			releases.add(release);
			executor.execute(() -> {
				started.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			});
		}
		// Every blocker must be running at once before anything else is queued, so each later task
		// has to wait in the queue.
		started.await();
		List<Integer> ran = Collections.synchronizedList(new ArrayList<>());
		for (int i = 0; i < n; i++) {
			int id = i;
			executor.execute(() -> ran.add(id));
		}
		// Freeing a single blocker leaves one thread to drain the queue, so ran records the
		// queue's own order.
		releases.get(0).countDown();
		waitUntil(() -> ran.size() >= expected);
		// The pause lets any run beyond expected reach the list before all the blockers are
		// released.
		Thread.sleep(100);
		releases.forEach(CountDownLatch::countDown);
		return ran;
	}

	private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Polls every 5 ms and fails with an AssertionError once 10 seconds pass without the
		// condition holding.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean();) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(5);
		}
	}

	@Test
	public void aFullPoolQueuesNewestFirstAndDropsTheOldestPastTheBound() throws Exception {
		// With n = bound + 1, ids 0 through bound are queued; the expected order is bound, bound -
		// 1, ..., 1, so the newest runs first and only id 0, the oldest, is dropped.
		int bound = 16 * (3 + AsyncTask.DEFAULT_POOL_SIZE);
		List<Integer> ran = runQueued(new SerialExecutor(), bound + 1, bound);
		List<Integer> expected = new ArrayList<>();
		for (int i = bound; i >= 1; i--) expected.add(i);
		assertEquals(expected, ran);
	}
}
