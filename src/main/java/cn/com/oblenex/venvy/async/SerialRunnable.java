package cn.com.oblenex.venvy.async;

/**
 * execute 任务
 *
 */
final class SerialRunnable implements Runnable {

    final SerialExecutor executor;

    private final Runnable runnable;

    SerialRunnable(final SerialExecutor executor, final Runnable r) {
        this.executor = executor;
        this.runnable = r;
    }

    public final void run() {
        // next() runs even when the wrapped task throws, so queued tasks still start.
        try {
            this.runnable.run();
        } finally {
            this.executor.next();
        }
    }
}
