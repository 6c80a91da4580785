/*
 * Shows, page by page, the people the signed-in user follows, and opens a chat with a person when
 * tapped. onCreate reads the user id from preferences, wires up the views, and starts
 * AsyncGetAttentionListTask. That task asks QueryUtil.getAttentionList for rows starting at the
 * current list size and appends them to contents, the list the adapter wraps. Scrolling to the
 * footer fetches the next page, while reload empties the list and starts over. The loading flag
 * keeps a second fetch from starting while one runs, and isPull decides which spinner is shown.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.HashMap;

public class Attention extends Activity{
    private String TAG = "ChatHistory";
    private QueryUtil queryutil = null;
    private ArrayList<HashMap<String, Object>> contents = null;
    private AsyncListViewImageLoaderAdapter adapter = null;
    private ListView listview = null;
    private View loadingview = null;
    /**
     * Starts true, so reload and scroll paging are ignored until the first fetch finishes and
     * onPostExecute sets it false.
     */
    private boolean loading = true;
    private String uid = null;
    private ImageView back_imageView = null;
    private ImageView reload_imageView = null;
    private TextView no_TextView = null;
    /**
     * True for fetches started by scrolling to the end; onPreExecute then shows the footer spinner
     * instead of the full-screen loading layout.
     */
    private Boolean isPull = false;
    private LinearLayout loading_RelativeLayout = null;
    public Context context = null;
    public GlobalUtils globautil;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Every resource below is looked up by name against this context: UserContext.context when
       // it is set, otherwise this activity.
       if(UserContext.context!=null){
    	   context = UserContext.context;
       }else{
    	   context = this;
       }
       globautil = GlobalUtils.getGlobalUtils();
       setContentView(globautil.getResid(context,"layout","activity_attention"));
       queryutil = QueryUtil.getInstance(this);
       // Order matters. uid and contents must exist and the views must be found before the task
       // runs, since onPreExecute and onPostExecute touch no_TextView, loadingview and
       // loading_RelativeLayout, and doInBackground reads uid and contents.size().
       initData();
       initCache();
       initView();
       initListView();
       initButton();
       new AsyncGetAttentionListTask().execute();
    }
    
    private void initView(){
    	no_TextView = (TextView) findViewById(globautil.getResid(context,"id","no_TextView"));
		no_TextView.setVisibility(View.GONE);
    } 
    
    private void initButton(){
        back_imageView = (ImageView) findViewById(globautil.getResid(context,"id","back_imageView"));
        back_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
         });
        reload_imageView = (ImageView) findViewById(globautil.getResid(context,"id","reload_imageView"));
        reload_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// Ignored while a fetch is running, so a reload cannot start a second fetch
            	// partway through one.
            	if (loading) {
            		return;
            	}
            	isPull = false;
            	// Emptying contents resets the offset sent to getAttentionList to 0, so the next
            	// fetch starts again from the first row.
            	contents.clear();
            	adapter.notifyDataSetChanged();
            	new AsyncGetAttentionListTask().execute();
            }
         });
    }
    
    private void initData(){
        // Falls back to an empty string when no login_userid is stored.
        uid = PreferenceUtil.getShared(this, "login_userid", "");
    }
    
    private void initCache(){
    	contents = new ArrayList<HashMap<String, Object>>();
    }
    
    private void initListView(){
    	loading_RelativeLayout = (LinearLayout) findViewById(globautil.getResid(context,"id","loading_layout"));	   	     	
		// The adapter holds the same contents list, so rows appended by the task appear after
		// notifyDataSetChanged. The keys img, name and to_uid fill the image, name and id views,
		// in that order.
		adapter = new AsyncListViewImageLoaderAdapter(this,contents,globautil.getResid(context,"layout","chat_history_list_item"),new String[]{"img", "name","to_uid"}, new int[]{globautil.getResid(context,"id","name_imageView"),globautil.getResid(context,"id","name_textView"),globautil.getResid(context,"id","touid_tex")});
        listview = (ListView) findViewById(globautil.getResid(context,"id","attention_ListView"));
        loadingview = LayoutInflater.from(this).inflate(globautil.getResid(context,"layout","center_loading"),null);
        // The footer holds the paging spinner and is also counted in the item count used by the
        // scroll check below.
        listview.addFooterView(loadingview); 
        listview.setCacheColorHint(Color.TRANSPARENT);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
                HashMap<String,Object> s=(HashMap<String, Object>) parent.getItemAtPosition(position);
                // Opens the chat with the tapped person as from_uid and the signed-in user as
                // to_uid. A row with no map or no to_uid throws inside the try, and the error is
                // only logged.
                try{
                    Intent intent = new Intent(Attention.this,ChatList.class);
                    // The chat plugin's shared app field is set from the user center's before the
                    // chat starts.
                    ChatContext.app = UserCenterContext.app;
                    intent.putExtra("from_uid", s.get("to_uid").toString());
                    intent.putExtra("to_uid", uid);
                    startActivity(intent);
                 }
                catch(Exception e){
                     Log.e(TAG, e.getMessage(), e);
                }
            } 
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs only when the scroll state changes. Because the count includes the footer,
                // 10 loaded people give a count of 11, and the last visible position must be 10,
                // which means the footer is on screen.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading) {
                    isPull = true;
                    new AsyncGetAttentionListTask().execute();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            } 
        });
    }
    
    class AsyncGetAttentionListTask extends AsyncTask<String,Integer,ChatHistorys[]>{
        @Override
        protected ChatHistorys[] doInBackground(String... params) {
        	// Sends the number of rows already shown, for example 20, so the query can continue
        	// after them.
        	return queryutil.getAttentionList(contents.size(), uid);
        }
        @Override
        protected void onPostExecute(ChatHistorys[] result) {
            super.onPostExecute(result);
            loading_RelativeLayout.setVisibility(View.GONE);
            loadingview.findViewById(globautil.getResid(context,"id","loading_linearLayout")).setVisibility(View.GONE);  
            // A non-null result, even an empty one, is appended with no toast. A null result adds
            // nothing, says there are no more results, and shows the empty notice only if the list
            // is still empty.
            if(result!=null){
            	for(int i = 0 ;i < result.length ; i++){
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("img", result[i].avatar);
                item.put("name", result[i].username);
                item.put("to_uid", result[i].to_uid);
                contents.add(item);
            	}
                no_TextView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }else{
            	if(contents.size()==0){
            		no_TextView.setVisibility(View.VISIBLE);
            	}
            	Toast.makeText(Attention.this, "没有更多结果", Toast.LENGTH_SHORT).show();	
            }
            // Reset in both branches, so scrolling and reload work again.
            loading = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = true;
            no_TextView.setVisibility(View.GONE);
            // A first load or a reload covers the screen with the loading layout; a scroll fetch
            // shows only the footer spinner, so the rows already loaded stay visible.
            if(!isPull){
            	loadingview.findViewById(globautil.getResid(context,"id","loading_linearLayout")).setVisibility(View.GONE);
            	loading_RelativeLayout.setVisibility(View.VISIBLE);
            }else{
            	loading_RelativeLayout.setVisibility(View.GONE);
            	loadingview.findViewById(globautil.getResid(context,"id","loading_linearLayout")).setVisibility(View.VISIBLE);  
            }
        }
     }
}
