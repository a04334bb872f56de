package com.lanrivan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivan.fragment.FirstPagerFrg;
import com.lanrivan.fragment.TabOneFrg;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.server.StandInServer;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.SharedPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the backend stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInServer server;

	/**
	 * Each test is a fresh start of the app's process: the process-wide singletons that the app keeps (the home
	 * tab's fragments, EventBus's default bus) would otherwise still hold the screens of earlier tests.
	 */
	@Before
	public void freshProcess() throws Exception {
		// Only static fields typed as their own class, the singleton instances, are nulled, so the
		// next access builds them anew.
		for (Class<?> type : new Class<?>[]{TabOneFrg.class, FirstPagerFrg.class, EventBus.class}) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		// Set before any request of the test is made; stopServer clears it again.
		System.setProperty(HttpUtils.SERVER_PROPERTY, server.base());
	}

	/** Closes the windows the test left open, so that none of their frames runs into the next test. */
	@After
	public void closeWindows() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			// Removes each root at once rather than posting the removal.
			windows.removeView(windows.getRootView(name), true);
		}
		// Runs what the removals posted while this test's server is still up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopServer() {
		System.clearProperty(HttpUtils.SERVER_PROPERTY);
		server.stop();
	}

	/** Logs in through LoginActivity with the SMS code the server issued, as LoginTest does; returns the user's user_no. */
	public String login(String phone) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.myAccount)).setText(phone);
		login.findViewById(R.id.getcode).performClick();
		// The code is issued by a request in flight, so the server has none until it is answered.
		waitUntil(() -> server.smsCode(phone) != null);
		((EditText) login.findViewById(R.id.myPsw)).setText(server.smsCode(phone));
		login.findViewById(R.id.login).performClick();
		nextStarted(login);
		// "" when the login stored no user_no.
		return SharedPUtils.getString(login, "user_no", "");
	}

	/** Runs the main looper (xUtils delivers there) until the condition holds, failing after 10 s. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The condition is checked before each looper pass, so one that already holds returns
		// without running the looper. The sleep gives background request threads time to answer.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The next activity of this app that this one starts, waiting for it (implicit intents are passed over). */
	public static Intent nextStarted(Activity activity) throws Exception {
		// Array holder, because the lambda can only write to an effectively final variable.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = started(activity)) != null);
		return next[0];
	}

	/** The next activity of this app that this one has started so far, or null. */
	public static Intent started(Activity activity) {
		// Each call consumes the started intents. Implicit ones are dropped and cannot be seen by
		// a later call.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (intent.getComponent() != null) {
				return intent;
			}
		}
		return null;
	}

	/** The content of the popup window shown last. */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The view with this id in the popup window shown last. */
	public static View popup(int id) {
		return popup().findViewById(id);
	}

	/** The text of the latest toast, also when it shows a custom TextView as BaseActivity's do. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast.getView() instanceof TextView) {
			return ((TextView) toast.getView()).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The first shown TextView below root whose text is exactly text, or null. */
	public static View withText(View root, String text) {
		// A hidden or gone view skips its whole subtree, even children marked visible. The search
		// is depth-first and the first match wins.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the visible TextViews below a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Empty texts are left out of the list.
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
