/*
 * Holds state for the whole process: the singleton set in onCreate, the list of live BaseActivity
 * instances, and the session copied into HTTP_URL statics. loginOut clears the stored session
 * keys, those statics and the chat login, so later requests carry no session.
 */
package com.lanrivan.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.hyphenate.chat.EMClient;
import com.lanrivan.utils.SharedPUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * The application: initialises xUtils, restores the stored session into {@link HTTP_URL}, keeps the open
 * activities for AppExit and ends the session on loginOut.
 */
public class MyApp extends Application {
	public static boolean isDebugMode = false;
	/**
	 * Assigned in onCreate, so getInstance returns null until the application has been created.
	 */
	private static MyApp instance;
	/** true once the session has ended (logged out or expired) */
	public boolean isLoginOut = false;
	private final List<BaseActivity> activities = new ArrayList<>();

	public static MyApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		x.Ext.setDebug(isDebugMode);
		// Restores the saved token and access number before any screen runs, so requests after a
		// restart carry the stored session; both are empty when nothing was saved.
		HTTP_URL.TOKEN = SharedPUtils.getString(this, "token", "");
		HTTP_URL.x_access_no = SharedPUtils.getString(this, "x_access_no", "");
	}

	public void addActivity(BaseActivity activity) {
		activities.add(activity);
	}

	public void removeActivity(BaseActivity activity) {
		activities.remove(activity);
	}

	public void AppExit() {
		// Iterates a copy, so removeActivity can change the list while the activities finish
		// without breaking the loop.
		for (BaseActivity activity : new ArrayList<>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public String getCurrentUsernName() {
		return SharedPUtils.getString(this, "username", "");
	}

	public void loginOut() {
		isLoginOut = true;
		for (String key : new String[]{"user_no", "token", "x_access_no", "username", "store_id"}) {
			SharedPUtils.saveString(this, key, "");
		}
		SharedPUtils.putLoginBean(this, null);
		HTTP_URL.TOKEN = "";
		HTTP_URL.x_access_no = "";
		EMClient.getInstance().logout(true);
	}

	public static int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform defines no such dimension, and the height then
		// falls back to 0.
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}
}
