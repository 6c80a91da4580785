/*
 * Shows the logged-in user's chat partners as a list that loads page by page, and lets the user
 * open a conversation, reload, delete one entry or delete all. Each load runs in
 * AsyncGetHistoryListTask, which asks QueryUtil for rows starting at the current size of contents,
 * appends them and refreshes the adapter. The task that started last is recorded in currentTask,
 * so only its result is applied. The loading flag is set when a load starts and cleared when the
 * current one ends, which stops scrolling to the bottom from starting a second page load. Deletes
 * run in their own tasks, and a single delete clears the list and loads it again from offset zero.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.chat.ChatContext;
import com.zalnelix.phone.android.plugin.chat.ChatList;
import com.zalnelix.phone.android.usercenter.adapter.AsyncListViewImageLoaderAdapter;
import com.zalnelix.phone.android.usercenter.bean.ChatHistorys;
import com.zalnelix.phone.android.usercenter.cache.UserCenterContext;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.usercenter.utils.QueryUtil;
import com.zalnelix.phone.android.usercenter.utils.UserContext;
import com.zalnelix.phone.android.usercenter.views.YdDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatHistory extends Activity {
	/**
	 * Log tag used when opening a conversation fails.
	 */
	private String TAG = ChatHistory.class.getSimpleName();
	private QueryUtil queryutil = null;// 全局Query
	/**
	 * Rows shown by the adapter, each a map with "img", "name", "to_uid" and "id". It is changed
	 * in place and then followed by notifyDataSetChanged, and its size is the offset of the next
	 * page.
	 */
	private ArrayList<HashMap<String, Object>> contents = null;
	private AsyncListViewImageLoaderAdapter adapter = null;
	private ListView listview = null;
	private View loadingview = null;
	/**
	 * Starts true, so scrolling cannot request a page before the first load has finished.
	 */
	private boolean loading = true;
	/**
	 * The load task that started last; onPostExecute drops the results of any other task.
	 */
	private AsyncGetHistoryListTask currentTask = null;// 最近一次加载
	private String uid = null;
	private ImageView clear_imageView = null;
	private ImageView reload_imageView = null;
	ProgressDialog dialog = null;
	private TextView no_TextView = null;// 暂无数据
	/**
	 * Page size passed to getChatHistory; with 10 rows, the second page is requested at offset 10.
	 */
	private int rows = 10;// 每页显示
	/**
	 * Picks the spinner: false shows the full-screen loading layout, true shows the list's footer
	 * spinner.
	 */
	private Boolean isPull = false;
	private LinearLayout loading_RelativeLayout = null;
	private YdDialog ydDialog = null;
	private YdDialog ydDialog_message = null;
	public GlobalUtils globautil;
	/**
	 * Context used to resolve layouts and ids by name: UserContext.context when it is set,
	 * otherwise this activity.
	 */
	public Context context = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (UserContext.context != null)
			context = UserContext.context;
		else
			context = this;
		globautil = GlobalUtils.getGlobalUtils();
		setContentView(globautil.getResid(context, "layout", "activity_chat_history"));
		queryutil = QueryUtil.getInstance(this);
		// Order matters: contents must exist before initListView hands it to the adapter, and the
		// views and footer must exist before the first task's onPreExecute touches them.
		initData();
		initCache();
		initView();
		initListView();
		initButton();
		new AsyncGetHistoryListTask().execute();
	}

	// 弹窗初始化
	private void initView() {
		no_TextView = (TextView) findViewById(globautil.getResid(context, "id", "no_TextView"));
		no_TextView.setVisibility(View.GONE);
		ydDialog = new YdDialog(this);
		ydDialog_message = new YdDialog(this);
		ydDialog_message.setTitle("温馨提示");
		ydDialog_message.setMessage("正在删除...");
	}

	private void initButton() {
		clear_imageView = (ImageView) findViewById(globautil.getResid(context, "id", "clear_imageView"));
		clear_imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				delAllDialog();
			}
		});
		reload_imageView = (ImageView) findViewById(globautil.getResid(context, "id", "reload_imageView"));
		reload_imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Emptying contents makes the next request start at offset 0, and isPull = false
				// shows the full-screen loader instead of the footer.
				contents.clear();
				adapter.notifyDataSetChanged();
				isPull = false;
				new AsyncGetHistoryListTask().execute();
			}
		});
	}

	// 删除自定义对话框
	private void delAllDialog() {
		ydDialog.setTitle("删除");
		ydDialog.setPositiveBtnListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The delete runs in the background, and its progress message is shown and
				// dismissed by AsyncDelHistoryTask.
				new AsyncDelHistoryTask().execute();
				// The empty notice is shown as soon as the delete starts, and the rows go with it.
				contents.clear();
				adapter.notifyDataSetChanged();
				no_TextView.setVisibility(View.VISIBLE);
				ydDialog.dismiss();
			}
		});
		ydDialog.setCancelBtnListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ydDialog.dismiss();
			}
		});
		ydDialog.setMessage("确定删除吗？");
		ydDialog.show();
	}

	// 删除单个对话框提示
	private void delOneDialog(final String id) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The id is the row's "id" value from the loaded history, not the partner's uid.
				new AsyncDelOneHistoryTask().execute(new String[] { id });
			}
		}).setNegativeButton("取消", null).show();
	}

	// 全局参数 & 参数初始化
	private void initData() {
		dialog = new ProgressDialog(this);
		dialog.setTitle("正在删除");
		// Falls back to "" when no login id is stored, and that value is then sent to every query.
		uid = PreferenceUtil.getShared(this, "login_userid", "");
	}

	// 缓存数据初始化
	private void initCache() {
		contents = new ArrayList<HashMap<String, Object>>();
	}

	// 列表初始化
	private void initListView() {
		loading_RelativeLayout = (LinearLayout) findViewById(globautil.getResid(context, "id", "loading_layout"));
		// The keys img, name and to_uid map in order to the avatar image, the name text and the
		// touid text; "id" is kept in each row but not bound to a view.
		adapter = new AsyncListViewImageLoaderAdapter(this, contents, globautil.getResid(context, "layout", "chat_history_list_item"), new String[] { "img", "name", "to_uid" },
				new int[] { globautil.getResid(context, "id", "name_imageView"), globautil.getResid(context, "id", "name_textView"), globautil.getResid(context, "id", "touid_tex") });
		listview = (ListView) findViewById(globautil.getResid(context, "id", "history_ListView"));
		loadingview = LayoutInflater.from(this).inflate(globautil.getResid(context, "layout", "center_loading"), null);
		// The footer holds the paging spinner. It is added before setAdapter, which older Android
		// versions require.
		listview.addFooterView(loadingview);
		listview.setCacheColorHint(0);
		listview.setAdapter(adapter);
		// ListView 行单击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> s = (HashMap<String, Object>) arg0.getItemAtPosition(arg2);
				try {
					Intent intent = new Intent(ChatHistory.this, ChatList.class);
					// The chat plugin's app reference is taken from the user center before its
					// activity starts.
					ChatContext.app = UserCenterContext.app;
					// In the opened conversation, from_uid is the chat partner and to_uid is the
					// logged-in user.
					intent.putExtra("from_uid", s.get("to_uid").toString());
					intent.putExtra("to_uid", uid);
					startActivity(intent);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
		// ListView 行长按事件
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> s = (HashMap<String, Object>) arg0.getItemAtPosition(arg2);
				// Long-pressing the footer row yields null here, so nothing is offered for
				// deletion.
				if (s == null)
					return false;
				delOneDialog(s.get("id").toString());
				// Consumed, so the row's click does not also open the conversation.
				return true;
			}
		});
		// ListView 拖动事件
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The count includes the footer, so with 10 rows the count is 11, and this is true
				// when position 10, the footer, is the last visible row as scrolling changes
				// state.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (!loading) {
						isPull = true;
						new AsyncGetHistoryListTask().execute();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 异步加载
	 */
	class AsyncGetHistoryListTask extends AsyncTask<String, Integer, ChatHistorys[]> {
		@Override
		protected ChatHistorys[] doInBackground(String... params) {
			// Runs off the main thread. The offset is the number of rows already shown, e.g.
			// offset 10 and count 10 after one full page.
			return queryutil.getChatHistory(contents.size(), rows, uid);
		}

		@Override
		protected void onPostExecute(ChatHistorys[] result) {
			super.onPostExecute(result);
			// A stale result is dropped, e.g. a page load still in flight when reload was pressed;
			// loading is then left for the current task to clear.
			if (currentTask != this)
				return;
			loading_RelativeLayout.setVisibility(View.GONE);
			loadingview.findViewById(globautil.getResid(context, "id", "loading_linearLayout")).setVisibility(View.GONE);
			// A null result is treated as "no more results". A non-null page shorter than rows
			// does not stop paging, so later scrolls query again.
			if (result != null) {
				for (int i = 0; i < result.length; i++) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("img", result[i].avatar);
					item.put("name", result[i].username);
					item.put("to_uid", result[i].to_uid);
					item.put("id", result[i].id);
					contents.add(item);
				}
				no_TextView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} else {
				// The empty notice appears only when nothing has been loaded at all; the toast
				// appears on every null result.
				if (contents.size() == 0)
					no_TextView.setVisibility(View.VISIBLE);
				Toast.makeText(ChatHistory.this, "没有更多结果", Toast.LENGTH_SHORT).show();
			}
			// Re-enables scroll paging for the next time the footer is reached.
			loading = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = true;
			// Recorded before doInBackground runs, so a task started later replaces this one as
			// the task whose result counts.
			currentTask = this;
			no_TextView.setVisibility(View.GONE);
			if (!isPull) {
				loadingview.findViewById(globautil.getResid(context, "id", "loading_linearLayout")).setVisibility(View.GONE);
				loading_RelativeLayout.setVisibility(View.VISIBLE);
			} else {
				loading_RelativeLayout.setVisibility(View.GONE);
				loadingview.findViewById(globautil.getResid(context, "id", "loading_linearLayout")).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Deletes all history for uid. The result is ignored.
	 */
	class AsyncDelHistoryTask extends AsyncTask<String, Integer, ChatHistorys[]> {
		@Override
		protected ChatHistorys[] doInBackground(String... params) {
			return queryutil.delAllHistory(uid);// 删除
		}

		@Override
		protected void onPostExecute(ChatHistorys[] result) {
			super.onPostExecute(result);
			ydDialog_message.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ydDialog_message.show();
		}
	}

	/**
	 * Deletes one history entry whose id arrives as the first execute argument, shows the
	 * ProgressDialog while it runs, and then reloads the whole list from offset 0.
	 */
	class AsyncDelOneHistoryTask extends AsyncTask<String, Integer, ChatHistorys[]> {
		@Override
		protected ChatHistorys[] doInBackground(String... params) {
			return queryutil.delOneHistory(params[0]);// 删除单个
		}

		@Override
		protected void onPostExecute(ChatHistorys[] result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// the list is loaded again without the deleted row
			contents.clear();
			adapter.notifyDataSetChanged();
			// The reload uses whatever isPull was last set to, so the footer spinner shows if the
			// previous load came from scrolling.
			new AsyncGetHistoryListTask().execute();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
	}

}
