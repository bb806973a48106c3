// Stand-in for Android's launcher and device: starts the backend stand-in, launches the app's
// launcher activity under Robolectric as Android does from the home screen, and prints what the
// home screen shows. Run by the README's start command through JUnit, which Robolectric needs.
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeLauncher {

	/** Launches the activity that the manifest gives the launcher, with the launcher's intent. */
	public static Activity launchHome() throws ClassNotFoundException {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(home, launch).setup().get();
	}

	/** Lets the app's threads and the main looper run until the condition holds, 10 s at most. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The texts of the shown TextViews under the view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The texts of each deal row the list's adapter makes, as the list would show it. */
	public static List<List<String>> dealRows(Activity home) {
		ListView list = home.findViewById(com.zc.webview.josd.R.id.MyListView);
		ListAdapter adapter = list.getAdapter();
		List<List<String>> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	@Test
	public void start() throws Exception {
		BackendServer backend = BackendServer.start();
		Activity home = launchHome();
		View menus = home.findViewById(com.zc.webview.josd.R.id.menu_group_layout);
		idleUntil(() -> !dealRows(home).isEmpty() && menus.getVisibility() == View.VISIBLE);
		System.out.println("Home screen of " + home.getClass().getName());
		System.out.println("Menu buttons: " + texts(menus));
		List<List<String>> rows = dealRows(home);
		for (int i = 0; i < rows.size(); i++) {
			System.out.println((i + 1) + ". " + String.join(" | ", rows.get(i)));
		}
		backend.stop();
	}
}
