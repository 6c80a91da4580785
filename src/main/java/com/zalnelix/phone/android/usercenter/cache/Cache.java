/*
 * Insertion-ordered LinkedHashMap that evicts its oldest entry when a put brings the size to
 * limit, which defaults to 256.
 */
package com.zalnelix.phone.android.usercenter.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class Cache<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 452655735323066106L;
	private int limit = 256;

	public Cache(int size) {
		this.limit = size;
	}

	public Cache() {
	}

	@SuppressWarnings("rawtypes")
	protected boolean removeEldestEntry(Map.Entry eldest) {
		// With limit 256, the 256th put evicts the eldest entry, so at most 255 entries remain.
		return size() >= limit;
	}
}
