/*
 * Posted by ItemAdapter.add to refresh the adapter's views on the handler's thread.
 */
package cn.com.oblenex.venvy.videoview;

/**
 * add 一个item runnable.
 */
final class NotifyAddRunnable implements Runnable {

    final ItemAdapter<?> adapter;

    NotifyAddRunnable(final ItemAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        this.adapter.notifyDataSetChanged();
    }
}
