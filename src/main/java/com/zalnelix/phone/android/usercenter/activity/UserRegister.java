/*
 * Collects a user name, password and email, requires all three to be non-blank, then registers on
 * a background looper thread behind a progress dialog. The request URL carries the three
 * URL-encoded fields plus the device id read in onCreate. The reply string chooses the message:
 * null is a failure, -1 to -5 are specific rejections, and anything else counts as success. On
 * success the name is saved as both the current and the last login name, and the activity finishes
 * with RESULT_OK, which UserLogin handles by finishing too.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.usercenter.utils.StringUtil;
import com.zalnelix.phone.android.usercenter.utils.UserContext;
import com.zalnelix.phone.android.usercenter.utils.UserService;
import com.zalnelix.phone.android.usercenter.views.YdDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

public class UserRegister extends Activity {

    static final String TAG = "UserRegister";

    private Context context = null;

    private GlobalUtils globalUtils = null;

    private UserService userService = UserService.getInstance();

    private AutoCompleteTextView mLoginText = null;

    private EditText mPasswordText = null;

    private EditText mEmailText = null;

    private Button mBtnRegister = null;

    private Handler handler = null;

    private HandlerThread handlerThread = null;

    /**
     * Device id from TelephonyManager, read once in onCreate and put into the register URL without
     * encoding.
     */
    private String imie = null;

    private YdDialog ydDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserContext.context != null) {
            context = UserContext.context;
        } else {
            context = this;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imie = telephonyManager.getDeviceId();
        globalUtils = GlobalUtils.getGlobalUtils();
        setContentView(globalUtils.getResid(context, "layout", "center_register"));
        ydDialog = new YdDialog(this);
        ydDialog.setTitle("温馨提示");
        ydDialog.setMessage("正在注册...");
        handlerThread = new HandlerThread("user_register");
        handlerThread.start();
        // The thread is started before getLooper, which would otherwise return null; onDestroy
        // quits it.
        handler = new Handler(handlerThread.getLooper());
        mLoginText = (AutoCompleteTextView) findViewById(globalUtils.getResid(context, "id", "register_username"));
        mPasswordText = (EditText) findViewById(globalUtils.getResid(context, "id", "register_password"));
        mEmailText = (EditText) findViewById(globalUtils.getResid(context, "id", "register_email"));
        mBtnRegister = (Button) findViewById(globalUtils.getResid(context, "id", "btn_register_submit"));
        mBtnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String username = mLoginText.getText().toString().trim();
                if (!StringUtil.valid(username)) {// 用户名输入框得到焦点
                    mLoginText.requestFocus();
                    return;
                }
                String password = mPasswordText.getText().toString().trim();
                if (!StringUtil.valid(password)) { // 密码输入框得到焦点
                    mPasswordText.requestFocus();
                    return;
                }
                // The email is required as well, so registration needs all three fields to be
                // non-blank.
                String email = mEmailText.getText().toString().trim();
                if (!StringUtil.valid(email)) { // 邮件输入框得到焦点
                    mEmailText.requestFocus();
                    return;
                }
                // registerTask dismisses this dialog after the server replies.
                ydDialog.show();
                handler.post(registerTask);

            }
        });
    }

    private Runnable registerTask = new Runnable() {

        @Override
        public void run() {
            String username = mLoginText.getText().toString().trim();
            String password = mPasswordText.getText().toString().trim();
            String email = mEmailText.getText().toString().trim();
            // A snapshot of the device id taken when the task runs.
            String tmp_imie = imie;
            // Placeholders {0} to {3} take the encoded name, password and email, then the raw
            // device id; encoding keeps characters such as spaces or & from splitting the query.
            String resp = userService.register(MessageFormat.format("http://api.example/phone.php?mod=reg_new&username={0}&password={1}&email={2}&from=android_health_center&imie={3}", encode(username), encode(password), encode(email),
                    tmp_imie));
            ydDialog.dismiss();
            if (resp == null) {
                Toast.makeText(UserRegister.this, "注册失败，请重试", Toast.LENGTH_SHORT).show();
            } else if ("-1".equals(resp)) {
                Toast.makeText(UserRegister.this, "用户名已经存在，请重试", Toast.LENGTH_SHORT).show();
            } else if ("-2".equals(resp)) {
                Toast.makeText(UserRegister.this, "邮箱已经存在，请重试", Toast.LENGTH_SHORT).show();
            } else if ("-3".equals(resp) || "-4".equals(resp) || "-5".equals(resp)) {
                Toast.makeText(UserRegister.this, "用户名含非法字符，请重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UserRegister.this, "注册成功", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(UserRegister.this).edit();
                // Written here so that UserLogin, which finishes on this RESULT_OK, prefills this
                // name on its next start.
                ed.putString("last_login_username", username);
                ed.putString("login_username", username);
                ed.remove("login_password"); // 密码不以明文留在本机
                ed.commit();
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    /**
     * URL-encodes as UTF-8, for example "a b&c" becomes "a+b%26c"; UTF-8 is a charset every Java
     * platform must support, so the raw-value fallback is not expected to run.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting discards a registration task that is still queued and ends the looper thread.
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

}
