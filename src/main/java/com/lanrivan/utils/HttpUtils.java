package com.lanrivan.utils;

import com.lanrivan.base.HTTP_URL;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * GET and POST over xUtils. Every request carries the session's token and x_access_no as headers.
 * When the system property {@code lanrivan.server} holds a base address (e.g. http://127.0.0.1:8080),
 * every request goes to that base with its path and query kept; unset, the URL as written.
 */
public class HttpUtils {
	public static final String SERVER_PROPERTY = "lanrivan.server";

	public static Callback.Cancelable getHttpRequest(RequestParams params, HttpCallback callback) {
		return x.http().get(prepare(params), new StringCallback(callback));
	}

	public static Callback.Cancelable postHttpRequest(RequestParams params, HttpCallback callback) {
		return x.http().post(prepare(params), new StringCallback(callback));
	}

	private static RequestParams prepare(RequestParams params) {
		// Read on every request, so setting or clearing the property takes effect on the next
		// call.
		String server = System.getProperty(SERVER_PROPERTY);
		String uri = params.getUri();
		if (server != null && !server.isEmpty() && uri != null) {
			int start = uri.indexOf("://");
			int path = start < 0 ? -1 : uri.indexOf('/', start + 3);
			// Trailing slashes of the server are stripped to avoid "//". With no '/' after the
			// host, only "/" is kept, and a query written directly after the host is dropped.
			params.setUri(server.replaceAll("/+$", "") + (path < 0 ? "/" : uri.substring(path)));
		}
		// Headers are added on every call, so token changes apply to the next request.
		params.addHeader("token", HTTP_URL.TOKEN);
		params.addHeader("x_access_no", HTTP_URL.x_access_no);
		return params;
	}

	private static class StringCallback implements Callback.CommonCallback<String> {
		private final HttpCallback callback;

		StringCallback(HttpCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess(String result) {
			callback.onSucc(result);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// A null exception gives "", and a null message gives the text "null".
			callback.onfailed(ex == null ? "" : String.valueOf(ex.getMessage()));
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}
	}
}
