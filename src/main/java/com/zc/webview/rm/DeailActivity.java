/*
 * Shows one item's page in a WebView, with back, share, close and favorite buttons. onCreate sets
 * up the WebView, shows a progress dialog, reads the URL and beans from the Intent, loads the page
 * and reads the saved favorites list. The web clients close the dialog once loading is nearly done
 * and log or toast load events. The favorite button passes the list read in onCreate and the
 * current bean to FavoritesUtils. The share button fills the shared mController with the item's
 * name and image, then opens the share panel.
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

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.zc.webview.josd.R;
import com.zc.webview.rm.bean.FavoritesBean;
import com.zc.webview.rm.bean.OrderDeailBean;
import com.zc.webview.rm.utils.DialogUtil;
import com.zc.webview.rm.utils.FavoritesUtils;

import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class DeailActivity extends BaseActivity {
	
	private final String TAG = "DeailActivity";
	
	/**
	 * Set up in onCreate; both page clients and the back button act on it.
	 */
	private WebView detail_info;
	/**
	 * Comes from the "item" extra; null when absent, in which case sharing uses the default text
	 * and image.
	 */
	private OrderDeailBean orderDeailBean;
	
	private List<FavoritesBean> favoritesList;
	/**
	 * Comes from the "favoritesBean" extra, or is built from orderDeailBean when that extra is
	 * missing.
	 */
	private FavoritesBean favoritesBean;
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.deail_activity_layout);
		context = this;
		
		findViewById(R.id.forword_btn).setOnClickListener(clickListener);
		findViewById(R.id.share_btn).setOnClickListener(clickListener);
		findViewById(R.id.close_btn).setOnClickListener(clickListener);
		findViewById(R.id.favorites_btn_icon).setOnClickListener(clickListener);
		
		detail_info = (WebView) findViewById(R.id.detail_info);
		
		detail_info.getSettings().setJavaScriptEnabled(true);
		detail_info.getSettings().setBuiltInZoomControls(true);
		detail_info.getSettings().setUseWideViewPort(true);
		// Set to false here, while SearchResultActivity sets it to true for the same layout.
		detail_info.getSettings().setLoadWithOverviewMode(false);
		
        detail_info.setWebChromeClient(new WebChromeClient() {
        	
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs 0 to 100, so the dialog shown below closes at 99 or 100 rather
                // than waiting for onPageFinished.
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
        		
        		Log.e(TAG, "description = "+ description +", failingUrl = "+failingUrl);
        		// Only this screen shows a toast on error; SearchResultActivity just logs.
        		Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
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
        
        // Shown after both clients are attached, so the progress callback that closes it is
        // already in place.
        DialogUtil.progressDialogShow(this, getString(R.string.is_loading));
          
		// Used when the Intent carries no "url" extra.
		String url = "http://re.taobao.com/eauction?e=VbQEHISyNLYjmraEDZVrLmThQX9y2cD7d0WM9ezukg2LltG5xFicOSZqewpHPyZzNiD%2F92JsVPhGXquNmlG6VFuSJHK0xe%2B4YgRJ8tmKi8OB3ujUJI0OeA%3D%3D&ptype=100010&clk1=4bf665b5a267dede05aa27743a6e6182&upsid=4bf665b5a267dede05aa27743a6e6182";
		
		Intent intent = getIntent();
		if(intent != null){
			
			// A "url" extra replaces the default; when the key is missing, the default from above
			// is kept.
			url = intent.getExtras().getString("url", url);
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				
				orderDeailBean = (OrderDeailBean) bundle.get("item");
				// A bean passed from the favorites screen is used as it is, so saving it again
				// reuses its own fields.
				favoritesBean = (FavoritesBean) bundle.get("favoritesBean");
				if(favoritesBean == null){
					favoritesBean = new FavoritesBean(orderDeailBean);
				}
			}
			
		}

		detail_info.loadUrl(url);
        
		// Read once here and shared with every later favorite click; saves from other screens made
		// after this point are not reloaded.
		favoritesList = FavoritesUtils.getFavoritesHostory(context);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.forword_btn:
				// Steps back in the WebView's history; it does not leave the screen.
				detail_info.goBack();
				break;
			case R.id.share_btn:
				// setShareContent must run first so the panel opened by share() uses this item's
				// text and image.
				setShareContent();
				share();
				break;
			case R.id.close_btn:
				finish();
				break;
			case R.id.favorites_btn_icon:
				// Nothing is saved when neither a passed bean nor a built one exists.
				if(favoritesBean != null)
					FavoritesUtils.setFavoritesHostory(context, favoritesList , favoritesBean);
				break;
			}
		}
	};

	 /**
	  * Created once per activity and used by both share methods, so content set in one is what the
	  * other opens.
	  */
	 final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	 
	 public void share(){
		 
		 // Sets the order of the platforms in the share panel.
		 mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
			mController.openShare(this, false);
	 }
	 
	 public void setShareContent(){
		 
		 String content = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social";
		 String contentImg = "http://www.umeng.com/images/pic/banner_module_social.png";
		 // Without an item, the default text and image above are shared.
		 if(null != orderDeailBean){
			 content = orderDeailBean.getOrder_name();
			 contentImg = orderDeailBean.getOrder_img_url();
		 }
		 mController.setShareContent(content);
		 mController.setShareMedia(new UMImage(this, contentImg));
	 }
	 
}
