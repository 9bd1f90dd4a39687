/*
 * Lazy singleton that holds every activity passed to addActivity. exit finishes them in the order
 * they were added and then clears the list, so a later exit finishes nothing twice.
 */
package com.bravanor.greatmaster.util;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;

/**
 * 记录打开过的界面，退出时全部关闭
 */
public class ExitApplication {
	private static ExitApplication instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized ExitApplication getInstanse() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
