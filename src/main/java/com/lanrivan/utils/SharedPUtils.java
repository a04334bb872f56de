/*
 * Wraps one private SharedPreferences file. It offers typed getters and savers for plain keys,
 * plus helpers that store the login and user data beans as Gson JSON under fixed keys and read
 * them back as objects.
 */
package com.lanrivan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanrivan.bean.LoginBean;
import com.lanrivan.bean.UserInfoBean;

/**
 * Local key-value storage of the app (one SharedPreferences file); the login and user beans are kept as JSON.
 */
public class SharedPUtils {
	private static final String FILE_NAME = "lanrivan";
	private static final String KEY_LOGIN = "login_bean";
	private static final String KEY_USER = "user_bean";

	private static SharedPreferences sp(Context context) {
		// Uses the application context when there is one, else the given context; both open the
		// same file by name.
		Context app = context.getApplicationContext();
		return (app == null ? context : app).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		// apply() updates memory at once and writes to disk in the background, so a read right
		// after already sees the new value.
		sp(context).edit().putString(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		return sp(context).getInt(key, defValue);
	}

	public static void putLoginBean(Context context, LoginBean.DataBean bean) {
		putJson(context, KEY_LOGIN, bean);
	}

	public static LoginBean.DataBean getLoginBean(Context context) {
		return getJson(context, KEY_LOGIN, LoginBean.DataBean.class);
	}

	public static void putUserBean(Context context, UserInfoBean.DataBean bean) {
		putJson(context, KEY_USER, bean);
	}

	public static UserInfoBean.DataBean getUserBean(Context context) {
		return getJson(context, KEY_USER, UserInfoBean.DataBean.class);
	}

	private static void putJson(Context context, String key, Object bean) {
		// Saving null deletes the key, so the matching getter returns null afterwards.
		if (bean == null) {
			sp(context).edit().remove(key).apply();
		} else {
			sp(context).edit().putString(key, new Gson().toJson(bean)).apply();
		}
	}

	private static <T> T getJson(Context context, String key, Class<T> type) {
		String json = sp(context).getString(key, null);
		// A missing key, empty text or JSON that Gson cannot parse into the type all yield null,
		// so callers must handle null.
		if (json == null || json.isEmpty()) {
			return null;
		}
		try {
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			return null;
		}
	}
}
