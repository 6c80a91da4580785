/*
 * Stand-in for the Umeng share SDK (com.umeng.api.sns.UMSnsService), which no registry serves
 * (README, "Stand-ins"). Sharing to a weibo service is not rebuilt: no account is ever bound here,
 * so every share answers honestly that it was not sent.
 */
package com.umeng.api.sns;

import android.content.Context;

public class UMSnsService {

    public enum SHARE_TO {
        SINA, TENC, RENR
    }

    public enum RETURN_STATUS {
        UPDATED, REPEATED, NETWORK_UNAVAILABLE, FAILED
    }

    public interface DataSendCallbackListener {
        void onDataSendFailedWithException(UMSNSException ex, SHARE_TO userPlatform);

        void onDataSendFinished(RETURN_STATUS returnStatus, SHARE_TO userPlatform);
    }

    public static void share(Context context, SHARE_TO to, String content, byte[] picture,
            DataSendCallbackListener listener) {
        if (listener != null) {
            listener.onDataSendFailedWithException(new UMSNSException("未绑定" + to + "账号，未发送"), to);
        }
    }
}
