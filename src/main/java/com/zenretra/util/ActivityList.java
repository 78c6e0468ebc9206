/*
 * Keeps one static list of activities and finishes every entry on request, emptying the list
 * afterwards.
 */
package com.zenretra.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that add themselves on creation, so that quitting or a language switch can finish
 * them all.
 */
public class ActivityList {

	public static List<Activity> activityListAll = new ArrayList<Activity>();

	public static void killall(List<Activity> list) {
		for (Activity activity : list) {
			activity.finish();
		}
		// The list is cleared after the loop instead of inside it, so iterating never meets a
		// modified list.
		list.clear();
	}
}
