/*
 * Records activity lifecycle events in the local PullServerDb and later gathers them into one
 * summary. onResume and onPause each spawn a thread that stores the activity's name, the event
 * status and the current time in milliseconds. getActivityTrackList builds an ActivityTrackList
 * holding app and device details, the first and last timestamps, the last activity's name and the
 * elapsed period. It then clears the stored tracks, so the next call sees only later events.
 * Inserts and the read-and-clear share DB_LOCK.
 */
package com.zalnelix.phone.android.analysis.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zalnelix.phone.android.analysis.bean.ActivityTrack;
import com.zalnelix.phone.android.analysis.bean.ActivityTrackList;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Tracker activity.
 * 
 */
public class ActivityTracker {
	private static final String LOGTAG = LogUtil.makeLogTag(ActivityTracker.class);
	/**
	 * Keeps an insert from landing between the read and the clear in getActivityTrackList, where
	 * it would be deleted without being reported.
	 */
	private static final Object DB_LOCK = new Object();

	/**
	 * @param activity
	 */
	public static void onResume(final Activity activity) {
		
		new Thread(new Runnable() {
			public void run() {
				// getLocalClassName drops the app's package prefix, so the package is added back
				// to form a full class name.
				String name = activity.getPackageName() + "." + activity.getLocalClassName();
				Calendar calendar = Calendar.getInstance();
				Log.d(LOGTAG, name + "-" +calendar.getTimeInMillis());
				PullServerDb db = new PullServerDb(activity);
				ActivityTrack track = new ActivityTrack();
				track.name = name;
				track.status = "onResume";
				// Stored as a decimal string of epoch milliseconds; getActivityTrackList parses it
				// back with Long.parseLong.
				track.timestamp = "" + calendar.getTimeInMillis();
				synchronized (DB_LOCK) {
					db.addActivityTrack(track);
				}
				// closeDB runs outside the lock because each thread opens its own PullServerDb
				// instance.
				db.closeDB();
			}
		}).start();
	}

	/**
	 * @param activity
	 */
	public static void onPause(final Activity activity) {
		
		new Thread(new Runnable() {
			public void run() {
				String name = activity.getPackageName() + "." + activity.getLocalClassName();
				Calendar calendar = Calendar.getInstance();
				Log.d(LOGTAG, name + "-" +calendar.getTimeInMillis());
				PullServerDb db = new PullServerDb(activity);
				ActivityTrack track = new ActivityTrack();
				track.name = name;
				track.status = "onPause";
				track.timestamp = "" + calendar.getTimeInMillis();
				synchronized (DB_LOCK) {
					db.addActivityTrack(track);
				}
				db.closeDB();
			}
		}).start();
	}

	/**
	 * @param activity
	 */
	private static void onCreate(Activity activity) {
		PullServerDb db = new PullServerDb(activity);
		// Get activity trace from database
		if (!db.getActivityTrackList().isEmpty()) {
			Log.d(LOGTAG, "ActivityTrackList: " + toJson(db, activity));
		}

		// delete from database
		db.CleanActivityTrack();

		db.closeDB();
	}
	
	/**
	 * @param context context
	 */
	public static ActivityTrackList getActivityTrackList(Context context) {
		PullServerDb db = new PullServerDb(context);
		// Stays null when no tracks are stored, so callers get null rather than an empty summary.
		ActivityTrackList mActivityTrackList = null;
		synchronized (DB_LOCK) {
		// Get activity trace from database
		if (!db.getActivityTrackList().isEmpty()) {
			mActivityTrackList = new ActivityTrackList();
			// The track list is queried a second time here to build the array.
			ArrayList<ActivityTrack> m = db.getActivityTrackList();
			ActivityTrack[] m_a = m.toArray(new ActivityTrack[m.size()]);
			mActivityTrackList.activityTrackList = m_a;
			mActivityTrackList.appId = GlobalUtil.getInstance().getAppId(context);
			mActivityTrackList.appName = GlobalUtil.getInstance().getAppName(context);
			mActivityTrackList.appVersion = GlobalUtil.getInstance().getAppVersion(context);
			mActivityTrackList.appChannelName = GlobalUtil.getInstance().getChannelName(context);
			mActivityTrackList.deviceUid = DeviceInfoUtil.getInstance(context).getDeviceUid();
			// Entries are taken in the order the database returns them: the first gives the start
			// and the last gives the end. For example, timestamps 1000 and 4500 give a period of
			// "3500".
			mActivityTrackList.startTimestamp = mActivityTrackList.activityTrackList[0].timestamp;
			mActivityTrackList.endTimestamp = mActivityTrackList.activityTrackList[m.size() - 1].timestamp;
			mActivityTrackList.endActivity = mActivityTrackList.activityTrackList[m.size() - 1].name;
			mActivityTrackList.period = "" + (Long.parseLong(mActivityTrackList.endTimestamp) - Long.parseLong(mActivityTrackList.startTimestamp));
		}

		// Runs inside the lock even when the list was empty.
		db.CleanActivityTrack();
		}

		db.closeDB();
		return mActivityTrackList;
	}

	/**
	 * @param activity
	 */
	private static String toJson(PullServerDb db, Activity activity) {
		ActivityTrackList mActivityTrackList = new ActivityTrackList();
		ArrayList<ActivityTrack> m = db.getActivityTrackList();
		ActivityTrack[] m_a = m.toArray(new ActivityTrack[m.size()]);
		mActivityTrackList.activityTrackList = m_a;
		mActivityTrackList.appId = GlobalUtil.getInstance().getAppId(activity);
		mActivityTrackList.appVersion = GlobalUtil.getInstance().getAppVersion(activity);
		mActivityTrackList.appChannelName = GlobalUtil.getInstance().getChannelName(activity);
		mActivityTrackList.deviceUid = DeviceInfoUtil.getInstance(activity).getDeviceUid();
		mActivityTrackList.startTimestamp = mActivityTrackList.activityTrackList[0].timestamp;
		mActivityTrackList.endTimestamp = mActivityTrackList.activityTrackList[m.size() - 1].timestamp;
		mActivityTrackList.period = "" + (Long.parseLong(mActivityTrackList.endTimestamp) - Long.parseLong(mActivityTrackList.startTimestamp));
		// Unlike getActivityTrackList, this summary sets no appName or endActivity.
		Gson gson = new Gson();
		return gson.toJson(mActivityTrackList);
	}

}
