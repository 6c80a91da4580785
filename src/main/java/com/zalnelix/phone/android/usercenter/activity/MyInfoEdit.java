/*
 * Lets the user edit a profile. Nickname, gender, region, birthday, signature and avatar are first
 * filled from the launching Intent and then changed on screen. Region comes back from RegionList,
 * the birthday from a date picker, and the avatar from the camera or the gallery. An avatar image
 * is decoded off the UI thread, cropped to a centre square and written to upload.jpg in the cache
 * directory. Submitting checks the nickname, posts the profile fields and then uploads upload.jpg
 * if it exists. Success closes the screen.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.koudai.util.Util;
import com.zalnelix.phone.android.plugin.chat.util.Utils;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.koudai.util.StringUtil;
import com.zalnelix.phone.android.usercenter.utils.UserContext;
import com.zalnelix.phone.android.usercenter.utils.WebImageBuilder;
import com.zalnelix.phone.android.usercenter.views.YdDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 编辑用户资料Activity
 */
public class MyInfoEdit extends Activity {

	public GlobalUtils globautil; 					// 公共工具类
	public String updateurl = "http://api.example/user_center.php?mod=index&action=update_my_info";     // 保存编辑后数据的路径
	public String avatarupdateurl = "http://api.example/user_center.php?mod=index&action=update_avatar";
	/**
	 * Request codes that onActivityResult uses to tell the camera and gallery results apart from
	 * the region result, which uses 3006.
	 */
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	public static final int DIALOG_AVATAR = 1;
	public static final int DIALOG_DATA = 2;
	/**
	 * Set in initview: DCIM/Camera on mounted external storage, otherwise the app cache directory.
	 */
	private File imageDir = null;
	/**
	 * Set by getTakePickIntent before the camera starts, and read back by getImageInputStream when
	 * the camera returns.
	 */
	private File imageFile = null;
	/**
	 * The cropped avatar waiting to be sent. If this file exists at submit time, the avatar is
	 * uploaded, and the file is deleted after the upload attempt.
	 */
	private File imageUpload = null;
	/**
	 * Used for resource id lookups, the date picker and toasts.
	 */
	public Context context = null;
	public TextView edSelectRegion = null;
	public TextView addressinfo = null;
	public TextView dataedit = null;      //生日编辑
	public TextView edityear = null;
	public TextView editmonth = null;
	public TextView editday = null;
	public EditText username = null;   //用户名称
	public EditText editsignature = null;     //用户签名
	public ImageView avatar = null;           //用户头像
	private String uname = null;
	/**
	 * Region levels, each null when absent. They are sent to the server exactly as held, so a
	 * shorter selection must clear the lower levels.
	 */
	private String city = null;
	private String dist = null;
	private String circle = null;
	/**
	 * Birthday with a 1-based month. These values seed the date picker and are updated only when a
	 * valid date is picked.
	 */
	private String year = null;
	private String month = null;
	private String day = null;
	private String gender = null;
	private String signature = null;
	private RadioGroup etGender = null;
	private ImageButton backbtn = null;
	private Button sure = null;
	private Button chageAVATAR = null;
	/** 
	 * 初始化界面，并填入前一个界面传入的用户资料
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the shared UserContext.context when one is set, so resource ids resolve against
		// that context.
		if(UserContext.context != null) {
			context = UserContext.context;
		}else {
			context  = this;
		}
		// Order matters: the layout must be set before initview finds views, and initview must
		// assign them before getlastdata fills them.
		globautil=GlobalUtils.getGlobalUtils();
		setContentView(globautil.getResid(context,"layout","center_myinfo_edit"));
		initview();
		getlastdata();
	}

	/**
	 * ：用前一个界面通过Intent传入的值填充本编辑界面的初始值
	 */
	@SuppressWarnings("deprecation")
	public void getlastdata() {
		Intent intent = getIntent();
		username.setText(intent.getStringExtra("username"));
		// The avatar is replaced only when a bitmap comes back; otherwise the layout's default
		// image stays.
		Bitmap temp = WebImageBuilder.returnThrowBitMap(intent.getStringExtra("avatar"), 0);
		if(temp != null) {
			avatar.setImageBitmap(temp);
		}
		// A missing gender or "1" selects man, and any other value, for example "2", selects
		// woman, matching the values submit sends.
		if(intent.getStringExtra("gender") == null) {
			etGender.check(globautil.getResid(context,"id","et_gender_info_man"));
		}else if(intent.getStringExtra("gender").equals("1")) {
			etGender.check(globautil.getResid(context,"id","et_gender_info_man"));
		}else {
			etGender.check(globautil.getResid(context,"id","et_gender_info_woman"));
		}
		city = intent.getStringExtra("residecity");
		dist = intent.getStringExtra("residedist");
		circle = intent.getStringExtra("residecommunity");
		// An empty string or the text "null" counts as a missing level. For example, city "A",
		// dist "B" and circle "" display as "A-B".
		if(circle!=null&&!circle.equals("null")&&!circle.equals(""))
			addressinfo.setText(city + "-" + dist + "-" +circle);
		else if(dist!=null&&!dist.equals("null")&&!dist.equals(""))
			addressinfo.setText(city+"-"+dist);		
		else
			addressinfo.setText(city);
		// Copied into fields so the date picker opens on the stored birthday rather than today.
		year = intent.getStringExtra("birthyear");
		month = intent.getStringExtra("birthmonth");
		day = intent.getStringExtra("birthday");
		edityear.setText(intent.getStringExtra("birthyear"));
		editmonth.setText(intent.getStringExtra("birthmonth"));
		editday.setText(intent.getStringExtra("birthday"));
		editsignature.setText(intent.getStringExtra("user_center_signature"));
	}
	
	/**
	 * ：初始化编辑属性控件
	 * 把具体的编辑信息放到父控件里面
	 */
	public void initview() {
		// The back button closes the screen without saving.
		backbtn = (ImageButton)findViewById(globautil.getResid(context,"id","main_reload"));
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		avatar = (ImageView) findViewById(globautil.getResid(context,"id","ivPortrait"));
		chageAVATAR = (Button) findViewById(globautil.getResid(context,"id","et_change_avatar"));
		username = (EditText) findViewById(globautil.getResid(context,"id","et_nickname_info"));
		edityear = (TextView) findViewById(globautil.getResid(context,"id","et_year"));
		editmonth = (TextView) findViewById(globautil.getResid(context,"id","et_month"));
		editday = (TextView) findViewById(globautil.getResid(context,"id","et_day"));
		editsignature = (EditText) findViewById(globautil.getResid(context,"id","et_signature_info"));
		etGender = (RadioGroup) findViewById(globautil.getResid(context,"id","et_gender_info"));
		chageAVATAR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showDialog(DIALOG_AVATAR);
			}
		});
		edSelectRegion = (TextView) findViewById(globautil.getResid(context,"id","et_change_location"));
		edSelectRegion.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), RegionList.class);
				// The result arrives in onActivityResult under code 3006.
				startActivityForResult(intent, 3006);			
			}
		});
		addressinfo = (TextView) findViewById(globautil.getResid(context,"id","et_address_info"));
		if (sdCardLoaded()) {
			imageDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		} else {
			imageDir = getCacheDir();
		}
		sure = (Button) findViewById(globautil.getResid(context,"id","center_set"));
		Log.e("789","7890");
		sure.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {		
				submit();
				Log.e("789","789");
			}
		});
		// Clears any upload.jpg left from an earlier session, so only an avatar chosen on this
		// screen is uploaded.
		imageUpload = new File(getCacheDir(), "upload.jpg");
		imageUpload.delete();
		dataedit = (TextView) findViewById(globautil.getResid(context,"id","dataedit"));
		dataedit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				showDialog(DIALOG_DATA);
			}
		});
		
	}
	
	/**
	 * :创建选择头像来源的对话框；生日选择对话框每次直接弹出，不交给系统管理
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Item 0 opens the camera and item 1 the album, the same indices chooseAvatar checks.
		case DIALOG_AVATAR:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择");
			builder.setItems(new String[] { "拍摄照片", "本地相册" },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							chooseAvatar(which);
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_DATA:
			final Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			int temp_year ;
			int temp_month ;
			int temp_day ;
			// With no stored year the picker starts on today; otherwise it starts on the stored
			// year, month and day strings.
			if(year == null || year.equals("")) {
				temp_year = c.get(Calendar.YEAR);
				// 月份按1起计，与保存的生日月份一致
				temp_month = c.get(Calendar.MONTH) + 1;
				temp_day = c.get(Calendar.DAY_OF_MONTH);
			}else {
				temp_year = Integer.parseInt(year);
				temp_month = Integer.parseInt(month);
				temp_day = Integer.parseInt(day);
			}
			Log.e("qwerqwer", temp_year+"-" + temp_month + "-" + temp_day);
			// DatePickerDialog works with 0-based months, so the 1-based temp_month is reduced by
			// one when passed in and the chosen month is raised by one on return. For example,
			// picking March gives 2, which is stored as "3".
			new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month,
						int dayOfMonth) {
					// Only the year is compared, so any date in the current year is accepted,
					// while a later year shows a toast and leaves the fields unchanged.
					if(year>c.get(Calendar.YEAR)){
						Toast.makeText(MyInfoEdit.this, "请输入正确的出生年份", Toast.LENGTH_SHORT).show();
					}else{
						edityear.setText(String.valueOf(year));
						editmonth.setText(String.valueOf(month+1));
						editday.setText(String.valueOf(dayOfMonth));
						MyInfoEdit.this.year = String.valueOf(year);
						MyInfoEdit.this.month = String.valueOf(month + 1);
						MyInfoEdit.this.day = String.valueOf(dayOfMonth);
					}
				}
			}, temp_year, temp_month - 1, temp_day).show();
			// The picker is shown above and not returned, so no dialog is kept for this id and
			// each tap rebuilds the picker from the current year, month and day.
			dialog = super.onCreateDialog(id);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 处理地区选择和照片选择返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, which leaves the region and avatar unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 3006) {
			String[] selectedRegions = data.getStringArrayExtra("selectedRegions");
			data.getStringArrayExtra("selectedRegionIds");
			// Three parts set every level, two clear the community, and one clears district and
			// community. Any other length keeps the previous region.
			if (selectedRegions.length == 3) {
				city = selectedRegions[0];
				dist = selectedRegions[1];
				circle = selectedRegions[2];
				addressinfo.setText(city + "-" + dist + "-" + circle);
			} else if (selectedRegions.length == 2) {
				city = selectedRegions[0];
				dist = selectedRegions[1];
				circle = null;
				addressinfo.setText(city + "-" + dist);
			} else if (selectedRegions.length == 1) {
				city = selectedRegions[0];
				dist = null;
				circle = null;
				addressinfo.setText(city);
			}
		}
		if (requestCode == CAMERA_WITH_DATA || requestCode == PHOTO_PICKED_WITH_DATA) {
			processImage(requestCode, data);
		}

	}
	
	/**
	 * 计算缩放比例后异步加载并裁剪图片
	 */
	private void processImage(int requestCode, Intent data) {
		// The stream is opened twice. The first read computes a sample size against 300 by 300 and
		// consumes the stream, so it is closed and a fresh stream is handed to the background
		// decode. A null stream means nothing is loaded.
		InputStream is = getImageInputStream(requestCode, data);
		if(is!=null){
			int sampleSize = Utils.computeSampleSize(is, 300, 300);
			Log.i("MyInfoEditor", "sampleSize="+sampleSize);
			Util.closeSilently(is);
			new ImageLoadTask(sampleSize).execute(getImageInputStream(requestCode, data));
		}
	}
	
	private InputStream getImageInputStream(int requestCode,Intent data){
		InputStream is = null;
		// For the camera, the photo is the file the camera app wrote through EXTRA_OUTPUT. For the
		// gallery, it is the content Uri returned in the result. If opening fails, null is
		// returned.
		if (requestCode == CAMERA_WITH_DATA && imageFile != null) {
			try {
				is = new FileInputStream(imageFile);
			} catch (FileNotFoundException e) {
			}
		}
		if (requestCode == PHOTO_PICKED_WITH_DATA) {
			Uri uri = data.getData();
			ContentResolver cr = getContentResolver();
			try {
				is = cr.openInputStream(uri);
			} catch (FileNotFoundException e) {
			}
		}
		return is;
	}

	/**
	 * 调用系统相机，或者系统相册，对头像进行选择
	 * @param which 选择拍照获取相册
	 */
	private void chooseAvatar(int which) {
		if (which == 0) {
			startCamera();
		} else if (which == 1) {
			startPick();
		}
	}
	
	/**
	 * 跳转到系统拍照界面
	 * 拍照结束后，返回本编辑界面
	 */
	private void startCamera() {
		startActivityForResult(getTakePickIntent(), CAMERA_WITH_DATA);
	}
	
	/**
	 * 跳转到系统相册选择页面，选完图片后跳转到本编辑界面
	 */
	private void startPick() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	/**
	 * @return 判断SD卡是否加载
	 */
	private boolean sdCardLoaded() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return true;
		}
		return false;
	}
	
	/**
	 * @return 调用系统相机拍照的Intent，照片保存到imageFile
	 */
	public Intent getTakePickIntent() {
		// With mounted storage each photo gets a new timestamped name in DCIM/Camera; otherwise
		// the single temp.jpg in the cache is reused and overwritten.
		if (sdCardLoaded()) {
			imageFile = new File(imageDir, getPhotoFileName());
		} else {
			imageFile = new File(imageDir, "temp.jpg");
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
		return intent;
	}

	/**
	 * 获取图片名称
	 */
	private String getPhotoFileName() {
		// For example, a shot taken at 1000 ms gives "IMG_1000.jpg".
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * 加载具体图片的异步任务类
	 */
	class ImageLoadTask extends AsyncTask<InputStream, Void, Bitmap> {
		
		/**
		 * The inSampleSize used for decoding; for example, 4 decodes at a quarter of the width and
		 * height.
		 */
		private int size = 1;
		
		ImageLoadTask(int size) {
	      this.size = size;
		}
		
		/***
		 * :从输入流解码图片，并从中间裁成正方形
		 */
		@Override
		protected Bitmap doInBackground(InputStream... params) {
			Bitmap image = null;
			Bitmap temp = null;
			InputStream is  = params[0];
			if (is != null) { 
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = size;
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				image = BitmapFactory.decodeStream(is, null, options);
				Util.closeSilently(is);
				if(image!=null){
					int width = image.getWidth();
					int height = image.getHeight();
					
					Log.i("MyInfoEditor", "image.width=" + width + " height=" + height);
					if (width > height) {
						// Landscape images keep the middle columns. For example, 400x300 starts at
						// x = 50 and yields 300x300.
						temp = Bitmap.createBitmap(image, (width - height) / 2, 0, height,height);
					} else {
						// Portrait and square images keep the middle rows. For example, 300x500
						// starts at y = 100 and yields 300x300.
						temp = Bitmap.createBitmap(image, 0,(height - width) / 2, width, width);
					}
					// For a square source the crop can be the same Bitmap object, so the source is
					// recycled only when a new one was made.
					if (image != temp) {
						image.recycle();
					}
				}
			}
			return temp;
		}
		
		/***
		 * 初始化过程
		 */
		@Override
		protected void onPreExecute() {
			 super.onPreExecute();
		}

		/***
		 * 保存裁好的图片，成功后显示为头像
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Bitmap image) {
			super.onPostExecute(image);
			if (image != null) {
				// The image is shown only after it is saved to upload.jpg, so the displayed avatar
				// is the one that will be uploaded; otherwise it is recycled.
				boolean ret = saveImageCacheData(image);
				if (ret) {
					avatar.setImageBitmap(image);
				} else {
					image.recycle();
				}
			}
		}

	}

	/**
	 * @param image
	 * @return 保存图片缓存数据，将裁切好的图片保存到imageupload中，到时方便进行图片上传
	 */
	private boolean saveImageCacheData(Bitmap image) {
		boolean ret = false;
		if (image != null) {
			FileOutputStream fos = null;
			try {
				// Writes JPEG at quality 100, replacing any earlier upload.jpg. It returns false
				// only if the file cannot be opened, and the stream is closed in every case.
				fos = new FileOutputStream(imageUpload);
				image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				return ret;
			} finally {
				Util.closeSilently(fos);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * 提交上述属性编辑过的数据，提交前先校验用户昵称
	 */
	public void submit() {
		String uname = username.getText().toString().trim();
		boolean ret = StringUtil.valid(uname, true);
		if (!ret) {
			Toast.makeText(this, "用户昵称不能为空", Toast.LENGTH_LONG).show();
		} else if (!uname.matches("[\\w[\\u4e00-\\u9fa5]]+")) {    //对用户名称进行验证
			Toast.makeText(this, "用户昵称不符合规范", Toast.LENGTH_LONG).show();
		} else {
			// Sends "2" only when the woman button is checked, otherwise "1", the same mapping
			// getlastdata reads.
			String gender = "1";
			if (etGender.getCheckedRadioButtonId() == globautil.getResid(context,"id","et_gender_info_woman")) {
				gender = "2";
			}
			String birthday = editday.getText().toString().trim();
			String birthyear = edityear.getText().toString().trim();
			String birthmonth = editmonth.getText().toString().trim();
			String et_signature_info = editsignature.getText().toString().trim();
			// doInBackground reads these by position, so the order year, month, day, signature,
			// gender must stay in step with its params indexes.
			new updateuserinfo().execute(birthyear, birthmonth, birthday,et_signature_info, gender);
		}
	}

	/***
	 * 异步提交用户资料，并在有裁好的头像时上传头像
	 */
	@SuppressWarnings({ "unused" })
	class updateuserinfo extends AsyncTask<String, Void, Boolean> {

		YdDialog yydDialog = new YdDialog(MyInfoEdit.this);

		@Override
		protected Boolean doInBackground(String... params) {
			// The user id comes from preferences and defaults to an empty string when no login is
			// stored.
			String uid = PreferenceUtil.getShared(MyInfoEdit.this, "login_userid","");
			HashMap<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("user_id", uid);
			// The nickname is read from the field again here rather than passed as a parameter.
			// The region comes from the shared city, dist and circle fields.
			dataMap.put("nickname", username.getText().toString().trim());
			dataMap.put("birthyear", params[0]);
			dataMap.put("birthmonth", params[1]);
			dataMap.put("birthday", params[2]);
			dataMap.put("residecity", city);
			dataMap.put("residedist", dist);
			dataMap.put("residecommunity", circle);
			dataMap.put("user_center_signature", params[3]);
			dataMap.put("gender", params[4]);
			
			String s = HttpUtils.postData(updateurl, dataMap);
			Log.e("asdfasdfasdqweqweqwf", String.valueOf(s));
			
			// The profile update counts as successful only when the response is exactly "1"; null
			// or any other text is failure.
			Boolean b = "1".equals(s);
			
			String s2 = null;
			HashMap<String, Object> dataMap2 = new HashMap<String, Object>();
			// The avatar is uploaded only when a cropped image was saved, and the file is deleted
			// afterwards whatever the response, so a retry sends the profile alone.
			if (imageUpload != null && imageUpload.exists()) {
				dataMap2.put("user_id", uid);
				dataMap2.put("file", imageUpload);
				s2 = HttpUtils.postData(avatarupdateurl, dataMap2, true);
				imageUpload.delete();
			}
			// Without an avatar upload the result depends only on the profile post. With one, both
			// must return "1"; for example, profile "1" and avatar "0" gives false.
			if (s2 != null) {
			       b = b && s2.equals("1");
			}
			return b;
		}

		// On success the screen closes; on failure it stays open so the user can submit again. The
		// progress dialog is dismissed either way.
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			yydDialog.dismiss();
			if (result) {
				Toast.makeText(context, "更新成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, "更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}

		}

		// Shows the progress dialog on the UI thread before the background posts begin.
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			yydDialog.setTitle("温馨提示");
			yydDialog.setMessage("正在提交数据···");
			yydDialog.show();
		}
	}
}
