/*
 * Runs a one-to-one chat screen between the two user ids passed in the launching intent, showing
 * text, image and voice messages from a local message database in a list. Sending goes through
 * background tasks that post to the server via the query helper, copy the returned message into
 * the local database, then append it to the shared contents list that the adapter renders. After
 * every page load a main-looper handler polls the database each second for new messages, appends
 * them and refreshes the list; onDestroy stops that loop. Photo, camera, emoji, contact and
 * location pickers feed the input box or the upload file, and the shared currentTimeMillis ties
 * each uploaded file's name to the row that later displays or plays it.
 */
package com.zalnelix.phone.android.plugin.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.location.LocationManagerProxy;
import com.enjoysay.views.ComposerLayout;
import com.enjoysay.views.animation.ComposerButtonAnimation;
import com.zalnelix.phone.android.plugin.chat.bean.ChatMessage;
import com.zalnelix.phone.android.plugin.chat.bean.Constants;
import com.zalnelix.phone.android.plugin.chat.util.AsyncImageListViewLoader;
import com.zalnelix.phone.android.plugin.chat.util.ChatMessageDb;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.plugin.chat.util.LocationUtil;
import com.zalnelix.phone.android.plugin.chat.util.QueryUtil;
import com.zalnelix.phone.android.koudai.util.StringUtil;
import com.zalnelix.phone.android.koudai.util.Util;
import com.zalnelix.phone.android.plugin.chat.util.Utils;
import com.zalnelix.phone.android.plugin.chat.view.UpdateBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天列表界面
 * 
 */
public class ChatList extends Activity implements Constants {

	/**
	 * Delay in milliseconds between new-message polls, used both for the first post and for each
	 * repost of notifyChecker.
	 */
	private static final int	CHECK_DELAY			= 1000;
	/**
	 * Resource lookup helper shared statically; it is set in onCreate before any view is found,
	 * and every layout, id, drawable and animation below is resolved through it by name.
	 */
	public static GlobalUtils	globalUtils			= null;

	private ComposerLayout			composerLayout;
	private View					composerButtonsShowHideButton;
	private View					composerButtonsShowHideButtonIcon;
	private View					composerButtonPlace;
	private View					composerButtonPeople;
	private View					composerButtonThought;
	private View					composerButtonSleep;
	private View					composerButtonMusic;
	private ViewGroup				composerButtonsWrapper;
	private Animation				rotateStoryAddButtonIn;
	private Animation				rotateStoryAddButtonOut;
	private MediaRecorder			mMediaRecorder;

	/**
	 * Page size for database reads: each list load asks for at most 10 more rows, starting after
	 * the rows already held in contents.
	 */
	private int						rows					= 10;
	ListView						chat_listView			= null;
	private LayoutInflater			mInflater;
	private MySimpleAdapter			adapter					= null;
	/**
	 * Bitmap cache taken from the image loader; entries hold soft references, so a hit must still
	 * check that the bitmap was not cleared or recycled before drawing it.
	 */
	private HashMap<String, SoftReference<Bitmap>>	imageCatch;					//图像缓存类实例

	/**
	 * Opened in onCreate and closed in onDestroy; every read, insert and delete of chat rows goes
	 * through it.
	 */
	ChatMessageDb					messageDb				= null;
	/**
	 * Both ids come from the launching intent; rows whose from_uid equals to_uid are drawn with
	 * the "_to" layouts, rows whose to_uid equals to_uid with the "_from" layouts.
	 */
	private String					from_uid				= null;
	private String					to_uid					= null;
	/**
	 * Backing list for the adapter; each entry is a map holding one ChatMessage under the key
	 * "class". Loads, polls and sends all append to it, and deletes clear it before reloading.
	 */
	private ArrayList<HashMap<String, Object>>	contents				= null;

	private Button					send_button				= null;
	private EditText				message_AutoCompleteTextView	= null;
	private AsyncImageListViewLoader	imageLoader				= null;
	private String					content_message			= null;
	private QueryUtil				queryUtil				= null;
	SimpleDateFormat				sdf						= null;
	private Handler					mHandler				= null;
	private HandlerThread			mThread					= null;
	/**
	 * Held as a field but the poll loop uses CHECK_DELAY instead.
	 */
	private int						CHECK_INTERVAL			= 5000;
	private RelativeLayout			send_RelativeLayout		= null;
	private LinearLayout			more_layout				= null;
	private LinearLayout			load_LinearLayout		= null;
	private Button					back_imageView			= null;
	private Button					expression_Button		= null;
	private final int	 REQ_EMO			= 1000;
	private final int	 CAMERA_WITH_DATA	= 1001;				// 拍照
	private final int	 PHOTO_PICKED_WITH_DATA	= 1002;				// 相册选择
	private Button					photo_Button			= null;
	private Button					camera_button			= null;
	private Button					key_board_button		= null;
	private Button					voice_more_button		= null;
	private View					up_button				= null;
	private AlertDialog				photoSelectDialog		= null;
	/**
	 * Last generated file-name timestamp; image and voice rows store this value, so it must not be
	 * regenerated between creating an upload file and finishing that upload.
	 */
	private Long					currentTimeMillis		= null;
	private LinearLayout			talk_layout				= null;
	private Button					talk_button				= null;
	private Button					more_button				= null;
	private Button					friend_Button			= null;
	private ImageView				talk_imageView			= null;
	private Button					push_to_talk_button		= null;
	/**
	 * Press and release times of the push-to-talk button; their difference decides whether a
	 * recording is kept.
	 */
	private Long					push_time_start			= null;
	private Long					push_time_end			= null;
	private Button					location_button			= null;
	private View					loadingview				= null;
	/**
	 * Set true while a page load runs and false once its results are appended.
	 */
	private Boolean					loading					= true;
	private String					app						= null;
	// 摄像,拍照部分
	private File					imageDir				= null;
	/**
	 * Camera output file in imageDir, while imageUpload is the copy written to the chat cache dir
	 * and sent to the server.
	 */
	private File					imageFile				= null;
	private Bitmap					imagePre				= null;
	private File					imageUpload				= null;
	/**
	 * Bounds handed to the sample-size calculation so large photos are decoded scaled down before
	 * upload.
	 */
	int								IMAGE_DETAIL_MAX_HEIGHT	= 600;
	int								IMAGE_DETAIL_MAX_WIDTH	= 800;
	// 播放语音部分
	private MediaPlayer				mediaPlayer				= null;
	// 定位用
	private LocationManagerProxy	locationManager			= null;
	/**
	 * Best fix seen so far; locationChecker stops listening once it is non-null.
	 */
	private Location				mLocation				= null;
	private Address					mAddress				= null;
	private TextView				no_TextView				= null;
	private ImageView				del_all_imageView		= null;
	ProgressDialog					dialog					= null;
	private RelativeLayout			rl						= null;
	/**
	 * Set in onActivityResult before decoding so ImageLoadTask knows to rotate camera shots by 90
	 * degrees.
	 */
	private boolean					isCamera				= false;
	private UpdateBar				updateBar				= null;

	/**
	 * Corner radius passed to the rounded-corner helper for every head image.
	 */
	private float					round					= 10;
	/**
	 * Request code for the contact picker; it differs from the emoji, camera and album codes so
	 * onActivityResult can tell the results apart.
	 */
	private int						GET_FRIEND				= 1111;
	/**
	 * Row index captured when scrolling stops; a finished page load selects flag_rows - 1 to keep
	 * the user near where they were.
	 */
	private int						flag_rows				= 0;

	/**
	 * 例行定位接口
	 */
	private LocationListener		mLocationListener		= new LocationListener() {

																@Override
																public void onStatusChanged(String provider, int status, Bundle extras) {
																}

																@Override
																public void onProviderEnabled(String provider) {
																}

																@Override
																public void onProviderDisabled(String provider) {
																}

																@Override
																public void onLocationChanged(Location location) {
																	// A new fix replaces the stored one only if the
																	// helper judges it better, so a worse reading never
																	// triggers another address lookup.
																	if (LocationUtil.isBetterLocation(location, mLocation)) {
																		mLocation = location;
																		// 异步解析位置信息
																		new ParseLocation().execute(mLocation);
																	}
																}
															};

	/**
	 * Handler on the main thread used only to schedule and cancel locationChecker.
	 */
	private Handler					locationHandler			= new Handler() {
																@Override
																public void handleMessage(Message msg) {
																	super.handleMessage(msg);
																}
															};
	/**
	 * 需要定期检查定位信息
	 */
	private Runnable				locationChecker			= null;

	/**
	 * 检查新的消息记录
	 */
	private Runnable				notifyChecker			= new Runnable() {
																@Override
																public void run() {
																	// checkNewMessage runs on the main thread here,
																	// since mHandler is built on the main looper; it
																	// returns 1 only when rows were appended to
																	// contents.
																	if (1 == checkNewMessage()) {
																		sendMessage();
																	}
																	// Reposts itself every CHECK_DELAY (1000 ms). Each
																	// load restarts the loop; the removeCallbacks in
																	// onDestroy stops it.
																	mHandler.postDelayed(this, CHECK_DELAY);
																}
															};

	private boolean					areButtonsShowing		= false;

	/**
	 * Sends an empty message to mHandler, whose handleMessage refreshes the adapter and hides the
	 * empty-list label; the bundle carries no data.
	 */
	private void sendMessage() {
		// 发送消息
		Message msg = new Message();
		Bundle date = new Bundle();
		msg.setData(date);
		mHandler.sendMessage(msg);
	}

	/**
	 * Asks the database for unread rows of this conversation, appends each as a list entry and
	 * marks it read by id, so the next poll does not add it twice. Returns 0 for a null or empty
	 * result, 1 when one or more rows were added.
	 */
	private int checkNewMessage() {
		// 检查新消息，有新消息时返回1
		int return_flag = 0;
		ArrayList<ChatMessage> chatMessage = messageDb.queryNewMessage(from_uid, to_uid);
		if (chatMessage != null) {
			for (int i = 0; i < chatMessage.size(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("class", chatMessage.get(i));
				contents.add(item);
				updateNewMessage(chatMessage.get(i).id);
				return_flag = 1;
			}
			return return_flag;
		} else {
			return return_flag;
		}
	}

	/**
	 * Marks one stored message as no longer new.
	 */
	public void updateNewMessage(String id) {
		messageDb.updateNewMessage(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first: every later setup step resolves resource ids through globalUtils.
		globalUtils = GlobalUtils.getGlobalUtils(this);
		setContentView(globalUtils.getResid("layout", "chat_list"));
		// 连接数据库，获取消息列表
		initIntent();
		initCache();
		queryUtil = QueryUtil.getInstance(this);
		messageDb = new ChatMessageDb(this);
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Created before initListView because the adapter reads contents for its count.
		contents = new ArrayList<HashMap<String, Object>>();
		initLayout();
		// 初始化相机文件位置
		initFile();
		initListView();
		initButton();
		// Setup order matters: layout visibility, storage dirs, list and footer, then buttons,
		// since button handlers reference views found earlier.
		initPullBar();
	}

	/**
	 * Finds the pull-to-refresh bar and seeds its date label; AsyncGetMessageList updates that
	 * label after each refresh.
	 */
	private void initPullBar() {
		updateBar = (UpdateBar) findViewById(globalUtils.getResid("id", "updatebar"));
		updateBar.setDate("2012-10-18");
	}

	/**
	 * 初始化,设置view
	 */
	private void initLayout() {
		// Starts with the extra-options panel, voice panel, loading bar, recording indicator and
		// empty label hidden, leaving only the text input row shown.
		more_layout = (LinearLayout) findViewById(globalUtils.getResid("id", "more_layout"));
		more_layout.setVisibility(View.GONE);
		talk_layout = (LinearLayout) findViewById(globalUtils.getResid("id", "talk_layout"));
		talk_layout.setVisibility(View.GONE);
		send_RelativeLayout = (RelativeLayout) findViewById(globalUtils.getResid("id", "send_RelativeLayout"));
		load_LinearLayout = (LinearLayout) findViewById(globalUtils.getResid("id", "load_LinearLayout"));
		load_LinearLayout.setVisibility(View.GONE);

		talk_imageView = (ImageView) findViewById(globalUtils.getResid("id", "talk_imageView"));
		talk_imageView.setVisibility(View.GONE);
		no_TextView = (TextView) findViewById(globalUtils.getResid("id", "no_TextView"));
		no_TextView.setVisibility(View.GONE);
		// One progress dialog shared by both delete tasks, shown in onPreExecute and dismissed in
		// onPostExecute.
		dialog = new ProgressDialog(this);
		dialog.setTitle("正在删除");
	}

	public void initFile() {
		// Camera shots go to the external camera folder when external storage is mounted,
		// otherwise to the app's internal cache dir.
		if (sdCardLoaded()) {
			imageDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		} else {
			imageDir = getCacheDir();
		}
	}

	/**
	 * 初始化图像缓存类
	 */
	public void initCache() {
		imageLoader = new AsyncImageListViewLoader();
		imageCatch = imageLoader.getImageCatch();
	}

	/**
	 * 获取通过intent传递过来的参数，参数包括：用户ID，对方用户ID
	 */
	public void initIntent() {
		// Ids may be missing; each check shows a toast and finishes the screen: no sender id, no
		// receiver id, or both ids equal.
		Intent intent = getIntent();
		from_uid = intent.getStringExtra("from_uid");
		to_uid = intent.getStringExtra("to_uid");
		app = ChatContext.app;
		if (from_uid == null) {
			Toast.makeText(this, "没有此用户", Toast.LENGTH_LONG).show();
			this.finish();
		} else if (to_uid == null) {
			Toast.makeText(this, "请先登陆", Toast.LENGTH_LONG).show();
			this.finish();
		} else if (from_uid.equals(to_uid)) {
			Toast.makeText(this, "不能与自己聊天", Toast.LENGTH_LONG).show();
			this.finish();
		}
	}

	/**
	 * 显示扩展信息
	 */
	private void showMoreView() {
		// Slides the extra-options panel up from 2000 pixels below to the input row's current
		// scroll offset over 600 ms, then makes it visible.
		int y = send_RelativeLayout.getScrollY();
		TranslateAnimation myAnimation_Translate = new TranslateAnimation(0.0f, 0.0f, 2000, y);
		myAnimation_Translate.setDuration(600);
		more_layout.startAnimation(myAnimation_Translate);

		more_layout.setVisibility(View.VISIBLE);
	}

	private void hideMoreView() {
	}

	/**
	 * 初始化按钮，并设置点击后的事件
	 */
	public void initButton() {
		// One listener instance serves the push-to-talk button for both touch and click.
		ButtonListener blistener = new ButtonListener();
		message_AutoCompleteTextView = (EditText) findViewById(globalUtils.getResid("id", "message_AutoCompleteTextView"));
		content_message = message_AutoCompleteTextView.getText().toString();
		send_button = (Button) findViewById(globalUtils.getResid("id", "send_button"));
		send_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the text at click time; an empty input shows a toast and nothing is
				// posted.
				content_message = message_AutoCompleteTextView.getText().toString();
				if (content_message == null || "".equals(content_message)) {
					Toast.makeText(ChatList.this, "请输入内容", Toast.LENGTH_LONG).show();
				} else {
					new AsyncPostMessage().execute();
				}
			}
		});
		back_imageView = (Button) findViewById(globalUtils.getResid("id", "back_imageView"));
		back_imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatList.this.finish();
			}
		});

		// The keyboard, voice-more and text-field buttons each switch which of the three bottom
		// panels is visible: voice panel, input row, or extra options.
		key_board_button = (Button) findViewById(globalUtils.getResid("id", "key_board_button"));
		key_board_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				talk_layout.setVisibility(View.GONE);
				send_RelativeLayout.setVisibility(View.VISIBLE);
				more_layout.setVisibility(View.GONE);
			}
		});
		voice_more_button = (Button) findViewById(globalUtils.getResid("id", "voice_more_button"));
		voice_more_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				talk_layout.setVisibility(View.GONE);
				more_layout.setVisibility(View.VISIBLE);
				send_RelativeLayout.setVisibility(View.VISIBLE);
			}
		});

		message_AutoCompleteTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				message_AutoCompleteTextView.setFocusable(true);
				more_layout.setVisibility(View.GONE);
				send_RelativeLayout.setVisibility(View.VISIBLE);
			}
		});

		more_button = (Button) findViewById(globalUtils.getResid("id", "more_button"));
		more_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				more_layout.setVisibility(View.VISIBLE);
				send_RelativeLayout.setVisibility(View.VISIBLE);
				talk_layout.setVisibility(View.GONE);
			}
		});

		friend_Button = (Button) findViewById(globalUtils.getResid("id", "friend_Button"));
		friend_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				more_layout.setVisibility(View.GONE);
				// Opens the system contact picker; the chosen contact comes back in
				// onActivityResult under GET_FRIEND.
				Intent intent = new Intent();//创建Intent对象
                intent.setAction(Intent.ACTION_PICK);//走之前先把action设置成“PICK”
                intent.setData(ContactsContract.Contacts.CONTENT_URI);//把联系人数据URI赋给intent
                startActivityForResult(intent, GET_FRIEND);//转到联系人界面
			}
		});

		expression_Button = (Button) findViewById(globalUtils.getResid("id", "expression_Button"));
		expression_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				more_layout.setVisibility(View.GONE);
				Intent intent = new Intent(ChatList.this, Emotions.class);
				startActivityForResult(intent, REQ_EMO);
			}
		});

		photo_Button = (Button) findViewById(globalUtils.getResid("id", "photo_Button"));
		photo_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				more_layout.setVisibility(View.GONE);
				startPick();
			}
		});
		camera_button = (Button) findViewById(globalUtils.getResid("id", "camera_button"));
		camera_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				more_layout.setVisibility(View.GONE);
				// getTakePickIntent also prepares imageUpload, so the camera result can be decoded
				// and saved without further setup.
				startActivityForResult(getTakePickIntent(), CAMERA_WITH_DATA);
			}
		});

		talk_button = (Button) findViewById(globalUtils.getResid("id", "talk_button"));
		// Toggles the voice panel and always hides the input row and extra options, so only
		// push-to-talk is reachable while it shows.
		talk_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!talk_layout.isShown()) {
					talk_layout.setVisibility(View.VISIBLE);
				} else {
					talk_layout.setVisibility(View.GONE);
				}
				send_RelativeLayout.setVisibility(View.GONE);
				more_layout.setVisibility(View.GONE);
			}
		});
		push_to_talk_button = (Button) findViewById(globalUtils.getResid("id", "push_to_talk_button"));
		// Recording is driven by touch events; onTouch returns false so the click listener still
		// receives the event.
		push_to_talk_button.setOnTouchListener(blistener);
		push_to_talk_button.setOnClickListener(blistener);

		location_button = (Button) findViewById(globalUtils.getResid("id", "location_button"));
		location_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				more_layout.setVisibility(View.GONE);
				send_RelativeLayout.setVisibility(View.GONE);
				TextView notify_msg_tv = ((TextView) (load_LinearLayout.findViewById(globalUtils.getResid("id", "base_notify_message"))));
				notify_msg_tv.setText("正在定位");
				load_LinearLayout.setVisibility(View.VISIBLE);
				// Shows the loading bar with a locating message; ParseLocation hides it and fills
				// the input box once an address is resolved.
				startLocationListener();
			}
		});
		del_all_imageView = (ImageView) findViewById(globalUtils.getResid("id", "del_all_imageView"));
		del_all_imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delAllDialog();
			}
		});
	}

	private void delAllDialog() {
		// Confirm runs the delete-all task and shows the empty label at once; cancel just closes
		// the dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定全部删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				new AsyncDelAllHistoryTask().execute();
				no_TextView.setVisibility(View.VISIBLE);
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * 开始定位
	 * 
	 */
	private void startLocationListener() {
		addLocationListeners();
	}

	/**
	 * 意图,用来选择上传图片
	 */
	private void startPick() {

		Intent i = new Intent(Intent.ACTION_PICK);
		// The upload target is named from a fresh timestamp, which sets currentTimeMillis to the
		// name the later image row stores.
		imageUpload = new File(getFileCacheDir(), getPhotoFileName());
		// Picking offers images in the external media store, where photos are kept.
		i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, PHOTO_PICKED_WITH_DATA);
	}

	/***
	 * 意图,用来进行拍照
	 * 
	 * @return
	 */
	public Intent getTakePickIntent() {
		// getPhotoFileName is called twice, so currentTimeMillis ends up holding the upload file's
		// timestamp, not the camera file's; the row later shows the uploaded copy's name.
		imageFile = new File(imageDir, getPhotoFileName());
		imageUpload = new File(getFileCacheDir(), getPhotoFileName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// The camera app writes the full-size photo straight to imageFile instead of returning a
		// thumbnail in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
		return intent;
	}

	/***
	 * 在本地建立一个语音文件并开始录音
	 */
	public void startRecord() {
		// The recording file is named <millis>.amr in the chat cache dir; the voice row later
		// rebuilds the same path from currentTimeMillis to play it.
		imageUpload = new File(getFileCacheDir(), getVoiceFileName());

		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mMediaRecorder.setOutputFile(imageUpload.getAbsolutePath());
		try {
			// prepare must come after all sources, format, encoder and output are set and before
			// start; a failure is only printed, so the recorder may not be running when stopRecord
			// is called.
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 结束录音释放流
	 */
	public void stopRecord() {
		// Any exception from stop is ignored; the recorder is released either way.
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (Exception e) {

			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	/***
	 * 播放语音
	 */
	private void playRecord(File f) {
		// Hands the file to whatever app handles its type; the new-task flag lets the intent start
		// outside this activity's task.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		startActivity(intent);
	}

	private String getMIMEType(File f) {
		String type = "";
		String fileName = f.getName();
		String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
		if (end.equals("mp3") || end.equals("aac") || end.equals("amr") || end.equals("mpeg") || end.equals("mp4")) {
			type = "audio";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")) {
			type = "image";
		} else {
			type = "*";
		}
		type += "/";
		return type;
	}

	/**
	 * Under external storage this is <storage>/<package name>/chatFile, created on demand; without
	 * mounted storage it is the internal cache dir. Uploads, recordings and voice playback all
	 * resolve files here.
	 */
	public File getFileCacheDir() {

		File tmp = null;
		if (sdCardLoaded()) {
			tmp = new File(Environment.getExternalStorageDirectory() + "/" + this.getPackageName() + "/chatFile");
			tmp.mkdirs();
		} else {
			tmp = getCacheDir();
		}
		return tmp;
	}

	/***
	 * 生成图片文件名称
	 * 
	 * @return
	 */
	private String getPhotoFileName() {
		// Names come from the wall clock in milliseconds, so two names made in the same
		// millisecond would be equal.
		currentTimeMillis = System.currentTimeMillis();
		return currentTimeMillis + ".jpg";// 自定义图片文件名
	}

	/**
	 * 生成声音文件名称
	 * 
	 * @return
	 */
	private String getVoiceFileName() {
		currentTimeMillis = System.currentTimeMillis();
		return currentTimeMillis + ".amr";
	}

	/***
	 * 检测是否存在Sd卡并可以写入
	 * 
	 * @return
	 */
	private boolean sdCardLoaded() {
		// True only when external storage is mounted read-write.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理表情
		if (requestCode == REQ_EMO) {
			if (data != null) {
				// The emoji screen returns a source name; an ImageGetter turns it into a bitmap
				// drawable sized to its intrinsic width and height, and the resulting span is
				// inserted at the cursor. A name with no image yields a null drawable.
				String text = data.getStringExtra("text");
				ImageGetter imageGetter = new ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable drawable = null;
						Bitmap bitmap = EmotionResource.getImage(ChatList.this, source);
						if (bitmap != null) {
							drawable = new BitmapDrawable(bitmap);
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						}
						return drawable;
					}
				};

				message_AutoCompleteTextView.setFocusable(true);
				CharSequence cs = Html.fromHtml("<img src=\"" + text + "\"/>", imageGetter, null);
				int cursor = message_AutoCompleteTextView.getSelectionStart();
				message_AutoCompleteTextView.getText().insert(cursor, cs);
				message_AutoCompleteTextView.setFocusable(true);
			}
		} else if (requestCode == CAMERA_WITH_DATA) {// 拍照
			// isCamera must be set before processImage starts the decode task, which reads it on
			// its background thread.
			isCamera = true;
			processImage(requestCode, data);
		} else if (requestCode == PHOTO_PICKED_WITH_DATA) {
			isCamera = false;
			processImage(requestCode, data);
		} else if(requestCode==GET_FRIEND&&data!=null){
			// The contact id is the last path segment of the returned URI; name and phone are
			// looked up by that id and written into the input box as "name : phone".
			Uri result = data.getData();//创建Uri对象result，接收返回的联系人数据
            String contactId = result.getLastPathSegment();//所选联系人的ID
            String nickname=globalUtils.getPhoneContacts(this, contactId,"name");
            String phone=globalUtils.getPhoneContacts(this, contactId,"phone");
            message_AutoCompleteTextView.setText(nickname+" : "+phone);
		}
	}

	/**
	 * 处理照相得到的图片
	 * 
	 * @param requestCode
	 * @param data
	 */
	private void processImage(int requestCode, Intent data) {
		// The stream is opened twice: the first pass only measures the image to pick a sample size
		// and is closed, because reading it used it up; a second stream goes to the decode task.
		InputStream is = getImageInputStream(requestCode, data);
		if (is != null) {
			// Larger photos get a larger power-style sample factor so the decoded bitmap fits near
			// 800 by 600.
			int size = Utils.computeSampleSize(is, IMAGE_DETAIL_MAX_WIDTH, IMAGE_DETAIL_MAX_HEIGHT);
			Util.closeSilently(is);
			new ImageLoadTask(size).execute(getImageInputStream(requestCode, data));
		}
	}

	/**
	 * 获取输入流的封装方法
	 * 
	 * @param requestCode
	 * @param data
	 * @return
	 */
	private InputStream getImageInputStream(int requestCode, Intent data) {
		// Camera results are read from imageFile; album results from the content URI in the
		// intent. An unopenable source leaves the stream null, and processImage then does nothing.
		InputStream is = null;
		if (requestCode == CAMERA_WITH_DATA && imageFile != null) {
			try {
				is = new FileInputStream(imageFile);
			} catch (FileNotFoundException e) {
			}
		}
		if (requestCode == PHOTO_PICKED_WITH_DATA && data != null) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			try {
				is = cr.openInputStream(uri);
			} catch (FileNotFoundException e) {
			}
		}
		return is;
	}

	/**
	 * 保存图片到文件中 以供上传时使用
	 * 
	 * @param simage
	 * @return
	 */
	private boolean saveImageCacheData(SoftReference<Bitmap> simage) {
		// Returns false when the reference is null, the bitmap was already cleared, or imageUpload
		// cannot be opened; otherwise writes a JPEG at quality 100 into imageUpload and returns
		// true. The stream is closed in every case.
		boolean saved = false;
		if (simage != null) {
			Bitmap image = simage.get();
			if (image == null) {
				return saved;
			}
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(imageUpload);
				image.compress(CompressFormat.JPEG, 100, os);
			} catch (FileNotFoundException e) {
				return saved;
			} finally {
				Util.closeSilently(os);
			}
			saved = true;
		}
		return saved;
	}

	/**
	 * 发送图片
	 * 
	 * @return 对象
	 */
	public ChatMessage postImg() {
		// The request map's from_uid is filled from to_uid and its to_uid from from_uid; the file
		// is attached only if imageUpload exists on disk.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("from_uid", to_uid);
		data.put("to_uid", from_uid);
		data.put("app", app);
		if (imageUpload != null && imageUpload.exists()) {
			data.put("file", imageUpload);
		}
		return queryUtil.postImgMessage(data);
	}

	/**
	 * 发送语音
	 * 
	 * @return 对象
	 */
	public ChatMessage postVoice() {
		// Same field mapping as postImg plus an action of "post_voice"; a missing recording means
		// no file is attached.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("from_uid", to_uid);
		data.put("to_uid", from_uid);
		data.put("action", "post_voice");
		data.put("app", app);
		if (imageUpload != null && imageUpload.exists()) {
			data.put("file", imageUpload);
		}
		return queryUtil.postVoiceMessage(data);
	}

	/***
	 * 初始化
	 */
	public void initListView() {
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		chat_listView = (ListView) findViewById(globalUtils.getResid("id", "chat_listView"));
		// A zero cache hint and no divider keep row backgrounds drawn as-is while scrolling.
		chat_listView.setCacheColorHint(0);
		chat_listView.setDivider(null);
		adapter = new MySimpleAdapter(this);
		chat_listView.setAdapter(adapter);
		// Footer spinner shown during non-refresh loads; it stays in the list, so adapter counts
		// seen through the ListView include one extra item.
		loadingview = LayoutInflater.from(ChatList.this).inflate(globalUtils.getResid("layout", "chat_loading_layout"), null);
		chat_listView.addFooterView(loadingview);
		chat_listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is never offered for deletion.
				if (position == 0) {
					// 不让删除头一个
				} else {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
					// 底部的加载视图没有对应的消息
					if (item != null) {
						ChatMessage tm_class = (ChatMessage) item.get("class");
						delOneDialog(tm_class.id);
					}
				}
				// Returning false lets the normal click handling continue after a long press.
				return false;
			}
		});
		chat_listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Saves one less than the last visible position when the scroll state changes; for
				// last visible 12 this stores 11, and the next load selects row 10.
				flag_rows = view.getLastVisiblePosition() - 1;
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	/**
	 * 删除一行
	 * 
	 * @param id
	 */
	private void delOneDialog(final String id) {
		// Confirm deletes the row with this id in the background and reloads the list; cancel does
		// nothing.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				new AsyncDelOneHistoryTask().execute(id);
			}
		}).setNegativeButton("取消", null).show();
	}

	public void initPerference() {

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/***
	 * 把秒级时间戳转化为yyyy-MM-dd HH:mm格式
	 */
	public String timestampToString(String timeStr) {
		// Input is seconds since the epoch, multiplied by 1000 for Date: "3600" becomes 3600000
		// ms, formatted in the device time zone. A non-numeric string throws
		// NumberFormatException.
		Long timestamp = Long.parseLong(timeStr) * 1000;
		Date date = new Date(timestamp);
		return sdf.format(date);
	}

	/**
	 * 在本地添加新消息记录
	 * 
	 * @param messageBean 服务器返回的消息, content 发送内容
	 * @return ChatMessage 对象
	 * */
	public ChatMessage addMessage(ChatMessage messageBean, String content) {
		// Stores the server's message locally with the sent content and is_new "0", and copies app
		// and content onto the returned object so the list shows the same text. A null server
		// reply is passed through as null.
		if (messageBean != null) {
			HashMap<String, String> tmpMap = new HashMap<String, String>();
			tmpMap.put("id", messageBean.id);
			tmpMap.put("from_uid", messageBean.from_uid);
			tmpMap.put("to_uid", messageBean.to_uid);
			tmpMap.put("app", app);
			tmpMap.put("message", content);
			tmpMap.put("time", messageBean.time);
			tmpMap.put("is_new", "0");
			tmpMap.put("from_img", messageBean.from_img);
			tmpMap.put("to_img", messageBean.to_img);
			messageBean.app = app;
			messageBean.message = content;
			messageDb.addMessage(tmpMap);
		} else {
			messageBean = null;
		}
		return messageBean;
	}

	/**
	 * 在本地添加图片消息记录
	 * 
	 * @param messageBean 服务器返回的消息
	 * @return ChatMessage 对象
	 * */
	public ChatMessage imgAddMessage(ChatMessage messageBean) {
		// Image rows store currentTimeMillis as message_img and the server URL as img_url; the
		// caller must not regenerate a file name before this runs.
		if (messageBean != null) {
			HashMap<String, String> tmpMap = new HashMap<String, String>();
			tmpMap.put("id", messageBean.id);
			tmpMap.put("from_uid", messageBean.from_uid);
			tmpMap.put("to_uid", messageBean.to_uid);
			tmpMap.put("app", app);
			tmpMap.put("time", messageBean.time);
			tmpMap.put("is_new", "0");
			tmpMap.put("from_img", messageBean.from_img);
			tmpMap.put("to_img", messageBean.to_img);
			tmpMap.put("message_img", "" + currentTimeMillis);
			tmpMap.put("img_url", messageBean.img_url);
			messageBean.app = app;
			messageDb.addMessage(tmpMap);
		} else {
			messageBean = null;
		}
		return messageBean;
	}

	/***
	 * 在本地添加语音消息记录
	 */
	public ChatMessage voiceAddMessage(ChatMessage messageBean) {
		// Voice rows store currentTimeMillis as the voice key, the same number used in the
		// recording's file name.
		if (messageBean != null) {
			HashMap<String, String> tmpMap = new HashMap<String, String>();
			tmpMap.put("id", messageBean.id);
			tmpMap.put("from_uid", messageBean.from_uid);
			tmpMap.put("to_uid", messageBean.to_uid);
			tmpMap.put("app", app);
			tmpMap.put("time", messageBean.time);
			tmpMap.put("is_new", "0");
			tmpMap.put("from_img", messageBean.from_img);
			tmpMap.put("to_img", messageBean.to_img);
			tmpMap.put("voice", currentTimeMillis + "");
			messageBean.app = app;
			messageDb.addMessage(tmpMap);
		} else {
			messageBean = null;
		}
		return messageBean;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown stops the database, the poll loop and its thread, any playing voice clip and
		// all location listening.
		if (messageDb != null) {
			messageDb.closeDb();
		}
		if (mHandler != null) {
			mHandler.removeCallbacks(notifyChecker);
		}
		if (mThread != null) {
			mThread.quit();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		removeLocationListeners();
	}

	/**
	 * 为所有可用的Provider添加定位监听,并定期检查是否已定位成功
	 */
	private void addLocationListeners() {
		// Each enabled provider gets the same listener, so the best fix from any of them wins in
		// onLocationChanged.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		List<String> providerList = locationManager.getProviders(true);
		for (String providerName : providerList) {
			locationManager.requestLocationUpdates(providerName, LOCATION_INTERVAL, LOCATION_DISTANCE_CHANGED, mLocationListener);
		}

		if (locationChecker == null) {
			// Rechecks every 60 seconds: while no fix has arrived it reposts itself; once
			// mLocation is set it removes all listeners, which also cancels itself.
			locationChecker = new Runnable() {
				@Override
				public void run() {
					if (mLocation == null) {
						locationHandler.postDelayed(this, 60 * 1000);
					} else {
						removeLocationListeners();
					}
				}
			};
		}
		// A second call to addLocationListeners posts the checker again without removing a pending
		// post.
		locationHandler.postDelayed(locationChecker, 60 * 1000);

	}

	/**
	 * 停止定位
	 */
	private void removeLocationListeners() {
		// Safe to call before any listening started, since both steps check for null first.
		if (locationManager != null) {
			locationManager.removeUpdates(mLocationListener);
		}
		if (locationChecker != null) {
			locationHandler.removeCallbacks(locationChecker);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the ids because onResume runs again after pickers return, then starts the loop
		// service for this conversation.
		initIntent();
		Intent service = new Intent(this, LoopMessageService.class);
		service.putExtra("to_uid", to_uid);
		service.putExtra("from_uid", from_uid);
		service.putExtra("appid", ChatContext.app);
		startService(service);
		// Clears the list before reloading so the load's offset, contents.size(), starts at 0;
		// refresh mode hides the footer spinner and closes the pull bar when done.
		contents.clear();
		adapter.notifyDataSetChanged();
		new AsyncGetMessageList(true).execute();
	}

	/**
	 * Loads the rotate animations and finds the composer wrapper and icon before wiring the
	 * show/hide button.
	 */
	private void setUpViews() {
		rotateStoryAddButtonIn = AnimationUtils.loadAnimation(this, globalUtils.getResid("anim", "rotate_story_add_button_in"));
		rotateStoryAddButtonOut = AnimationUtils.loadAnimation(this, globalUtils.getResid("anim", "rotate_story_add_button_out"));
		composerButtonsWrapper = (ViewGroup) findViewById(globalUtils.getResid("id", "composer_buttons_wrapper"));
		composerButtonsShowHideButtonIcon = findViewById(globalUtils.getResid("id", "composer_buttons_show_hide_button_icon"));
		registerComposerButtonListeners();
	}

	private void registerComposerButtonListeners() {
		// Toggles the composer buttons and returns the bottom area to the text input row.
		up_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleComposerButtons();
				talk_layout.setVisibility(View.GONE);
				load_LinearLayout.setVisibility(View.GONE);
				send_RelativeLayout.setVisibility(View.VISIBLE);
				up_button.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 切换扩展按钮的显示状态并播放对应动画
	 */
	private void toggleComposerButtons() {
		// Flag false means hidden: passing 0 plays the show animation, passing 1 the hide
		// animation, and the flag flips afterwards.
		if (areButtonsShowing) {
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
			composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);
		} else {
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 0);
			composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonIn);
		}
		areButtonsShowing = !areButtonsShowing;
	}

	class ButtonListener implements OnClickListener, OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			// Only the push-to-talk button is handled; touches on other views fall through with
			// false.
			if (v.getId() == globalUtils.getResid("id", "push_to_talk_button")) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					push_time_end = System.currentTimeMillis();
					stopRecord();
					talk_imageView.setVisibility(View.GONE);
					// A press under 500 ms is rejected and its file deleted; for example, pressed
					// at 1000 and released at 1300 gives 300 ms, which is too short.
					if (push_time_end - push_time_start < 500) {
						Toast.makeText(ChatList.this, "说话时间太短", Toast.LENGTH_LONG).show();
						imageUpload.delete();
					} else {
						new VoiceLoadTask().execute();
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					talk_imageView.setVisibility(View.VISIBLE);
					push_time_start = System.currentTimeMillis();
					startRecord();
				}
			}
			return false;
		}

		@Override
		public void onClick(View v) {
		}
	}

	/***
	 * 上传语音部分
	 */
	class VoiceLoadTask extends AsyncTask<InputStream, Void, ChatMessage> {

		@Override
		protected ChatMessage doInBackground(InputStream... params) {
			// Posts the recording to the server, then stores the reply locally; a failed post
			// yields null and a failure toast.
			ChatMessage mm = voiceAddMessage(postVoice());
			return mm;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			talk_layout.setVisibility(View.GONE);
			load_LinearLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(ChatMessage result) {
			super.onPostExecute(result);
			if (result != null) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				// Setting voice from currentTimeMillis makes the new row play <millis>.amr from
				// the chat cache dir.
				result.voice = "" + String.valueOf(currentTimeMillis);
				item.put("class", result);
				contents.add(item);
				no_TextView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(ChatList.this, "发送失败", Toast.LENGTH_LONG).show();
			}
			// The voice panel comes back whether or not the upload succeeded.
			talk_layout.setVisibility(View.VISIBLE);
			load_LinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 删除全部聊天记录
	 */
	class AsyncDelAllHistoryTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Deletes every stored message between the two users; the result string is unused.
			messageDb.delAllHistory(from_uid, to_uid);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// After the delete the list is cleared and the first page loaded again from offset 0.
			contents.clear();
			adapter.notifyDataSetChanged();
			new AsyncGetMessageList().execute();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
	}

	/**
	 * 删除一行聊天记录
	 */
	class AsyncDelOneHistoryTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the message id chosen by the long-press dialog.
			messageDb.delOneHistory(params[0]);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			contents.clear();
			adapter.notifyDataSetChanged();
			new AsyncGetMessageList().execute();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
	}

	/***
	 * 按照对话列表查询消息
	 */
	public class AsyncGetMessageList extends AsyncTask<Void, Void, ArrayList<ChatMessage>> {
		/**
		 * refresh marks a reload from onResume: the footer spinner stays hidden and the pull bar
		 * is closed and stamped with the current time when the load ends.
		 */
		private boolean	refresh			= false;																													// 是否被刷新
		private boolean	showNotification	= true;																													// 失败提醒
		@Override
		protected ArrayList<ChatMessage> doInBackground(Void... params) {
			// Reads the next page using the current list length as offset: with 20 rows held it
			// asks for rows 20 to 29.
			ArrayList<ChatMessage> tmp = messageDb.queryMessage(contents.size(), rows, from_uid, to_uid);
			return tmp;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = true;
			if (!refresh) {
				loadingview.setVisibility(View.VISIBLE);
			}
		}
		@Override
		protected void onPostExecute(ArrayList<ChatMessage> result) {
			if (refresh) {
				updateBar.moveToClose();
				SimpleDateFormat format2 = new SimpleDateFormat(TIMEFORMAT_FULL);
				String date = format2.format(new Date());
				updateBar.setDate(date);
			}
			// An empty page hides the footer; the empty label is shown only if nothing at all is
			// loaded.
			if (result != null && result.size() > 0) {
				no_TextView.setVisibility(View.GONE);
				for (int i = 0; i < result.size(); i++) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("class", result.get(i));
					contents.add(item);
				}
			} else {
				loadingview.setVisibility(View.GONE);
				if (contents.size() == 0) {
					no_TextView.setVisibility(View.VISIBLE);
				}
			}
			loading = false;
			adapter.notifyDataSetChanged();
			// Restores the position captured by the scroll listener; before any scroll flag_rows
			// is 0, so this selects -1.
			chat_listView.setSelection(flag_rows - 1);
			// Each finished load restarts polling: the old thread is quit and any pending
			// notifyChecker removed before a new handler posts it, so only one poll loop runs.
			if (mThread != null) {
				mThread.quit();
			}
			mThread = new HandlerThread("ChatList");
			mThread.start();
			if (mHandler != null) {
				mHandler.removeCallbacks(notifyChecker);
			}
			// Built on the main looper, so notifyChecker and handleMessage both run on the UI
			// thread and may touch contents and the adapter.
			mHandler = new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					adapter.notifyDataSetChanged();
					no_TextView.setVisibility(View.GONE);
				}
			};
			mHandler.postDelayed(notifyChecker, CHECK_DELAY);
		}
		/**
		 * Default is a non-refresh load with failure notices on; the one-argument form sets
		 * refresh and turns notices off.
		 */
		AsyncGetMessageList() {
			this(false, true);
		}
		AsyncGetMessageList(boolean refresh, boolean showNotification) {
			this.refresh = refresh;
			this.showNotification = showNotification;
		}
		AsyncGetMessageList(boolean refresh) {
			this(refresh, false);
		}
	}

	/**
	 * 发送文本消息
	 */
	public class AsyncPostMessage extends AsyncTask<Void, Void, ChatMessage> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			send_RelativeLayout.setVisibility(View.GONE);
			load_LinearLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected ChatMessage doInBackground(Void... params) {
			// Converts the input to HTML so emoji spans become img tags, strips paragraph tags
			// matching "</?p/?>" (<p>, </p> and <p/>), then filters the HTML before posting.
			String content = StringUtil.filterHtml(Html.toHtml(message_AutoCompleteTextView.getText()).replaceAll("</?p/?>", ""));
			ChatMessage tem_message = queryUtil.addMessage(from_uid, to_uid, content);
			// Only a message the server accepted is written locally; addMessage returns it with
			// the filtered content in place.
			return tem_message == null ? null : addMessage(tem_message, content);
		}

		@Override
		protected void onPostExecute(ChatMessage result) {
			if (result != null) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("class", result);
				contents.add(item);
				adapter.notifyDataSetChanged();
				// Scrolls to the end; the count comes from the ListView's adapter, which includes
				// the footer.
				chat_listView.setSelection(chat_listView.getAdapter().getCount());
				no_TextView.setVisibility(View.GONE);
			} else {
				Toast.makeText(ChatList.this, "发送失败", Toast.LENGTH_LONG).show();
			}
			// The input is cleared and refocused whatever the outcome, so a failed text must be
			// typed again.
			message_AutoCompleteTextView.setText("");
			send_RelativeLayout.setVisibility(View.VISIBLE);
			load_LinearLayout.setVisibility(View.GONE);
			message_AutoCompleteTextView.setFocusable(true);
			message_AutoCompleteTextView.setFocusableInTouchMode(true);
			message_AutoCompleteTextView.requestFocus();
			message_AutoCompleteTextView.requestFocusFromTouch();
		}
	}

	/**
	 * 列表框
	 */
	public class MySimpleAdapter extends BaseAdapter {
		/**
		 * Adapter over contents; holds the last row's message in info and a lazily decoded default
		 * head bitmap shared by all rows.
		 */
		private AnimationSet	manimationSet;
		private ChatMessage		info		= null;
		private Context			context		= null;
		ViewHolder				holder		= null;
		private Bitmap			defaultHead	= null;

		public MySimpleAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return (contents.size());
		}
		@Override
		public Object getItem(int position) {
			return contents.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The message kind picks the layout: non-empty message_img means image, else non-empty
			// voice means voice, else text. Direction picks "_to" when the sender is to_uid and
			// "_from" when the receiver is to_uid.
			info = (ChatMessage) (contents.get(position).get("class"));
			// Rows missing either id, or when to_uid is null, are returned with the passed
			// convertView unchanged.
			if (to_uid != null && info.from_uid != null && info.to_uid != null) {
				if (info.message_img != null && !"".equals(info.message_img)) {
					if (info.from_uid.equals(to_uid)) {
						convertView = mInflater.inflate(globalUtils.getResid("layout", "chat_list_item_img_to"), null);
					} else if (info.to_uid.equals(to_uid)) {
						convertView = mInflater.inflate(globalUtils.getResid("layout", "chat_list_item_img_from"), null);
					}
					// 此处添加图片显示 && 事件监听
					final ImageView message_imageView = (ImageView) (convertView.findViewById(globalUtils.getResid("id", "message_imageView")));
					// The tag records which image this view should show; the async callback
					// compares it so a late load never lands in a row now showing another message.
					message_imageView.setTag(info.message_img); // 保存数据的标签
					// A cache hit needs the key present, the soft reference not cleared and the
					// bitmap not recycled; otherwise a loading image is shown and a fetch started.
					if (imageCatch.containsKey(info.message_img) && imageCatch.get(info.message_img).get() != null
							&& !(imageCatch.get(info.message_img).get().isRecycled())) {
						message_imageView.setImageBitmap(imageLoader.getImageCatch().get(info.message_img).get());
					} else {
						message_imageView.setImageResource(globalUtils.getResid("drawable", "chat_loading"));
						imageLoader.loadDrawable(context, info, 1, new AsyncImageListViewLoader.ImageCallback() {
							public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
								if (message_imageView.getTag() != null && imageUrl != null && message_imageView.getTag().equals(imageUrl))
									message_imageView.setImageBitmap(imageDrawable);
							}
						});
					}
					// Tapping the image opens the full view with the tag, the stored message_img
					// value, as its key.
					message_imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (message_imageView.getTag() != null) {
								Intent intent = new Intent(ChatList.this, ViewImage.class);
								intent.putExtra("imgUrl", message_imageView.getTag().toString());
								startActivity(intent);
							}
						}
					});
				} else if (info.voice != null && !"".equals(info.voice)) {
					if (info.from_uid.equals(to_uid)) {
						convertView = mInflater.inflate(globalUtils.getResid("layout", "chat_list_item_voice_to"), null);
					} else if (info.to_uid.equals(to_uid)) {
						convertView = mInflater.inflate(globalUtils.getResid("layout", "chat_list_item_voice_from"), null);
					}
					final LinearLayout linearLayout1 = (LinearLayout) (convertView.findViewById(globalUtils.getResid("id", "linearLayout1")));
					if (info.from_uid.equals(to_uid)) {
						// The tag holds direction and file key: "1-<voice>" for messages sent by
						// to_uid, "2-<voice>" for the others.
						linearLayout1.setTag("1-" + info.voice);
					} else if (info.to_uid.equals(to_uid)) {
						linearLayout1.setTag("2-" + info.voice);
					}
					linearLayout1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Splitting "2-123" gives ["2", "123"], so the player opens 123.amr in
							// the chat cache dir.
							final String[] split = linearLayout1.getTag().toString().split("-");
							File playFile = new File(getFileCacheDir(), split[1] + ".amr");
							// Only one clip plays at a time: the previous player is released
							// before a new one is created.
							if (mediaPlayer != null) {
								mediaPlayer.release();
							}
							mediaPlayer = MediaPlayer.create(context, Uri.fromFile(playFile));
							// When playback ends the bubble returns to its normal background;
							// while playing it shows the focus background for its direction.
							mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									if ("1".equals(split[0])) {
										linearLayout1.setBackgroundResource(globalUtils.getResid("drawable", "chat_voice_from"));
									} else {
										linearLayout1.setBackgroundResource(globalUtils.getResid("drawable", "chat_voice_to"));
									}
								}
							});
							mediaPlayer.setLooping(false);
							mediaPlayer.start();
							if ("1".equals(split[0])) {
								linearLayout1.setBackgroundResource(globalUtils.getResid("drawable", "chat_voice_from_focus"));
							} else {
								linearLayout1.setBackgroundResource(globalUtils.getResid("drawable", "chat_voice_to_focus"));
							}
						}
					});
				} else {// 文本
					if (info.from_uid.equals(to_uid)) {
						convertView = mInflater.inflate(globalUtils.getResid("layout", "chat_list_item_to"), null);
					} else if (info.to_uid.equals(to_uid)) {
						convertView = mInflater.inflate(globalUtils.getResid("layout", "chat_list_item_from"), null);
					}
					TextView content_textView = ((TextView) (convertView.findViewById(globalUtils.getResid("id", "chat_content_textView"))));
					// Stored text is HTML; it is parsed, then emoji tags are turned into images
					// for the bubble. A null message shows as empty.
					content_textView.setText(EmotionResource.parse(parent.getContext(), Html.fromHtml(info.message == null ? "" : info.message)));
				}
				TextView time_textView = ((TextView) (convertView.findViewById(globalUtils.getResid("id", "time_textView"))));
				final ImageView head_imageView = ((ImageView) (convertView.findViewById(globalUtils.getResid("id", "head_imageView"))));
				// Every row shows its time formatted from the seconds field and a rounded head
				// image from from_img.
				time_textView.setText(ChatList.this.timestampToString(info.time));
				String tem_url = info.from_img;
				head_imageView.setTag(tem_url);
				// 设置圆角
				if (imageCatch.containsKey(tem_url) && imageCatch.get(tem_url).get() != null && !imageCatch.get(tem_url).get().isRecycled()) {
					head_imageView.setImageBitmap(GlobalUtils.getRoundedCornerBitmap(imageLoader.getImageCatch().get(tem_url).get(), round));
				} else {

					if (defaultHead == null) {
						InputStream is = getResources().openRawResource(globalUtils.getResid("drawable", "chat_default_img"));
						if (is != null) {
							// The default head is decoded from the raw resource once; each row that
							// misses the cache rounds it with radius round (10).
							defaultHead = BitmapFactory.decodeStream(is);
							Util.closeSilently(is);
						}
					}
					// 设置圆角
					if (defaultHead != null) {
						head_imageView.setImageBitmap(GlobalUtils.getRoundedCornerBitmap(defaultHead, round));
					}
					// The callback also requires a non-null bitmap, so a failed fetch leaves the
					// default head in place.
					imageLoader.loadDrawable(context, info, 0, new AsyncImageListViewLoader.ImageCallback() {
						public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
							if (head_imageView.getTag() != null && imageUrl != null && imageDrawable != null && head_imageView.getTag().equals(imageUrl)) {
								head_imageView.setImageBitmap(GlobalUtils.getRoundedCornerBitmap(imageDrawable, round));
							}
						}
					});
				}
			}
			return convertView;
		}
	}

	/**
	 * Holder type for row views; getView inflates and looks up views directly.
	 */
	static class ViewHolder { // ChatContent
		ImageView head_imageView;
		TextView time_textView;
		TextView content_textView;
		ImageView message_imageView;
	}

	class ImageLoadTask extends AsyncTask<InputStream, Void, ChatMessage> {
		/**
		 * Sample factor from processImage: 2 decodes at half width and height, 4 at a quarter.
		 */
		private int	size	= 1;

		ImageLoadTask(int size) {
			this.size = size;
		}

		@Override
		protected ChatMessage doInBackground(InputStream... params) {
			ChatMessage mm = null;
			InputStream is = params[0];
			if (is != null) {
				Options options = new BitmapFactory.Options();
				options.inSampleSize = size;
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				SoftReference<Bitmap> so = null;
				try {
					// An OutOfMemoryError leaves so null, which makes saveImageCacheData return
					// false; the upload is still attempted.
					so = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, options));
					// Camera output is turned 90 degrees before saving; album picks are used as
					// decoded.
					if (isCamera) {
						so = Util.rotate(so, 90);
					}
					Util.closeSilently(is);
				} catch (OutOfMemoryError e) {
					// too many images open
				}
				// Once the JPEG is on disk the bitmap is recycled to free its memory, since only
				// the file is uploaded.
				if (saveImageCacheData(so) && so.get() != null) {
					so.get().recycle();
				}
				mm = imgAddMessage(postImg());
			}
			return mm;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			send_RelativeLayout.setVisibility(View.GONE);
			load_LinearLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(ChatMessage result) {
			super.onPostExecute(result);
			if (result != null) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				// message_img is set from currentTimeMillis, the timestamp of imageUpload's name,
				// matching the value imgAddMessage stored.
				result.message_img = "" + String.valueOf(currentTimeMillis);
				item.put("class", result);
				contents.add(item);
				no_TextView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(ChatList.this, "发送失败", Toast.LENGTH_LONG).show();
			}
			message_AutoCompleteTextView.setText("");
			send_RelativeLayout.setVisibility(View.VISIBLE);
			load_LinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns a location fix into an address in the background and writes its text form into the
	 * input box for the user to send.
	 */
	class ParseLocation extends AsyncTask<Location, Void, Address> {
		@Override
		protected void onPostExecute(Address result) {
			super.onPostExecute(result);
			load_LinearLayout.setVisibility(View.GONE);
			TextView notify_msg_tv = ((TextView) (load_LinearLayout.findViewById(globalUtils.getResid("id", "base_notify_message"))));
			// Resets the loading text for later sends while hiding the bar and restoring the input
			// row.
			notify_msg_tv.setText("正在发送");
			message_AutoCompleteTextView.setText(LatLngCorrector.toString(result));
			send_RelativeLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Address doInBackground(Location... params) {
			// No fix means a null address, which is still passed to the text conversion.
			if (params == null || params.length == 0) {
				return null;
			}
			Location loc = params[0];
			// Corrects the coordinates and looks up the address with the map API key from string
			// resources; the result is also kept in mAddress.
			mAddress = LatLngCorrector.correct2(loc, ChatList.this, getString(globalUtils.getResid("string", "chat_config_mapabc_apikey")));
			return mAddress;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
