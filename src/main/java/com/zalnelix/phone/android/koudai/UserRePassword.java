/*
 * Requests a password-reset email. The send button checks that username and email are filled,
 * shows a dialog and posts rePasswordTask to a private HandlerThread. That task appends the
 * encoded username, email and a fixed title to repassword_url and passes the URL to
 * UserService.rePassword. It then maps reply codes to messages, and only "0" closes the screen.
 * The username box is prefilled from last_login_username, which UserLogin keeps.
 */
package com.zalnelix.phone.android.koudai;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.koudai.util.StringUtil;
import com.zalnelix.phone.android.koudai.views.YdDialog;

public class UserRePassword extends BaseActivity {
	static final String TAG = "UserLogin"; // debug tag
	private UserService userService = UserService.getInstance();
	private boolean mSaveUsername = true;
	private AutoCompleteTextView login_username = null;
	private EditText login_email = null;
	private CheckBox mSaveUsernameCheckBox = null;
	private Button send_Button = null;
	private Button mBtnRegister = null;
	private Handler handler = null;
	private HandlerThread handlerThread = null;
	private LinearLayout sina_login_layout = null;
	private LinearLayout qq_login_layout = null;
	private String imie = null;
	private TextView forget_textView = null; // 忘记密码
	private YdDialog ydDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_re_password);

		handlerThread = new HandlerThread("user_re_password");
		handlerThread.start();
		// Network work posted here runs on the worker thread in posting order.
		handler = new Handler(handlerThread.getLooper());

		TextView title = (TextView) findViewById(R.id.title_txt);
		title.setText("重置密码");
		initTitleBackView();
		ydDialog = new YdDialog(UserRePassword.this);
		ydDialog.setTitle("温馨提示");
		ydDialog.setMessage("正在重置...");
		login_username = (AutoCompleteTextView) findViewById(R.id.login_username);
		login_email = (EditText) findViewById(R.id.login_email);
		send_Button = (Button) findViewById(R.id.send_Button);
		mBtnRegister = (Button) findViewById(R.id.login_signup);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Starts with the name remembered by the last saved login, or "" if none.
		login_username.setText(sp.getString("last_login_username", ""));

		send_Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = login_username.getText().toString().trim();
				// Checks username first, then email, and focuses the first field that fails; the
				// task is posted only when both pass.
				if (!StringUtil.valid(name)) {
					login_username.requestFocus();
				} else {
					String email = login_email.getText().toString().trim();
					if (!StringUtil.valid(email)) {
						login_email.requestFocus();
					} else {
						ydDialog.show();
						handler.post(rePasswordTask);
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (handlerThread != null) {
			// Quitting drops any reset request still waiting in the queue.
			handlerThread.quit();
		}
		super.onDestroy();
	}

	private Runnable rePasswordTask = new Runnable() {
		public void run() {
			Toast.makeText(UserRePassword.this, R.string.data_sending_tip,
					Toast.LENGTH_SHORT).show();

			String username = login_username.getText().toString().trim();
			String email = login_email.getText().toString().trim();
			StringBuilder sb = new StringBuilder();
			String url = getString(R.string.repassword_url);
			// Parameters are joined with &, so the query is only well formed when the
			// repassword_url resource already contains a ?.
			sb.append(url);
			// Uri.encode percent-encodes reserved characters; for example "a b@c" becomes
			// "a%20b%40c".
			sb.append("&username=").append(Uri.encode(username)).append("&email=")
					.append(Uri.encode(email)).append("&title=").append(Uri.encode("糖尿病医生[重置密码]"));
			String rePasswordUrl = sb.toString();
			String resp = userService.rePassword(rePasswordUrl);
			ydDialog.dismiss();
			// Known codes: "-1" means the username and email do not match, "-2" means the mail
			// failed to send and "0" means it was sent. Any other reply, including null, only
			// dismisses the dialog and leaves the screen open.
			if ("-1".equals(resp)) {
				Toast.makeText(UserRePassword.this, "用户名和邮箱不匹配", Toast.LENGTH_SHORT)
						.show();
			} else if ("-2".equals(resp)) {
				Toast.makeText(UserRePassword.this, "邮件发送失败，请重试",
						Toast.LENGTH_SHORT).show();
			} else if ("0".equals(resp)) {
				Toast.makeText(UserRePassword.this, "邮件已发送，请查收",
						Toast.LENGTH_SHORT).show();
				UserRePassword.this.finish();

			}
		}
	};

}
