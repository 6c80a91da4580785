/*
 * Registers a new account. The submit handler checks username, password, the repeated password and
 * email in that order; it stops at the first failure with a toast and focus on that field, or
 * otherwise posts registerTask to a private HandlerThread. The task fills the placeholders of
 * user_register_url with the encoded fields and the device id, calls UserService.register and maps
 * negative reply codes to messages. Any other non-null reply counts as success. The username and
 * the uid parsed from the reply go into default SharedPreferences, and the screen finishes with
 * RESULT_OK, which UserLogin, having started this screen with request code 1, passes on as its own
 * RESULT_OK.
 */
package com.zalnelix.phone.android.koudai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.koudai.util.StringUtil;
import com.zalnelix.phone.android.koudai.views.YdDialog;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegister extends BaseActivity
{
	static final String TAG = "UserRegister"; // debug tag
	private UserService userService = UserService.getInstance();
	private AutoCompleteTextView mLoginText = null;
	private EditText mPasswordText = null;
	private EditText mPasswordTextAgain = null;
	private EditText mEmailText = null;
	private Button mBtnRegister = null;
	private Handler handler = null;
	private HandlerThread handlerThread = null;
	/**
	 * Device id from TelephonyManager, filled into placeholder {3} of the register URL.
	 */
	private String imie = null;
	private ProgressDialog rogressBar = null;
	private YdDialog ydDialog = null;
	
	@Override
	protected void onDestroy()
	{
		// Ends the worker looper; a registration still queued is dropped.
		handlerThread.quit();
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		handlerThread = new HandlerThread("user_register");
		handlerThread.start();
		// Ties the handler to the worker looper so registerTask runs off the main thread.
		handler = new Handler(handlerThread.getLooper());
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imie = tm.getDeviceId();
		TextView title = (TextView) findViewById(R.id.title_txt);
		title.setText("用户注册");
		initTitleBackView();
		ydDialog = new YdDialog(UserRegister.this);
		ydDialog.setTitle("温馨提示");
		ydDialog.setMessage("正在注册...");
		mLoginText = (AutoCompleteTextView) findViewById(R.id.register_username);
		mPasswordText = (EditText) findViewById(R.id.register_password);
		mPasswordTextAgain = (EditText) findViewById(R.id.register_passwordAgain);
		mEmailText = (EditText) findViewById(R.id.register_email);
		mBtnRegister = (Button) findViewById(R.id.btn_register_submit);
		mBtnRegister.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String username = mLoginText.getText().toString().trim();
				if (!StringUtil.valid(username))
				{
					mLoginText.requestFocus();
					Toast.makeText(UserRegister.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				}
				else
				{
					String password = mPasswordText.getText().toString().trim();
					if (!StringUtil.valid(password))
					{
						mPasswordText.requestFocus();
						Toast.makeText(UserRegister.this, "密码不能为空", Toast.LENGTH_SHORT).show();
					}
					else
					{
						String passwordAgain = mPasswordTextAgain.getText().toString().trim();
						// Both values are trimmed before comparing, so "abc " and "abc" count as
						// matching.
						if (!password.equals(passwordAgain))
						{
							Toast.makeText(UserRegister.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
							mPasswordTextAgain.requestFocus();
						}
						else
						{
							String email = mEmailText.getText().toString().trim();
							if (!StringUtil.valid(email))
							{
								mEmailText.requestFocus();
								Toast.makeText(UserRegister.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
							}
							else
							{
								ydDialog.show();
								handler.post(registerTask);
							}
						}
					}
				}
			}
		});
	}
	
	private Runnable registerTask = new Runnable()
	{
		public void run()
		{
			Toast.makeText(UserRegister.this, R.string.data_sending_tip, Toast.LENGTH_SHORT).show();
			
			String login_username = mLoginText.getText().toString().trim();
			String login_password = mPasswordText.getText().toString().trim();
			String email = mEmailText.getText().toString().trim();
			String reg = UserRegister.this.getString(R.string.user_register_url);
			// MessageFormat replaces {0} to {3} with username, password, email and device id, and
			// each text field is encoded first; for example the username "li ming" becomes
			// "li%20ming".
			reg = MessageFormat.format(reg, Uri.encode(login_username), Uri.encode(login_password), Uri.encode(email), imie);
			String resp = userService.register(reg);
			ydDialog.dismiss();
			// A null reply is treated as a failed request; nothing is stored and the form stays
			// open for another try.
			if (resp == null)
			{
				Toast.makeText(UserRegister.this, "注册失败，请重试", Toast.LENGTH_SHORT).show();
			}
			else
			{
				if ("-1".equals(resp))
				{
					Toast.makeText(UserRegister.this, "用户名已经存在，请重试", Toast.LENGTH_SHORT).show();
				}
				else if ("-2".equals(resp))
				{
					Toast.makeText(UserRegister.this, "邮箱已经存在，请重试", Toast.LENGTH_SHORT).show();
				}
				else if ("-3".equals(resp) || "-4".equals(resp) || "-5".equals(resp))
				{
					Toast.makeText(UserRegister.this, "用户名含非法字符，请重试", Toast.LENGTH_SHORT).show();
				}
				else if ("-6".equals(resp))
				{
					Toast.makeText(UserRegister.this, "邮箱格式不正确，请重试", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Success is any reply not matched above, even one that is not JSON.
					Toast.makeText(UserRegister.this, "注册成功", Toast.LENGTH_SHORT).show();
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UserRegister.this);
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("last_login_username", login_username);
					// If the reply is not a JSON object, the exception is caught and login_userid
					// keeps its old value; a missing uid field is stored as "" by optString.
					try
					{
						JSONObject object = new JSONObject(resp);
						String userid = object.optString("uid");
						Log.e("qwerqwer", userid);
						ed.putString("login_userid", userid);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				
					// Writing login_username makes UserManage show the new user as logged in.
					ed.putString("login_username", login_username);
					ed.remove("login_password"); // 密码不以明文留在本机
					ed.commit();
					// UserLogin started this screen with request code 1, so this result also
					// closes the login screen with RESULT_OK.
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		}
	};
}
