package com.zc.webview.rm;

import static backend.HomeLauncher.dealRows;
import static backend.HomeLauncher.idleUntil;
import static backend.HomeLauncher.launchHome;
import static backend.HomeLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zc.webview.josd.R;
import com.zc.webview.rm.bean.CategoryManager;
import com.zc.webview.rm.bean.MenuBean;
import com.zc.webview.rm.bean.OrderDeailBean;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TJHomeActivityTest {
	/**
	 * The action of the broadcast that launchers accept to add a home-screen shortcut;
	 * shortcutBroadcasts keeps only intents with this action.
	 */
	private static final String SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	/**
	 * A new server for every test; some tests stop it part-way to check what the app does without
	 * it.
	 */
	private BackendServer backend;

	@Before
	public void setUp() throws IOException {
		backend = BackendServer.start();
		// CategoryManager is a singleton that outlives one activity (the category test relies on
		// that), so it is initialised again before each test's launch.
		CategoryManager.getInstance().init(null);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static JsonArray data(String name) throws IOException {
		String json = new String(Files.readAllBytes(Paths.get("stubs/data/json", name + ".html")), "UTF-8");
		return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("dataList");
	}

	/**
	 * Launches the home screen and waits until the first page of 20 deals, at least one category
	 * cell and the menu strip are all present, so every load has finished; the assert makes a slow
	 * or failed load fail here rather than in a later check.
	 */
	private static TJHomeActivity launchLoaded() throws Exception {
		TJHomeActivity home = (TJHomeActivity) launchHome();
		GridView grid = home.findViewById(R.id.MyGridView);
		assertTrue(idleUntil(() -> dealRows(home).size() == 20 && grid.getCount() > 0
				&& home.findViewById(R.id.menu_group_layout).getVisibility() == View.VISIBLE));
		return home;
	}

	private static ListView list(TJHomeActivity home) {
		return home.findViewById(R.id.MyListView);
	}

	private static View footerHint(ListView list) {
		// With a footer added, the adapter's last position is the footer, and getView returns the
		// footer view itself, so the hint found is the live one whose visibility and clicks
		// matter.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.listview_footer_hint);
	}

	private static void pull(ListView list) {
		// Scrolls to the top first so the drag starts from the list's head; the drag then runs
		// from y=50 through 250 to 400 (350 px down) and releases.
		list.setSelection(0);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 250, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	private static List<Intent> shortcutBroadcasts() {
		List<Intent> shortcuts = new ArrayList<>();
		// Robolectric records every broadcast the application sends without delivering it to a
		// launcher, so the list grows by one for each shortcut request.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (SHORTCUT.equals(intent.getAction())) {
				shortcuts.add(intent);
			}
		}
		return shortcuts;
	}

	@Test
	public void launcherOpensHomeWithFirstPageOfDealsAndMenusFromBackend() throws Exception {
		TJHomeActivity home = launchLoaded();
		List<List<String>> rows = dealRows(home);
		JsonArray orders = data("orders");
		// Only the first 20 names are compared because the first page is exactly 20 rows, which
		// launchLoaded waited for.
		for (int i = 0; i < 20; i++) {
			assertEquals(orders.get(i).getAsJsonObject().get("order_name").getAsString(), rows.get(i).get(0));
		}
		// texts() skips hidden views, so this pins both which of the first row's texts are shown
		// and the formatting the adapter adds around the raw values.
		assertEquals(Arrays.asList("纯棉短袖T恤", "市场价￥52.00", "限时特价", "￥26.90 包邮", "已售37件"), rows.get(0));
		// The menu buttons' visible labels, in the order the menu data lists them.
		assertEquals(Arrays.asList("今日特价", "九块九", "品牌团"), texts(home.findViewById(R.id.menu_group_layout)));
	}

	@Test
	public void dealRowStrikesMarketPriceAndShowsItsOwnImage() throws Exception {
		TJHomeActivity home = launchLoaded();
		ListView list = list(home);
		View row = list.getAdapter().getView(1, null, list);
		assertTrue((((TextView) row.findViewById(R.id.order_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		ImageView image = row.findViewById(R.id.deal_image);
		// The image arrives asynchronously; a bitmap of the served image's width replacing the
		// placeholder shows the download was applied to this row.
		assertTrue(idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 60));
		// Clicking the footer hint asks for the next page, which brings the list from 20 to 25
		// rows.
		footerHint(list).performClick();
		assertTrue(idleUntil(() -> dealRows(home).size() == 25));
		// the 25th deal has no image URL: the recycled row drops the first deal's image
		list.getAdapter().getView(25, row, list);
		// getCreatedFromResId shows the drawable is the resource placeholder, not the bitmap set
		// on this ImageView earlier.
		assertEquals(R.drawable.deal_bg_small, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void loadMoreAddsNextPageUntilAllShownThenPullRefreshGoesBackToPageOne() throws Exception {
		TJHomeActivity home = launchLoaded();
		ListView list = list(home);
		footerHint(list).performClick();
		assertTrue(idleUntil(() -> dealRows(home).size() == 25));
		// With all 25 deals shown there is nothing left to load, so the hint is hidden.
		assertEquals(View.GONE, footerHint(list).getVisibility());
		footerHint(list).performClick();
		// A condition that never holds makes idleUntil run its full 10 s, giving any stray request
		// time to land before the count is checked.
		idleUntil(() -> false);
		assertEquals(25, dealRows(home).size());

		pull(list);
		// Checked straight after the touch events, without idling, so the header must switch to
		// its refreshing text as soon as the drag is released.
		assertEquals("正在刷新…", ((TextView) home.findViewById(R.id.listview_header_hint)).getText().toString());
		// A refresh goes back to page one, so the 25 rows shrink to 20.
		assertTrue(idleUntil(() -> dealRows(home).size() == 20));
		assertEquals("下拉刷新", ((TextView) home.findViewById(R.id.listview_header_hint)).getText().toString());
		String time = ((TextView) home.findViewById(R.id.listview_header_time)).getText().toString();
		// Passing the text as the message shows the actual header text if the date-time pattern
		// does not match.
		assertTrue(time, time.matches("上次更新：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void pagingStopsExactlyAtTheLastDeal() throws Exception {
		TJHomeActivity home = launchLoaded();
		ListView list = list(home);
		JsonArray orders = data("orders");
		// 20 is exactly one page, so no hint should be offered; 40 is two pages, so the hint stays
		// until the second page is shown.
		for (int size : new int[] { 20, 40 }) {
			JsonArray deals = new JsonArray();
			for (int i = 0; i < size; i++) {
				// The modulo cycles through the file's deals, so a page of any size can be built,
				// even one larger than the file.
				deals.add(orders.get(i % orders.size()));
			}
			JsonObject page = new JsonObject();
			page.add("dataList", deals);
			// Feeds the page straight to the activity's listener instead of sending it through the
			// backend; the 2 s idle below runs whatever that posts to the main looper.
			home.connectionListener.downloadEnd(null, page.toString());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(20, dealRows(home).size());
			if (size == 40) {
				assertEquals(View.VISIBLE, footerHint(list).getVisibility());
				footerHint(list).performClick();
				// Clicking the hint takes the list from 20 to 40 rows, and the check after the if
				// then shows no third page is offered.
				assertTrue(idleUntil(() -> dealRows(home).size() == 40));
			}
			assertEquals(View.GONE, footerHint(list).getVisibility());
		}
	}

	@Test
	public void tappingDealOpensItsDetail() throws Exception {
		TJHomeActivity home = launchLoaded();
		ListView list = list(home);
		// Position 0 is not a deal row, so clicking it must start nothing.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertNull(shadowOf(home).getNextStartedActivity());
		// Two past the header views is the third deal, so its detail URL ends in 3.html and the
		// bean passed is that deal's.
		int position = list.getHeaderViewsCount() + 2;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(DeailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://m.backend.example/HelloWorld/deal/3.html", intent.getStringExtra("url"));
		assertEquals("轻薄羽绒服", ((OrderDeailBean) intent.getSerializableExtra("item")).getOrder_name());
	}

	@Test
	public void menuButtonOpensItsPage() throws Exception {
		TJHomeActivity home = launchLoaded();
		((ViewGroup) home.findViewById(R.id.menu_group_layout)).getChildAt(1).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://m.backend.example/HelloWorld/menu/nine.html", intent.getStringExtra("url"));
		assertEquals("九块九", ((MenuBean) intent.getSerializableExtra("menuBean")).getMenu_name());
		// The from extra marks which part of the home screen opened the page; category taps send
		// category instead.
		assertEquals("menu", intent.getStringExtra("from"));
	}

	@Test
	public void categoryPanelListsKeptCategoriesAndSearchesTappedOneWithServerTemplate() throws Exception {
		TJHomeActivity home = launchLoaded();
		View panel = home.findViewById(R.id.category_layout);
		View shade = home.findViewById(R.id.screen_layout);
		home.findViewById(R.id.titleBar_back).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.VISIBLE, shade.getVisibility());
		// Tapping the shade closes both the panel and the shade in one step.
		shade.performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.GONE, shade.getVisibility());

		GridView grid = home.findViewById(R.id.MyGridView);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			names.addAll(texts(grid.getAdapter().getView(i, null, grid)));
		}
		assertEquals(Arrays.asList("女装", "男装", "数码", "家居", "美食", "母婴"), names);
		// A null view is passed, so the grid's item listener must rely only on the position.
		grid.performItemClick(null, 2, 2);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("数码", intent.getStringExtra("key"));
		assertEquals("category", intent.getStringExtra("from"));

		String template = data("searchurls").get(0).getAsJsonObject().get("search_url").getAsString();
		// Global.search_url must already hold the first template from the searchurls data after
		// the home screen has loaded.
		assertEquals(template, Global.search_url);
		// Robolectric records startActivity without running the target, so the search page is
		// built here from the captured intent.
		SearchResultActivity results = org.robolectric.Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		// The placeholder 关键词 in the template is replaced by the key, UTF-8 percent-encoded.
		assertEquals(template.replace("关键词", "%E6%95%B0%E7%A0%81"), shadowOf((android.webkit.WebView) results.findViewById(R.id.detail_info)).getLastLoadedUrl());

		// kept by CategoryManager: a new home screen lists them without the server
		backend.stop();
		TJHomeActivity second = (TJHomeActivity) launchHome();
		GridView secondGrid = second.findViewById(R.id.MyGridView);
		assertTrue(idleUntil(() -> secondGrid.getCount() == 6));
	}

	@Test
	public void shortcutIsInstalledOnceWithItsNameUrlAndIcon() throws Exception {
		TJHomeActivity home = launchLoaded();
		// The shortcut is installed asynchronously after launch, so the test waits for its
		// broadcast.
		assertTrue(idleUntil(() -> shortcutBroadcasts().size() == 1));
		Intent shortcut = shortcutBroadcasts().get(0);
		assertEquals("特价精选", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("http://m.backend.example/HelloWorld/menu/today.html", open.getDataString());
		// A 72-px icon is the bitmap downloaded from the shortcut data's icon URL.
		assertEquals(72, ((Bitmap) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth());
		// The name is also written to the default preferences; the relaunch below, with it already
		// saved, must send no second broadcast.
		assertEquals("特价精选", PreferenceManager.getDefaultSharedPreferences(home).getString("shortcutName", ""));
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.equals("onEvent shortcut_add")));

		launchLoaded();
		// Idles the full 10 s so a late duplicate broadcast would be caught.
		idleUntil(() -> false);
		assertEquals(1, shortcutBroadcasts().size());
	}

	@Test
	public void shortcutRules() throws Exception {
		TJHomeActivity home = launchLoaded();
		assertTrue(idleUntil(() -> shortcutBroadcasts().size() == 1));
		String hidden = "{\"dataList\":[{\"icon\":\"\",\"isshow\":\"0\",\"name\":\"隐藏\",\"url\":\"http://a.example/\"}]}";
		// An entry with isshow "0" must not produce a broadcast.
		home.shortCutConnectionListener.downloadEnd(null, hidden);
		idleUntil(() -> false);
		assertEquals(1, shortcutBroadcasts().size());
		String noIcon = "{\"dataList\":[{\"icon\":\"http://m.backend.example/HelloWorld/img/none.png\",\"isshow\":\"1\","
				+ "\"name\":\"新入口\",\"url\":\"http://a.example/\",\"eventid\":\"e2\"}]}";
		// A shown entry whose name differs from the saved one is installed again.
		home.shortCutConnectionListener.downloadEnd(null, noIcon);
		assertTrue(idleUntil(() -> shortcutBroadcasts().size() == 2));
		// This icon URL is expected to give no downloaded image, so the broadcast carries a 48-px
		// icon instead of the 72-px one served for the first shortcut.
		assertEquals(48, ((Bitmap) shortcutBroadcasts().get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth());
	}

	@Test
	public void backClosesCategoryPanelElseAsksToLeave() throws Exception {
		TJHomeActivity home = launchLoaded();
		home.findViewById(R.id.titleBar_back).performClick();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The latest dialog before any back press; assertSame below shows the first press opened
		// no new one.
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		// While the category panel is open, back only closes it and the activity keeps running.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.GONE, home.findViewById(R.id.category_layout).getVisibility());
		assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button click is delivered through a handler message, so the looper must run
		// before finishing can be seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void titleOpensSearchAndFavoritesButtonOpensFavorites() throws Exception {
		TJHomeActivity home = launchLoaded();
		home.findViewById(R.id.titleBar_title).performClick();
		// getNextStartedActivity removes the intent it returns, so each check sees only the
		// activity the click just before it started.
		assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.titleBar_favorites).performClick();
		assertEquals(MyFavoritesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedLoadToastsAndShowsSavedOrders() throws Exception {
		String backendPort = System.getProperty("http.proxyPort");
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> {
			// A length of -1 sends the 500 status with no body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
		// nothing saved yet: the failure closes the loading dialog and ends a pull refresh
		TJHomeActivity first = (TJHomeActivity) launchHome();
		assertTrue(idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast())));
		// On failure the loading dialog must be dismissed, not left open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Clears the recorded toast so the wait below needs a new failure toast from the pull
		// refresh.
		ShadowToast.reset();
		pull(list(first));
		assertTrue(idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast())));
		// A failed refresh returns the header to its idle text.
		assertEquals("下拉刷新", ((TextView) first.findViewById(R.id.listview_header_hint)).getText().toString());

		// Restores the working server so one successful load happens; the failing launches after
		// it fall back on those orders.
		System.setProperty("http.proxyPort", backendPort);
		launchLoaded();
		backend.stop();
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
		ShadowToast.reset();
		TJHomeActivity home = (TJHomeActivity) launchHome();
		assertTrue(idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast())));
		// Even after the failure toast, the 20 orders from the earlier successful load are shown.
		assertTrue(idleUntil(() -> dealRows(home).size() == 20));

		// After stop(0) nothing listens on that port, so the next launch fails to connect instead
		// of getting a 500; both failures must toast and still show the saved orders.
		failing.stop(0);
		ShadowToast.reset();
		TJHomeActivity offline = (TJHomeActivity) launchHome();
		assertTrue(idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()) && dealRows(offline).size() == 20));
	}

	@Test
	public void startsPushUpdateAndAnalytics() throws Exception {
		launchHome();
		for (String tag : new String[] { "PushManager", "PushAgent", "UmengUpdateAgent" }) {
			assertEquals(tag, 1, ShadowLog.getLogsForTag(tag).size());
		}
		assertEquals("updateOnlineConfig com.zc.webview.josd", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
	}
}
