/*
 * Lists the doctors that match the record handed in the extra data. onCreate binds an empty list
 * to a SimpleAdapter, then QueryTask calls load(0) off the main thread and appends what it
 * returns. load is the one step that subclasses change, as KsIndex does to query by department id.
 * Tapping a row opens DaifuDetail for that doctor.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 疾病详情: the doctors who treat the disease handed in the extra data {id, name}; a row opens
 * the doctor.
 */
public class DiseaseDetail extends BaseActivity {
	protected YaodianRequest requ;
	protected HashMap<String, String> data;
	/**
	 * The list behind listAdapter. Rows are only ever appended to it, and the adapter is told
	 * after each append.
	 */
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter listAdapter;

	/** The doctors of this screen, from start on. */
	protected ArrayList<HashMap<String, String>> load(int start) {
		// Queries by the disease's name, not by its id.
		return requ.getDrListByJb(data.get("name"), start);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_search_result);
		requ = YaodianRequest.getAgency(this);
		// The extra data is required and must hold name, since both the title and the query read
		// it.
		data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		setTitle(data.get("name"));
		titleToIndex(this);
		initTitleBackView();
		ListView listview = (ListView) findViewById(R.id.hospital_search_list);
		// Each row maps name, i_zhicheng, yyname and i_shanchang, in that order, to the four text
		// views of jb_list_item.
		listAdapter = new SimpleAdapter(this, listData, R.layout.jb_list_item,
				new String[] { "name", "i_zhicheng", "yyname", "i_shanchang" },
				new int[] { R.id.post_title_textView, R.id.post_author_textView, R.id.post_time_textView, R.id.reply_time_textView });
		listview.setAdapter(listAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> row = (HashMap<String, String>) parent.getItemAtPosition(position);
				Intent intent = new Intent(DiseaseDetail.this, DaifuDetail.class);
				intent.putExtra("id", row.get("id"));
				intent.putExtra("name", row.get("name"));
				// from is set to list, so DaifuDetail fetches the doctor by id instead of
				// expecting the whole record in its extras.
				intent.putExtra("from", "list");
				startActivity(intent);
			}
		});
		// Only the first batch, from start 0, is ever requested.
		new QueryTask().execute();
	}

	class QueryTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected void onPreExecute() {
			findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			return load(0);
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			// An empty result counts as a failure: the error layout is shown and the list stays
			// empty.
			if (result == null || result.size() == 0) {
				findViewById(R.id.request_error_layout).setVisibility(View.VISIBLE);
			} else {
				listData.addAll(result);
				listAdapter.notifyDataSetChanged();
			}
		}
	}
}
