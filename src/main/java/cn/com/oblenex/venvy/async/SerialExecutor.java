/*
 * Bounded task scheduler in front of AsyncTask.threadPoolExecutor. A task starts at once while
 * fewer than corePoolSize threads are active; otherwise it waits in a deque. Each task is wrapped
 * in a SerialRunnable, which calls next() when the task ends, so a finished task pulls one waiting
 * task onto the pool. Both methods are synchronized, so the deque is never touched concurrently.
 */
package cn.com.oblenex.venvy.async;

import java.util.concurrent.Executor;

/**
 * 活跃线程不足时直接执行任务，否则放入有界队列，队列满时丢弃最早的任务
 *
 */
final class SerialExecutor implements Executor {

    private TaskDeque<Runnable> workQueue = new TaskDeque<Runnable>(maxQueueSize);
    /**
     * LIFO makes next() run the most recently queued task first.
     */
    private ExecutionOrder order = ExecutionOrder.LIFO;

    /** 线程池个数 */
    private int poolSize = AsyncTask.DEFAULT_POOL_SIZE;
    /** 核心线程池个数 */
    private static int corePoolSize;
    /** 最大队列 */
    private static int maxQueueSize;

    public SerialExecutor() {
        final int defaultPoolSize = AsyncTask.DEFAULT_POOL_SIZE;
        poolSize = defaultPoolSize;
        corePoolSize = defaultPoolSize;
        // The queue bound grows with pool size: for a pool size of 4 it is 16 * (3 + 4) = 112.
        maxQueueSize = 16 * (3 + defaultPoolSize);
    }

    public final synchronized void execute(final Runnable r) {
        final Runnable task = new SerialRunnable(this, r);

        //如果活跃线程小于池化大小，直接执行，否则添加到队列中去
        if (AsyncTask.threadPoolExecutor.getActiveCount() < corePoolSize) {
            AsyncTask.threadPoolExecutor.execute(task);
        } else {
            // When full, the oldest entry at the head is dropped, so a burst keeps the newest
            // tasks.
            if (workQueue.size() >= maxQueueSize) {
                workQueue.pollFirst();
            }
            workQueue.offerLast(task);
        }
    }

    // Check for more work to execute
    public final synchronized void next() {
        // Both LIFO and the default branch take from the tail, and only FIFO takes the head; on an
        // empty deque nothing is started.
        Runnable runnable;
        switch (order) {
            case LIFO:
                runnable = this.workQueue.pollLast();
                break;
            case FIFO:
                runnable = this.workQueue.pollFirst();
                break;

            default:
                runnable = this.workQueue.pollLast();
                break;
        }

        if (runnable != null) {
            AsyncTask.threadPoolExecutor.execute(runnable);
        }
    }
}
