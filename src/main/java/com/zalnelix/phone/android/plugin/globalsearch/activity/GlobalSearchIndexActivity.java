/*
 * Drives a search entry screen: an AutoCompleteTextView whose dropdown is refilled with server
 * suggestions as the user types, a voice button that puts the first speech recognition result into
 * the box, and a search button that opens GlobalSearchActivity with the keyword. Each text change
 * cancels the running GetRelatedWord task and starts a new one. The new task's onPostExecute
 * replaces the shared data list, rebuilds the adapter and swaps the progress bar back for the
 * search button. Picking a suggestion strips its record-count suffix and clicks the search button
 * in code.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.koudai.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GlobalSearchIndexActivity extends Activity {
    private AutoCompleteTextView searchTextView = null;
    /**
     * Rebuilt each time data is refilled, and only attached to the text view then, so the box has
     * no adapter until the first suggestion or voice result arrives.
     */
    private ArrayAdapter<String> adapter;
    /**
     * The most recent suggestion task; beforeTextChanged cancels it so that a reply for an earlier
     * text does not reach onPostExecute.
     */
    private  GetRelatedWord getRelatedWord = null;
    /**
     * Backing list shared by every adapter built here; GetRelatedWord.onPostExecute and
     * onActivityResult both clear and refill it on the UI thread.
     */
    private ArrayList<String> data = new ArrayList<String>();
    private ImageView search_voice ;
    private ImageView searchBtn;
    private ProgressBar search_progress;
    /**
     * Identity values and list options that the search button copies into the intent for
     * GlobalSearchActivity; they are static, so any code that sets them affects every later search
     * from this screen.
     */
    public static String UID = "";
    public static String UNAME = "";
    public static String MAIN_ACTIVITY_NAME = "com.zalnelix.phone.android.plugin.globalsearch.activity.GlobalSearchIndexActivity";
    public static String LOGIN_ACTIVITY_NAME = "com.zalnelix.phone.android.plugin.globalsearch.activity.GlobalSearchIndexActivity";
    public static boolean LIST_AUTO_LOADMORE = false; //search result auto load more when scrolled to bottom
    public static boolean LIST_SHOW_PIC = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_globalsearchindex);
        // indexSearch must run after setContentView, because it looks up its views in that layout.
        indexSearch();
    }

  private void indexSearch(){
      adapter = new ArrayAdapter<String>(this, R.layout.list_item_dropdown, data);

      search_voice = (ImageView) findViewById(R.id.search_voice) ;
      search_voice.setOnClickListener(new  View.OnClickListener(){

          @Override
          public void onClick(View arg0) {
              //语音识别
              PackageManager pm = getPackageManager();
              // 测试设备中是否有可以执行此Intent的应用程序
              List<ResolveInfo> activities_local = pm.queryIntentActivities(new Intent(
                                                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
              //检测设备中是否有网络识别
              List<ResolveInfo> activities_web = pm.queryIntentActivities(new Intent(
                      RecognizerIntent.ACTION_WEB_SEARCH), 0);
              // A speech recognizer and a web search handler must both be installed; if either
              // query comes back empty, the user is offered the download instead.
              if (activities_local.size() == 0 || activities_web.size() == 0){
                  showDownloadNoteDialog();
              }else {
                  // Request code 1000 is the one onActivityResult checks before it reads the
                  // recognition results.
                  Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                  //设置语言模型
                  intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                  //设置识别提示
                  intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始录音");
                  //启动语音识别Activity
                  startActivityForResult(intent, 1000);
              }
              Logger.v("---语音搜索   ", activities_local.size()+""+activities_local.toString()+"\n"+activities_web.size()+""+activities_web.toString());
          }
      });

      search_progress = (ProgressBar)findViewById(R.id.search_progress);
      searchTextView = (AutoCompleteTextView)findViewById(R.id.search_text);
      searchTextView.setHint("输入任何健康词条都有结果");
      searchBtn = (ImageView)findViewById(R.id.search_btn);
      searchTextView.setThreshold(1);//设置输入一个字符就提示
      // One suggestion request runs per edit, including the edits that setText makes in
      // onItemClick and onActivityResult.
      searchTextView.addTextChangedListener(new TextWatcher(){
          public void afterTextChanged(Editable s){
              // The whole current text is sent, not just the changed part; the task is kept so
              // that the next edit can cancel it.
              getRelatedWord = new GetRelatedWord();
              getRelatedWord.execute(searchTextView.getText().toString());
          }
          public void beforeTextChanged(CharSequence s,int start,int count,int after){
              // cancel(true) stops the old task's onPostExecute from running (AsyncTask calls
              // onCancelled instead), so only the newest task restores the button hidden below.
              if (getRelatedWord != null && !getRelatedWord.isCancelled()){
                  getRelatedWord.cancel(true);
              }
              // The button stays hidden and the spinner stays shown until a task's onPostExecute
              // swaps them back.
              searchBtn.setVisibility(View.GONE);
              search_progress.setVisibility(View.VISIBLE);
          }
          public void onTextChanged(CharSequence s,int start,int before,int count){

          }
      });
      // Gaining focus opens the dropdown with whatever data currently holds; the click listener
      // below handles taps made while the box already has focus, when no focus change fires.
      searchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
             if (hasFocus && v!= null){
                 searchTextView.showDropDown();
             }
          }
      });
      searchTextView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (searchTextView.isFocused()){
                  searchTextView.showDropDown();
              }
          }
      });
      searchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              String itemWord = (String)parent.getItemAtPosition(position) ;
              // voice results carry no count suffix
              int end = itemWord.indexOf(" (约");
              // Suggestions look like "感冒 (约120条纪录)"; indexOf finds " (约" at index 2, so the key
              // becomes "感冒".
              String key = end >= 0 ? itemWord.substring(0, end) : itemWord;
              Logger.v("the search keyword:" + key);
              // setText also fires the text watcher, which starts a new suggestion request for the
              // chosen word.
              searchTextView.setText(key);
              // performClick runs the search button's listener directly, so choosing a suggestion
              // searches at once.
              searchBtn.performClick();
          }
      });

      searchBtn.setClickable(true);
      searchBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              String keyword = searchTextView.getText().toString().trim();
              // If StringUtil.valid rejects the trimmed keyword, no search starts and focus goes
              // back to the box.
              if (!StringUtil.valid(keyword)){
                  searchTextView.requestFocus();
              }else{
                  //stats event for the search
                  EventHook.getInstance(GlobalSearchIndexActivity.this).sendEventMsg("全局搜索", UID, keyword);
                  // The extras carry the keyword and the current values of the static settings;
                  // GlobalSearchActivity reads them under these keys.
                  Intent intent = new Intent(GlobalSearchIndexActivity.this, GlobalSearchActivity.class);
                  intent.putExtra("keyword", keyword);
                  intent.putExtra("uid", UID);
                  intent.putExtra("uname", UNAME);
                  intent.putExtra("main_activity_name", MAIN_ACTIVITY_NAME);
                  intent.putExtra("login_activity_name", LOGIN_ACTIVITY_NAME);
                  intent.putExtra("list_auto_loadmore", LIST_AUTO_LOADMORE);
                  intent.putExtra("list_show_pic", LIST_SHOW_PIC);
                  startActivity(intent);
              }
          }
         }
      );

  }

    /**
     * Asks whether to fetch the speech package. The dialog is not cancelable, so the user must
     * press a button. The positive button opens the google_voice_download_url string with
     * ACTION_VIEW, and shows a toast if no app can handle that intent.
     */
    private void showDownloadNoteDialog(){
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        final String str_url = getResources().getString(R.string.google_voice_download_url);
        dialog.setTitle("语音识别") ;
        dialog.setMessage("需要语音识别包, 现在下载吗？");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri uri = Uri.parse(str_url);
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }catch(ActivityNotFoundException e){
                    Toast.makeText(GlobalSearchIndexActivity.this,"Google Voice 下载出错，请从官网或相关市场下载", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

      @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1000 from the voice button is handled here.
        if (requestCode == 1000 && resultCode == RESULT_OK){
            ArrayList<String> mResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (mResult != null && mResult.size() > 0){
                if (mResult.get(0) != null) {
                    searchTextView.setText(mResult.get(0));
                    // The first recognition candidate becomes both the box text and the only
                    // dropdown entry; any other candidates are ignored.
                    this.data.clear();
                    this.data.add(mResult.get(0));
                    adapter = new ArrayAdapter<String>(this, R.layout.list_item_dropdown, this.data);
                    searchTextView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    searchTextView.showDropDown();
                }
               Logger.v("语音搜索返回结果  ","onActivityResult() "+mResult.toString());
            }
        }
    }

    /**
     * Fetches suggestions for one query string off the UI thread. It returns display strings of
     * the form "word (约count条纪录)", or an empty list when the response fails StringUtil.valid.
     */
    private class GetRelatedWord extends AsyncTask<String, String, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            //get keyword relative or related word
            String url = getString(R.string.relative_keyword);
            try {
                // The relative_keyword string is a MessageFormat pattern whose argument 0 receives
                // the UTF-8 URL-encoded text; if encoding throws, the unformatted pattern is used
                // as the URL.
                url = MessageFormat.format(url, URLEncoder.encode(params[0], "UTF-8") );
                Logger.v("get relative keyword url:" + url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String response = null;
            // Replies are cached in GlobalContext under the full URL, so typing the same text
            // again reuses the stored reply and makes no new request.
            if (null == GlobalContext.getInstance().getCached(url)){
                response = HttpUtils.getStringFromUrl(url);
                GlobalContext.getInstance().cache(url, response);
            }else{
                response = (String)GlobalContext.getInstance().getCached(url);
            }
            ArrayList<String> result = new ArrayList<String>();
            if (StringUtil.valid(response, true)) {
                try {
                    // Each array element must be an object with "n" (the word) and "s" (the
                    // count); {"n":"感冒","s":"120"} gives "感冒 (约120条纪录)". A JSONException ends the
                    // loop but keeps the items already added.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i=0; i<jsonArray.length(); i++){
                        String item = jsonArray.getJSONObject(i).getString("n")
                                + " (约" + jsonArray.getJSONObject(i).getString("s") + "条纪录)";
                        result.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // data is refilled and a new adapter built over it: once the box has filtered, the
            // old adapter shows its own copy.
            data.clear();
            data.addAll(result);
            adapter = new ArrayAdapter<String>(GlobalSearchIndexActivity.this, R.layout.list_item_dropdown, data);
            searchTextView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            searchTextView.showDropDown();
            // The search button returns and the spinner hides only here, after a task that was not
            // cancelled has finished.
            searchBtn.setVisibility(View.VISIBLE);
            search_progress.setVisibility(View.GONE);

            super.onPostExecute(result);
        }

    }
}
