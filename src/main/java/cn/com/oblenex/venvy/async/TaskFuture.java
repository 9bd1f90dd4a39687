/*
 * FutureTask that hands the background result to AsyncTask.finish when the computation ends.
 */
package cn.com.oblenex.venvy.async;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 异步 worker thread
 *
 */
final class TaskFuture extends FutureTask {

    final AsyncTask asyncTask;

    TaskFuture(final AsyncTask asyncTask, final Callable callable) {
        super(callable);
        this.asyncTask = asyncTask;
    }

    @Override
    protected final void done() {
        // done() runs after completion, so get() does not block here.
        try {
            AsyncTask.finish(this.asyncTask, get());

        } catch (final InterruptedException e) {
            Log.w("AsyncTask", e);

        } catch (final ExecutionException e) {
            // A failure inside the background work is rethrown with its original cause instead of
            // being swallowed.
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());

        } catch (final CancellationException e) {
            // 任务被取消
            AsyncTask.finish(this.asyncTask, null);
        }
    }
}
