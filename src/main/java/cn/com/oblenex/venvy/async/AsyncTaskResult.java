/*
 * Pairs an AsyncTask with the values it carries to the UI-thread handler.
 */
package cn.com.oblenex.venvy.async;

/**
 * 异步 result
 *
 */
final class AsyncTaskResult<Data> {

    final AsyncTask task;

    /**
     * InternalHandler reads only element 0 for a result message.
     */
    final Data[] data;

    AsyncTaskResult(final AsyncTask task, final Data... data) {
        this.task = task;
        this.data = data;
    }
}
