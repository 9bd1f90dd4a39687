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
        // next() is reached only if the wrapped task returns normally.
        this.runnable.run();
        this.executor.next();
    }
}
