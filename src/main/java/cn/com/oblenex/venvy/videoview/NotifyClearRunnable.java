/*
 * Posted by ItemAdapter.clear so views refresh after the list is emptied.
 */
package cn.com.oblenex.venvy.videoview;

/**
 * clear runnable ItemAdapter
 */
final class NotifyClearRunnable implements Runnable {

    final ItemAdapter<?> adapter;

    NotifyClearRunnable(final ItemAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        this.adapter.notifyDataSetChanged();
    }
}
