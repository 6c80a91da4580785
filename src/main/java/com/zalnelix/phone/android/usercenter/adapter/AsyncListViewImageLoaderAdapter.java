/*
 * Extends SimpleAdapter so that each row, after the standard from/to binding, gets an avatar
 * loaded asynchronously from the URL in its data. Each row also gets a click handler that opens
 * CarePeoPleInfoActivity with that row's URL, name and uid. The arrays have fixed meanings:
 * from[0] is the image URL, from[1] the name, from[2] the target uid, and to[0] the ImageView. A
 * default shared preference can switch images off by hiding that view.
 */
package com.zalnelix.phone.android.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.usercenter.R;
import com.zalnelix.phone.android.usercenter.activity.CarePeoPleInfoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 异步加载图片的Simple
 * 
 */
public class AsyncListViewImageLoaderAdapter extends SimpleAdapter {

	public static final String TAG = "AsyncImageLoaderAdapter";

	// ===加载bitmap资源===
	private AsyncImageListViewLoader imageLoader = new AsyncImageListViewLoader();

	private List<? extends Map<String, ?>> mData;

	private int mResource;

	private String[] mFrom;

	private int[] mTo;

	private SimpleAdapter.ViewBinder mViewBinder;

	private LayoutInflater mInflater;

	public int loadImg;
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();

	private String who = null;
	/**
	 * This field is overwritten on every getView call, so the click listener captures a local copy
	 * instead of reading the field later.
	 */
	private String url = null;// 图片地址

	private SharedPreferences cfg;

	private Context context = null;

	private int imgCount = 0;
	private int i = 0;

	public AsyncListViewImageLoaderAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
		mData = data;
		mResource = resource;
		mFrom = from;
		mTo = to;
		this.i = 0;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cfg = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The row layout must hold an ImageView with id to[0], and from needs at least three keys
		// whose values are Strings, or the lookups and casts below fail.
		final ImageView iv = (ImageView) view.findViewById(mTo[0]);
		// A missing preference counts as true, so images are shown by default.
		if(cfg.getBoolean("setting_open_listimg", true)) {
			iv.setVisibility(View.VISIBLE);
			url = (String) mData.get(position).get(mFrom[0]);
			// 每一行点击时使用本行的图片地址
			final String imgUrl = url;
			final String name = (String) mData.get(position).get(mFrom[1]);
			final String touid = (String) mData.get(position).get(mFrom[2]);
			// The placeholder and tag are set before the load starts; on a cache hit the callback
			// replaces the placeholder at once, inside loadDrawable.
			iv.setImageResource(R.drawable.chat_loading);
			iv.setTag(url);
			imageLoader.loadDrawable(url, new AsyncImageListViewLoader.ImageCallback() {

				@Override
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					if (imageDrawable != null) {
						if (imageUrl != null) {
							// A recycled row view may now show another position; the tag holds the
							// latest URL requested for it, so a late bitmap for an older URL is
							// dropped.
							if (imageUrl.equals(iv.getTag().toString())) {
								iv.setImageBitmap(imageDrawable);
							}
						}
					} else if (imageUrl != null && imageUrl.equals(iv.getTag())) {
						iv.setImageResource(R.drawable.chat_loading);
					}

				}

			});
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							CarePeoPleInfoActivity.class);
					intent.putExtra("imgurl", imgUrl);
					intent.putExtra("name", name);
					intent.putExtra("to_uid", touid);
					context.startActivity(intent);

				}

			});
		} else {
			iv.setVisibility(View.GONE);
		}

		i++;
		return view;
	}

}
