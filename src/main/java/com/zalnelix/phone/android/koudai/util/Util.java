package com.zalnelix.phone.android.koudai.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.umeng.api.sns.UMSnsService;
import com.zalnelix.phone.android.koudai.R;
import com.zalnelix.phone.android.koudai.UpdateStatus4KaixinActivity;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by every package of the app: channel rule switches, streams, bitmaps, sharing.
 */
public class Util {

	/**
	 * The server's rule list, {"rule name":{"channel":"1"|"0",...},...}, as rule name to
	 * (channel to state). null when it is not a JSON object.
	 */
	public static HashMap<String, HashMap<String, String>> parseRuleData(String ruleList) {
		try {
			JSONObject rules = new JSONObject(ruleList);
			HashMap<String, HashMap<String, String>> data = new HashMap<String, HashMap<String, String>>();
			for (Iterator<String> names = rules.keys(); names.hasNext();) {
				String name = names.next();
				JSONObject channels = rules.optJSONObject(name);
				HashMap<String, String> states = new HashMap<String, String>();
				for (Iterator<String> it = channels == null ? null : channels.keys(); it != null && it.hasNext();) {
					String channel = it.next();
					states.put(channel, channels.optString(channel));
				}
				data.put(name, states);
			}
			return data;
		} catch (JSONException e) {
			Logger.e("规则数据解析出错", e);
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * Whether the rule is open for the channel. Only a rule switched off ("0") for that channel
	 * closes it; no rule data (none loaded), no such rule or no such channel leaves it open.
	 */
	public static boolean ruleIsOpen(HashMap<String, HashMap<String, String>> ruleData, String ruleName, String channel) {
		HashMap<String, String> states = ruleData == null ? null : ruleData.get(ruleName);
		return states == null || !"0".equals(states.get(channel));
	}

	public static void closeSilently(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// nothing left to do with it
		}
	}

	/** The bitmap turned by the given degrees (the old one is recycled). */
	public static SoftReference<Bitmap> rotate(SoftReference<Bitmap> ref, int degrees) {
		Bitmap b = ref == null ? null : ref.get();
		if (b == null || degrees % 360 == 0) {
			return ref;
		}
		Matrix m = new Matrix();
		m.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
		Bitmap turned = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
		if (turned != b) {
			b.recycle();
		}
		return new SoftReference<Bitmap>(turned);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * One handler for the five share buttons, told apart by the clicked view's id: Sina, Tencent and
	 * Renren weibo through the share SDK (the outcome goes to the listener), Kaixin through
	 * UpdateStatus4KaixinActivity, and SMS.
	 */
	public static void share_handle(Context context, int viewId, String msg, byte[] picture,
			UMSnsService.DataSendCallbackListener listener) {
		if (viewId == R.id.share_sina) {
			UMSnsService.share(context, UMSnsService.SHARE_TO.SINA, msg, picture, listener);
		} else if (viewId == R.id.share_tenc) {
			UMSnsService.share(context, UMSnsService.SHARE_TO.TENC, msg, picture, listener);
		} else if (viewId == R.id.share_renren) {
			UMSnsService.share(context, UMSnsService.SHARE_TO.RENR, msg, picture, listener);
		} else if (viewId == R.id.share_kaixin) {
			Intent intent = new Intent(context, UpdateStatus4KaixinActivity.class);
			intent.putExtra("status", msg);
			intent.putExtra("picture", picture);
			context.startActivity(intent);
		} else if (viewId == R.id.share_tel) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", msg);
			context.startActivity(intent);
		}
	}

	/** The background of a detail screen's bar of tabs buttons (one bar for any number of tabs). */
	public static int getTabWidgetBgId(int tabs) {
		return R.drawable.tabwidget_bg;
	}
}
