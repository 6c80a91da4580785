package com.zalnelix.phone.android.plugin.globalsearch.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏服务: one local favourites table per kind of item.
 */
public interface IFavService {

	boolean addFav(HashMap<String, String> fav);

	ArrayList<HashMap<String, Object>> query(int start, int size);

	/** The ids of the favourites, newest first, joined by commas. */
	String sync_query();

	ArrayList<String> getFavorId();

	void dbClose();
}
