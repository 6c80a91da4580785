/*
 * Shows the detail page for one health-eating record, held as a string map, and lets the user
 * favourite and share it. When started from favourites, the map comes whole from the intent and
 * the views are built at once. Otherwise only an id arrives, and GetData fetches the map in the
 * background before building the same views. initView lays out the title, the two type rows, the
 * paragraph content and the image, and wires the buttons; initType then sets the labels by the
 * record's "flag". The favourite button keeps its current state in its view tag, which
 * setFavorState writes and the click handler reads.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalCache;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;
import com.zalnelix.phone.android.plugin.globalsearch.adapter.ShareResultCallbackListener;
import com.zalnelix.phone.android.plugin.globalsearch.business.YangShengFavorService;
import com.zalnelix.phone.android.usercenter.adapter.AsyncImageListViewLoader;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.koudai.util.Util;
import com.mobclick.android.MobclickAgent;
import com.umeng.api.sns.UMSnsService;

import java.text.MessageFormat;
import java.util.HashMap;

public class YangShengDetail extends BaseActivity {
	/**
	 * Record fields read here are "id", "title", "type", "type1", "content", "imgurl" and "flag";
	 * initView and initType dereference it, so it must be set before either runs.
	 */
	private HashMap<String, String> data;
	private YangShengFavorService mfs;
	private ImageView btnFavor = null;
	private String name;
	/**
	 * Record id, set only on the fetch path; GetData passes it to the request agency.
	 */
	private String id_2;
	private TextView collect_txt;
	private AlertDialog alert_dialog;
	private YaodianRequest requ;
	private AsyncImageListViewLoader asyncImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yangsheng_detail);
		MobclickAgent.onError(this);
		GlobalContext.getInstance().registerAct(YangShengDetail.this);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		mfs = YangShengFavorService.getService(this);
		btnFavor = (ImageView) findViewById(R.id.collect_btn);
		collect_txt = (TextView) findViewById(R.id.collect_txt);
		LinearLayout co_layout = (LinearLayout) findViewById(R.id.comment_layout);
		co_layout.setVisibility(View.GONE);
		titleToIndex(this);
		initTitleBackView();
		String from = intent.getStringExtra("from");
		// A "favor" launch carries the full record; any other value means the record must be
		// fetched by id.
		if (from.equals("favor")) {
			data = (HashMap<String, String>) intent.getSerializableExtra("data");
			// Marking the button as already favourited writes the "cancel" string into its tag, so
			// a later tap takes the delete branch instead of adding again.
			if (mfs.exists(data.get("id"))) {
				setFavorState(getString(R.string.cancel_favor));
			}
			initView();
			initType();
		} else {
			id_2 = intent.getStringExtra("id");

			// The dialog and the request agency are only created here, and GetData needs both
			// before execute is called.
			alert_dialog = new AlertDialog.Builder(YangShengDetail.this).setTitle("提示").setMessage("加载详细信息...").setCancelable(true)
					.create();

			requ = YaodianRequest.getAgency(YangShengDetail.this);
			if (mfs.exists(id_2)) {
				setFavorState(getString(R.string.cancel_favor));
			}

			new GetData().execute();
		}
		EventHook.getInstance(this).sendEventMsg("养生之道-养生饮食-详细页名称记录", PreferenceUtil.getShared(YangShengDetail.this, "login_userid", ""), name);
		initCache();
	}

	private void initType() {
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		TextView txt1 = (TextView) findViewById(R.id.na_);
		TextView txt2 = (TextView) findViewById(R.id.ty_);
		TextView txt3 = (TextView) findViewById(R.id.ab_);
		TextView txt4 = (TextView) findViewById(R.id.inf_);

		// Only "food", "diet" and "search" relabel the fields; any other flag keeps the layout's
		// own labels and title.
		if (data.get("flag").equals("food")) {
			txt1.setText("饮食名字:");
			txt2.setText("饮食类别:");
			txt3.setText("饮食功效:");
			txt4.setText("饮食描述:");
			title_txt.setText("养生饮食信息");
		} else if (data.get("flag").equals("diet")) {
			txt1.setText("食谱名字:");
			txt2.setText("食谱类别:");
			txt3.setText("食谱功效:");
			txt4.setText("食谱描述:");
			title_txt.setText("养生食谱信息");
		}
		if (data.get("flag").equals("search")) {
			txt1.setText("食谱名字:");
			txt2.setText("食谱类别:");
			txt3.setText("食谱功效:");
			txt4.setText("食谱描述:");
			title_txt.setText(data.get("type"));
		}

	}

	/**
	 * 初始化缓存
	 */
	private void initCache() {
		GlobalCache.getInstance().getViewImageCache();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		TextView type = (TextView) findViewById(R.id.type);
		TextView type1 = (TextView) findViewById(R.id.type1);
		title.setText(data.get("title"));
		// Each row is hidden by the emptiness of its own key, but for "food" records the texts are
		// swapped, so the first row shows "type1" and the second shows "type".
		if (data.get("type").toString().equals("")) {
			LinearLayout type_layout = (LinearLayout) findViewById(R.id.type_layout);
			type_layout.setVisibility(View.GONE);
		} else {
			if (data.get("flag").equals("food")) {
				type.setText(data.get("type1"));
			} else {
				type.setText(data.get("type"));
			}
		}
		if (data.get("type1").toString().equals("")) {
			LinearLayout type1_layout = (LinearLayout) findViewById(R.id.type1_layout);
			type1_layout.setVisibility(View.GONE);
		} else {
			if (data.get("flag").equals("food")) {
				type1.setText(data.get("type"));
			} else {
				type1.setText(data.get("type1"));
			}

		}
		String diet_content = data.get("content").toString();
		LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);
		LinearLayout diet_content_layout = (LinearLayout) findViewById(R.id.diet_content_layout);
		if (diet_content.equals("")) {
			content_layout.setVisibility(View.GONE);
		} else {
			// Content is HTML split on "<p>", so "a<p><img …><p>b" gives "a", the image piece and
			// "b": two text views and one image load. A leading empty piece from content that
			// starts with "<p>" is skipped below.
			String[] split = diet_content.split("<p>");
			for (int i = 0; i < split.length; i++) {
				if (split[i].contains("<img")) {
					// The URL comes from the record's "imgurl", not from the tag inside the piece.
					// Every image piece targets the same single image view, which shows a
					// placeholder until the loader's callback supplies the bitmap.
					final String img_url = data.get("imgurl");
					Log.i("Log", String.valueOf(img_url));
					Log.i("Log", split[i]);
					if (data.get("imgurl") != null)
						Log.i("Log", data.get("imgurl"));
					final ImageView iv = (ImageView) findViewById(R.id.image);
					iv.setTag("image");
					iv.setImageResource(R.drawable.placeholder_default);
					asyncImage = new AsyncImageListViewLoader();
					asyncImage.loadDrawable(img_url, new AsyncImageListViewLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable, String imageUrl) {

							Log.i("Log", "setIma");

							iv.setImageBitmap(imageDrawable);
						}
					});
				} else {
					if (!"".equals(split[i]) && split[i] != null) {
						String ss = split[i];
						if (ss.length() != 0) {
							// Each non-empty text piece gets its own view, appended in order to
							// the content layout and rendered through Html.fromHtml, so the rest
							// of the markup inside a paragraph keeps working.
							TextView tv = new TextView(this);
							tv.setTextColor(Color.BLACK);
							LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							para.setMargins(5, 0, 5, 0);
							tv.setLayoutParams(para);
							tv.setTextSize(18f);

							tv.setLineSpacing(0, 1.5f);
							diet_content_layout.addView(tv);
							ss.charAt(0);
							tv.setText(Html.fromHtml(ss));
						}
					}
				}

			}
		}

		btnFavor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null tag or the "add" string means add; a "cancel" tag means delete. Any other
				// tag value does nothing.
				if (data != null && data.size() != 0) {
					Resources res = getResources();
					// 开始收藏
					if (v.getTag() != null && !res.getString(R.string.add_favor).equals(v.getTag().toString())) {
						// 取消收藏
						if (res.getString(R.string.cancel_favor).equals(v.getTag().toString())) {
							// The tag and label only flip after the store reports success; on
							// failure the state stays and a toast is shown.
							if (mfs.delFav(data.get("id").toString())) {
								Toast.makeText(YangShengDetail.this, R.string.del_favor_sucess, Toast.LENGTH_LONG).show();
								v.setTag(res.getString(R.string.add_favor));
								setFavorState(v.getTag().toString());
							} else {
								Toast.makeText(YangShengDetail.this, R.string.del_favor_fail, Toast.LENGTH_LONG).show();
							}
						}
					} else {
						if (mfs.addFav(data)) {
							v.setTag(res.getString(R.string.cancel_favor));
							setFavorState(v.getTag().toString());
							Toast.makeText(YangShengDetail.this, R.string.add_favor_sucess, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(YangShengDetail.this, R.string.add_favor_fail, Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(YangShengDetail.this, R.string.add_favor_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});

		LinearLayout line = (LinearLayout) findViewById(R.id.detail_operate_menu);
		line.setBackgroundResource(Util.getTabWidgetBgId(2));

		ImageView share_btn = (ImageView) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout line = (LinearLayout) findViewById(R.id.share_menu_layout);
				if (line.getVisibility() == View.GONE) {
					line.setVisibility(View.VISIBLE);
				} else {
					line.setVisibility(View.GONE);
				}
			}
		});

		View.OnClickListener share_handle = new View.OnClickListener() {
			UMSnsService.DataSendCallbackListener share_listener = new ShareResultCallbackListener(YangShengDetail.this);

			@Override
			public void onClick(View v) {
				// The share text fills the description resource with the title and a link, itself
				// formatted from the record id.
				String share_msg = MessageFormat.format(YangShengDetail.this.getString(R.string.yangsheng_share_desc),
						data.get("title"), MessageFormat.format(YangShengDetail.this.getString(R.string.yangsheng_share_html5), data.get("id")));
				ImageView picname = (ImageView) findViewById(R.id.image);
				byte[] picture = null;
				// Whatever the image view shows at tap time is sent, so the placeholder goes out
				// if the download has not finished.
				picture = Util.Bitmap2Bytes(Util.drawableToBitmap(picname.getDrawable()));
				// One listener serves all five share buttons; the clicked view's id tells the
				// share helper which service to use.
				Util.share_handle(v.getContext(), v.getId(), share_msg, picture, share_listener);
			}
		};

		ImageView share_sina = (ImageView) findViewById(R.id.share_sina);
		share_sina.setOnClickListener(share_handle);

		ImageView share_tenc = (ImageView) findViewById(R.id.share_tenc);
		share_tenc.setOnClickListener(share_handle);

		ImageView share_renren = (ImageView) findViewById(R.id.share_renren);
		share_renren.setOnClickListener(share_handle);

		ImageView share_kaixin = (ImageView) findViewById(R.id.share_kaixin);
		share_kaixin.setOnClickListener(share_handle);

		ImageView share_tel = (ImageView) findViewById(R.id.share_tel);
		share_tel.setOnClickListener(share_handle);
	}

	/**
	 * Sets the tag and the label to the same string, keeping what the user reads in step with what
	 * the click handler tests.
	 */
	private void setFavorState(String state) {
		btnFavor.setImageResource(R.drawable.add_favor_btn_selector);
		btnFavor.setTag(state);
		collect_txt.setText(state);
	}

	/**
	 * Loads the record by id off the UI thread, showing the dialog from onPreExecute until the
	 * result arrives.
	 */
	class GetData extends AsyncTask<Void, Void, HashMap<String, String>> {
		@Override
		protected HashMap<String, String> doInBackground(Void... params) {
			HashMap<String, String> ss = requ.getYangshengById(id_2);
			return ss;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			alert_dialog.dismiss();
			// A null result leaves data unset and the views unbuilt, and shows the error layout in
			// their place.
			if (result != null) {
				data = result;
				initView();
				initType();
			} else {
				LinearLayout layout = (LinearLayout) YangShengDetail.this.findViewById(R.id.request_error_layout);
				layout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			alert_dialog.show();

		}
	}
}
