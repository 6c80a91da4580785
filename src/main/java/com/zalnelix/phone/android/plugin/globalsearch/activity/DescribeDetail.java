/*
 * The shared flow of the label/value detail screens. onCreate reads the extras and either shows
 * the record handed in from favourites or fetches it by id on a background task. show then adds
 * one row per non-empty field named by rows() and wires the favourite button. Subclasses supply
 * the fetch, the row list and the three favourites calls. The button's current state lives in its
 * tag, which the click handler reads to choose between adding and removing.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;

import java.util.HashMap;

/**
 * A detail screen of label/value rows (as DaifuDetail shows a doctor) with the favourite button:
 * opened with the extras id, name and from ("favor" hands the record itself in the extra data).
 */
public abstract class DescribeDetail extends BaseActivity {
	protected YaodianRequest requ;
	/**
	 * The record on screen, set by show; the favourite click handler reads it, so it is null until
	 * a record has arrived.
	 */
	protected HashMap<String, String> data;
	private ImageView collect_btn;
	private TextView collect_txt;

	/** The record of this id, or null. */
	protected abstract HashMap<String, String> load(String id);

	/** Pairs of key and label of the rows shown, in order. */
	protected abstract String[][] rows();

	/**
	 * Called from show on the main thread to choose the button's starting label.
	 */
	protected abstract boolean favExists(String id);

	/**
	 * favAdd and favDel run on the main thread inside the click handler, and their result decides
	 * both the toast and whether the label flips.
	 */
	protected abstract boolean favAdd(HashMap<String, String> data);

	protected abstract boolean favDel(String id);

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daifu_detail);
		requ = YaodianRequest.getAgency(this);
		collect_btn = (ImageView) findViewById(R.id.collect_btn);
		collect_txt = (TextView) findViewById(R.id.collect_txt);
		// The describe block is inflated into the detail root so that show can later find its
		// descibe_content container.
		getLayoutInflater().inflate(R.layout.common_describe, (LinearLayout) findViewById(R.id.daifu_detail_root));
		String name = getIntent().getStringExtra("name");
		// A missing or empty name falls back to the app name as the title.
		setTitle(name != null && name.length() > 0 ? name : getString(R.string.app_name));
		setDetailBottomTab(true, false, false);
		titleToIndex(this);
		initTitleBackView();
		// A record opened from the favourites list arrives whole in the extra data, so no request
		// is made; any other from value, or none, loads by the extra id.
		if ("favor".equals(getIntent().getStringExtra("from"))) {
			show((HashMap<String, String>) getIntent().getSerializableExtra("data"));
		} else {
			new GetData().execute(getIntent().getStringExtra("id"));
		}
	}

	/**
	 * Fetches the record through the subclass's load off the main thread, with the loading layout
	 * shown meanwhile. A null result shows the request error layout and adds no rows.
	 */
	class GetData extends AsyncTask<String, Void, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {
			findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
		}

		@Override
		protected HashMap<String, String> doInBackground(String... id) {
			return load(id[0]);
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			if (result == null) {
				findViewById(R.id.request_error_layout).setVisibility(View.VISIBLE);
			} else {
				show(result);
			}
		}
	}

	/**
	 * Each rows() pair is a key and then a label. A row is added only when the record's value for
	 * that key is not blank after trimming, so a hospital record with no tese simply leaves out
	 * the 医院特色 row.
	 */
	private void show(HashMap<String, String> record) {
		data = record;
		LinearLayout descibe_content = (LinearLayout) findViewById(R.id.descibe_content);
		for (String[] row : rows()) {
			String value = data.get(row[0]);
			if (value != null && value.trim().length() > 0) {
				View ly = getLayoutInflater().inflate(R.layout.common_describe_item, null);
				((TextView) ly.findViewWithTag("tipTxt")).setText(row[1]);
				((TextView) ly.findViewWithTag("showTxt")).setText(value);
				descibe_content.addView(ly);
			}
		}
		// The label string is also the button's tag: cancel_favor when the record's id is already
		// saved, add_favor otherwise.
		setFavorState(getString(favExists(data.get("id")) ? R.string.cancel_favor : R.string.add_favor));
		collect_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tag equal to add_favor means the record is not saved yet; any other tag takes
				// the removal path.
				if (getString(R.string.add_favor).equals(v.getTag())) {
					boolean ok = favAdd(data);
					// The label flips only on success, so after a failed add the next click tries
					// to add again.
					if (ok) {
						setFavorState(getString(R.string.cancel_favor));
					}
					Toast.makeText(DescribeDetail.this, ok ? R.string.add_favor_sucess : R.string.add_favor_fail, Toast.LENGTH_SHORT).show();
				} else {
					boolean ok = favDel(data.get("id"));
					if (ok) {
						setFavorState(getString(R.string.add_favor));
					}
					Toast.makeText(DescribeDetail.this, ok ? R.string.del_favor_sucess : R.string.del_favor_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void setFavorState(String state) {
		collect_btn.setTag(state);
		collect_txt.setText(state);
	}
}
