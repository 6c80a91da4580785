/*
 * Gives subclasses a helper that builds, but does not show, a spinner ProgressDialog with the
 * given message.
 */
package com.zalnelix.phone.android.analysis.common;

import android.app.Activity;
import android.app.ProgressDialog;

public abstract class BaseActivity extends Activity {
    protected ProgressDialog progressdialog;
	protected void creatProgressDialog(String message) {
		progressdialog = new ProgressDialog(this); // 定义一个ProgressDialog对象
		progressdialog.setTitle("\ufffd\ufffd\u02be");
		progressdialog.setMessage(message);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setIndeterminate(false);/* false:明确进度的 true:不明确进度的 */
		// Not cancelable, so the subclass must dismiss progressdialog itself.
		progressdialog.setCancelable(false);
	}
}
