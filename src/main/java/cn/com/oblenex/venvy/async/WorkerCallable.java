/*
 * Background body of an AsyncTask: runs doInBackground with the stored params and passes the value
 * through postResult.
 */
package cn.com.oblenex.venvy.async;

import android.os.Process;

/**
 * worker thread <p>
 *
 */
final class WorkerCallable extends TaskCallable {

    final AsyncTask asyncTask;

    WorkerCallable(final AsyncTask asyncTask) {
        this.asyncTask = asyncTask;
    }

    @Override
    public final Object call() {
        // Marks that the task actually ran before any work starts.
        this.asyncTask.taskInvoked.set(true);

        //设置当前线程为后台线程优先级
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The returned value becomes the future's result and is read in TaskFuture.done.
        return AsyncTask.postResult(this.asyncTask, this.asyncTask.doInBackground(this.params));
    }
}
