/*
 * Stand-in for the Umeng feedback SDK (com.feedback.UMFeedbackService), which no registry serves
 * (README, "Stand-ins"). The feedback service is not rebuilt: opening it only says so.
 */
package com.feedback;

import android.content.Context;
import android.widget.Toast;

public class UMFeedbackService {

    public static void openUmengFeedbackSDK(Context context) {
        Toast.makeText(context, "意见反馈服务不可用", Toast.LENGTH_SHORT).show();
    }
}
