/*
 * Base list adapter that keeps items in a list and refreshes attached views after each change.
 * addAll, add and clear change the list at once and post notifyDataSetChanged through a Handler.
 * That Handler is created on the calling thread, so the caller needs a Looper, normally the main
 * thread. Subclasses must override getView, because the base version returns null.
 */
package cn.com.oblenex.venvy.videoview;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 泛型的BaseAdapter. 提供通用方法 多现场添加一个新的数据，更新到View上.
 *
 * @param <T> The item bean
 */
public class ItemAdapter<T> extends BaseAdapter {

  /**
   * Shared with subclasses, which read rows from it directly.
   */
  protected List<T> items;

  protected ItemAdapter() {
    if (items == null) {
      items = new ArrayList<T>();
    }
  }

  public final void addAll(final List<T> list) {
    this.items.addAll(list);

    final Handler mainHandler = new Handler();
    // A zero delay still defers the refresh until the current message finishes, so several changes
    // in one pass each queue a refresh after all of them.
    mainHandler.postDelayed(new NotifyAddAllRunnable(this), 0);
  }

  public final void add(final T t) {
    this.items.add(t);

    final Handler mainHandler = new Handler();
    mainHandler.postDelayed(new NotifyAddRunnable(this), 0);
  }

  public final void clear() {
    this.items.clear();

    final Handler mainHandler = new Handler();
    mainHandler.postDelayed(new NotifyClearRunnable(this), 0);
  }

  @Override
  public int getCount() {
    // Guards against a null list, although the constructor always creates one.
    return items == null ? 0 : items.size();
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public T getItem(final int position) {
    // Throws IndexOutOfBoundsException for a position outside the list.
    return this.items.get(position);
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    return null;
  }
}
