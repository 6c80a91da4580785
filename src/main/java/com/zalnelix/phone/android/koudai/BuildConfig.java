package com.zalnelix.phone.android.koudai;

public final class BuildConfig {
	public final static boolean DEBUG=false;
}
