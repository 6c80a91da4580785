package com.zalnelix.phone.android.usercenter.cache;

/**
 * The disk data cache GlobalContext keeps by directory name. Nothing in the app reads or writes
 * it yet, so it only holds its name.
 */
public class DiskCache {

	private String dirName;

	public DiskCache(String dirName) {
		this.dirName = dirName;
	}

	public void close() {
	}
}
