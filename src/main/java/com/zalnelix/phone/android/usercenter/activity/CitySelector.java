/*
 * Lets the user pick a city from a list loaded from CityDB and returns the name to the caller as
 * the "city_selected" result extra. The displayed list is built from the full list by rebuildList
 * and contains header rows. Names starting with "+" show the hot-city caption, and names starting
 * with "-" show the text after the dash; only rows tagged "yes" finish with a choice. Typing in
 * the search box replaces the shown list with matching cities, and clearing it restores the full
 * list with headers. While scrolling an unfiltered list, a floating TextView added directly to the
 * WindowManager shows the section letter of the middle row and is hidden again one second after
 * the last scroll.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.usercenter.R;
import com.zalnelix.phone.android.usercenter.bean.City;
import com.zalnelix.phone.android.usercenter.utils.CityDB;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.usercenter.utils.UserContext;

import java.util.ArrayList;

public class CitySelector extends Activity implements AbsListView.OnScrollListener {

	private LayoutInflater mInflater;
	// 列表数据
	private ArrayList<City> listBasicData = new ArrayList<City>();
	/**
	 * Rows the adapter shows; this field is reassigned by initShowData, and the adapter reads the
	 * field on every call, so it always sees the current list.
	 */
	private ArrayList<City> list = new ArrayList<City>();

	private ListView listView; // 列表
	private TextView mDialogText;// textview
	private WindowManager mWindowManager;// 窗口控制管理器
	/**
	 * True while the floating letter is visible.
	 */
	private boolean mShowing;// 中间显示当前拼音的TextView
	/**
	 * Lets onScroll update the floating letter. It is cleared while filter text is present, on
	 * pause and on destroy.
	 */
	private boolean mReady;// listview回弹的时候使用

	private RemoveWindow mRemoveWindow = new RemoveWindow();
	/**
	 * Letter computed on the previous scroll callback.
	 */
	private String mPrevLetter = "";

	private GlobalUtils globalutils;
	private AutoCompleteTextView filterEdit;// 搜索息框
	Handler mHandler = new Handler();
	private CityDB db;
	public Context context = null;
	private String city_selected = "";
	private ImageView back_imageView=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (UserContext.context != null)
			context = UserContext.context;
		else
			context = this;
		db = new CityDB(this);
		globalutils = GlobalUtils.getGlobalUtils();

		Intent gintent = this.getIntent();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		city_selected = gintent.getStringExtra("city_selected");
		// The full list must be loaded before initShowData builds the display list from it.
		listBasicData = db.queryCityList();
		initShowData();
		setContentView(globalutils.getResid(context, "layout", "center_city_select_layout"));

		initButton();
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		listView = (ListView) findViewById(globalutils.getResid(context, "id", "list_view"));

		// Final so the text watcher below can notify it after filtering.
		final myAdapter adapter = new myAdapter();
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);

		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				// getView tags only real city rows "yes", so taps on header rows do nothing.
				if ("yes".equals(view.getTag())) {
					// 记录用户选择的位置
					city_selected = list.get(arg2).getCityName();
					Intent mIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("city_selected", city_selected);
					setResult(Activity.RESULT_OK, mIntent);
					mIntent.putExtras(bundle);
					finish();
				}
			}
		});
		// 自动补全, 弹出候选框
		filterEdit = (AutoCompleteTextView) findViewById(globalutils.getResid(context, "id", "autocomplete"));
		// 监听文字改变
		filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is lowercased first; a city matches if its jianpin starts with it, or
				// with its upper-case form, or if its name contains it. Typing "B" therefore
				// matches jianpin beginning with "b" or "B".
				String txt = s.toString().toLowerCase();
				if (list != null) {
					list.clear();
					if (listBasicData != null && listBasicData.size() > 0) {
						for (City mCity : listBasicData) {
							String pinyin = mCity.getCityJianPin();
							String name = mCity.getCityName();

							if (pinyin.startsWith(txt) || pinyin.startsWith(txt.toLowerCase()) || pinyin.startsWith(txt.toUpperCase()) || name.indexOf(txt) != -1) {
								list.add(mCity);
							}
						}
						// Empty text matches every city in the loop above, and the list is then
						// replaced by the rebuilt list with headers.
						if ("".equals(txt)) {
							initShowData();
						}

						// 清空搜索框，恢复正常显示
						if ("".equals(txt))
							mReady = true;
						else
							mReady = false;
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		initIndexTextView();
	}
	
	public void initButton() {
		back_imageView=(ImageView) findViewById(R.id.back_imageView);
		back_imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Picks the middle visible row: with first 20 and 9 visible, the index is 20 + (4 - 1) =
		// 23.
		int visibleItemIndex = firstVisibleItem + (visibleItemCount / 2 - 1);
		if (mReady) {

			City city = list.get(visibleItemIndex);
			String firstLetter = city.getCityJianPin();
			int cityType = city.getCityType();

			// Hot-city rows show the hot caption; other rows show the first character of their
			// jianpin.
			if (cityType == City.TYPE_CITY_HOT) {
				// 热门城市
				firstLetter = City.STRING_CITY_HOT_WITH_NEWLINE;
			} else {
				firstLetter = firstLetter.substring(0, 1);// 取每行首个字母来判断是否分节
			}

			// 显示当前浮动的字符
			if (!mShowing && firstLetter.equals(mPrevLetter)) {
				mShowing = true;
				mDialogText.setVisibility(View.VISIBLE);
			}
			mDialogText.setTextSize(40);
			mDialogText.setText(firstLetter);
			// Each scroll restarts the one-second timer, so the letter hides one second after
			// scrolling stops.
			mHandler.removeCallbacks(mRemoveWindow);
			mHandler.postDelayed(mRemoveWindow, 1000);
			mPrevLetter = firstLetter;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	private void removeWindow() {
		if (mShowing) {
			mShowing = false;
			mDialogText.setVisibility(View.GONE);
		}
	}

	private final class RemoveWindow implements Runnable {
		public void run() {
			removeWindow();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		mReady = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the letter and stops updates while the activity is not in front.
		removeWindow();
		mReady = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The letter view was added straight to the WindowManager, so it must be removed from
		// there.
		if (mWindowManager != null) {
			mWindowManager.removeView(mDialogText);
		}
		mReady = false;

		listBasicData.clear();
		list.clear();
		listBasicData = null;
		list = null;
		db.closeDB();
		System.gc();
	}

	public void initShowData() {
		list.clear();
		// Clears the current list and then points list at a new list built from the full data.
		list = globalutils.rebuildList(listBasicData);
	}

	public void initIndexTextView() {
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		listView.setOnScrollListener(this);
		mDialogText = (TextView) mInflater.inflate(globalutils.getResid(context, "layout", "list_position"), null);
		mDialogText.setVisibility(View.INVISIBLE);
		// The addView call runs later on the main thread's queue, after onCreate has returned. The
		// flags make the overlay neither touchable nor focusable, so touches still reach the list.
		mHandler.post(new Runnable() {
			public void run() {
				mReady = true;
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogText, lp);
			}
		});
	}

	class myAdapter extends BaseAdapter {
		City city = null;

		@Override
		public boolean isEnabled(int position) {
			// 没有东西的时候会出现null.getCityName()
			City item = list.get(position);
			// Rows named with a leading "-" are disabled; a null entry counts as enabled.
			return item == null || !item.getCityName().startsWith("-");
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			city = list.get(position);
			View view = null;

			// Three row kinds: "+" is the hot-city header, "-" is a letter header whose dash is
			// stripped, and anything else is a selectable city.
			if (city.getCityName().startsWith("+")) {
				// 热门城市
				view = mInflater.inflate(globalutils.getResid(context, "layout", "city_list_item_city_index"), null);
				TextView tv = (TextView) view.findViewById(globalutils.getResid(context, "id", "city_list_item_city_index"));
				tv.setText(City.STRING_CITY_HOT);
				view.setTag("no");
			} else if (city.getCityName().startsWith("-")) {
				view = mInflater.inflate(globalutils.getResid(context, "layout", "city_list_item_city_index"), null);
				TextView tv = (TextView) view.findViewById(globalutils.getResid(context, "id", "city_list_item_city_index"));
				tv.setText(city.getCityName().substring(1, city.getCityName().length()));
				view.setTag("no");
			} else {
				view = mInflater.inflate(globalutils.getResid(context, "layout", "city_list_item_city"), null);
				TextView tv = (TextView) view.findViewById(globalutils.getResid(context, "id", "city_list_item_city_txt"));
				tv.setText(city.getCityName());
				city_selected.equals(city.getCityName());
				view.setTag("yes");
			}
			return view;
		}
	}

}
