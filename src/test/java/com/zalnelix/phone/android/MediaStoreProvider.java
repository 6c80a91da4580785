/*
 * Answers call() by returning, under EXTRA_STREAM, a file uri built from the path passed as arg,
 * ignoring the method name and extras. Every other provider operation does nothing and returns
 * null or zero, and onCreate reports success so the provider can be created.
 */
package com.zalnelix.phone.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/** The media store's answer to the scan of a camera's target file (the platform's camera intents go through it): the file's own uri. */
public class MediaStoreProvider extends ContentProvider {
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // The arg must be a path: a null arg makes new File throw a NullPointerException.
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
