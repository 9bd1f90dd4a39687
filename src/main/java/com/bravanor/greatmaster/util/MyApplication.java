/*
 * Sets up app-wide state when the process starts: a static reference to itself, the shared image
 * loader with one set of display options, and a list of low-memory listeners. onCreate fills these
 * statics, so getInstance, imageLoader and options stay null until the application object has been
 * created.
 */
package com.bravanor.greatmaster.util;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.graphics.Bitmap;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.listeners.OnLowMemoryListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
	private static MyApplication instance;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	private final List<OnLowMemoryListener> lowMemoryListeners = new ArrayList<OnLowMemoryListener>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Every image shows the same placeholder while loading, on failure and for an empty URI.
		// Images are cached in memory and on disk and decoded as RGB_565, at two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).showImageForEmptyUri(R.drawable.empty_photo)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void registerOnLowMemoryListener(OnLowMemoryListener listener) {
		lowMemoryListeners.add(listener);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Each registered listener is called, in the order it was registered.
		for (OnLowMemoryListener listener : lowMemoryListeners) {
			listener.onLowMemoryReceived();
		}
	}
}
