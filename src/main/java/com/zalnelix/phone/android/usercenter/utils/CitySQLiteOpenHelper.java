/*
 * Supplies the city SQLite database by opening a file in the app's cache directory, first copying
 * it from the raw resource named elong when that file does not exist. The copy is written to a
 * ".tmp" file and then renamed, so an interrupted copy never sits at the real path and gets opened
 * as the database. I/O failures are logged and give a null database to the caller.
 */
package com.zalnelix.phone.android.usercenter.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CitySQLiteOpenHelper {
	
	/**
	 * Copy buffer size in bytes.
	 */
	private final int BUFFER_SIZE = 400000;
	public static final String ELONG_DB_NAME = "usercenter_elong.db";
	public String DB_PATH = null;
	private SQLiteDatabase database;
	private Context context;
	public static GlobalUtils globalutils = GlobalUtils.getGlobalUtils();
	
	CitySQLiteOpenHelper(Context context) {
		this.context = context;
	}
	
	public SQLiteDatabase getElongDatabase() {
		// The database lives in the cache directory, so if that file is removed it is copied again
		// from the resource on the next open.
		File ff = context.getCacheDir();
		DB_PATH = ff.getAbsolutePath();
		database = this
				.openDatabase(DB_PATH + "/" + ELONG_DB_NAME);
		return database;
	}
	
	private boolean sdCardLoaded() {
		String stat = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(stat))
			return true;
		return false;
	}
	
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase database = null;

		try {
			if (!(new File(dbfile).exists())) {
				// 判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
				File tmpFile = new File(dbfile + ".tmp");
				// The resource id is resolved by name at runtime through GlobalUtils.getResid.
				InputStream is = context.getResources().openRawResource(
						globalutils.getResid(context, "raw", "elong")); // 欲导入的数据库
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(tmpFile);
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;
					// read returns -1 at end of stream, ending the loop.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					// The nested finally closes the input stream even if closing the output stream
					// throws.
					try {
						if (fos != null) {
							fos.close();
						}
					} finally {
						is.close();
					}
				}
				// A failed rename raises an IOException, which is logged below and leaves database
				// null.
				if (!tmpFile.renameTo(new File(dbfile))) {
					throw new IOException("rename failed");
				}
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		// Null when copying or renaming failed.
		return database;
	}
}
