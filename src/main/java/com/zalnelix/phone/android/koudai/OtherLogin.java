package com.zalnelix.phone.android.koudai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.net.URLDecoder;

public class OtherLogin extends BaseActivity{
	private WebView mWebView;
	/**
	 * Result pseudo-URLs the web flow navigates to; onPageFinished maps -1 to -1, -2 to -2, -7 to
	 * -3, -6 to -4 and 0 to 999.
	 */
	public static final String EMAIL_EXIST_PRE = "http://-2";
	public static final String USER_EXIST_PRE = "http://-1";
	public static final String NO_CHINESE_PRE = "http://-7";
	public static final String NO_NUMBER_PRE = "http://-6";
	public static final String OTHER_LOGIN_SUCCESS = "http://0";
	public static final String URL_BASE = "http://";
	
	/**
	 * These hide BaseActivity's preference-loaded uid and uname, so they hold only values parsed
	 * from the success URL.
	 */
	public String uid = null;
	public String uname = null;
	
	String input_url = null;
	String input_js = null;
	
	TextView title_txt = null;//标题文字对象
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      
        //跟Activity之间传递值
        Intent gintent = getIntent();
        // Both extras are required: input_url is concatenated in initWebView and input_js is
        // loaded after every page.
        input_url = gintent.getStringExtra("input_url");
        input_js = gintent.getStringExtra("input_js");
        
        //窗口样式必须在setContentView前面
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        
        setContentView(R.layout.other_login);
        
        initTitleBackView();
        
        initWebView();
	}
	
	/**
	 * 初始化Webview页面
	 */
	private void initWebView(){
		title_txt = (TextView) findViewById(R.id.title_txt);
		
		mWebView = (WebView) findViewById(R.id.other_login_webView);
		//设置WebViewClient，以便接管处理各种通知及请求
        mWebView.setWebViewClient(new MyWebViewClient());
        
        //设置WebChromeClient，以便接管处理js中的alert等弹出框
        mWebView.setWebChromeClient(new MyWebChromeClient());
        
        //必须能获得焦点才能点到按钮
        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  
        
        //设置可以使用JS脚本
        webSettings.setJavaScriptEnabled(true);
        
        // 禁止本地文件访问
        webSettings.setAllowFileAccess(false);
        
        //显示缩放控件
        webSettings.setBuiltInZoomControls(true);

        // Password and form-data saving are off, so credentials typed into the page are not stored
        // by the WebView.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        
        webSettings.setDefaultFontSize(30);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);  
        webSettings.setLoadWithOverviewMode(true); 
       
        //根据手机分辨率设置初始缩放大小
        DisplayMetrics dm = new DisplayMetrics();       
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int myscale = 100;
        // Screens narrower than 400 pixels start at 30% zoom, otherwise 100%; for example a
        // 320-pixel-wide display gets 30.
        if(dm.widthPixels < 400){
        	myscale = 30;
        }    
        mWebView.setInitialScale(myscale);  
        mWebView.setHorizontalScrollBarEnabled(false);

        // "&" is appended directly, so input_url must already contain a query string, e.g. "…?a=1"
        // becomes "…?a=1&channel=android".
        mWebView.loadUrl(input_url+"&channel=android");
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
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	// 派生自定义的WebViewClients类
    class MyWebViewClient extends WebViewClient
    {
        // 当用WebView开始加载网页时会被调用。
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	    super.onPageStarted(view, url, favicon);
    	}

    	// 当网页被加载并显示以后会被调用。在整个frame加载期间只调用一次
    	public void onPageFinished(WebView view, String url) {
    		// Runs the caller's script string on every finished page, including the result
    		// pseudo-URLs, before they are checked.
    		mWebView.loadUrl(input_js);
    		
    		if(url.startsWith(USER_EXIST_PRE)||url.startsWith(EMAIL_EXIST_PRE)||url.startsWith(NO_CHINESE_PRE)||url.startsWith(NO_NUMBER_PRE)||url.startsWith(OTHER_LOGIN_SUCCESS)){
    			Intent mIntent = new Intent();
    			Bundle bundle = new Bundle();
    			// Each prefix check is exclusive, and at most one branch sets a result before the
    			// activity finishes.
    			if(url.startsWith(USER_EXIST_PRE)){//用户名被占用
    				OtherLogin.this.setResult(-1, mIntent);
    			}else if(url.startsWith(EMAIL_EXIST_PRE)){
    				OtherLogin.this.setResult(-2, mIntent);
    			}else if(url.startsWith(NO_CHINESE_PRE)){//请使用中文用户名
    				OtherLogin.this.setResult(-3, mIntent);
    			}else if(url.startsWith(NO_NUMBER_PRE)){
    				OtherLogin.this.setResult(-4, mIntent);
    			}else if(url.startsWith(OTHER_LOGIN_SUCCESS)){
    				String urlContent = url.replace("http://0/?", "");
    				if(urlContent != null){
    					String[] array = urlContent.split("&");
    					// Any shape other than exactly two parts sets no result but still finishes
    					// the activity.
    					if(array.length == 2){
    						uid = array[0];
    						// The one-argument URLDecoder.decode uses the platform default charset
    						// to turn %-escapes and '+' into the user name.
    						if(array[1] != null)uname = URLDecoder.decode(array[1]);
    						
    						bundle.putString("uid", uid);
    						bundle.putString("uname", uname);
    						// 999 marks success; uid and uname travel as extras under the keys
    						// "uid" and "uname".
    						OtherLogin.this.setResult(999, mIntent);
    					}
    				}
    			
    			}
    			// The bundle is attached to the same Intent object passed to setResult, before
    			// finish() delivers it.
    			mIntent.putExtras(bundle);
    			OtherLogin.this.finish();
    		}
    		
    		super.onPageFinished(view, url);
    	}

    	// 报告错误信息
    	public void onReceivedError(WebView view, int errorCode,
    	String description, String failingUrl) {
    	}

    	// 当WebView中有一个新资源要加载时会被调用。这些资源包括页面，图片，以及脚本等。
    	public void onLoadResource(WebView view, String url) {
    		super.onLoadResource(view, url);
    	}

    	// 当主WebView要加载一个页面时会被调用。在onLoadResource()之前被调用。
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		return super.shouldOverrideUrlLoading(view, url);
    	}
    }
	
	class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Overwrites the title text with the load percentage, e.g. 45 shows "加载...45%".
			title_txt.setText("加载..."+newProgress+"%");
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
		}
	}
	
}
