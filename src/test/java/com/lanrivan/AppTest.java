package com.lanrivan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivan.server.StandInServer;
import com.lanrivan.utils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the backend stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		System.setProperty(HttpUtils.SERVER_PROPERTY, server.base());
	}

	@After
	public void stopServer() {
		System.clearProperty(HttpUtils.SERVER_PROPERTY);
		server.stop();
	}

	/** Runs the main looper (xUtils delivers there) until the condition holds, failing after 10 s. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The next activity of this app that this one starts, waiting for it (implicit intents are passed over). */
	public static Intent nextStarted(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = started(activity)) != null);
		return next[0];
	}

	/** The next activity of this app that this one has started so far, or null. */
	public static Intent started(Activity activity) {
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (intent.getComponent() != null) {
				return intent;
			}
		}
		return null;
	}

	/** The text of the latest toast, also when it shows a custom TextView as BaseActivity's do. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast.getView() instanceof TextView) {
			return ((TextView) toast.getView()).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the visible TextViews below a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
