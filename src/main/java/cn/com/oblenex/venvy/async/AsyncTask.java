/*
 * Runs doInBackground on an executor and delivers its result to onPostExecute on the main thread.
 * The constructor builds a worker and a future around it; executeOnExecutor stores the params on
 * the worker and hands the future to the given executor, and get blocks on that future. Results
 * travel through postResult, which sends message 1 carrying the task and result to a handler on
 * the main looper. finish posts only while taskInvoked is still false, so a result is not
 * delivered twice.
 */
package cn.com.oblenex.venvy.async;

import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步任务 (AsyncTask backport), used raw by the SDK's tasks.
 * <p>
 * Naming note: {@link #finish} (called by TaskFuture when the future is done, on the worker thread) only
 * posts the result if the worker never ran ("post result if not invoked"); {@link #onPostResult} (called
 * by InternalHandler on the main thread) is the real finish that calls {@link #onPostExecute}.
 */
public abstract class AsyncTask {

	/** 线程池个数 */
	static final int DEFAULT_POOL_SIZE = 4;

	/**
	 * Shared by every task: core and maximum size are both four, so with the unbounded queue at
	 * most four tasks run at once and the rest wait. The one-second keep-alive has no effect,
	 * since no thread ever exceeds the core size.
	 */
	static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(DEFAULT_POOL_SIZE,
			DEFAULT_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
			new AsyncTaskThreadFactory());

	/**
	 * Atomic because it is read and written on different threads; finish reads it to decide
	 * whether a result still needs posting.
	 */
	final AtomicBoolean taskInvoked = new AtomicBoolean();

	private final WorkerCallable worker;
	private final TaskFuture future;

	public AsyncTask() {
		worker = new WorkerCallable(this);
		future = new TaskFuture(this, worker);
	}

	protected abstract Object doInBackground(Object[] params);

	protected void onPostExecute(Object result) {
	}

	/** The params array is handed on as it is: the tasks cast it back to String[]. */
	public final AsyncTask executeOnExecutor(Executor exec, Object... params) {
		// The params must be stored before execute, because the future may start running on
		// another thread as soon as it is queued.
		worker.params = params;
		exec.execute(future);
		return this;
	}

	public final Object get() throws InterruptedException, ExecutionException {
		return future.get();
	}

	/** Worker thread: sends the result to the main thread (message 1). */
	static Object postResult(AsyncTask task, Object result) {
		// The handler is built on the main looper, so the message is handled on the main thread
		// whichever thread calls this.
		new InternalHandler(Looper.getMainLooper())
				.obtainMessage(1, new AsyncTaskResult<Object>(task, result)).sendToTarget();
		return result;
	}

	/** Future done: posts the result only if the worker never ran (it posts its own otherwise). */
	static void finish(AsyncTask task, Object result) {
		if (!task.taskInvoked.get()) {
			postResult(task, result);
		}
	}

	/** Main thread: the task's end. */
	static void onPostResult(AsyncTask task, Object result) {
		task.onPostExecute(result);
	}

	/** Message 2; no task publishes progress. */
	static void progressUpdate() {
	}
}
