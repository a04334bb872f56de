package com.lanrivan.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanrivan.activity.ChatActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Finds the chat account of a user or a store (u/chat/account-get) and opens the chat with it.
 * The server answers data {chat_username, nickName, ico}; code 888888 means the session has expired.
 */
public class ChatUtils {

	/** Answer of {@link #getUserName}: override the three-argument or the two-argument form, and loginOut. */
	public abstract static class ChatCallBack {
		/**
		 * Forwards to the two-argument form, so overriding either one works; the two-argument form
		 * never sees the icon.
		 */
		public void callBack(String userId, String userNickName, String userIcon) {
			callBack(userId, userNickName);
		}

		public void callBack(String userId, String userName) {
		}

		public abstract void loginOut();
	}

	/** Answer of {@link #getUserName} as the account JSON ({chat_username, nickName, ico}), or null on failure. */
	public interface UserCb {
		void userCb(String s);
	}

	/**
	 * On a failed or malformed answer this callback is not called at all, except for loginOut on
	 * an expired session.
	 */
	public static void getUserName(String userId, String storeId, final ChatCallBack cb) {
		request(userId, storeId, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				JSONObject data = readData(result);
				if (data != null) {
					// optString gives "" for any missing field.
					cb.callBack(data.optString("chat_username"), data.optString("nickName"), data.optString("ico"));
				} else if (isExpired(result)) {
					// Logging out is left to the callback here; the UserCb form does it app-wide.
					cb.loginOut();
				}
			}

			@Override
			public void onfailed(String error) {
				toast("网络连接失败");
			}
		});
	}

	/**
	 * The callback is called exactly once per answer, with null on any failure.
	 */
	public static void getUserName(String userId, String storeId, final UserCb cb) {
		request(userId, storeId, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				JSONObject data = readData(result);
				if (data == null && isExpired(result)) {
					// Logs out before answering, so the callback already sees the logged-out
					// state.
					MyApp.getInstance().loginOut();
				}
				// The JSON text handed over is the form startChat reads.
				cb.userCb(data == null ? null : data.toString());
			}

			@Override
			public void onfailed(String error) {
				toast("网络连接失败");
				cb.userCb(null);
			}
		});
	}

	/** Opens the chat with the account given as JSON by {@link UserCb}. */
	public static void startChat(Context context, String account) {
		JSONObject data;
		try {
			// A null or malformed account, as UserCb gives on failure, ends without a message.
			data = new JSONObject(account);
		} catch (Exception e) {
			return;
		}
		String userId = data.optString("chat_username");
		// An empty chat_username is refused with the same message as the user's own account.
		if ("".equals(userId) || userId.equals(MyApp.getInstance().getCurrentUsernName())) {
			Toast.makeText(context, "不能跟自己聊天", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("name", data.optString("nickName"));
		intent.putExtra("ico", data.optString("ico"));
		intent.putExtra("userId", userId);
		intent.putExtra("chatType", 1);
		context.startActivity(intent);
	}

	private static void request(String userId, String storeId, HttpCallback callback) {
		// Null ids are sent as empty strings.
		String url = HTTP_URL.getUserName(userId == null ? "" : userId, storeId == null ? "" : storeId);
		HttpUtils.getHttpRequest(new RequestParams(url), callback);
	}

	/** The data object of a successful answer; null otherwise (the message is shown unless the session expired). */
	private static JSONObject readData(String result) {
		try {
			JSONObject json = new JSONObject(result);
			JSONObject data = json.optJSONObject("data");
			// Success needs both code "000000" and a data object; anything else counts as failure.
			if ("000000".equals(json.optString("code")) && data != null) {
				return data;
			}
			// An expired session shows no message; the callers handle the logout.
			if (!"888888".equals(json.optString("code"))) {
				toast(json.optString("msg", "获取聊天信息失败"));
			}
		} catch (Exception e) {
			toast("获取聊天信息失败");
		}
		return null;
	}

	private static boolean isExpired(String result) {
		try {
			return "888888".equals(new JSONObject(result).optString("code"));
		} catch (Exception e) {
			return false;
		}
	}

	private static void toast(String msg) {
		// No toast before the application instance is set.
		if (MyApp.getInstance() != null) {
			Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}
