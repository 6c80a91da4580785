/*
 * Downloads images, and raw streams, over HttpURLConnection with a 5-second read timeout.
 * returnBitMap decodes a 200 response into a Bitmap and returns null on any failure, including
 * running out of memory. returnThrowBitMap returns null on network failures but rethrows
 * OutOfMemoryError so the caller can react. Both decode with RGB_565 and purgeable options to
 * lower memory use, and release closes the stream and connection on error paths. isAliveHost
 * probes a TCP port, readBytesFromIS drains a stream, and returnVoiceInputStream hands an open
 * stream to the caller.
 */
package com.zalnelix.phone.android.usercenter.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zalnelix.phone.android.koudai.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class WebImageBuilder {

	
	/**
	 * @param path 图片地址
	 * @param isList 1为最小的图片(列表),其他为中等图片
	 * @return bitmap
	 */

	public static Bitmap returnBitMap(String path,int isList) {
		Bitmap bitmap = null;
		Bitmap bitmap1 = null;
		URL url = null;
		try {
			// A malformed path returns null before any connection is made.
			url = new URL(path);
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			// Only a read timeout is set here; no connect timeout is configured.
			conn.setReadTimeout(5000);
			conn.setDoInput(true);
			conn.connect();
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				is = conn.getInputStream();
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, so an 800x600
				// image takes 960,000 bytes rather than 1,920,000.
				bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmapOptions.inPurgeable = true;
				bitmapOptions.inInputShareable = true;
				if(isList==1){
					bitmap1 = BitmapFactory.decodeStream(is,null, bitmapOptions);
				}else{
					bitmap1 = BitmapFactory.decodeStream(is,null, bitmapOptions);
				}
				
				is.close();
				conn.disconnect();
				// only handed out once the stream was closed cleanly
				bitmap = bitmap1;
			}
		} catch (OutOfMemoryError ome){
			// Recycles the decoded bitmap if the error came after decoding, then asks for a
			// garbage collection; the method still returns null.
			if(bitmap1!=null && !bitmap1.isRecycled()){
				bitmap1.recycle();
			}
            System.gc();
			Log.i("d","OutOfMemoryError");
		}catch (Exception e) {
			Log.i("d","memory Exception");
		} finally {
			release(is, conn);
		}
		return bitmap;
	}
	
	/**
	 * @param path 图片地址
	 * @param isList 1为最小的图片(列表),其他为中等图片
	 * @return bitmap
	 */

	public static Bitmap returnThrowBitMap(String path,int isList) throws OutOfMemoryError {
		Bitmap bitmap = null;
		InputStream is = null;
		BitmapFactory.Options bitmapOptions = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000);
			conn.setDoInput(true);
			conn.connect();
			int responseCode = conn.getResponseCode();
			// A non-200 response returns null after disconnecting.
			if (responseCode != 200) {
				conn.disconnect();
				return bitmap;
			}
			is = conn.getInputStream();
			bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmapOptions.inPurgeable = true;
			bitmapOptions.inInputShareable = true;
		} catch (Exception e) {
		}
		// decoding happens outside the try so an OutOfMemoryError reaches the caller
		try {
			// If setup failed, is is still null, and BitmapFactory.decodeStream returns null for a
			// null stream, so the result is null.
			if(isList==1){
				bitmap = BitmapFactory.decodeStream(is,null, bitmapOptions);
			}else{
				bitmap = BitmapFactory.decodeStream(is,null, bitmapOptions);
			}
		} catch (OutOfMemoryError ome) {
			release(is, conn);
			throw ome;
		}
		try{
			// Close errors are swallowed so that a decoded bitmap is still returned.
			if(is!=null){
				is.close();
				conn.disconnect();
			}
			
		}catch(Exception ne){}
		return bitmap;
	}
	 public static int isAliveHost(String host,int port) {
	        // Returns 0 when a TCP connection opens within 5000 ms, and -1 on an unknown host, a
	        // timeout or a refusal.
	        int result = -1;
	        try {
	            Socket server = new Socket();
	            InetSocketAddress address = new InetSocketAddress(host,port);
	            server.connect(address,5000);
	            server.close();
	            result = 0;
	        }catch (UnknownHostException e) {
	        }catch (IOException e) {
	        }
	        return result;
	    }

	/**
	 * Reads in 1024-byte chunks until the end of the stream and leaves the stream open; 2500 bytes
	 * arrive in at least three reads, such as 1024, 1024 and 452.
	 */
	public static byte[] readBytesFromIS(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while (-1 != (len = is.read(buffer, 0, 1024))) {
			baos.write(buffer, 0, len);
			baos.flush();
		}
		return baos.toByteArray();
	}

	/**
	 * A chat picture for the message poller: the same download as returnBitMap.
	 */
	public static Bitmap returnLoopBitMap(String path) {
		return returnBitMap(path, 0);
	}

	/**
	 * [0] the body's InputStream (empty when the download fails), [1] the HttpURLConnection to
	 * disconnect after reading it (null when none was opened).
	 */
	public static ArrayList<Object> returnVoiceInputStream(String path) {
		ArrayList<Object> list = new ArrayList<Object>();
		HttpURLConnection conn = null;
		InputStream is = new ByteArrayInputStream(new byte[0]);
		try {
			// getResponseCode opens the connection implicitly, so no connect call is needed.
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setReadTimeout(5000);
			// Any status other than 200 leaves the empty stream in place, while the connection is
			// still returned for the caller to disconnect.
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
			}
		} catch (Exception e) {
			Log.i("d", "voice Exception");
		}
		list.add(is);
		list.add(conn);
		return list;
	}

	/**
	 * Used on error paths, it accepts a null connection, as happens when setup failed before one
	 * was opened.
	 */
	private static void release(InputStream is, HttpURLConnection conn) {
		Util.closeSilently(is);
		if (conn != null) {
			conn.disconnect();
		}
	}
}
