/*
 * Runs the login screen. The login button checks that both fields are filled on the main thread,
 * then posts loginTask to a private HandlerThread. That task sends the trimmed username and the
 * StringUtil-encrypted password to two login endpoints. On success it writes the user id, profile
 * fields and raw reply into default SharedPreferences and finishes with RESULT_OK. Registration
 * and QQ or Sina login run as child activities, and onActivityResult turns their results into the
 * same finish, so the keys written here (login_username, login_userid, last_login_username) are
 * what other screens read. The worker thread starts in onCreate and is quit in onDestroy.
 */
package com.zalnelix.phone.android.koudai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.koudai.util.StringUtil;
import com.zalnelix.phone.android.koudai.views.YdDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogin extends BaseActivity
{
	static final String TAG = "UserLogin"; // debug tag
	private UserService userService = UserService.getInstance();
	/**
	 * Starts true and changes only through the checkbox listener; both success paths read it to
	 * choose between keeping the name in last_login_username or clearing it to "".
	 */
	private boolean mSaveUsername = true;
	private AutoCompleteTextView mLoginText = null;
	private EditText mPasswordText = null;
	private CheckBox mSaveUsernameCheckBox = null;
	private Button mBtnLogin = null;
	private Button mBtnRegister = null;
	/**
	 * Bound to handlerThread's looper, so posted runnables run one after another off the main
	 * thread.
	 */
	private Handler handler = null;
	private HandlerThread handlerThread = null;
	private LinearLayout sina_login_layout = null;
	private LinearLayout qq_login_layout = null;
	/**
	 * Holds the TelephonyManager device id, which is sent as the imie query parameter of the QQ
	 * login URL.
	 */
	private String imie = null;
	private TextView forget_textView = null; // 忘记密码
	private YdDialog ydDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imie = tm.getDeviceId();

		handlerThread = new HandlerThread("user_login");
		handlerThread.start();
		// The thread must be started first, because getLooper() waits until a started
		// HandlerThread has prepared its looper.
		handler = new Handler(handlerThread.getLooper());
		ydDialog = new YdDialog(UserLogin.this);
		ydDialog.setTitle("温馨提示");
		ydDialog.setMessage("正在登陆...");
		TextView title = (TextView) findViewById(R.id.title_txt);
		title.setText("用户登录");
		initTitleBackView();
		initView();
		mLoginText = (AutoCompleteTextView) findViewById(R.id.login_username);
		mPasswordText = (EditText) findViewById(R.id.login_password);
		mSaveUsernameCheckBox = (CheckBox) findViewById(R.id.login_save_username);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mBtnRegister = (Button) findViewById(R.id.login_signup);
		sina_login_layout = (LinearLayout) findViewById(R.id.sina_login_layout);
		qq_login_layout = (LinearLayout) findViewById(R.id.qq_login_layout);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Prefills the name kept from the last successful login; it falls back to "" when nothing
		// was saved or the user chose not to save.
		mLoginText.setText(sp.getString("last_login_username", ""));
		mSaveUsernameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				mSaveUsername = isChecked;
			}
		});
		mBtnLogin.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String name = mLoginText.getText().toString().trim();
				// Fields are trimmed before StringUtil.valid, so text made only of spaces is
				// checked as empty; focus moves to the first failing field and no request is sent.
				if (!StringUtil.valid(name))
				{
					mLoginText.requestFocus();
				}
				else
				{
					String pwd = mPasswordText.getText().toString().trim();
					if (!StringUtil.valid(pwd))
					{
						mPasswordText.requestFocus();
					}
					else
					{
						// The dialog stays up until loginTask dismisses it after both network
						// calls have returned.
						ydDialog.show();
						handler.post(loginTask);
					}
				}
			}
		});

		mBtnRegister.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Request code 1 means that RESULT_OK from UserRegister also makes this screen
				// finish with RESULT_OK.
				handler.post(new Runnable()
				{
					public void run()
					{
						Intent intent = new Intent(UserLogin.this, UserRegister.class);
						startActivityForResult(intent, 1);
					}
				});
			}
		});

		qq_login_layout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(UserLogin.this, OtherLogin.class);
				// Success from the third-party screen arrives as result code 999 with uid and
				// uname extras.
				intent.putExtra("input_url", "http://phone.app.example/source/module/otherlogin/qq/qq_to_login.php?imie=" + imie + "&appid=" + getString(R.string.Pull_app_id));
				startActivityForResult(intent, 2); // not 1: OtherLogin's -1 (name taken) equals RESULT_OK
			}
		});
		sina_login_layout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(UserLogin.this, OtherLogin.class);
				intent.putExtra("input_url", "http://phone.app.example/weibo_login/index.php?appid=" + getString(R.string.Pull_app_id));
				startActivityForResult(intent, 2);
			}
		});
	}
	
	private void initView()
	{
		forget_textView = (TextView) findViewById(R.id.forget_textView);
		forget_textView.setText(Html.fromHtml("<u>忘记密码</u>"));
		forget_textView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(UserLogin.this, UserRePassword.class);
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i(TAG, "onActivityResult resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK acts only for request code 1; any other request code with RESULT_OK leaves the
		// screen open.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case 1:
					setResult(Activity.RESULT_OK);
					finish();
					break;
			}
		}
		else if (resultCode == 999)
		{
			// Code 999 is handled whatever the request code; with null data nothing is stored and
			// the screen stays.
			if (data != null)
			{
				Bundle bundle = data.getExtras();
				String uid = bundle.getString("uid");
				String uname = bundle.getString("uname");
				Toast.makeText(UserLogin.this, "登录成功", Toast.LENGTH_SHORT).show();
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor ed = sp.edit();
				// Uses the same keys as the password login, but login_dateline, nickname, avatar
				// and userinfo are not written on this path.
				ed.putString("login_username", uname);
				ed.putString("login_userid", uid);
				if (mSaveUsername)
				{
					ed.putString("last_login_username", uname);
				}
				else
				{
					ed.putString("last_login_username", "");
				}
				ed.commit();
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Quitting the looper drops any runnables still queued on the worker.
		handlerThread.quit();
		super.onDestroy();
	}
	
	private Runnable loginTask = new Runnable()
	{
		public void run()
		{
			String username = mLoginText.getText().toString().trim();
			String password = mPasswordText.getText().toString().trim();
			// Both endpoints receive only the encrypted password.
			String encryptPassword = StringUtil.encrypt(password);
			// Only this uid decides success. The second reply only supplies profile JSON. A null
			// uid shows a failure toast, leaves the preferences untouched and keeps the screen
			// open.
			String uid = userService.login(getString(R.string.user_login_url), username, encryptPassword);
			String resp = userService.login("http://phone.app.example/phone.php?mod=login_new", username, encryptPassword);
			ydDialog.dismiss();
			if (uid == null)
			{
				Toast.makeText(UserLogin.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Log.i(TAG, "login.resp=" + resp);
				JSONObject json = null;
				try
				{
					// A null or unparsable reply leaves json null. The login still succeeds, with
					// nickname and avatar stored as "" and login_userinfo holding the reply as
					// received.
					json = resp != null ? new JSONObject(resp) : null;
				}
				catch (JSONException e)
				{
				}
				Toast.makeText(UserLogin.this, "登录成功", Toast.LENGTH_SHORT).show();
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UserLogin.this);
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("login_username", username);
				ed.putString("login_userid", uid);
				ed.remove("login_password"); // 密码不以明文留在本机
				// Epoch milliseconds of this successful login.
				ed.putLong("login_dateline", System.currentTimeMillis());
				ed.putString("login_usernickname", json != null ? json.optString("unickname") : "");
				ed.putString("login_useravatar", json != null ? json.optString("uiconurl") : "");
				ed.putString("login_userinfo", resp);
				if (mSaveUsername)
				{
					ed.putString("last_login_username", username);
				}
				else
				{
					ed.putString("last_login_username", "");
				}
				ed.commit();
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	};
}
