/*
 * Shows the logged-in user's health profiles as a list, with tap to open a profile, long-press to
 * delete one after confirmation, and a button to add a new one. onCreate first checks the stored
 * login id and, if it is empty, redirects to the login screen and stops. Otherwise it builds the
 * list URL, calls initView and then initData, and starts the background loader. The loader fills
 * the shared typedata list that backs the adapter, and a confirmed deletion removes rows from that
 * same list.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zalnelix.phone.android.usercenter.utils.CenterRequset;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.koudai.UserLogin;
import com.zalnelix.phone.android.usercenter.utils.UserContext;
import com.zalnelix.phone.android.usercenter.views.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class Health_Profile extends Activity{

	/**
	 * Endpoint from the health_profile_list string resource with "&user_id=" appended in onCreate;
	 * the loader task reads it.
	 */
	private String url;
	private String user_id;
	
	private ImageButton back;
	private LinearLayout loading;
	private LinearLayout linearlayout;
	private Button btn_add;
	private ListView list;
	private CenterRequset centerRequset;
	/**
	 * Rows shown by the adapter; each map supplies "relationship" for display and "id" for opening
	 * or deleting a profile.
	 */
	private ArrayList<HashMap<String, String>> typedata = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;
	private HashMap<String, String> map;
	public GlobalUtils globautil;
	public Context context = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取全局context
		if (UserContext.context != null) {
			context = UserContext.context;
		}else{
			context = this;
		}
		globautil = GlobalUtils.getGlobalUtils();
		setContentView(globautil.getResid(context, "layout", "health_profile"));
		centerRequset = CenterRequset.getAgency(this);
		user_id= PreferenceUtil.getShared(this, "login_userid", "");
		// An empty stored id means no one is logged in, so the screen goes to login and skips all
		// view setup and loading.
		if (user_id.equals("") || user_id == null) {
			Toast.makeText(this, "您尚未登录请先登录", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this,UserLogin.class);
			startActivity(intent);
			finish();
			return;
		}
        url = getString(globautil.getResid(context, "string", "health_profile_list"));
        // For example, a resource value ending in "?mod=x" with user id 42 becomes
        // "...?mod=x&user_id=42".
        url = url + "&user_id="+user_id;
        
		// initView must run before initData, because initData attaches listeners and the adapter
		// to the views initView looks up.
		initView();
		
		initData();
		
		new Health_profile_list().execute();
		

	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		back=(ImageButton)findViewById(globautil.getResid(context, "id", "main_reload"));
		linearlayout=(LinearLayout)findViewById(globautil.getResid(context, "id", "linearlayout"));
		// The empty-state layout stays hidden and the loading indicator shows until the loader
		// delivers its result.
		linearlayout.setVisibility(View.GONE);
		list = (ListView) findViewById(globautil.getResid(context, "id", "list"));
		btn_add = (Button) findViewById(globautil.getResid(context, "id", "btn_add"));
		loading = (LinearLayout) findViewById(globautil.getResid(context, "id", "loading_layout"));
		loading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
				}
			
		});
		// Each row's "relationship" value is bound to the relationship view inside the user_list
		// row layout.
		adapter = new SimpleAdapter(this, typedata, globautil.getResid(context, "layout", "user_list"),
				new String[] { "relationship" },
				new int[] { globautil.getResid(context, "id", "relationship") });
		list.setCacheColorHint(0);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // The item returned here is the map stored in typedata, so its "id" is the one the
                // server sent.
                HashMap<String, String> map = (HashMap<String, String>)parent.getItemAtPosition(position);  
				Intent i =new Intent(Health_Profile.this,Health_Profile_Detail.class);
				i.putExtra("id", map.get("id"));
				startActivity(i);
				// Every navigation away finishes this screen, so coming back starts it again and
				// reloads the list.
				finish();
			}

		});

		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			private String del_url;
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is copied to a final local so the later callback can remove the
				// same row.
				final int i = position;
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);

				 del_url = "http://phone.example/user_center.php?mod=index&action=del_health_profile&id="
						+ map.get("id");
				
				final CommonDialog ydDialog = new CommonDialog(Health_Profile.this);
				ydDialog.setTitle("删除");
				ydDialog.setPositiveBtnListener(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new AsyncTask<Void, Void, String>() {
							@Override
							protected String doInBackground(Void... params) {
								return centerRequset.http(del_url);
							}

							@Override
							protected void onPostExecute(String strResult) {
						// A result of "0" means the profile was not found, "1" means it was
						// deleted, and anything else, including null, is reported as a failure.
						if("0".equals(strResult)||strResult=="0"){
							Toast.makeText(Health_Profile.this, "没有此档案", Toast.LENGTH_SHORT).show();
						}else {
							if("1".equals(strResult)||strResult=="1"){
								Toast.makeText(Health_Profile.this, "删除成功", Toast.LENGTH_SHORT).show();
								typedata.remove(i);
								adapter.notifyDataSetChanged();
								// After the local removal, the activity restarts itself so the
								// list is fetched again from the server.
								Intent intent = new Intent(Health_Profile.this,Health_Profile.class);
								startActivity(intent);
								finish();
							}else {
								Toast.makeText(Health_Profile.this, "删除失败", Toast.LENGTH_SHORT).show();
							}
						}
							}
						}.execute();
						// The dialog closes at once while the delete request is still running.
						dialog.dismiss();
					}
				});
				ydDialog.setCancelBtnListener(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				ydDialog.setMessage("确定删除吗？");
				ydDialog.show();
				// Returning true consumes the long press, so the item's click listener does not
				// also fire.
				return true;
			}
		});
		
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Health_Profile.this, Add_Profile.class);
				startActivity(i);
				finish();
			}
		});
	}
	
	
	/**
	 * Runs Health_List off the UI thread, then shows either the list or the empty state on the UI
	 * thread.
	 */
	class Health_profile_list extends
	AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... params) {

			ArrayList<HashMap<String, String>> hash = null;
			hash = centerRequset.Health_List(url);
			return hash;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// A non-null result, even an empty one, is appended to the rows; a null result hides
			// the list and shows the empty-state layout.
			if (result != null) {
				linearlayout.setVisibility(View.GONE);
				typedata.addAll(result);
				adapter.notifyDataSetChanged();
				loading.setVisibility(View.GONE);
			} else {
				loading.setVisibility(View.GONE);
				linearlayout.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
			}

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}
	}
}
