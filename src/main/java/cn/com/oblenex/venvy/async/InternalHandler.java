/*
 * Runs on its looper's thread and dispatches each posted AsyncTaskResult by message code: code 1
 * delivers the task's result, and code 2 triggers a progress update.
 */
package cn.com.oblenex.venvy.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * handle UI 线程结果
 *
 */
final class InternalHandler extends Handler {

    public InternalHandler() {
    }

    public InternalHandler(final Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(final Message message) {
        // The cast assumes every message sent here carries an AsyncTaskResult in obj.
        final AsyncTaskResult result = (AsyncTaskResult) message.obj;
        switch (message.what) {
            // 1: 结果
            case 1:
                AsyncTask.onPostResult(result.task, result.data[0]);
                break;

            // 2: 进度更新
            case 2:
                AsyncTask.progressUpdate();
                break;

            default:
                break;
        }
    }
}
