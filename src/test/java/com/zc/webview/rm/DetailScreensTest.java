/*
 * Robolectric tests start the detail, search, search result, menu page and favorites screens with
 * the intents the home screen would send, then check which URL each WebView loads, what favorites
 * are stored locally and sent to the backend, and how search history and favorites are kept. A
 * local BackendServer runs for each test, and Global.search_url is pointed at it.
 */
package com.zc.webview.rm;

import static backend.HomeLauncher.idleUntil;
import static backend.HomeLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;
import com.google.gson.Gson;
import com.zc.webview.josd.R;
import com.zc.webview.rm.bean.FavoritesBean;
import com.zc.webview.rm.bean.MenuBean;
import com.zc.webview.rm.bean.OrderDeailBean;
import com.zc.webview.rm.utils.Config;
import com.zc.webview.rm.utils.FavoritesUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * favoriteRules expects no favorites at its start, so the tests rely on storage not carrying over
 * from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
	private static final String DEAL_JSON = "{\"id\":\"7\",\"order_name\":\"不锈钢保温杯\",\"order_url\":\"http://m.backend.example/HelloWorld/deal/7.html\","
			+ "\"order_img_url\":\"http://m.backend.example/HelloWorld/img/deal2.png\"}";
	private static final String MENU_JSON = "{\"menu_name\":\"九块九\",\"action\":1,\"actionUrl\":\"http://m.backend.example/HelloWorld/menu/nine.html\"}";
	private BackendServer backend;

	@Before
	public void setUp() throws IOException {
		backend = BackendServer.start();
		// Global.search_url is static, so every test sets it afresh; 关键词 marks where the search
		// key goes, as the result tests check.
		Global.search_url = "http://m.backend.example/HelloWorld/search.html?q=关键词";
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup drives the activity through create, start and resume, so it has loaded its page
		// before the test looks.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent that TJHomeActivity starts for a tapped deal. */
	private static Intent dealIntent() {
		OrderDeailBean deal = new Gson().fromJson(DEAL_JSON, OrderDeailBean.class);
		// Gson fills the bean from DEAL_JSON; the page URL travels both as "url" and inside the
		// bean.
		return new Intent().putExtra("url", deal.getOrder_url()).putExtra("item", deal);
	}

	/** The intent that TJHomeActivity starts for a tapped menu. */
	private static Intent menuIntent() {
		MenuBean menu = new Gson().fromJson(MENU_JSON, MenuBean.class);
		// The "from" value menu is what the saved favorite later keeps as its order id.
		return new Intent().putExtra("menuBean", menu).putExtra("url", menu.getActionUrl()).putExtra("from", "menu");
	}

	private static String loadedUrl(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.detail_info)).getLastLoadedUrl();
	}

	private static List<FavoritesBean> stored() {
		return FavoritesUtils.getFavoritesHostory(RuntimeEnvironment.getApplication());
	}

	private static Intent tapRow(Activity screen, int id, int position) {
		ListView list = screen.findViewById(id);
		// The row view comes from the adapter, so a click works without layout; the returned
		// intent is null when the tap starts nothing.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void dealDetailLoadsGoesBackSharesSavesFavoriteOnceAndCloses() throws Exception {
		DeailActivity detail = start(DeailActivity.class, dealIntent());
		assertEquals("http://m.backend.example/HelloWorld/deal/7.html", loadedUrl(detail));
		// The loading dialog is still up after start.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		WebView page = detail.findViewById(R.id.detail_info);
		shadowOf(page).pushEntryToHistory("http://m.backend.example/HelloWorld/deal/7.html");
		shadowOf(page).pushEntryToHistory("http://m.backend.example/HelloWorld/deal/8.html");
		// Two history entries let forword_btn step back from the second page to the first.
		detail.findViewById(R.id.forword_btn).performClick();
		assertEquals("http://m.backend.example/HelloWorld/deal/7.html", page.getOriginalUrl());

		detail.findViewById(R.id.share_btn).performClick();
		String share = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The share dialog lists the platform names first and ends with the deal title and image
		// URL.
		assertTrue(share, share.startsWith("WEIXIN\nWEIXIN_CIRCLE\nQZONE\nQQ\nSINA\n"));
		assertTrue(share, share.endsWith("不锈钢保温杯\nhttp://m.backend.example/HelloWorld/img/deal2.png"));

		long before = System.currentTimeMillis();
		detail.findViewById(R.id.favorites_btn_icon).performClick();
		assertEquals("已将本页加入收藏", ShadowToast.getTextOfLatestToast());
		FavoritesBean saved = stored().get(0);
		assertEquals(Arrays.asList("不锈钢保温杯", "http://m.backend.example/HelloWorld/deal/7.html", "7"),
				Arrays.asList(saved.getFavorites_title(), saved.getFavorites_url(), saved.getOrder_id()));
		// The stored timestamp is a millisecond count no earlier than the click.
		assertTrue(Long.parseLong(saved.getTimestamp()) >= before);
		// The upload is asynchronous, so the test waits until the backend holds one favorite.
		assertTrue(idleUntil(() -> backend.favorites().size() == 1));
		// The backend receives only title, page URL and order id, sorted here by key for a stable
		// comparison.
		assertEquals("{favorites_title=不锈钢保温杯, favorites_url=http://m.backend.example/HelloWorld/deal/7.html, order_id=7}",
				new TreeMap<>(backend.favorites().get(0)).toString());
		detail.findViewById(R.id.favorites_btn_icon).performClick();
		// A condition that never holds makes idleUntil run to its limit, giving a second upload
		// time to arrive before the counts are checked.
		idleUntil(() -> false);
		assertEquals(1, stored().size());
		assertEquals(1, backend.favorites().size());

		detail.findViewById(R.id.close_btn).performClick();
		assertTrue(detail.isFinishing());
		// Without a url extra the screen falls back to a fixed page rather than the deal's own
		// URL.
		Intent noUrl = dealIntent();
		noUrl.removeExtra("url");
		String fallback = loadedUrl(start(DeailActivity.class, noUrl));
		assertTrue(fallback, fallback.startsWith("http://re.taobao.com/eauction?e="));
	}

	@Test
	public void searchKeepsEachTermOnceOldestFirstAndSearchesListedTerms() {
		SearchActivity search = start(SearchActivity.class, new Intent());
		EditText field = search.findViewById(R.id.titleBar_title);
		field.requestFocus();
		shadowOf(search).setCurrentFocus(field); // Robolectric keeps the activity's focus apart from the window's
		List<String> keys = new ArrayList<>();
		// The third term repeats the first and the last is empty, covering repeats and blank
		// input.
		for (String term : new String[] { "连衣裙", "耳机", "连衣裙", "" }) {
			field.setText(term);
			// Both halves of the Enter key press are sent, as a hardware keyboard would.
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			Intent results = shadowOf(search).getNextStartedActivity();
			assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
			assertEquals("search", results.getStringExtra("from"));
			keys.add(results.getStringExtra("key"));
		}
		// Each Enter started exactly one results screen, the empty term included.
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals(Arrays.asList("连衣裙", "耳机", "连衣裙", ""), keys);
		// Pending main-thread work runs first, so the history list shows its latest content.
		shadowOf(Looper.getMainLooper()).idle();
		// The repeat and the empty term add no rows.
		assertEquals(Arrays.asList("连衣裙", "耳机"), texts(search.findViewById(R.id.list_view)));
		assertEquals("耳机", tapRow(search, R.id.list_view, 1).getStringExtra("key"));
		// The history is stored as a JSON array in the same order.
		assertEquals("[\"连衣裙\",\"耳机\"]", Config.getSearchHistory(search));
		search.findViewById(R.id.titleBar_back).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void searchResultsLoadTemplateWithKeyAndSaveKeyAsFavorite() {
		Intent intent = new Intent().putExtra("key", "数码").putExtra("from", "category");
		SearchResultActivity results = start(SearchResultActivity.class, intent);
		// The key is UTF-8 percent-encoded in place of 关键词 in the template set in setUp.
		assertEquals("http://m.backend.example/HelloWorld/search.html?q=%E6%95%B0%E7%A0%81", loadedUrl(results));
		results.findViewById(R.id.favorites_btn_icon).performClick();
		FavoritesBean saved = stored().get(0);
		// A search favorite keeps the key as title and the from value as its order id.
		assertEquals(Arrays.asList("数码", "http://m.backend.example/HelloWorld/search.html?q=%E6%95%B0%E7%A0%81", "category"),
				Arrays.asList(saved.getFavorites_title(), saved.getFavorites_url(), saved.getOrder_id()));

		SearchResultActivity empty = start(SearchResultActivity.class, new Intent().putExtra("key", "").putExtra("from", "search"));
		// An empty key falls back to a fixed default term, encoded the same way.
		assertEquals("http://m.backend.example/HelloWorld/search.html?q=%E6%83%85%E8%B6%A3", loadedUrl(empty));
		SearchResultActivity noKey = start(SearchResultActivity.class, new Intent().putExtra("from", "category"));
		// A missing key gives the same default.
		assertEquals("http://m.backend.example/HelloWorld/search.html?q=%E6%83%85%E8%B6%A3", loadedUrl(noKey));
	}

	@Test
	public void menuPageLoadsItsUrlAndSavesMenuFavorite() {
		WebViewActivity page = start(WebViewActivity.class, menuIntent());
		assertEquals("http://m.backend.example/HelloWorld/menu/nine.html", loadedUrl(page));
		page.findViewById(R.id.favorites_btn_icon).performClick();
		FavoritesBean saved = stored().get(0);
		assertEquals(Arrays.asList("九块九", "http://m.backend.example/HelloWorld/menu/nine.html", "menu"),
				Arrays.asList(saved.getFavorites_title(), saved.getFavorites_url(), saved.getOrder_id()));
		Intent noUrl = menuIntent();
		noUrl.removeExtra("url");
		// A menu page without url loads a fixed default page.
		assertEquals("http://www.baidu.com", loadedUrl(start(WebViewActivity.class, noUrl)));
	}

	@Test
	public void favoritesListReopensEachKindInItsScreen() {
		// Saved in this order, deal, menu page, category search, and the list rows follow that
		// order.
		start(DeailActivity.class, dealIntent()).findViewById(R.id.favorites_btn_icon).performClick();
		start(WebViewActivity.class, menuIntent()).findViewById(R.id.favorites_btn_icon).performClick();
		start(SearchResultActivity.class, new Intent().putExtra("key", "数码").putExtra("from", "category"))
				.findViewById(R.id.favorites_btn_icon).performClick();

		MyFavoritesActivity favorites = start(MyFavoritesActivity.class, new Intent());
		ListView list = favorites.findViewById(R.id.MyListView);
		List<String> shown = texts(list.getAdapter().getView(0, null, list));
		// The row's second text is the first favorite's timestamp formatted to the minute.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(stored().get(0).getTimestamp())));
		assertEquals(Arrays.asList("不锈钢保温杯", time), shown);

		Intent deal = tapRow(favorites, R.id.MyListView, 0);
		assertEquals(DeailActivity.class.getName(), deal.getComponent().getClassName());
		// A deal favorite reopens the detail screen with the whole bean as favoritesBean.
		assertEquals("7", ((FavoritesBean) deal.getSerializableExtra("favoritesBean")).getOrder_id());
		Intent category = tapRow(favorites, R.id.MyListView, 2);
		assertEquals(SearchResultActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("数码", category.getStringExtra("key"));

		// the reopened menu page carries its favorite: saving it again adds nothing
		Intent menu = tapRow(favorites, R.id.MyListView, 1);
		assertEquals(WebViewActivity.class.getName(), menu.getComponent().getClassName());
		WebViewActivity page = start(WebViewActivity.class, menu);
		assertEquals("http://m.backend.example/HelloWorld/menu/nine.html", loadedUrl(page));
		page.findViewById(R.id.favorites_btn_icon).performClick();
		// Saving the deal again also adds nothing, leaving the three from the start.
		start(DeailActivity.class, dealIntent()).findViewById(R.id.favorites_btn_icon).performClick();
		assertEquals(3, stored().size());

		favorites.findViewById(R.id.titleBar_back).performClick();
		assertTrue(favorites.isFinishing());
	}

	@Test
	public void favoriteRules() {
		assertTrue(stored().isEmpty());
		// An empty stored string reads as no favorites, the same as nothing stored.
		Config.setFavoritesHistory(RuntimeEnvironment.getApplication(), "");
		assertTrue(stored().isEmpty());

		FavoritesBean first = new Gson().fromJson("{\"favorites_title\":\"t\",\"favorites_url\":\"http://a.example/1\"}", FavoritesBean.class);
		FavoritesBean sameTitle = new Gson().fromJson("{\"favorites_title\":\"t\",\"favorites_url\":\"http://a.example/2\"}", FavoritesBean.class);
		FavoritesUtils.setFavoritesHostory(RuntimeEnvironment.getApplication(), stored(), first);
		// A second favorite with the same title is refused even with a different URL; the first
		// stays.
		FavoritesUtils.setFavoritesHostory(RuntimeEnvironment.getApplication(), stored(), sameTitle);
		assertEquals(1, stored().size());
		assertEquals("http://a.example/1", stored().get(0).getFavorites_url());

		List<OrderDeailBean> orders = new ArrayList<>();
		// Save times 300, 100, 300, 200 must sort to 100, 200, 300, 300, ascending.
		for (long time : new long[] { 300, 100, 300, 200 }) {
			OrderDeailBean order = new OrderDeailBean();
			order.setSavetime(time);
			orders.add(order);
		}
		MyFavoritesActivity favorites = start(MyFavoritesActivity.class, new Intent());
		// ComparatorOrderBean is an inner class of the activity, so it is made through a started
		// instance.
		Collections.sort(orders, favorites.new ComparatorOrderBean());
		long[] sorted = orders.stream().mapToLong(OrderDeailBean::getSavetime).toArray();
		assertTrue(Arrays.equals(new long[] { 100, 200, 300, 300 }, sorted));
	}
}
