/*
 * Shows search results for a key in a WebView and lets the user save the search as a favorite.
 * onCreate uses the detail screen's layout with the share button hidden, sets up the WebView and
 * its progress dialog, and puts the URL-encoded key into Global.search_url. It then builds a
 * FavoritesBean from the key, the URL and the "from" extra, and reads the favorites list. The
 * favorite button passes both to FavoritesUtils.
 */
package com.zc.webview.rm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zc.webview.josd.R;
import com.zc.webview.rm.bean.FavoritesBean;
import com.zc.webview.rm.utils.DialogUtil;
import com.zc.webview.rm.utils.FavoritesUtils;

import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class SearchResultActivity extends BaseActivity {
	
	private final String TAG = "SearchResultActivity";
	private WebView detail_info;
	private Context context;
	
	private List<FavoritesBean> favoritesList;
	private FavoritesBean favoritesBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.deail_activity_layout);
		context = this;
		
		findViewById(R.id.forword_btn).setOnClickListener(clickListener);
		findViewById(R.id.share_btn).setOnClickListener(clickListener);
		// This screen has no share action, so the button is hidden even though it still has a
		// listener.
		findViewById(R.id.share_btn).setVisibility(View.GONE);
		findViewById(R.id.close_btn).setOnClickListener(clickListener);
		findViewById(R.id.favorites_btn_icon).setOnClickListener(clickListener);
		
		detail_info = (WebView) findViewById(R.id.detail_info);
		
		detail_info.getSettings().setJavaScriptEnabled(true);
		detail_info.getSettings().setBuiltInZoomControls(true);
		detail_info.getSettings().setUseWideViewPort(true);
		detail_info.getSettings().setLoadWithOverviewMode(true);
		
        detail_info.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Closes the dialog shown in onCreate once progress reaches 99 or 100.
                if (99 <= newProgress) {
                    DialogUtil.progressDialogDismiss();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        
        detail_info.setWebViewClient(new WebViewClient(){
        	
        	@Override
        	public void onReceivedError(WebView view, int errorCode,
        			String description, String failingUrl) {
        		
        		// Errors are only logged here; no message is shown to the user.
        		Log.e(TAG, "description = "+ description +", failingUrl = "+failingUrl);
        	}
        	
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		super.onPageStarted(view, url, favicon);
        		Log.e(TAG, "url = "+ url +", onPageStarted ");
        	}
        	
        	@Override
	        public void onPageFinished(WebView view, String url) {
	        		super.onPageFinished(view, url);
	        		Log.e(TAG, "url = " + url + ", onPageFinished ");
        		}
        });
        
        DialogUtil.progressDialogShow(this, getString(R.string.is_loading));
          
		
		Intent intent = getIntent();
		
		// Known callers send "search" or "catogory"; the value becomes the favorite's order_id.
		String from = intent.getExtras().getString("from");
		String key = intent.getExtras().getString("key");
		
		// A missing or empty key falls back to a fixed default term, so a search URL is always
		// built.
		if(TextUtils.isEmpty(key)){
			
			key = "情趣";
		}
		
		Global.search_url.replace("关键词", key);
		
		// String.replace swaps every occurrence of the placeholder in Global.search_url for the
		// URL-encoded key.
		String url =Global.search_url.replace("关键词", Uri.encode(key));
		// Uri.encode escapes the key first, e.g. "a b" goes in as "a%20b".
		detail_info.loadUrl(url);
		
		// The bean starts null, so this branch always runs and the bean always holds the current
		// key and URL.
		if(favoritesBean == null){
			
			favoritesBean = new FavoritesBean();
			favoritesBean.setFavorites_title(key);
			favoritesBean.setFavorites_url(url);
			favoritesBean.setOrder_id(from);
		}
		
		// Read once here; the favorite click below adds to this same list.
		favoritesList = FavoritesUtils.getFavoritesHostory(context);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.forword_btn:
				// Steps back in the WebView's history instead of closing the screen.
				detail_info.goBack();
				break;
			case R.id.close_btn:
				finish();
				break;
			case R.id.favorites_btn_icon:
				if (favoritesBean != null)
					FavoritesUtils.setFavoritesHostory(context,
							favoritesList, favoritesBean);
				break;
			}
		}
	};
	
}
