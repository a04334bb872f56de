/*
 * Shows a list dialog of four share targets. On a pick, it sends the bean's title, text and link
 * as an ACTION_SEND plain-text intent restricted to the matching package. It reports start, then
 * error or result, to the optional Umeng listener.
 */
package com.lanrivan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.lanrivan.bean.ShareBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share board: the user picks WeChat friends/moments or QQ/Qzone, and the title, text and link go to that
 * app as plain text. The listener (may be null) hears start, then result, or error when the app is missing.
 */
public class ShareUtil {
	/**
	 * NAMES, MEDIA and PACKAGES are parallel arrays indexed by the dialog's item position, so all
	 * three must keep the same length and order.
	 */
	private static final String[] NAMES = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间"};
	private static final SHARE_MEDIA[] MEDIA = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
	private static final String[] PACKAGES = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.qzone"};

	public static void openShare(Activity activity, ShareBean bean, UMShareListener listener) {
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(NAMES, (dialog, which) -> share(activity, bean, which, listener))
				.setNegativeButton("取消", null).show();
	}

	private static void share(Activity activity, ShareBean bean, int which, UMShareListener listener) {
		SHARE_MEDIA platform = MEDIA[which];
		if (listener != null) {
			listener.onStart(platform);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, join(bean.getTitle(), bean.getContent(), bean.getUrl()));
		intent.setPackage(PACKAGES[which]);
		// A null resolve means no activity in that package takes the intent. The listener then
		// gets onError with a message built from the first two characters of the picked name, and
		// nothing is started.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			if (listener != null) {
				listener.onError(platform, new IllegalStateException("未安装" + NAMES[which].substring(0, 2)));
			}
			return;
		}
		activity.startActivity(intent);
		// onResult is sent as soon as startActivity returns, with no word back from the other app.
		if (listener != null) {
			listener.onResult(platform);
		}
	}

	/**
	 * Joins the non-null, non-empty parts with newlines and no trailing separator; title "A",
	 * content null and url "u" give "A\nu".
	 */
	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null && !part.isEmpty()) {
				sb.append(sb.length() == 0 ? "" : "\n").append(part);
			}
		}
		return sb.toString();
	}
}
