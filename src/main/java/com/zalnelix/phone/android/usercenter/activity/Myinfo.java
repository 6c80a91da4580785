/*
 * Shows the logged-in user's profile and their list of cared-for people, loading both through
 * CenterRequset on AsyncTasks started from onCreate. Both lists refresh whenever the edit or
 * care-people screens return. LoadUserInfoTask fills the shared userinfo map and useravatar bitmap
 * in the background and writes them into the views afterwards. getcarepeople replaces
 * carepeopledata and rebuilds the rows through initcarepeople. Each row opens
 * UserCarePeopleActivity on tap, or on long press confirms and runs delecarepeople, which reloads
 * the list. Views and resources are looked up by name through GlobalUtils.getResid, so initview
 * must run before any task posts results.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.usercenter.utils.CenterRequset;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.koudai.util.StringUtil;
import com.zalnelix.phone.android.usercenter.utils.UserContext;
import com.zalnelix.phone.android.usercenter.utils.WebImageBuilder;
import com.zalnelix.phone.android.usercenter.views.YdDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Myinfo extends Activity {
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to decide whether to
	 * reload the profile or the care list.
	 */
	public static final int MYINFO_CODE = 4600;
	public static final int MYCARE_CODE = 4601;
	public Context context = null;
	public GlobalUtils globautil;
	public TextView username = null;
	public TextView address = null;
	public TextView sign_name = null;
	public TextView birthdaytext = null;
	public TextView gendertext = null;
	public TextView age = null;
	public ImageView gender_img = null;
	public ImageView portrait = null;
	public ImageView addcareimgview = null;
	public ImageView care_no = null;
	public CenterRequset request = null;
	/**
	 * Written by LoadUserInfoTask in the background and replaced only when a new download
	 * succeeds, so a failed reload keeps showing the previous avatar.
	 */
	public Bitmap useravatar = null;
	/**
	 * Replaced wholesale by the result of getuserinfo, which may be null; the edit button and
	 * onPostExecute both check for that before reading it.
	 */
	public HashMap<String, String> userinfo = new HashMap<String, String>();
	public LinearLayout care_people_layout = null;
	public ArrayList<HashMap<String, String>> carepeopledata = new ArrayList<HashMap<String, String>>();
	private ImageButton backbtn = null;
	private Button set = null;
	private RelativeLayout my_care_people = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resource ids are resolved against UserContext.context when one is set, otherwise against
		// this activity.
		if(UserContext.context != null){
			context = UserContext.context;
		} else {
			context = this;
		}
		globautil = GlobalUtils.getGlobalUtils();
		request = CenterRequset.getAgency(context);
		setContentView(globautil.getResid(context, "layout", "center_my_info"));
		initview();
		// Both loads start here and run independently; neither waits for the other.
		new LoadUserInfoTask().execute();
		new getcarepeople().execute();
	}

	public void initview() {
		this.backbtn = (ImageButton) this.findViewById(globautil.getResid(
				context, "id", "main_reload"));
		this.gender_img = (ImageView) this.findViewById(globautil.getResid(
					context, "id", "gender_img"));
		this.backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Myinfo.this.finish();
			}
		});
		this.set = (Button) this.findViewById(globautil.getResid(context, "id",
				"center_set"));
		this.set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// userinfo is null when a load returned nothing, so the edit screen is not opened
				// without profile fields to prefill.
				if (Myinfo.this.userinfo == null) {
					return;
				}
				Intent intent = new Intent(Myinfo.this, MyInfoEdit.class);
				intent.putExtra("username", Myinfo.this.userinfo.get("nickname"));
				intent.putExtra("avatar", Myinfo.this.userinfo.get("avatar"));
				intent.putExtra("birthmonth",
						Myinfo.this.userinfo.get("birthmonth"));
				intent.putExtra("birthyear",
						Myinfo.this.userinfo.get("birthyear"));
				intent.putExtra("birthday", Myinfo.this.userinfo.get("birthday"));
				intent.putExtra("residecommunity",
						Myinfo.this.userinfo.get("residecommunity"));
				intent.putExtra("gender", Myinfo.this.userinfo.get("gender"));
				intent.putExtra("residecity",
						Myinfo.this.userinfo.get("residecity"));
				intent.putExtra("residedist",
						Myinfo.this.userinfo.get("residedist"));
				intent.putExtra("user_center_signature", Myinfo.this.userinfo.get("user_center_signature"));
				Myinfo.this.startActivityForResult(intent, MYINFO_CODE);
			}
		});
		this.address = (TextView) this.findViewById(globautil.getResid(context,
				"id", "address_name"));
		this.sign_name = (TextView) this.findViewById(globautil.getResid(
				context, "id", "sign_name"));
		this.birthdaytext = (TextView) this.findViewById(globautil.getResid(
				context, "id", "birthdaytext"));
		this.gendertext = (TextView) this.findViewById(globautil.getResid(
				context, "id", "gendertext"));
		this.age = (TextView) this.findViewById(globautil.getResid(context,
				"id", "age"));
		this.username = (TextView) this.findViewById(globautil.getResid(
				context, "id", "username"));
		this.portrait = (ImageView) this.findViewById(globautil.getResid(
				context, "id", "portrait"));
		this.addcareimgview = (ImageView) this.findViewById(globautil
				.getResid(context, "id", "add_care_img"));
		this.care_no = (ImageView) this.findViewById(globautil.getResid(context,
				"id", "no_care_img"));
		this.addcareimgview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Myinfo.this, UserCarePeopleActivity.class);
				intent.putExtra("type", "add");
				startActivityForResult(intent, MYCARE_CODE);
			}
		});
		this.care_people_layout = (LinearLayout) this.findViewById(globautil
				.getResid(context, "id", "care_people_layout"));
		this.my_care_people = (RelativeLayout) this.findViewById(globautil
				.getResid(context, "id", "my_care_people"));
		
	}

	/**
	 * Rebuilds the care list from scratch: old rows are removed, one user_care_item is inflated
	 * per entry and labelled with its relationship, and the last row gets the bottom background.
	 * For three entries, tags "0" to "2" are stored and only row 2 gets center_care_bottom.
	 */
	public void initcarepeople(final ArrayList<HashMap<String, String>> caredata) {
		care_people_layout.removeAllViews();
		for (int i = 0; i < caredata.size(); i++) {
			LayoutInflater lf = getLayoutInflater();
			RelativeLayout careitem = (RelativeLayout) lf.inflate(globautil
					.getResid(context, "layout", "user_care_item"),
					null);
			TextView relationshiptext = (TextView) careitem
					.findViewWithTag("relatonshaptext");
			relationshiptext.setText(caredata.get(i).get("relationship"));
			if (i == caredata.size() - 1) {
				careitem.setBackgroundResource(globautil.getResid(context, "drawable", "center_care_bottom"));
			}
			care_people_layout.addView(careitem);
			// the tag holds the item's index in caredata
			careitem.setTag(String.valueOf(i));
			careitem.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// The index is read back from the view's tag and used to look up caredata, the
					// same list the rows were built from.
					String temp = (String) arg0.getTag();
					int itemp = Integer.parseInt(temp);
					Intent intent = new Intent();
					intent.setClass(Myinfo.this, UserCarePeopleActivity.class);
					intent.putExtra("type", "check");
					// Only these five fields are forwarded, with the relationship sent under the
					// key "reation".
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("reation",caredata.get(itemp).get("relationship"));
					data.put("name",caredata.get(itemp).get("name"));
					data.put("gender",caredata.get(itemp).get("gender"));
					data.put("birthday",caredata.get(itemp).get("birthday"));
					data.put("blood", caredata.get(itemp).get("blood"));
					intent.putExtra("data", data);
					startActivityForResult(intent, MYCARE_CODE);
				}
			});
			careitem.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View arg0) {
					String temp = (String) arg0.getTag();
					final int itemp = Integer.parseInt(temp);
					// Deletion needs confirmation; only the positive button starts delecarepeople
					// with the row's id, and returning true consumes the long press.
					new AlertDialog.Builder(Myinfo.this)
					.setTitle("删除")
					.setMessage("确定删除？")
					.setPositiveButton("确定",
							new AlertDialog.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									new delecarepeople().execute(caredata.get(itemp).get("id"));
								}
							}).setNegativeButton("取消", null)
					.show();
					return true;
				}
			});
		}
	}

	/**
	 * Any return from either screen triggers a reload whatever the result code, so a cancelled
	 * edit also refetches.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == MYINFO_CODE){
			new LoadUserInfoTask().execute();
		}
		if(requestCode == MYCARE_CODE){
			new getcarepeople().execute();
		}
	}

	/**
	 * Fetches the profile of the user whose id is stored under login_userid and downloads the
	 * avatar when its URL passes StringUtil.valid. It then fills every profile view, with a
	 * loading dialog shown from onPreExecute until onPostExecute.
	 */
	class LoadUserInfoTask extends AsyncTask<Void, Void, Void> {
		YdDialog yydDialog = new YdDialog(Myinfo.this);

		@Override
		protected Void doInBackground(Void... arg0) {
			String uid = PreferenceUtil.getShared(Myinfo.this,
					"login_userid", "");
			userinfo = request.getuserinfo(uid);
			if (userinfo != null
					&& StringUtil.valid(userinfo.get("avatar"), true)) {
				Bitmap avatar = WebImageBuilder.returnThrowBitMap(
						userinfo.get("avatar"), 0);
				if (avatar != null) {
					useravatar = avatar;
				}
			}
			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			yydDialog.setTitle("温馨提示");
			yydDialog.setMessage("正在加载···");
			yydDialog.show();
		};

		@Override
		protected void onPostExecute(Void result) {
			yydDialog.dismiss();
			super.onPostExecute(result);
			if (useravatar != null) {
				portrait.setImageBitmap(useravatar);
			}else {
				portrait.setImageResource(globautil.getResid(context, "drawable", "portrait"));
			}
			if (userinfo != null) {
				username.setText(userinfo.get("nickname"));
				sign_name.setText(userinfo.get("user_center_signature"));
				// A missing gender shows the male label but leaves the icon unchanged; "1" means
				// male and any other value female.
				if (userinfo.get("gender") == null) {
					gendertext.setText("男");
				} else if (userinfo.get("gender").equals("1")) {
					gendertext.setText("男");
					gender_img.setBackgroundResource(globautil.getResid(
							context, "drawable", "icon_male"));
				} else {
					gendertext.setText("女");
					gender_img.setBackgroundResource(globautil.getResid(
							context, "drawable", "icon_female"));
				}
				// The address uses as many levels as are filled: with a community it shows
				// city-district-community, with only a district city-district, otherwise just the
				// city. The literal string "null" counts as empty here.
				if ((userinfo.get("residecommunity") != null) && (!userinfo.get("residecommunity").equals("null")) && (!userinfo.get("residecommunity").equals(""))) {
					address.setText(userinfo.get("residecity") + "-"
							+ userinfo.get("residedist") + "-"
							+ userinfo.get("residecommunity"));
				} else if (userinfo.get("residedist") != null && (!userinfo.get("residedist").equals("null")) && (!userinfo.get("residedist").equals(""))) {
					address.setText(userinfo.get("residecity") + "-"
							+ userinfo.get("residedist"));
				}else {
					address.setText(userinfo.get("residecity"));
				}
				birthdaytext.setText(userinfo.get("birthyear") + "年"
						+ userinfo.get("birthmonth") + "月"
						+ userinfo.get("birthday") + "日");
				// A birth year that does not parse shows as not set and returns early; age is the
				// last field, so nothing else is skipped.
				int year;
				try {
					year = Integer.parseInt(userinfo.get("birthyear"));
				} catch (NumberFormatException e) {
					age.setText("暂未设置");
					return;
				}
				Calendar calendar = Calendar.getInstance();
				int curyear = calendar.get(Calendar.YEAR);
				// Age is the year difference only, ignoring month and day. An age of 130 or more,
				// as a stored year of 0 gives, is shown as not set.
				int curage = curyear - year;
				if (curage >= 130) {
					age.setText("暂未设置");
				}else {
					age.setText(String.valueOf(curage));
				}
			}

		}
	}
	
	/**
	 * Loads the care list for the stored login_userid. A null result clears the rows and shows the
	 * empty-state image; anything else replaces carepeopledata and rebuilds the rows.
	 */
	class getcarepeople extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>{
		YdDialog yydDialog = new YdDialog(Myinfo.this);
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... params) {
			String uid = PreferenceUtil.getShared(Myinfo.this,
					"login_userid", "");
			return request.getMyCarePeople(uid);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			yydDialog.setTitle("温馨提示");
			yydDialog.setMessage("正在加载···");
			
		}
		@Override
		protected void onPostExecute(
				ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			if (result != null) {
				carepeopledata = result;
				care_no.setVisibility(View.GONE);
				initcarepeople(carepeopledata);
			}
			if (result == null) {
				care_people_layout.removeAllViews();
				care_no.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Deletes one cared-for person by the id passed to execute, toasts success for "1" and failure
	 * for "0", then reloads the list.
	 */
	class delecarepeople extends AsyncTask<String, Void, String>{
		YdDialog yydDialog = new YdDialog(Myinfo.this);
		@Override
		protected String doInBackground(String... arg0) {
			return  request.delecarepeople(arg0[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			yydDialog.setTitle("温馨提示");
			yydDialog.setMessage("正在删除···");
			yydDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			yydDialog.dismiss();
			if ("1".equals(result)) {
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			}
			else if ("0".equals(result)) {
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
			// The reload runs for every result, including ones neither toast covers, so the rows
			// match what the server now returns.
			new getcarepeople().execute();
			super.onPostExecute(result);
		}
		
	}
}
