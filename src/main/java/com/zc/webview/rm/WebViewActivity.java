/*
 * Hosts a WebView page with back, close and save-to-favorites buttons. onCreate configures the
 * WebView, shows a progress dialog that the chrome client closes near full progress, takes the URL
 * and bookmark data from the launching intent, starts the load and then reads the saved favorites
 * list. The click listener uses detail_info, favoritesList and favoritesBean, all set in onCreate,
 * so it depends on onCreate having run first.
 */
package com.zc.webview.rm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zc.webview.josd.R;
import com.zc.webview.rm.bean.FavoritesBean;
import com.zc.webview.rm.bean.MenuBean;
import com.zc.webview.rm.utils.DialogUtil;
import com.zc.webview.rm.utils.FavoritesUtils;
import com.zc.webview.rm.utils.Utils;

import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {

	private final String TAG = "WebViewActivity";
	/**
	 * Created in onCreate; the back button walks this view's history.
	 */
	private WebView detail_info;
	private Context context;
	private MenuBean menuBean;
	/**
	 * Read once at the end of onCreate and passed back to FavoritesUtils together with
	 * favoritesBean when the favorites button is tapped.
	 */
	private List<FavoritesBean> favoritesList;
	/**
	 * Stays null when the intent carries no extras, and then the favorites button does nothing.
	 */
	private FavoritesBean favoritesBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deail_activity_layout);
		
		context = this;
		findViewById(R.id.forword_btn).setOnClickListener(clickListener);
		// The share button is hidden, and only the other three buttons get a click handler.
		findViewById(R.id.share_btn).setVisibility(View.GONE);
		findViewById(R.id.close_btn).setOnClickListener(clickListener);
		findViewById(R.id.favorites_btn_icon).setOnClickListener(clickListener);
		
		detail_info = (WebView) findViewById(R.id.detail_info);
	    detail_info.getSettings().setJavaScriptEnabled(true);
	    detail_info.getSettings().setBuiltInZoomControls(true);
	    detail_info.getSettings().setUseWideViewPort(true);
	    detail_info.getSettings().setLoadWithOverviewMode(false);//default is false,缩放至屏幕的大小
	    detail_info.setWebChromeClient(new WebChromeClient() { 
	    	@Override
	    	public void onProgressChanged(WebView view , int newProgress){
	    		// Any progress of 99 or more closes the dialog that was opened before loadUrl.
	    		if(99 <= newProgress){
	    			DialogUtil.progressDialogDismiss();
	    		}
	    	}
	    	
	    	@Override
	        public void onReceivedTitle(WebView view, String title) { 
	        } 
	    });
	    detail_info.setWebViewClient(new WebViewClient() {
	    	 
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.e(TAG, "description = " + description + ", failingUrl = " + failingUrl);
				Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				 Log.e(TAG, "url = " + url + ", onPageStarted ");
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e(TAG, "url = " + url + ", onPageFinished ");
			}
		});
	    
	    // Shown before loadUrl so that the progress callback above has a dialog to close.
	    DialogUtil.progressDialogShow(this, getString(R.string.is_loading));
	    
		Intent intent = getIntent();
		// Used when the intent carries no "url" extra.
		String url = "http://www.baidu.com";
		if (intent != null && intent.getExtras() != null) {
			// A "url" extra replaces the default, and a missing key keeps it.
			url = intent.getExtras().getString("url", url);
			Bundle bundle = intent.getExtras();
			
			if (bundle != null) {
				menuBean = (MenuBean) bundle.get("menuBean");
				favoritesBean = (FavoritesBean) bundle.get("favoritesBean");
				// When no favoritesBean was passed, one is built from menuBean. If menuBean is
				// also absent, the bean still exists with all fields null, so a tap still saves
				// it.
				if (favoritesBean == null) {
					favoritesBean = new FavoritesBean(menuBean);
				}
			}
		} 
		Utils.log(TAG, "url = " + url);
		detail_info.loadUrl(url);
		
		// Loaded only after the page load has started, so favoritesList is null until this line
		// runs.
		favoritesList = FavoritesUtils.getFavoritesHostory(context);
	}

	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			 switch (view.getId()) {
			 case R.id.forword_btn:
				 detail_info.goBack();
				break;
				
			 case R.id.favorites_btn_icon:
				 // Null only when the intent had no extras.
				 if (favoritesBean != null) {
					 FavoritesUtils.setFavoritesHostory(context, favoritesList, favoritesBean);
				 }
				 break;
			 case R.id.close_btn:
				 finish();
				 break;
			 }
		}
	};
}
