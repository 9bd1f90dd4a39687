/*
 * Posted by ItemAdapter.addAll to refresh the adapter's views on the handler's thread.
 */
package cn.com.oblenex.venvy.videoview;

/**
 * add 所有item runnable.
 */
final class NotifyAddAllRunnable implements Runnable {

    final ItemAdapter<?> adapter;

    NotifyAddAllRunnable(final ItemAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        this.adapter.notifyDataSetChanged();
    }
}
