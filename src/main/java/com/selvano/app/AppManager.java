/*
 * Keeps one process-wide static stack of activities. Screens push themselves on it and are removed
 * when closed, which lets one screen find, finish or clear others.
 */
package com.selvano.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用的界面栈：记录打开的界面，用于关闭某一个或全部界面
 */
public class AppManager {
	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static final AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 最上面一个仍在显示的界面，没有时为 null */
	public Activity currentActivity() {
		// Walks from the top down and skips activities that are already finishing, so a screen in
		// the middle of closing is never returned.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (!activityStack.get(i).isFinishing()) {
				return activityStack.get(i);
			}
		}
		return null;
	}

	/** 关闭并移除指定界面 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/** 关闭全部界面 */
	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			// pop removes each entry before finish is called, so the loop still ends even if
			// finishing an activity calls removeActivity.
			activityStack.pop().finish();
		}
	}

	/** 退出应用 */
	public void AppExit(Context context) {
		// Exiting means finishing every tracked activity; nothing here ends the process itself.
		finishAllActivity();
	}
}
