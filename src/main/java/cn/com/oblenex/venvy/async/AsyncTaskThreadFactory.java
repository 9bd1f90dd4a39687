/*
 * Names each thread it creates "AsyncTask #n", where n counts up from 1 for this factory instance.
 */
package cn.com.oblenex.venvy.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadFactory, 生成异步thread
 *
 */
final class AsyncTaskThreadFactory implements ThreadFactory {

    /**
     * getAndIncrement hands out 1, 2, 3… atomically, so concurrent callers never get the same
     * number.
     */
    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTask #" + this.threadCount.getAndIncrement());
    }
}
