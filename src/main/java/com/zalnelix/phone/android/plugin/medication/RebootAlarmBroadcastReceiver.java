/*
 * Starts RebootAlarmService for every broadcast received, whatever its action, so that service can
 * set stored alarms again.
 */
package com.zalnelix.phone.android.plugin.medication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接发广播消息，实现闹钟重启,接收消息
 *
 */

public class RebootAlarmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, RebootAlarmService.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(i);
	}

}
