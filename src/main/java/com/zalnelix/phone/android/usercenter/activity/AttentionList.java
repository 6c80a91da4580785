/*
 * Lists the people followed by the user whose id arrives as the from_uid extra, and opens
 * CarePeoPleInfoActivity for a tapped person. onCreate reads that extra, builds the views, and
 * starts one AsyncGetAtttentionListTask. The task calls CenterRequset.getattentionlist with the id
 * and UserCenterContext.app and appends each returned person to contents. The list is fetched
 * once, with no paging or reload. The title and back button are found by name through GlobalUtils,
 * the other views through this module's R ids.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.usercenter.R;
import com.zalnelix.phone.android.usercenter.adapter.AsyncListViewImageLoaderAdapter;
import com.zalnelix.phone.android.usercenter.bean.ChatHistorys;
import com.zalnelix.phone.android.usercenter.cache.UserCenterContext;
import com.zalnelix.phone.android.usercenter.utils.CenterRequset;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.usercenter.utils.UserContext;

import java.util.ArrayList;
import java.util.HashMap;

public class AttentionList extends Activity {
	public Context context = null;
	public CenterRequset request = null;
	public GlobalUtils globautil;
	// listview
	public ListView listview = null;
	// 存放内容
	private ArrayList<HashMap<String, Object>> contents = new ArrayList<HashMap<String, Object>>();
	// adapter
	private AsyncListViewImageLoaderAdapter adapter = null;
	// loadingview
	private View loadingview = null;
	// 传过来变量
	private String fromuid = null;

	private TextView no_TextView = null;
	// 标题
	private TextView titlename = null;
	// 顶部按钮
	public ImageButton backimgbtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lookups by name use UserContext.context when it is set, otherwise this activity.
		if (UserContext.context != null) {
			context = UserContext.context;
		} else {
			context = this;
		}
		globautil = GlobalUtils.getGlobalUtils();
		request = CenterRequset.getAgency(context);
		setContentView(globautil.getResid(context,"layout","center_attention_list"));
		// fromuid must be read and the views built before the task starts, since doInBackground
		// sends fromuid and onPreExecute shows the footer spinner.
		getdata();
		initview();
		new AsyncGetAtttentionListTask().execute();
	}

	/*
	 * 获取数据
	 */
	private void getdata() {
		// Null when the starting intent has no from_uid extra; it is passed on unchanged to the
		// request.
		fromuid = this.getIntent().getStringExtra("from_uid");
	}

	/*
	 * 初始化界面
	 */
	private void initview() {
		// 标题
		titlename = (TextView) findViewById(globautil.getResid(context,"id","title_txt"));
		titlename.setText("关注的人");
		// 顶部按钮
		backimgbtn = (ImageButton) findViewById(globautil.getResid(context,"id","main_reload"));
		// This button only closes the activity.
		backimgbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// notice
		no_TextView = (TextView) findViewById(R.id.no_TextView);
		no_TextView.setVisibility(View.GONE);
		// listview
		adapter = new AsyncListViewImageLoaderAdapter(this, contents,R.layout.chat_history_list_item, new String[] { "img",
				"name", "to_uid" }, new int[] { R.id.name_imageView,R.id.name_textView,R.id.touid_tex });
		listview = (ListView) findViewById(R.id.careattentionlist);
		loadingview = LayoutInflater.from(this).inflate(R.layout.center_loading, null);
		listview.addFooterView(loadingview);
		listview.setCacheColorHint(Color.TRANSPARENT);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, Object> s = (HashMap<String, Object>) parent
						.getItemAtPosition(position);
				// Passes the tapped person's image URL, name and id to the detail screen. A row
				// missing any of them throws inside the try; the error is dropped and nothing
				// opens.
				try {
					Intent intent = new Intent(AttentionList.this,
							CarePeoPleInfoActivity.class);
					intent.putExtra("imgurl", s.get("img").toString());
					intent.putExtra("name", s.get("name").toString());
					intent.putExtra("to_uid", s.get("to_uid").toString());
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
	}

	/*
	 * 抓取关注列表请求
	 */
	class AsyncGetAtttentionListTask extends
			AsyncTask<String, Integer, ChatHistorys[]> {
		@Override
		protected ChatHistorys[] doInBackground(String... arg0) {
			return request.getattentionlist(fromuid, UserCenterContext.app);
		}

		@Override
		protected void onPostExecute(ChatHistorys[] result) {
			super.onPostExecute(result);
			// The footer spinner is hidden whatever the result.
			loadingview.findViewById(R.id.loading_linearLayout).setVisibility(
					View.GONE);
			if (result != null) {
				for (int i = 0; i < result.length; i++) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("img", result[i].avatar);
					item.put("name", result[i].username);
					item.put("to_uid", result[i].to_uid);
					// The id key is stored with the row but is bound to no view and not sent on a
					// tap.
					item.put("id", result[i].id);
					contents.add(item);
				}
				no_TextView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} else {
				// A null result adds nothing and shows the empty notice only when no rows exist.
				if (contents.size() == 0) {
					no_TextView.setVisibility(View.VISIBLE);
				}
				Toast.makeText(AttentionList.this, "没有更多结果",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingview.findViewById(R.id.loading_linearLayout).setVisibility(
					View.VISIBLE);
		}
	}
}
