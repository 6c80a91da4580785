/*
 * Lets the user pick a region one level at a time (city, district, then community). Each level is
 * its own RegionList, launched for a result by the level above with the chosen id as pid.
 * RegionLoad fetches rows from a JSON endpoint in pages of REGION_SIZE and appends them to the
 * regions list behind a SimpleAdapter. A scroll listener requests the next page when the bottom is
 * reached. A pick at level 3 is returned, and each parent prepends its own pick in
 * onActivityResult, so the first caller receives the whole path as parallel name and id arrays.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;
import com.zalnelix.phone.android.usercenter.utils.JSONUtil;
import com.zalnelix.phone.android.koudai.util.StringUtil;
import com.zalnelix.phone.android.usercenter.utils.UserContext;
import com.zalnelix.phone.android.usercenter.views.YdDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionList extends Activity {
	public GlobalUtils globautil;
	private static final String REGION_URL = "http://phone.region-service.example/share.php?mod=region";
	private static final int REGION_SIZE = 50;
	/**
	 * Set from each finished page and cleared before the next load starts, so the scroll listener
	 * triggers at most one paging load at a time.
	 */
	private boolean hasMore = false;
	/**
	 * Parent region id from the intent; the request includes pid only when StringUtil.valid
	 * accepts it.
	 */
	private String pid = null;
	private int level = 1;//默认为1级，既城市
	private String selectedRegion = null;//选中的地区
	private String selectedRegionId = null;//选中地区的id
	private ListView regionList = null;
	private ArrayList<HashMap<String, String>> regions = null;
	private SimpleAdapter adapter = null;
	public Context context = null;
	public ImageButton backbtn = null;
	public TextView titilename = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(UserContext.context != null){
			context = UserContext.context;
		} else {
			context = this;
		}
		globautil = GlobalUtils.getGlobalUtils();
		pid = getIntent().getStringExtra("pid");
		// Levels are 1 for city, 2 for district and 3 for community; the level also picks the
		// title.
		level = getIntent().getIntExtra("level", 1);
		setContentView(globautil.getResid(context, "layout", "center_regionlist"));
		setup();
		new RegionLoad().execute();
	}
	private void setup(){
		regionList = (ListView)findViewById(android.R.id.list);
		regions = new ArrayList<HashMap<String,String>>();
		String[] from = {"name"};
		int[] to = {android.R.id.text1};
		adapter = new SimpleAdapter(this, regions, globautil.getResid(context, "layout", "center_region_item"), from, to);
		regionList.setCacheColorHint(0);
		regionList.setAdapter(adapter);
		
		regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pick is kept in fields because onActivityResult needs it later to build the
				// returned path.
				HashMap<String, String> data = regions.get(position);
				selectedRegion = data.get("name");
				selectedRegionId = data.get("id");
				if (level == 3) {
					sendResult();
				}else {
					Intent intent = new Intent(RegionList.this, RegionList.class);
					intent.putExtra("pid",selectedRegionId);
					intent.putExtra("level", level+1);
					startActivityForResult(intent, 3006);
				}
				
			}
		});
		regionList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires once the last row is visible; clearing hasMore first stops repeated
				// onScroll calls from starting duplicate loads before the page arrives.
				if (hasMore && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
					hasMore = false;
					new RegionLoad().execute();
				}
			}
		});
		titilename = (TextView)findViewById(globautil.getResid(context, "id", "title_txt"));
		titilename.setText(getRegionTitle());
		backbtn = (ImageButton)findViewById(globautil.getResid(context, "id", "main_reload"));
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * Returns a one-element path holding only this level's pick; used at level 3 and when a child
	 * level was backed out of.
	 */
	private void sendResult() {
		Intent data = new Intent();
		data.putExtra("selectedRegionIds", new String[]{selectedRegionId});
		data.putExtra("selectedRegions", new String[]{selectedRegion});
		setResult(Activity.RESULT_OK,data);
		finish();
	}

	private String getRegionTitle(){
		String title = "选择城市";
		if (level == 2) {
			title = "选择城区";
		}else if (level == 3) {
			title = "选择生活圈";
		}
		return title;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reports RESULT_CANCELED, which makes the parent level return its own selection
			// as the end of the path.
			setResult(RESULT_CANCELED);
			finish();
		}else {
			result =  super.onKeyDown(keyCode, event);
		}
		return result ;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3006) {
			// Example: picks A, B, C at levels 1 to 3. Level 3 returns [C], level 2 returns [B, C]
			// and level 1 returns [A, B, C], with ids in the same order. Backing out of level 3
			// instead makes level 2 send [B] and level 1 send [A, B].
			if (resultCode == RESULT_CANCELED) {
				sendResult();
			}else if (resultCode == RESULT_OK) {
				// prepend this level's selection to the path returned by the child level
				String[] selectedRegions = data.getStringArrayExtra("selectedRegions");
				String[] selectedRegionIds = data.getStringArrayExtra("selectedRegionIds");
				String[] newSelectedRegions = new String[selectedRegions.length + 1];
				String[] newSelectedRegionIds = new String[selectedRegionIds.length + 1];
				newSelectedRegions[0] = selectedRegion;
				newSelectedRegionIds[0] = selectedRegionId;
				System.arraycopy(selectedRegions, 0, newSelectedRegions, 1, selectedRegions.length);
				System.arraycopy(selectedRegionIds, 0, newSelectedRegionIds, 1, selectedRegionIds.length);
				
				Intent intent = new Intent();
				intent.putExtra("selectedRegionIds", newSelectedRegionIds);
				intent.putExtra("selectedRegions", newSelectedRegions);
				setResult(RESULT_OK,intent);
				finish();
			}
		}
	}
	
	private class RegionLoad extends AsyncTask<Void,Void,Void>{
		
		YdDialog yydDialog = new YdDialog(RegionList.this);
		ArrayList<HashMap<String, String>> loaded = new ArrayList<HashMap<String,String>>();
		boolean more = false;
		@Override
		protected Void doInBackground(Void... params) {
			// start is the number of rows already loaded, so each request continues where the last
			// page ended, e.g. start=50&rows=50 for the second page.
			String url = REGION_URL + "&start=" + regions.size() + "&rows=" + REGION_SIZE;
			if (StringUtil.valid(pid)) {
				url += "&pid=" + pid;
			}
			String resp = HttpUtils.getStringFromUrl(url);
			more = resp != null;
			try {
				if(resp != null){
					JSONArray rs = new JSONArray(resp.trim());
					// a full page suggests there may be more rows to fetch
					more = rs.length() > 0 && (rs.length() % REGION_SIZE == 0);
					for(int i = 0; i < rs.length(); i++){
						JSONObject r = rs.getJSONObject(i);
						loaded.add(JSONUtil.toMap(r));
					}
				}
			} catch (JSONException e) {
				// A malformed response stops paging, though rows parsed before the error stay in
				// loaded and are still appended.
				more = false;
			}
			
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			yydDialog.setTitle("温馨提示");
			yydDialog.setMessage("正在下载数据，请稍后…");
			yydDialog.show();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			yydDialog.dismiss();
			// Rows are appended here on the UI thread, and the adapter is told about them at once.
			regions.addAll(loaded);
			hasMore = more;
			adapter.notifyDataSetChanged();
		}
	}
	
	
}
