/*
 * Shows a toast for the result of a share sent through the Umeng SNS service, and on a successful
 * or too-frequent send also hides the share menu in the screen passed in.
 */
package com.zalnelix.phone.android.plugin.globalsearch.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.umeng.api.sns.UMSNSException;
import com.umeng.api.sns.UMSnsService;

public class ShareResultCallbackListener implements UMSnsService.DataSendCallbackListener{
	/**
	 * Must be an Activity, since onDataSendFinished casts it to one to find the share menu.
	 */
	private Context act;
	public ShareResultCallbackListener(Context act){
		this.act = act;
	}

	@Override
	public void onDataSendFailedWithException(UMSNSException ex,UMSnsService.SHARE_TO userPlatform) {
		Toast.makeText(act, act.getString(R.string.share_fail_tip), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDataSendFinished(UMSnsService.RETURN_STATUS returnStatus,UMSnsService.SHARE_TO userPlatform) {
		Activity temp_act = (Activity)act;
		switch (returnStatus) {
			case UPDATED:
 				//分享成功
				temp_act.findViewById(R.id.share_menu_layout).setVisibility(View.GONE);
				Toast.makeText(act, act.getString(R.string.share_success_tip), Toast.LENGTH_SHORT).show();
			break;
			
			case REPEATED:
				//分享过于频繁
				temp_act.findViewById(R.id.share_menu_layout).setVisibility(View.GONE);
				Toast.makeText(act, act.getString(R.string.share_repeat_tip), Toast.LENGTH_SHORT).show();
			break;

			// Any other status leaves the menu in place and shows nothing.
			default:
			break;
		}
	}				
}
