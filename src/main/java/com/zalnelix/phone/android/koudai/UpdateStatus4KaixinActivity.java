/*
 * Lets the user edit a status, optionally with a picture passed in the launching Intent, and
 * publish it to Kaixin. onCreate reads the "status" text and "picture" bytes, and setup binds the
 * views and shows the binding state stored in the Kaixin singleton. Send either starts
 * PostRecordTask, when the stored session is valid, or starts authorization; a completed
 * authorization runs GetUserInfoTask. Both tasks call the network on a background thread and
 * report only through Message codes: GetUserInfoTask to mHandler, PostRecordTask to updateHandler.
 * The updated flag, set after a successful post, is read by the back-key handling.
 */
package com.zalnelix.phone.android.koudai;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kaixin.connect.Kaixin;
import com.kaixin.connect.exception.KaixinAuthError;
import com.kaixin.connect.exception.KaixinError;
import com.kaixin.connect.listener.KaixinAuthListener;
import com.zalnelix.phone.android.koudai.util.StringUtil;
import com.umeng.api.sns.ImageAdapter;
import com.umeng.api.sns.UMSnsService;
import com.umeng.api.sns.Util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布开心网状态的界面类.
 * 
 */
public class UpdateStatus4KaixinActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Message code local to this screen; onAuthError uses it to carry the error description string
	 * to mHandler.
	 */
	private static final int LOGINERROR = 1001;
	private static final String TAG = "UpdateStatus4KaixinActivity";

	/**
	 * Initial text from the Intent; may be null. onClick declares a local of the same name for the
	 * text actually posted.
	 */
	private String status = null;

	/**
	 * Raw image bytes from the Intent; decoded once for the preview and uploaded unchanged by
	 * PostRecordTask.
	 */
	private byte[] picture = null;

	/**
	 * Written on the background thread by PostRecordTask when the post returns a positive rid;
	 * read in onKeyDown.
	 */
	private boolean updated = false;

	private TextView tvShareTitle = null;
	private TextView tvWordCount = null;
	private EditText edShareContent = null;
	private TextView tvNickname = null;
	private ImageView ivImage = null;

	/**
	 * Kept so onDestroy can recycle the decoded preview; stays null when there is no picture or it
	 * cannot be decoded.
	 */
	private Bitmap image = null;

	private GridView gvFaces = null;
	private Button btnFaces = null;
	private Button btnTopic = null;
	private Button btnFrom = null;
	private Button btnSend = null;

	/** 登录后获取到的用户名 */
	private String username;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Both extras may be absent; setup copes with a null status via escapeNull and with a null
		// picture by skipping the preview.
		Intent it = getIntent();
		status = it.getStringExtra("status");
		picture = it.getByteArrayExtra("picture");

		hideTitle();
		setup();
	}

	private void setup() {
		setContentView(R.layout.umeng_share_update);

		tvShareTitle = (TextView) findViewById(R.id.title);
		tvWordCount = (TextView) findViewById(R.id.wordCount);
		edShareContent = (EditText) findViewById(R.id.edit);
		tvNickname = (TextView) findViewById(R.id.nickName);
		ivImage = (ImageView) findViewById(R.id.image);

		gvFaces = (GridView) findViewById(R.id.gridView);
		btnFaces = (Button) findViewById(R.id.btnFaces);
		btnTopic = (Button) findViewById(R.id.btnTopic);
		btnFrom = (Button) findViewById(R.id.btnFrom);
		btnSend = (Button) findViewById(R.id.btnSend);

		tvShareTitle.setText("分享到开心网");
		tvWordCount.setVisibility(View.GONE);

		// loadStorage runs before isSessionValid so a session persisted by an earlier run counts
		// as bound.
		Kaixin kaixin = Kaixin.getInstance();
		kaixin.loadStorage(UpdateStatus4KaixinActivity.this);

		if (kaixin.isSessionValid()) {
			if (StringUtil.valid(kaixin.getAccessUsername())) {
				tvNickname.setText("当前账号：" + kaixin.getAccessUsername());
			} else {
				tvNickname.setText("当前账号：未知");
			}
		} else {
			tvNickname.setText("当前账号：尚未绑定");
		}

		// The grid position passed to onItemClick indexes this adapter's mDrawableIds.
		ImageAdapter adapter = new ImageAdapter(this,
				UMSnsService.SHARE_TO.RENR);
		gvFaces.setAdapter(adapter);
		gvFaces.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The img source is a drawable resource id written in decimal, so it is parsed
				// back to an int; bounds are set to the intrinsic size because a drawable with
				// empty bounds draws nothing.
				Html.ImageGetter imageGetter = new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						int id = Integer.parseInt(source);
						Drawable d = getResources().getDrawable(id);
						d.setBounds(0, 0, d.getIntrinsicWidth(), d
								.getIntrinsicHeight());
						return d;
					}
				};
				edShareContent.setFocusable(true);
				// Html.fromHtml calls imageGetter with the id and returns text holding the
				// emoticon image, which is inserted at the current cursor.
				CharSequence cs = Html.fromHtml("<img src='"
						+ adapter.mDrawableIds[arg2] + "'/>", imageGetter, null);
				int cursor = edShareContent.getSelectionStart();
				edShareContent.getText().insert(cursor, cs);
				gvFaces.setVisibility(View.GONE);
			}
		});

		edShareContent.setText(StringUtil.escapeNull(status));

		if (picture != null) {
			// decodeByteArray returns null for bytes it cannot decode, in which case the image
			// view keeps its layout state.
			image = BitmapFactory.decodeByteArray(picture, 0, picture.length);
			if (image != null) {
				ivImage.setImageBitmap(image);
				ivImage.setVisibility(View.VISIBLE);
			}
		}

		btnFaces.setOnClickListener(this);
		btnTopic.setOnClickListener(this);
		btnFrom.setOnClickListener(this);
		btnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnFaces) {
			if (gvFaces.getVisibility() != View.VISIBLE) {
				gvFaces.setVisibility(View.VISIBLE);
			} else {
				gvFaces.setVisibility(View.GONE);
			}
		} else if (v == btnTopic) {
			hideFaces();
			edShareContent.setFocusable(true);
			// The placeholder is 7 characters; selecting cursor+1 to cursor+6 covers the 5
			// characters between the two # marks. With cursor 10 the text fills 10 to 16 and 11 to
			// 16 is selected, so typing replaces only the prompt.
			int cursor = edShareContent.getSelectionStart();
			edShareContent.getText().insert(cursor, "#请输入话题#");
			Editable etable = edShareContent.getText();
			Selection.setSelection(etable, cursor + 1, cursor + 6);
		} else if (v == btnFrom) {
			hideFaces();
			edShareContent.setFocusable(true);
			int cursor = edShareContent.getSelectionStart();
			// Same 7-character scheme: the selection covers the 5-character prompt, leaving the @
			// before it and the space after it.
			edShareContent.getText().insert(cursor, "@请输入昵称 ");
			Editable etable = edShareContent.getText();
			Selection.setSelection(etable, cursor + 1, cursor + 6);
		} else if (v == btnSend) {
			hideFaces();
			Kaixin kaixin = Kaixin.getInstance();
			kaixin.loadStorage(UpdateStatus4KaixinActivity.this);

			// Without a valid session nothing is posted here; the user has to press send again
			// after authorizing.
			if (kaixin.isSessionValid()) {
				PostRecordTask task = new PostRecordTask();

				// Html.toHtml turns the emoticon images back into img tags; paragraph and break
				// tags are stripped, then Util.FilterHtml and StringUtil.parseKaixinFaces are
				// applied before posting.
				String status = Util.FilterHtml(Html.toHtml(
						edShareContent.getText()).replaceAll("</?p/?>", "")
						.replaceAll("<br/?>", ""));
				status = StringUtil.parseKaixinFaces(status);

				// Five arguments in the order PostRecordTask.doInBackground casts them: Kaixin,
				// result handler, text, picture bytes (may be null), context.
				task.execute(Kaixin.getInstance(), updateHandler, status,
						picture, v.getContext());
			} else {
				// Authorization success only fetches the user name through authListener.
				String permissions[] = { "basic", "create_records" };

				kaixin.authorize(this, permissions, authListener);
			}
		}
	}

	private void hideFaces() {
		if (gvFaces != null && gvFaces.getVisibility() == View.VISIBLE) {
			gvFaces.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Frees the preview's pixel memory when the screen is destroyed.
		if (image != null) {
			image.recycle();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in every branch. It first closes an open emoticon grid; otherwise,
		// before a successful post, the screen closes only through the dialog's confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gvFaces.getVisibility() == View.VISIBLE) {
				gvFaces.setVisibility(View.GONE);
			} else if (!updated) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle("提示");
				builder.setMessage("编辑内容尚未发送，确认返回？");
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								UpdateStatus4KaixinActivity.this.finish();
							}
						});
				builder.create().show();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the only id onOptionsItemSelected handles.
		menu.add(Menu.NONE, 0, Menu.NONE, "重新绑定账户");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0: {
			// Clearing storage and the token first makes the session invalid, so authorize starts
			// a fresh login for another account.
			Kaixin kaixin = Kaixin.getInstance();
			kaixin.clearStorage(UpdateStatus4KaixinActivity.this);
			kaixin.setAccessToken(null);

			String permissions[] = { "basic", "create_records" };
			kaixin.authorize(UpdateStatus4KaixinActivity.this, permissions,
					authListener);
			break;
		}
		default:
			return false;
		}
		return true;
	}

	// #################################处理模块############################################

	private Handler mHandler = new Handler() {
		// Receives GetUserInfoTask results and the auth error code; any code not listed, such as
		// an argument error, is ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.RESULT_FAILED_NETWORK_ERR: // NetWorkError
			case Constants.RESULT_FAILED_JSON_PARSE_ERR: // JSONError
			case Constants.RESULT_FAILED_MALFORMEDURL_ERR: // URLError
			case Constants.RESULT_FAILED_REQUEST_ERR: // kaixin
			case Constants.RESULT_FAILED: // UnkowError
				tvNickname.setText("当前账号：未知");
				showToast("获取用户信息失败");
				break;
			case Constants.RESULT_GET_USERINFO_OK: // UsernameObtained
				// The name is stored in the singleton and persisted so that setup shows it through
				// getAccessUsername on the next visit.
				username = (String) msg.obj;
				tvNickname.setText("当前账号：" + username);
				Kaixin kaixin = Kaixin.getInstance();
				kaixin.setAccessUsername(username);
				kaixin.updateStorage(UpdateStatus4KaixinActivity.this);
				break;
			case LOGINERROR:
				Toast.makeText(UpdateStatus4KaixinActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Receives PostRecordTask results; every failure code only shows a toast, and success closes
	 * the screen.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.RESULT_FAILED_NETWORK_ERR: // NetWorkError
			case Constants.RESULT_FAILED_JSON_PARSE_ERR: // JSONError
			case Constants.RESULT_FAILED_MALFORMEDURL_ERR: // URLError
			case Constants.RESULT_FAILED_REQUEST_ERR: // kaixin
			case Constants.RESULT_FAILED: // UnkowError
			case Constants.RESULT_POST_RECORD_FAILED: // RendError
				showToast("发布失败");
				break;
			case Constants.RESULT_POST_RECORD_OK: // RendOK
				showToast("发布成功");
				finish();
				break;
			}
		}
	};

	private KaixinAuthListener authListener = new KaixinAuthListener() {

		@Override
		public void onAuthCancel(Bundle values) {
			Log.i(TAG, "onAuthCancel");
		}

		@Override
		public void onAuthCancelLogin() {
			Log.i(TAG, "onAuthCancelLogin");
		}

		@Override
		public void onAuthComplete(Bundle values) {
			showToast("登录成功");
			// Three arguments in the order GetUserInfoTask.doInBackground casts them: Kaixin,
			// result handler, context.
			new GetUserInfoTask()
			.execute(Kaixin.getInstance(), mHandler,
					UpdateStatus4KaixinActivity.this);
		}

		@Override
		public void onAuthError(KaixinAuthError kaixinAuthError) {
			Log.i(TAG, "onAuthError");
			// Posted through mHandler so the Toast is shown on the UI thread.
			Message msg = Message.obtain();
			msg.obj = kaixinAuthError.getErrorDescription();
			msg.what = LOGINERROR;
			mHandler.sendMessage(msg);
		}
	};

	// #################################任务模块############################################

	/** 获取登陆用户用户信息的任务接口类 */
	private class GetUserInfoTask extends AsyncTask<Object, Void, Integer> {

		/**
		 * Path passed to kaixin.request.
		 */
		private final static String RESTAPI_INTERFACE_GETUSERINFO = "/users/me.json";

		private static final String TAG = "GetUserInfoTask";

		/**
		 * Assigned from params[1] in doInBackground; all result messages go through it.
		 */
		private Handler handler;
		private String resultContainer;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Object... params) {
			if (params == null || params.length == 0) {
				handler.sendEmptyMessage(Constants.RESULT_FAILED_ARG_ERR);
				return 0;
			}

			if (params.length != 3) {
				handler.sendEmptyMessage(Constants.RESULT_FAILED_ARG_ERR);
				return 0;
			}

			Kaixin kaixin = (Kaixin) params[0];
			handler = (Handler) params[1];
			Context context = (Context) params[2];

			Bundle bundle = new Bundle();
			// Asks for uid, name and gender, but getUserInfo reads only name.
			bundle.putString("fields", "uid,name,gender");

			try {
				String jsonResult = kaixin.request(context,
						RESTAPI_INTERFACE_GETUSERINFO, bundle, "GET");

				// A null response counts as a network failure; a non-null one is checked with
				// parseRequestError first, so an error body is sent as RESULT_FAILED_REQUEST_ERR
				// with the KaixinError in obj.
				if (jsonResult == null) { // NetWorkError
					handler.sendEmptyMessage(Constants.RESULT_FAILED_NETWORK_ERR);
				} else {
					KaixinError kaixinError = com.kaixin.connect.Util
							.parseRequestError(jsonResult);
					if (kaixinError != null) {
						Message msg = Message.obtain();
						msg.what = Constants.RESULT_FAILED_REQUEST_ERR;
						msg.obj = kaixinError;
						handler.sendMessage(msg);
					} else {
						resultContainer = getUserInfo(jsonResult);

						Message msg = Message.obtain();
						msg.what = Constants.RESULT_GET_USERINFO_OK;
						msg.obj = resultContainer;
						handler.sendMessage(msg);
					}
				}
			} catch (MalformedURLException e) { // URLError
				Log.e(TAG, "", e);
				handler.sendEmptyMessage(Constants.RESULT_FAILED_MALFORMEDURL_ERR);
			} catch (JSONException e) { // JSONError
				Log.e(TAG, "", e);
				handler.sendEmptyMessage(Constants.RESULT_FAILED_JSON_PARSE_ERR);
			} catch (IOException e) { // NetWorkError
				Log.e(TAG, "", e);
				handler.sendEmptyMessage(Constants.RESULT_FAILED_NETWORK_ERR);
			} catch (Exception e) { // unknowError
				Log.e(TAG, "", e);
				handler.sendEmptyMessage(Constants.RESULT_FAILED);
			}

			// onPostExecute ignores this value; the outcome reaches the UI only through handler
			// messages.
			return 1;
		}

		/**
		 * getString throws JSONException when "name" is missing, which doInBackground reports as
		 * RESULT_FAILED_JSON_PARSE_ERR.
		 */
		private String getUserInfo(String jsonResult) throws JSONException {
			JSONObject json = new JSONObject(jsonResult);
			String name = json.getString("name");
			return name;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}

	/** 分享开心网任务接口类 */
	private class PostRecordTask extends AsyncTask<Object, Void, Integer> {

		private final static String RESTAPI_INTERFACE_POSTRECORD = "/records/add.json";

		private static final String TAG = "PostRecordTask";

		private Handler handler;
		/**
		 * ProgressDialog.show creates and displays the dialog as soon as the task is constructed
		 * in onClick; onPostExecute dismisses it.
		 */
		ProgressDialog rogressBar = ProgressDialog.show(
		    UpdateStatus4KaixinActivity.this, null, "正在加载，请稍后…");

		@Override
		protected void onPreExecute() {
			// Send stays disabled while the task runs so the same post is not started twice;
			// onPostExecute enables it again.
			btnSend.setEnabled(false);
			rogressBar.show();
		}

		@Override
		protected Integer doInBackground(Object... params) {
			if (params == null || params.length == 0) {
				handler.sendEmptyMessage(Constants.RESULT_FAILED_ARG_ERR);
				return 0;
			}

			if (params.length != 5) {
				handler.sendEmptyMessage(Constants.RESULT_FAILED_ARG_ERR);
				return 0;
			}

			Kaixin kaixin = (Kaixin) params[0];
			handler = (Handler) params[1];
			String content = (String) params[2];
			byte[] photo = (byte[]) params[3];
			Context context = (Context) params[4];

			try {
				Bundle bundle = new Bundle();
				bundle.putString("content", content);

				// Upload parts keyed by field name; without a picture the map stays empty.
				Map<String, Object> photoes = new HashMap<String, Object>();
				if (photo != null) {
					photoes.put("filename", photo);
				}

				String jsonResult = kaixin.uploadContent(context,
						RESTAPI_INTERFACE_POSTRECORD, bundle, photoes);
				if (jsonResult == null) { // NetWorkError
					handler.sendEmptyMessage(Constants.RESULT_FAILED_NETWORK_ERR);
				} else {
					KaixinError kaixinError = com.kaixin.connect.Util
							.parseRequestError(jsonResult);
					if (kaixinError != null) {
						Message msg = Message.obtain();
						msg.what = Constants.RESULT_FAILED_REQUEST_ERR;
						msg.obj = kaixinError;
						handler.sendMessage(msg);
					} else {
						// optInt gives 0 when "rid" is absent, so a response without a positive
						// rid reports RESULT_POST_RECORD_FAILED.
						long rid = getRecordID(jsonResult);

						if (rid > 0) {
							// Set before the success message so updated is already true when
							// updateHandler finishes the screen.
							updated = true;
							handler.sendEmptyMessage(Constants.RESULT_POST_RECORD_OK); // RendOK
						} else {
							handler.sendEmptyMessage(Constants.RESULT_POST_RECORD_FAILED); // RendError
						}
					}
				}
			} catch (MalformedURLException e) { // URLError
				Log.e(TAG, "", e);
				handler.sendEmptyMessage(Constants.RESULT_FAILED_MALFORMEDURL_ERR);
			} catch (IOException e) { // NetWorkError
				Log.e(TAG, "", e);
				handler.sendEmptyMessage(Constants.RESULT_FAILED_NETWORK_ERR);
			} catch (Exception e) { // unknowError
				Log.e(TAG, "", e);
				handler.sendEmptyMessage(Constants.RESULT_FAILED);
			}

			return 1;
		}

		private long getRecordID(String jsonResult) throws JSONException {
			JSONObject json = new JSONObject(jsonResult);
			long rid = json.optInt("rid");
			return rid;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread after doInBackground, whatever the outcome.
			rogressBar.dismiss();
			btnSend.setEnabled(true);
		}
	}

}
