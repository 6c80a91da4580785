package com.zalnelix.phone.android.usercenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalnelix.phone.android.usercenter.bean.City;

import java.util.ArrayList;

/**
 * Helpers of the user centre, the chat and the reservation plug-ins: resource ids looked up by name
 * on the app's own R, the plain GET, the city list of CitySelector, rounded avatars and contacts.
 */
public class GlobalUtils {

	private static GlobalUtils globalUtils = null;
	private Context context = null;

	public static GlobalUtils getGlobalUtils() {
		if (globalUtils == null) {
			globalUtils = new GlobalUtils();
		}
		return globalUtils;
	}

	/**
	 * The same instance, remembering the context that getResid(type, name) resolves with.
	 */
	public static GlobalUtils getGlobalUtils(Context context) {
		getGlobalUtils().context = context;
		return globalUtils;
	}

	/**
	 * The id of the resource of that type and name in the app's R, or 0 when there is none.
	 */
	public int getResid(Context context, String type, String name) {
		try {
			return Class.forName(context.getPackageName() + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public int getResid(String type, String name) {
		return getResid(context, type, name);
	}

	/**
	 * The body of a GET, or null when the request failed.
	 */
	public String httpGet(String url) {
		return HttpUtils.getStringFromUrl(url);
	}

	/**
	 * A new list for CitySelector: the hot cities under a "+" header, then the other cities under
	 * one "-X" header per first letter.
	 */
	public ArrayList<City> rebuildList(ArrayList<City> cities) {
		ArrayList<City> list = new ArrayList<City>();
		String letter = null;
		for (City city : cities) {
			if (city.getCityType() == City.TYPE_CITY_HOT) {
				if (list.isEmpty()) {
					list.add(new City("+" + City.STRING_CITY_HOT, "#", City.TYPE_CITY_HOT));
				}
			} else if (!city.getCityFirstLetter().equals(letter)) {
				letter = city.getCityFirstLetter();
				list.add(new City("-" + letter, letter, City.TYPE_CITY_NORMAL));
			}
			list.add(city);
		}
		return list;
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * The "name" or "phone" of a contact picked from the address book.
	 */
	public String getPhoneContacts(Context context, String contactId, String flag) {
		return CenterRequset.getAgency(context).getPhoneContacts(context, contactId, flag);
	}
}
