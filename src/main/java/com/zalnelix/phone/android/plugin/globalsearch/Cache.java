/*
 * Insertion-ordered LinkedHashMap that drops its oldest entry whenever a put brings the size to
 * the limit, so with 256 at most 255 remain.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import java.util.LinkedHashMap;
import java.util.Map;

public class Cache<K,V> extends LinkedHashMap<K,V> {
	private static final long serialVersionUID = 452655735323066106L;
	
	private int limit = 256;
	
	public Cache(int limit){
		this.limit = limit;
	}
	public Cache(){
		this(256);
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() >= limit;
	}

}
