package com.zalnelix.phone.android.analysis.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zalnelix.phone.android.koudai.util.ManifestMetaData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings and HTTP access shared by the library. The HTTP calls answer null on any failure.
 */
public class GlobalUtil {
	private static final String LOGTAG = LogUtil.makeLogTag(GlobalUtil.class);
	/** Version of this library, saved by the service manager. */
	public static final String VERSION = "1.0";
	private static final int TIMEOUT = 15000;

	private static GlobalUtil instance = null;

	private Context context;
	private String appId;

	public static synchronized GlobalUtil getInstance() {
		if (instance == null) {
			instance = new GlobalUtil();
		}
		return instance;
	}

	private GlobalUtil() {
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The user's switch in the notification settings; on when never set. */
	public boolean isNotificationEnabled(Context context) {
		return context.getSharedPreferences("pull_client_preferences", Context.MODE_PRIVATE)
				.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
	}

	/** The id of a resource of the app by its type and name, 0 when it has none. */
	public int getResid(Context ctx, String type, String name) {
		try {
			Class<?> rClass = Class.forName(ctx.getPackageName() + ".R$" + type);
			Field field = rClass.getField(name);
			return field.getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId(Context ctx) {
		if (appId == null) {
			appId = ctx.getString(getResid(ctx, "string", "Pull_app_id"));
		}
		return appId;
	}

	public String getVersion() {
		return VERSION;
	}

	public String getAppName(Context ctx) {
		return String.valueOf(ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo()));
	}

	public String getAppVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The UMENG_CHANNEL meta-data of the manifest, null when absent. */
	public String getChannelName(Context ctx) {
		return ManifestMetaData.getString(ctx, "UMENG_CHANNEL");
	}

	/** The body of a GET, or null. */
	public String httpGet(String url) {
		return text(fetch(url, null));
	}

	/** The body of a UTF-8 form POST, or null. */
	public String httpPost(String url, HashMap<String, String> form) {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : form.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			return null;
		}
		return text(fetch(url, body.toString()));
	}

	private static String text(byte[] body) {
		try {
			return body == null ? null : new String(body, "UTF-8").trim();
		} catch (Exception e) {
			return null;
		}
	}

	/** The body of a GET (form null) or form POST, or null on any failure or a status other than 200. */
	public byte[] fetch(String url, String form) {
		if (url == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(form.getBytes("UTF-8"));
				os.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Throwable e) {
			Log.e(LOGTAG, url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
