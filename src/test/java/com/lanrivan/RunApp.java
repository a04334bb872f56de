package com.lanrivan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app against the backend stand-in: launches WelActivity (or -Dactivity=<class> with
 * -Dextras=key=value,...), follows each activity it starts, saves a PNG of every screen under
 * target/screens/ and prints the texts shown. A screen that starts nothing by itself is paged to its end and its
 * view -Dtap=<id name> (default start) is tapped; -Dlogin=<phone> logs in first. Run: mvn -B -ntp test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends AppTest {

	@Test
	public void run() throws Exception {
		// Logs in before any screen is built, so the first screen already sees the logged-in user.
		if (System.getProperty("login") != null) {
			login(System.getProperty("login"));
		}
		Intent intent = new Intent();
		intent.setClassName(RuntimeEnvironment.getApplication(),
				System.getProperty("activity", "com.lanrivan.activity.WelActivity"));
		// An empty -Dextras gives one empty piece with no '=', which is skipped; only the first
		// '=' splits, so a value may contain more.
		for (String extra : System.getProperty("extras", "").split(",")) {
			if (extra.contains("=")) {
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
		}
		File folder = new File("target/screens");
		folder.mkdirs();
		// Follows at most six screens; the loop also ends once a screen starts nothing and has no
		// view to tap.
		for (int screen = 1; intent != null && screen <= 6; screen++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			Intent next = null;
			// Up to 30 polls, each 100 ms of looper time plus 50 ms of real time: about 3 s before
			// a screen counts as waiting for the user.
			for (int i = 0; i < 30 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
				next = started(activity);
			}
			View root = activity.getWindow().getDecorView();
			if (next == null) {
				next = tap(activity);
			}
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File(folder, screen + "-" + type.getSimpleName() + ".png");
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen " + png + ": " + texts(root));
			intent = next;
		}
	}

	/** A screen that waits for the user: page each pager to its end, then tap the view named by -Dtap (default start). */
	private Intent tap(Activity activity) throws Exception {
		// getIdentifier gives 0 for an unknown name, and then no view is looked up.
		int id = activity.getResources().getIdentifier(System.getProperty("tap", "start"), "id", activity.getPackageName());
		View view = id == 0 ? null : activity.findViewById(id);
		if (view == null) {
			return null;
		}
		pageToEnd(activity.getWindow().getDecorView());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return started(activity);
	}

	private static void pageToEnd(View view) {
		// A pager with an adapter is moved to its last page and not searched further; one without
		// an adapter is searched like any other group.
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			((ViewPager) view).setCurrentItem(((ViewPager) view).getAdapter().getCount() - 1);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				pageToEnd(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
