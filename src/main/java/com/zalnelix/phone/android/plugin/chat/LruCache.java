package com.zalnelix.phone.android.plugin.chat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-limited map: the least recently used entry goes once the limit is passed.
 */
public class LruCache<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 1L;
	private final int limit;

	public LruCache(int size) {
		super(16, 0.75f, true);
		this.limit = size;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > limit;
	}
}
