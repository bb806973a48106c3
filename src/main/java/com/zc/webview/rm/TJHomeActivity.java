/*
 * Home screen that fetches orders, menus, a search URL, a shortcut and categories over HTTP, and
 * shows them as a paged order list, a row of menu buttons and a slide-out category grid. Each
 * request has its own listener that parses the "dataList" array with Gson into a field or shared
 * holder. The listener then posts a message to the handler, which does all view updates. The full
 * order response is kept in orderListData. The list shows only the pages up to curIndex, 20 items
 * each, copied into orderList. Pull-to-refresh resets curIndex to 0 and refetches, while pull-up
 * loading only advances curIndex and re-slices data already held.
 */
package com.zc.webview.rm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.zc.webview.josd.R;
import com.zc.webview.rm.adapter.CategoryAdapter;
import com.zc.webview.rm.adapter.OdersAdapter;
import com.zc.webview.rm.bean.CategoryBean;
import com.zc.webview.rm.bean.CategoryManager;
import com.zc.webview.rm.bean.MenuBean;
import com.zc.webview.rm.bean.OrderDeailBean;
import com.zc.webview.rm.bean.SearchUrlBean;
import com.zc.webview.rm.bean.ShortCutInfo;
import com.zc.webview.rm.http.net.HttpConnectionListener;
import com.zc.webview.rm.http.net.HttpHandler;
import com.zc.webview.rm.http.net.HttpHandlerStateListener;
import com.zc.webview.rm.imgloader.DisplayImageOptions;
import com.zc.webview.rm.imgloader.FailReason;
import com.zc.webview.rm.imgloader.ImageLoader;
import com.zc.webview.rm.imgloader.ImageLoaderConfiguration;
import com.zc.webview.rm.imgloader.ImageLoadingListener;
import com.zc.webview.rm.utils.DialogUtil;
import com.zc.webview.rm.utils.ShortCutUtils;
import com.zc.webview.rm.utils.Utils;
import com.zc.webview.rm.view.MyGridView;
import com.zc.webview.rm.view.MyListView;
import com.zc.webview.rm.view.MyListViewHeader;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TJHomeActivity extends BaseActivity {

	private String TAG = "TJHomeActivity";
	/**
	 * Message codes for the handler: a new order page is ready, the list must redraw, menus
	 * arrived, categories arrived.
	 */
	private final int DATA_SUCCES = 0;
	private final int UPDATE_LISTVIEW = 1;
	private final int UPDATE_MENU_LAYOUT = 2;
	private final int UPDATE_CATEGORY_LAYOUT = 3;

	/**
	 * Holds this activity so the anonymous listeners and the handler can build intents, adapters
	 * and toasts.
	 */
	private Context context;
	private ImageLoader imageLoader;
	private MyListView mListView;
	private MyListViewHeader mListViewHeader;
	private ViewGroup category_layout, menuLayout;
	private View titleBar_back, titleBar_favorites;
	private MyGridView categoryGridView;
	private View screen_layout;
	private TranslateAnimation mShowAction, mHiddenAction;

	/**
	 * orderListData is the whole parsed response; orderList is the growing prefix actually handed
	 * to the adapter, so it must be refilled in place rather than reassigned once the adapter
	 * exists.
	 */
	private List<OrderDeailBean> orderList, orderListData;
	private List<MenuBean> menuList;
	private List<CategoryBean> categoryList;

	/**
	 * Index of the page currently shown from the loaded order data
	 */
	private int curIndex = 0;

	private OdersAdapter odersAdapter;

	/**
	 * All UI changes from network results arrive here as messages, so listeners only store data
	 * and send a code.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case DATA_SUCCES:
				// The loading dialog and the refresh or load-more spinners are stopped on every
				// page arrival, even when the requested page turns out to be null.
				DialogUtil.progressDialogDismiss();
				listViewReset();
				List<OrderDeailBean> tmp = getSpecifyData(curIndex);
				if (tmp != null) {
					// Page 0 replaces the list contents (refresh or first load); any later page is
					// appended after what is already shown.
					if (curIndex == 0) {
						if (orderList != null) {
							orderList.clear();
							orderList.addAll(tmp);
						} else{
							orderList = new ArrayList<OrderDeailBean>();
							orderList.addAll(tmp);
						}
					} else {
						orderList.addAll(tmp);
					}
					sendEmptyMessage(UPDATE_LISTVIEW);
				}
				break;
			case UPDATE_LISTVIEW:
				// The adapter is built on the first pass with orderList and afterwards only
				// notified, which is why orderList keeps the same instance.
				if (odersAdapter == null) {
					odersAdapter = new OdersAdapter(context, orderList);
					mListView.setAdapter(odersAdapter);
				} else {
					odersAdapter.notifyDataSetChanged();
				}

				if (orderList != null && orderListData != null) {
					// Example: with 45 items, pages of 20, 20 and 5 are shown; after the third,
					// both sizes are 45, so pull-up is switched off.
					if (orderList.size() == orderListData.size()) {// all data shown, disable pull-up loading
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);// more data left, enable pull-up loading
					}
				}
				break;
			case UPDATE_MENU_LAYOUT:
				if (menuList != null) {
					updateMenuLayout(menuList);
				}
				break;
			case UPDATE_CATEGORY_LAYOUT:
				// Categories are read back from the CategoryManager singleton, which either the
				// category listener just filled or an earlier screen left populated.
				categoryList = CategoryManager.getInstance().getCategoryList();
				categoryGridView.setAdapter(new CategoryAdapter(context, categoryList));
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		context = this;
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disc by default; the loader must be initialised here
		// before addShortCut calls loadImage.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options).build();
		imageLoader.init(configuration);
		titleBar_back = findViewById(R.id.titleBar_back);
		titleBar_back.setOnClickListener(clickListener);
		View searchText = findViewById(R.id.titleBar_title);
		searchText.setOnClickListener(clickListener);
		titleBar_favorites = findViewById(R.id.titleBar_favorites);
		titleBar_favorites.setOnClickListener(clickListener);

		mListView = (MyListView) findViewById(R.id.MyListView);
		mListViewHeader = new MyListViewHeader(context);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.addHeaderView(mListViewHeader);
		mListView.setMyListViewListener(mListViewListener);
		mListView.setOnItemClickListener(mItemClickListener);

		screen_layout = findViewById(R.id.screen_layout);
		screen_layout.setOnClickListener(clickListener);

		category_layout = (ViewGroup) findViewById(R.id.category_layout);
		categoryGridView = (MyGridView)findViewById(R.id.MyGridView);
		categoryGridView.setOnItemClickListener(categoryClickListener);

		menuLayout = (ViewGroup) findViewById(R.id.menu_group_layout);

		// The dialog stays up until the first order page is handled or any request with
		// stateListener reports a non-200 state.
		DialogUtil.progressDialogShow(this, getString(R.string.is_loading));

		// The five requests are independent; each listener fills its own part of the screen
		// whenever its response arrives.
		getData();
		getMenus();
		getSearchUrl();
		getShortCut();
		getCategorys();
		// Starts the push services and the update and online-config checks once the screen is
		// built.
		PushManager.getInstance().initialize(getApplicationContext());
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();

		UmengUpdateAgent.update(this);
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added means no options menu entries are shown.
		return true;
	}

	/**
	 * Stops both pull indicators and stamps the refresh time, falling back to a fixed placeholder
	 * when Utils.getDate returns an empty string.
	 */
	private void listViewReset() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		String time = Utils.getDate();
		mListView.setRefreshTime("".equalsIgnoreCase(time) ? "0000-00-00 00:00" : time);
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Positions with no adapter or no item, such as header rows, are ignored. Otherwise
			// the order is passed both as the serialized "item" extra and by its order URL.
			if (parent.getAdapter() != null && parent.getAdapter().getItem(position) != null) {
				OrderDeailBean orderDetail = ((OrderDeailBean) parent.getAdapter().getItem(position));
				Bundle data = new Bundle();
				data.putSerializable("item", orderDetail);
				Intent _intent = new Intent(context, DeailActivity.class);
				_intent.putExtra("url", orderDetail.getOrder_url());
				_intent.putExtras(data);
				startActivity(_intent);
			}
		}
	};
	
	private AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens the search results for the tapped category name, tagged as coming from
			// "category".
			CategoryBean data = (CategoryBean) parent.getAdapter().getItem(position);
			Intent _intent = new Intent(context, SearchResultActivity.class);
			_intent.putExtra("key", data.getCategory_name());
			_intent.putExtra("from", "category");
			startActivity(_intent);
		}
	};

	private MyListView.IMyListViewListener mListViewListener = new MyListView.IMyListViewListener() {

		@Override
		public void onRefresh() {
			// A refresh discards paging and refetches from the server; the handler then treats the
			// result as page 0.
			curIndex = 0;
			getData();
		}

		@Override
		public void onLoadMore() {
			// Loading more makes no request. It moves to the next page of orderListData after a
			// one-second delay, and when that page index is past the data, getSpecifyData returns
			// null and nothing is appended.
			curIndex++;
			handle.sendEmptyMessageDelayed(DATA_SUCCES, 1000);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back first closes an open category panel; only when it is hidden does it ask to exit
			// the app.
			if(category_layout.getVisibility() == View.VISIBLE){
				categorySwith();
			}else{
				DialogUtil.appExitDialog(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the page of loaded order data at the given index, 20 items per page.
	 * 
	 * @param index page index
	 * @return the items of that page, or null if there are none
	 */
	private List<OrderDeailBean> getSpecifyData(int index) {

		// Page size; curIndex counts pages of this many items.
		final int SIZE = 20;
		List<OrderDeailBean> tempList = null;
		// Pages start at index*20. When that exceeds the data size, null is returned. When it
		// equals the size, an empty sublist is returned. Example: with 40 items, page 2 gives
		// subList(40, 40).
		if (orderListData != null && orderListData.size() >= index * SIZE) {
			// The end index is clamped to the list size, so a final short page works: 45 items at
			// page 2 gives subList(40, 45). The result is a view of orderListData, which the
			// handler copies with addAll.
			tempList = orderListData.subList(index * SIZE, ((index * SIZE + SIZE) <= orderListData.size()) ? (index * SIZE + SIZE) : orderListData.size());
		}

		return tempList;
	}

	HttpHandlerStateListener stateListener = new HttpHandlerStateListener() {

		@Override
		public void setHttpResponseState(HttpHandler http, int state) {
			Log.e(TAG, "state = " + state);
			// Shared by every request except categories. Any non-200 state, including the -1 sent
			// on parse errors, shows a short toast, closes the dialog and stops the list
			// indicators on the UI thread.
			if (state != HttpURLConnection.HTTP_OK) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
						DialogUtil.progressDialogDismiss();
						listViewReset();
					}
				});
			}
		}
	};

	HttpConnectionListener connectionListener = new HttpConnectionListener() {

		@Override
		public void downloadEnd(HttpHandler http, Object data) {
			if (data != null) {
				try {
					JSONObject jsonObj = new JSONObject(data.toString());
					if (jsonObj.has("dataList")) {
						JSONArray obj = jsonObj.getJSONArray("dataList");
						Gson gson = new Gson();
						Type type = new TypeToken<List<OrderDeailBean>>() {
						}.getType();
						// The whole order array is kept, and paging is done locally from it. The
						// one-second delay before DATA_SUCCES keeps the loading indicator visible
						// at least that long.
						orderListData = gson.fromJson(obj.toString(), type);
						handle.sendEmptyMessageDelayed(DATA_SUCCES, 1000);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// A malformed order response is reported as state -1, so the user sees the
					// same failure path as an HTTP error.
					stateListener.setHttpResponseState(http, -1);
				}

			}
		}
	};

	HttpConnectionListener menuConnectionListener = new HttpConnectionListener() {
		
		@Override
		public void downloadEnd(HttpHandler http, Object data) {
			if(data != null){
				try {
					JSONObject jsonObj = new JSONObject(data.toString());
					if (jsonObj.has("dataList")) {
						JSONArray obj = jsonObj.getJSONArray("dataList");
						Gson gson = new Gson();
						Type type = new TypeToken<List<MenuBean>>() {
						}.getType();
						menuList = gson.fromJson(obj.toString(), type);
						// Menu parse errors are only printed; the menu row simply stays as it was.
						handle.sendEmptyMessageDelayed(UPDATE_MENU_LAYOUT, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	};
	
	HttpConnectionListener urlConnectionListener = new HttpConnectionListener() {
		
		@Override
		public void downloadEnd(HttpHandler http, Object data) {
			if(data != null){
				try {
					JSONObject jsonObj = new JSONObject(data.toString());
					if (jsonObj.has("dataList")) {
						JSONArray obj = jsonObj.getJSONArray("dataList");
						Gson gson = new Gson();
						Type type = new TypeToken<List<SearchUrlBean>>() {
						}.getType();
						List<SearchUrlBean> urlList = gson.fromJson(obj.toString(), type);
						// Only the first entry's search URL is used, and it is stored globally for
						// other screens. An empty list leaves the previous value in place.
						if(urlList != null && urlList.size() > 0){
							SearchUrlBean searchUrlBean = urlList.get(0);
							Global.search_url = searchUrlBean.getSearch_url();
						}
						Utils.log(TAG, Global.search_url);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	HttpConnectionListener shortCutConnectionListener = new HttpConnectionListener() {
		
		@Override
		public void downloadEnd(HttpHandler http, Object data) {
			if(data != null){
				try {
					JSONObject jsonObj = new JSONObject(data.toString());
					if (jsonObj.has("dataList")) {
						JSONArray obj = jsonObj.getJSONArray("dataList");
						Gson gson = new Gson();
						Type type = new TypeToken<List<ShortCutInfo>>() {
						}.getType();
						final List<ShortCutInfo> urlList = gson.fromJson(obj.toString(), type);
						if(urlList != null && urlList.size() > 0){
							final ShortCutInfo item = urlList.get(0);
				    		// Only the first shortcut entry is considered, and adding it is moved
				    		// to the UI thread.
				    		runOnUiThread(new Runnable() {
								@Override
								public void run() {
									addShortCut(item);
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	};
	
	HttpConnectionListener categoryConnectionListener = new HttpConnectionListener() {
		
		@Override
		public void downloadEnd(HttpHandler http, Object data) {
			if(data != null){
				try {
					JSONObject jsonObj = new JSONObject(data.toString());
					if (jsonObj.has("dataList")) {
						JSONArray obj = jsonObj.getJSONArray("dataList");
						Gson gson = new Gson();
						Type type = new TypeToken<List<CategoryBean>>() {
						}.getType();
						List<CategoryBean> list = gson.fromJson(obj.toString(), type);
						// The parsed categories go into the shared CategoryManager, so later home
						// screens skip the request in getCategorys.
						CategoryManager.getInstance().init(list);
						// The handler reads the list back from the manager rather than from this
						// local variable.
						handle.sendEmptyMessageDelayed(UPDATE_CATEGORY_LAYOUT, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	};

	private void getData() {
		final String url = "http://m.backend.example/HelloWorld/json/orders.html";
		Log.e(TAG, "url = " + url);
		Utils.sendGetRequest(this, url, stateListener, connectionListener, true);
	}

	private void getMenus() {
		final String url = "http://m.backend.example/HelloWorld/json/menus.html";
		Log.e(TAG, "url = " + url);
		Utils.sendGetRequest(this, url, stateListener, menuConnectionListener, false);
	}
	
	private void getSearchUrl() {
		final String url = "http://m.backend.example/HelloWorld/json/searchurls.html";
		Log.e(TAG, "url = " + url);
		Utils.sendGetRequest(this, url, stateListener, urlConnectionListener, false);
	}
	
	private void getShortCut(){
		final String url = "http://m.backend.example/HelloWorld/json/shortcuts.html";
		Log.e(TAG, "url = " + url);
		Utils.sendGetRequest(this, url, stateListener, shortCutConnectionListener, false);
	}
	
	private void getCategorys(){
		// A null list in the manager means categories were never loaded. Otherwise the grid is
		// filled at once from the cached list.
		if(CategoryManager.getInstance().getCategoryList() == null){
			final String url = "http://m.backend.example/HelloWorld/json/category.html";
			// No state listener is passed, so a failed category request shows no toast and does
			// not dismiss the loading dialog.
			Utils.sendGetRequest(this, url, null, categoryConnectionListener, false);
		} else {
			handle.sendEmptyMessage(UPDATE_CATEGORY_LAYOUT);
		}
	}
	
	private void updateMenuLayout(List<MenuBean> menuList){
		if(menuList != null){
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewGroup item = null;
			// Every menu item gets weight 1, so the items share the row's width equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
			// Old items are cleared first so a repeated menu response does not duplicate buttons.
			menuLayout.removeAllViews();
			menuLayout.setVisibility(View.VISIBLE);
			for(MenuBean menuBean : menuList){
				item = (ViewGroup)inflater.inflate(R.layout.menu_item_layout, null);
				TextView tx = (TextView)item.findViewById(R.id.menu_text);
				tx.setText(menuBean.getMenu_name());
				item.setTag(menuBean);
				// Each item carries its MenuBean as the tag, which clickListener reads back when
				// the item's id is menu_item.
				item.setOnClickListener(clickListener);
				menuLayout.addView(item,params);
			}
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// One listener serves the title bar, the dimmed screen overlay and the menu items,
			// told apart by view id.
			switch (v.getId()) {
			case R.id.titleBar_back:
				categorySwith();
				break;
			case R.id.screen_layout:
				categorySwith();
				break;
			case R.id.menu_item:
				Object object = v.getTag();
				if(object != null){
					MenuBean bean = (MenuBean) object;
					// Only action 1, which opens the menu URL in WebViewActivity, is handled; menu
					// items with other actions do nothing when tapped.
					switch (bean.getAction()) {
					case 1:
						Intent intent = new Intent(context,WebViewActivity.class);
						intent.putExtra("menuBean", bean);
			            intent.putExtra("url", bean.getActionUrl());
			            intent.putExtra("from", "menu");
			            startActivity(intent); 
						break;

					default:
						break;
					}
				}
				break;
			case R.id.titleBar_title:
				Intent searchIntent = new Intent(context,SearchActivity.class);
				startActivity(searchIntent);
				break;
			case R.id.titleBar_favorites:
				Intent favoritesIntent = new Intent(context,MyFavoritesActivity.class);
				startActivity(favoritesIntent);
				break;

			default:
				break;
			}
			
		}
	};
	
	/**
	 * Toggles the category panel and the screen overlay together, so tapping the overlay or back
	 * hides both. The two slide animations are created once on first call and kept in fields.
	 */
	private void categorySwith(){
		if(mShowAction == null){
			mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
			mShowAction.setDuration(200L);
			mShowAction.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator));
		}		
		if(mHiddenAction == null){
			mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
			mHiddenAction.setDuration(200L);
			mHiddenAction.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator));
		}
		if(category_layout != null){
			if(category_layout.getVisibility() == View.VISIBLE){
				category_layout.setVisibility(View.GONE);
				screen_layout.setVisibility(View.GONE);
			}else{
				category_layout.setVisibility(View.VISIBLE);
				screen_layout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	 /**
     * 添加桌面快捷方式
     *
     */
    private void addShortCut(final ShortCutInfo cutInfo) {
        try {
            Log.d(TAG, "ShortCutInfo = " + cutInfo);

            if (cutInfo != null) {
                // A shortcut is created only when the server marks it with isshow "1". A failed
                // image load has an empty callback, so no shortcut results.
                if ("1".equals(cutInfo.isshow)) {
                    imageLoader.loadImage(context, cutInfo.icon, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted() {

                        }

                        @Override
                        public void onLoadingFailed(FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(Bitmap loadedImage) {
                            // A null bitmap falls back to the app launcher icon so the shortcut
                            // still gets an image.
                            if (loadedImage == null) {
                                loadedImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                            }

                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                            String shortcutName = preferences.getString("shortcutName", "");

                            // The last created shortcut name is remembered in default preferences.
                            // The same name is never added twice, while a different name adds
                            // another shortcut and overwrites the stored name.
                            if (!shortcutName.equals(cutInfo.name)) {
                                ShortCutUtils.addShortcut(context, loadedImage, cutInfo.name, cutInfo.url);

                                // The name is saved only after addShortcut, and the analytics
                                // event is logged only for shortcuts actually created.
                                preferences.edit().putString("shortcutName", cutInfo.name).commit();
                                MobclickAgent.onEvent(context, cutInfo.eventid);
                                Log.d(TAG, "eventid = " + cutInfo.eventid);
                            }
                        }

                        @Override
                        public void onLoadingCancelled() {

                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
