/*
 * Full-screen viewer for a chat image. The imgUrl extra picks a message row, that row's img_url is
 * downloaded on a worker thread, and the result replaces a progress bar. When no bitmap comes
 * back, the image held under imgUrl in the image loader's cache is shown, if it is still there.
 * The back button finishes the activity, and onDestroy closes the message database opened in
 * onCreate.
 */
package com.zalnelix.phone.android.plugin.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnelix.phone.android.plugin.chat.bean.ChatMessage;
import com.zalnelix.phone.android.plugin.chat.util.AsyncImageListViewLoader;
import com.zalnelix.phone.android.plugin.chat.util.ChatMessageDb;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.usercenter.utils.WebImageBuilder;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片查看
 */
public class ViewImage extends Activity{

	private String imgUrl = null;
	private Button back_imageView;
	private ImageView view_imageView;
	private HashMap<String, SoftReference<Bitmap>> imageCache=null; //图片缓存
	private GlobalUtils globalUtils = null;
	private AsyncImageListViewLoader imageLoader = null;
	private ChatMessageDb messageDb=null;
	private ProgressBar load_progress = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.globalUtils = GlobalUtils.getGlobalUtils(this);
		this.setContentView(globalUtils.getResid("layout", "chat_activity_view_image"));
		messageDb=new ChatMessageDb(this);
        imageLoader = new AsyncImageListViewLoader();
        imageCache = imageLoader.getImageCatch();     
		// initIntent and initView must run before LoadBigImg starts, since the task reads imgUrl
		// and its onPreExecute touches the views.
		initIntent();	//初始化意图
		initView();	//初始化视图
		initButton();	//初始化按钮	
		new LoadBigImg().execute(imgUrl);
	}
	
	/**
	 * 初始化按钮
	 */
	public void initButton(){
		back_imageView = (Button)findViewById(globalUtils.getResid("id", "back_imageView"));
		back_imageView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ViewImage.this.finish();
			}	
		});
	}
	
	/**
	 * 初始化意图
	 */
	public void initIntent(){
		imgUrl = this.getIntent().getStringExtra("imgUrl");
	}
	
	 private void initView(){
	    	view_imageView = (ImageView)findViewById(globalUtils.getResid("id", "view_imageView"));
	    	load_progress = (ProgressBar)findViewById(globalUtils.getResid("id", "load_progress"));
	
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper created in onCreate.
		if(messageDb!=null){
			messageDb.closeDb();
		}
	}
	
	class LoadBigImg extends AsyncTask<String, Void, Bitmap> {
		
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			// Returns null, and so leads to the cache fallback, when no row matches params[0] or
			// the download fails.
			ChatMessage bigImgMessage=messageDb.getBigImgMessage(params[0]);
			if(bigImgMessage!=null){
				Bitmap downloadedImage=WebImageBuilder.returnBitMap(bigImgMessage.img_url,1);
				if (downloadedImage!=null) {
					bitmap=downloadedImage;
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if(result!=null){
				view_imageView.setImageBitmap(result);
			}else{
				// Fallback when nothing was downloaded: uses imgUrl's bitmap from the loader's
				// image cache when it is still held there.
				SoftReference<Bitmap> cachedRef = imageCache.get(imgUrl);
				if(cachedRef!=null){
					// A soft reference that has been cleared yields null here, which leaves the
					// image view empty.
					view_imageView.setImageBitmap(cachedRef.get());
				}
			}
			// The image view is shown even when no bitmap was found.
			load_progress.setVisibility(View.GONE);
			view_imageView.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the download: the spinner shows and the image view
			// stays hidden until onPostExecute.
			load_progress.setVisibility(View.VISIBLE);
			view_imageView.setVisibility(View.GONE);
			super.onPreExecute();
		}
	}
	
}
