/*
 * Collects a drug comment form and posts it to the server on an AsyncTask, keeping the screen
 * responsive. The submit click checks that the comment text is filled in, then disables the button
 * and starts PostTask. PostTask re-enables the button when the call returns, and on success closes
 * the screen with RESULT_OK.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;

/**
 * 发表药品点评 for the drug of the extra ypid; answers RESULT_OK once the comment is taken.
 */
public class PublicMedicalComment extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_medical_comment);
		setTitle(getString(R.string.menu_medical_comments));
		initTitleBackView();
		findViewById(R.id.comment_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String neirong = text(R.id.neirong);
				if (neirong.length() == 0) {
					showToast("请填写点评内容");
					return;
				}
				// Disabling the button stops a second tap from posting the same comment twice
				// while the task runs.
				v.setEnabled(false);
				// The arguments must be in the order publicMedicalComment takes them. The star
				// rating is sent doubled and rounded, so 3.5 stars becomes "7".
				new PostTask().execute(getIntent().getStringExtra("ypid"), text(R.id.jiage), text(R.id.wangyou),
						String.valueOf(Math.round(((RatingBar) findViewById(R.id.gongxiao)).getRating() * 2)),
						text(R.id.jibing), text(R.id.yaodian), text(R.id.diqu), neirong);
			}
		});
	}

	/**
	 * Trimming means a field holding only spaces counts as empty.
	 */
	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	class PostTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... f) {
			return YaodianRequest.getAgency(PublicMedicalComment.this).publicMedicalComment(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7]);
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			findViewById(R.id.comment_submit).setEnabled(true);
			if (ok) {
				Toast.makeText(PublicMedicalComment.this, "点评成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(PublicMedicalComment.this, "点评失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
