/*
 * Shows a login form, checks that the user name and password are not blank, then runs the login on
 * a private background looper thread while a progress dialog is shown. The background task sends
 * the encrypted password to two login endpoints. A non-null id from the first one means success,
 * and the second reply is parsed as JSON for the nickname and avatar. On success the name, id,
 * login time and profile data go into the default shared preferences, and the activity finishes
 * with RESULT_OK. The register button opens UserRegister with request code 1, and an OK result
 * from it also finishes this screen.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.usercenter.utils.StringUtil;
import com.zalnelix.phone.android.usercenter.utils.UserContext;
import com.zalnelix.phone.android.usercenter.utils.UserService;
import com.zalnelix.phone.android.usercenter.views.YdDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogin extends Activity {

    static final String TAG = "UserLogin";

    private UserService userService = UserService.getInstance();

    /**
     * Starts true, so the name is remembered by default; the listener only fires on a change, so
     * the checkbox's initial state from the layout is never copied here.
     */
    private boolean mSaveUsername = true;

    private GlobalUtils globalUtils = null;

    private AutoCompleteTextView mLoginText = null;

    private EditText mPasswordText = null;

    private CheckBox mSaveUsernameCheckBox = null;

    /**
     * Context used to look up resources: the shared UserContext.context when it is set, otherwise
     * this activity.
     */
    private Context context = null;

    private Button mBtnLogin = null;

    private Button mBtnRegister = null;

    /**
     * Bound to handlerThread's looper, so posted tasks run off the main thread, one at a time, in
     * the order they were posted.
     */
    private Handler handler = null;

    private HandlerThread handlerThread = null;

    private LinearLayout sina_login_layout = null;

    private LinearLayout qq_login_layout = null;

    private YdDialog ydDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserContext.context != null) {
            context = UserContext.context;
        } else {
            context = this;
        }
        globalUtils = GlobalUtils.getGlobalUtils();
        // The layout and every view id are resolved by name through GlobalUtils.getResid against
        // the chosen context, not through generated constants.
        setContentView(globalUtils.getResid(context, "layout", "center_login"));
        handlerThread = new HandlerThread("user_login");
        // getLooper returns null for a thread that has not been started, so start must come before
        // the Handler is built.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        ydDialog = new YdDialog(this);
        ydDialog.setTitle("温馨提示");
        ydDialog.setMessage("正在登陆...");
        mLoginText = (AutoCompleteTextView) findViewById(globalUtils.getResid(context, "id", "login_username"));
        mPasswordText = (EditText) findViewById(globalUtils.getResid(context, "id", "login_password"));
        mSaveUsernameCheckBox = (CheckBox) findViewById(globalUtils.getResid(context, "id", "login_save_username"));
        mBtnLogin = (Button) findViewById(globalUtils.getResid(context, "id", "btn_login"));
        mBtnRegister = (Button) findViewById(globalUtils.getResid(context, "id", "login_signup"));
        sina_login_layout = (LinearLayout) findViewById(globalUtils.getResid(context, "id", "sina_login_layout"));
        qq_login_layout = (LinearLayout) findViewById(globalUtils.getResid(context, "id", "qq_login_layout"));
        // Prefills the name stored by an earlier login while remembering was on; it is an empty
        // string when nothing is stored or remembering was turned off.
        mLoginText.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("last_login_username", ""));
        mSaveUsernameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSaveUsername = isChecked;
            }
        });
        mBtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only checks the fields here; loginTask reads the text fields again itself
                // instead of being passed these values.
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
                // loginTask dismisses this dialog after both login requests have returned.
                ydDialog.show();
                handler.post(loginTask);
            }
        });
        mBtnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult matches to finish this screen after
                // registration.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent(UserLogin.this, UserRegister.class);
                        startActivityForResult(intent, 1);
                    }
                });
            }
        });

        qq_login_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        sina_login_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of RESULT_OK. Only request code 1 is handled, because UserRegister has
        // already saved the user name, so this screen just passes OK on and closes.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;

            }
        } else if (resultCode == 999) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String uid = bundle.getString("uid");
                String uname = bundle.getString("uname");
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
                ed.putString("login_username", uname);
                ed.putString("login_userid", uid);
                if (mSaveUsername) {// 默认保存用户名
                    ed.putString("last_login_username", uname);
                } else {
                    ed.putString("last_login_username", "");
                }
                ed.commit();
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // quit discards any task still queued, such as a pending login, and ends the looper
        // thread.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        super.onDestroy();
    }

    private Runnable loginTask = new Runnable() {

        @Override
        public void run() {
            String username = mLoginText.getText().toString().trim();
            String password = mPasswordText.getText().toString().trim();
            // 加密password字符串
            String encry_pwd = StringUtil.encrypt(password);
            // This result alone decides success: a null uid takes the failure branch, whatever the
            // second call returned.
            String uid = userService.login("http://api.example/phone.php?mod=login", username, encry_pwd);
            // The raw reply is used only for the nickname and avatar, and is stored whole under
            // login_userinfo.
            String resp = userService.login("http://api.example/phone.php?mod=login_new", username, encry_pwd);
            ydDialog.dismiss();
            if (uid != null) {
                Log.i(TAG, "login.resp=" + resp);
                JSONObject json = null;
                try {
                    // A null or unparsable reply leaves json null, so the nickname and avatar
                    // below are stored as empty strings.
                    json = resp != null ? new JSONObject(resp) : null;
                } catch (JSONException ex) {

                }
                Toast.makeText(UserLogin.this, "登录成功", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(UserLogin.this).edit();
                ed.putString("login_username", username);
                ed.putString("login_userid", uid);
                ed.remove("login_password"); // 密码不以明文留在本机
                // Wall-clock time of this login in milliseconds since the epoch.
                ed.putLong("login_dateline", System.currentTimeMillis());
                ed.putString("login_usernickname", json != null ? json.optString("unickname") : "");
                ed.putString("login_useravatar", json != null ? json.optString("uiconurl") : "");
                ed.putString("login_userinfo", resp);

                // When unchecked, an empty name is stored, so the next onCreate prefills nothing.
                if (mSaveUsername) {// 默认保存用户名
                    ed.putString("last_login_username", username);
                } else {
                    ed.putString("last_login_username", "");
                }
                ed.commit();
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(UserLogin.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
