/*
 * One shared instance owns a fixed thread pool, a LIFO or FIFO task queue and an LRU bitmap cache
 * keyed by path. loadImage answers from the cache at once, otherwise queues a decode that samples,
 * caches and posts the bitmap to the main thread.
 */
package com.bravanor.greatmaster.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads local image files into ImageViews off the main thread, sampled to the view's size, with a
 * memory cache. The view is tagged with its path, so a recycled view never shows a late image.
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader mInstance;

	private final LruCache<String, Bitmap> mCache;
	private final LinkedBlockingDeque<Runnable> mTasks;
	private final ThreadPoolExecutor mPool;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, final Type type) {
		// Budget is an eighth of the heap limit, counted in bitmap bytes via sizeOf.
		mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		mTasks = new LinkedBlockingDeque<Runnable>() {
			@Override
			public boolean offer(Runnable r) {
				// The executor queues through offer, so LIFO puts the newest request at the head
				// and it loads first.
				return type == Type.LIFO ? offerFirst(r) : offerLast(r);
			}
		};
		mPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, mTasks);
	}

	public static ImageLoader getInstance() {
		return getInstance(1, Type.LIFO);
	}

	/**
	 * Only the first call's arguments count; later calls get that same loader whatever they pass.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			mInstance = new ImageLoader(threadCount, type);
		}
		return mInstance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap bm = mCache.get(path);
		if (bm != null) {
			imageView.setImageBitmap(bm);
			return;
		}
		DisplayMetrics dm = imageView.getResources().getDisplayMetrics();
		// A view not yet laid out reports 0, so the screen size becomes the target.
		final int width = imageView.getWidth() > 0 ? imageView.getWidth() : dm.widthPixels;
		final int height = imageView.getHeight() > 0 ? imageView.getHeight() : dm.heightPixels;
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				int sample = 1;
				// Doubles while the halved size still covers the target: 4000x3000 for 1000x750
				// goes 1, 2, 4 and stops since 500 < 1000.
				while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
					sample *= 2;
				}
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = sample;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
				if (bitmap == null) {
					return;
				}
				mCache.put(path, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only the path last tagged on the view is drawn; an older result stays
						// cached.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	public void clear() {
		// Drops queued decodes and cached bitmaps; running tasks still finish and post.
		mTasks.clear();
		mCache.evictAll();
	}
}
