/*
 * Covers the 我的 tab backed by the server's users records: nickname change, avatar upload, phone
 * rebinding, feedback with a photo, and the customer-service, FAQ, agreement, about, cache and
 * logout entries. openMyTab builds MainActivity and switches to main_tab4. openMyInfo also waits
 * until the shown name matches the server's nickName before opening MyInfoActivity. Results of
 * screens started for a result are handed back by hand with receiveResult, using the child's
 * result code and intent, since Robolectric does not pass them back itself. Picture picks are
 * answered with PNG files written to the cache dir by ImageIO.
 */
package com.lanrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrivan.activity.AboutActivity;
import com.lanrivan.activity.BindPhoneActivity;
import com.lanrivan.activity.BindPhoneActivity2;
import com.lanrivan.activity.ChangeTextActivity;
import com.lanrivan.activity.FAQActivity;
import com.lanrivan.activity.FeedBackActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.MyInfoActivity;
import com.lanrivan.activity.SetActivity;
import com.lanrivan.activity.UploadImgActivity;
import com.lanrivan.activity.UseragreementActivity;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.utils.SharedPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The 我的 tab, the profile the server holds (nickname, avatar, phone) and, from the tab, feedback with a
 * photo, FAQ and settings (agreement, about and update check, clear cache, logout).
 */
public class ProfileTest extends AppTest {
	private static final String PHONE = "13800138000";

	/**
	 * Reads server.records on every pass, so calls inside waitUntil see the server's latest state;
	 * an unknown user_no fails the test.
	 */
	private JsonObject user(String userNo) {
		for (int i = 0; i < server.records("users").size(); i++) {
			JsonObject user = server.records("users").get(i).getAsJsonObject();
			if (userNo.equals(user.get("user_no").getAsString())) {
				return user;
			}
		}
		throw new AssertionError("no user " + userNo);
	}

	private MainActivity openMyTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab4).performClick();
		waitUntil(() -> main.findViewById(R.id.my_img) != null);
		return main;
	}

	private MyInfoActivity openMyInfo(String userNo) throws Exception {
		MainActivity main = openMyTab();
		String nick = user(userNo).get("nickName").getAsString();
		// Waiting for the server nickname ensures the tab has loaded the user before its header is
		// tapped.
		waitUntil(() -> nick.equals(((TextView) main.findViewById(R.id.name)).getText().toString()));
		main.findViewById(R.id.my_img).performClick();
		return Robolectric.buildActivity(MyInfoActivity.class, nextStarted(main)).setup().get();
	}

	/** Taps the row of the settings list with this label. */
	private static void tapRow(SetActivity set, String label) {
		// Only rows currently attached to the list are searched, and each row whose set_tv matches
		// is clicked, not just the first.
		RecyclerView list = set.findViewById(R.id.set_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (label.equals(((TextView) list.getChildAt(i).findViewById(R.id.set_tv)).getText().toString())) {
				list.getChildAt(i).performClick();
			}
		}
	}

	private static void confirmPopup() {
		// Confirms whichever popup opened last by pressing its btn_ok.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void myTabShowsServerUserAndNicknameChangeComesBack() throws Exception {
		String userNo = login(PHONE);
		MainActivity main = openMyTab();
		TextView name = main.findViewById(R.id.name);
		String nick = user(userNo).get("nickName").getAsString();
		waitUntil(() -> nick.equals(name.getText().toString()));

		main.findViewById(R.id.my_img).performClick();
		Intent infoIntent = nextStarted(main);
		assertEquals(MyInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, infoIntent).setup().get();
		assertEquals(nick, ((TextView) info.findViewById(R.id.nickname)).getText().toString());

		info.findViewById(R.id.info_nickname).performClick();
		Intent changeIntent = nextStarted(info);
		ChangeTextActivity change = Robolectric.buildActivity(ChangeTextActivity.class, changeIntent).setup().get();
		EditText field = change.findViewById(R.id.change_et);
		// The change screen opens pre-filled with the current nickname; empty input is refused
		// before anything is sent.
		assertEquals(nick, field.getText().toString());
		field.setText("");
		change.findViewById(R.id.change_ok).performClick();
		assertEquals("请输入修改的内容", lastToast());
		field.setText("tester");
		change.findViewById(R.id.change_ok).performClick();
		assertTrue(change.isFinishing());
		// Handing the change screen's result back to the info screen is what leads to the server
		// nickName becoming tester.
		shadowOf(info).receiveResult(changeIntent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		waitUntil(() -> "tester".equals(user(userNo).get("nickName").getAsString()));

		// Going back must leave the main tab's name showing tester.
		info.findViewById(R.id.back).performClick();
		waitUntil(() -> "tester".equals(name.getText().toString()));
	}

	@Test
	public void avatarFromAlbumIsCroppedUploadedAndStored() throws Exception {
		String userNo = login(PHONE);
		MyInfoActivity info = openMyInfo(userNo);
		info.findViewById(R.id.info_img).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.choice_photo).performClick();
		// The first pick is answered with PERMISSION_DENIED and must only show the SDCard toast.
		ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
		info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("请允许打操作SDCard！！", lastToast());

		// Once granted, the same tap after a 600 ms pause starts an ACTION_GET_CONTENT pick
		// instead of asking again.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Thread.sleep(600);
		info.findViewById(R.id.info_img).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.choice_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		// A 300 by 200 RGB PNG is written so the picked Uri points to a real, decodable image.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// The returned picture is passed on to UploadImgActivity, and its own result is handed
		// back to the info screen once it finishes.
		Intent cropIntent = nextStarted(info);
		assertEquals(UploadImgActivity.class.getName(), cropIntent.getComponent().getClassName());
		UploadImgActivity crop = Robolectric.buildActivity(UploadImgActivity.class, cropIntent).setup().get();
		crop.findViewById(R.id.upload).performClick();
		waitUntil(crop::isFinishing);
		shadowOf(info).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		String url = server.records("uploads").get(0).getAsJsonObject().get("url").getAsString();
		// The user's ico must end up equal to the url of the first upload.
		waitUntil(() -> user(userNo).has("ico") && url.equals(user(userNo).get("ico").getAsString()));
	}

	@Test
	public void phoneIsRebound() throws Exception {
		String userNo = login(PHONE);
		MyInfoActivity info = openMyInfo(userNo);
		info.findViewById(R.id.info_bindphone).performClick();
		Intent bindIntent = nextStarted(info);
		assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
		TextView shown = bind.findViewById(R.id.phone);
		// The phone is masked to its first three and last four digits: 13800138000 shows as
		// 138****8000.
		assertEquals("138****8000", shown.getText().toString());
		bind.findViewById(R.id.bing_phone).performClick();
		BindPhoneActivity2 bind2 = Robolectric.buildActivity(BindPhoneActivity2.class, nextStarted(bind)).setup().get();

		EditText phone = bind2.findViewById(R.id.et_phone);
		// A seven-digit number is refused with 手机号格式有误 before any code is requested.
		phone.setText("1390013");
		bind2.findViewById(R.id.tv_code).performClick();
		assertEquals("手机号格式有误", lastToast());
		phone.setText("13900139000");
		// A 600 ms pause comes before the second tap on tv_code.
		Thread.sleep(600);
		bind2.findViewById(R.id.tv_code).performClick();
		waitUntil(() -> server.smsCode("13900139000") != null);
		((EditText) bind2.findViewById(R.id.et_code)).setText(server.smsCode("13900139000"));
		bind2.findViewById(R.id.psw_ok).performClick();
		waitUntil(bind2::isFinishing);
		assertEquals("13900139000", user(userNo).get("phone").getAsString());
		// After the second screen finishes, the server holds the new phone and the first bind
		// screen's label shows 139****9000 without being rebuilt.
		assertEquals("139****9000", shown.getText().toString());
	}

	@Test
	public void feedbackWithPhotoIsStored() throws Exception {
		login(PHONE);
		MainActivity main = openMyTab();
		main.findViewById(R.id.my_fb).performClick();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, nextStarted(main)).setup().get();
		feedback.findViewById(R.id.fb_ok).performClick();
		assertEquals("请输入内容", lastToast());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		RecyclerView photos = feedback.findViewById(R.id.fb_list);
		// The first child of the photo list opens the picker; after one pick the adapter must hold
		// two items.
		photos.getChildAt(0).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.choice_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		ImageIO.write(new BufferedImage(100, 160, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitUntil(() -> photos.getAdapter().getItemCount() == 2);

		((EditText) feedback.findViewById(R.id.fb_et)).setText("test");
		Thread.sleep(600);
		feedback.findViewById(R.id.fb_ok).performClick();
		waitUntil(feedback::isFinishing);
		assertEquals("发布成功", lastToast());
		JsonObject stored = server.records("feedback").get(0).getAsJsonObject();
		assertEquals("test", stored.get("content").getAsString());
		// The stored feedback carries the local user_no and, as its first file, the url of the
		// first upload.
		assertEquals(SharedPUtils.getString(feedback, "user_no", ""), stored.get("user_no").getAsString());
		assertEquals(server.records("uploads").get(0).getAsJsonObject().get("url").getAsString(),
				stored.getAsJsonArray("files").get(0).getAsJsonObject().get("url").getAsString());
	}

	@Test
	public void serviceCallFaqAgreementAboutClearCacheAndLogout() throws Exception {
		login(PHONE);
		MainActivity main = openMyTab();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		main.findViewById(R.id.my_cus).performClick();
		// peekNextStartedActivity leaves the intent in place while waiting; getNextStartedActivity
		// then takes it.
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		main.findViewById(R.id.my_faq).performClick();
		FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, nextStarted(main)).setup().get();
		ListView questions = faq.findViewById(R.id.faq_list);
		JsonArray seeded = server.records("faq");
		// The FAQ list must show as many questions as the server's faq records.
		waitUntil(() -> questions.getAdapter().getCount() == seeded.size());

		main.findViewById(R.id.my_set).performClick();
		SetActivity set = Robolectric.buildActivity(SetActivity.class, nextStarted(main)).setup().get();
		tapRow(set, "用户协议");
		UseragreementActivity agreement = Robolectric.buildActivity(UseragreementActivity.class, nextStarted(set)).setup().get();
		// The agreement's WebView is the first child of ll_web.
		WebView web = (WebView) ((LinearLayout) agreement.findViewById(R.id.ll_web)).getChildAt(0);
		// The agreement record is a URL template; {base} is replaced with the server base before
		// comparing it with the URL the WebView loaded.
		String page = server.records("agreement").get(0).getAsString().replace("{base}", server.base());
		waitUntil(() -> page.equals(shadowOf(web).getLastLoadedUrl()));

		tapRow(set, "关于我们");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(set)).setup().get();
		ConnectivityManager network = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network makes the update check report no connection; the saved network
		// info is then restored for the second check.
		shadowOf(network).setActiveNetworkInfo(null);
		about.findViewById(R.id.check_updata).performClick();
		assertEquals("网络连接异常,请检查您的网络是否连接", lastToast());
		shadowOf(network).setActiveNetworkInfo(online);
		Thread.sleep(600);
		about.findViewById(R.id.check_updata).performClick();
		waitUntil(() -> "已经是最新版本啦".equals(lastToast()));

		tapRow(set, "清除缓存");
		confirmPopup();
		// Clearing the cache after confirming gives a toast that starts with 已清除.
		assertTrue(lastToast().startsWith("已清除"));

		set.findViewById(R.id.set_exit).performClick();
		confirmPopup();
		// Logout after confirming opens LoginActivity and clears the stored user_no to "".
		assertEquals(LoginActivity.class.getName(), nextStarted(set).getComponent().getClassName());
		assertEquals("", SharedPUtils.getString(set, "user_no", ""));
		RecyclerView grid = main.findViewById(R.id.my_list);
		// With no session left, tapping child 10 of the main tab's grid shows 登录失效 and starts
		// LoginActivity.
		grid.getChildAt(10).performClick();
		assertEquals("登录失效，请重新登录", lastToast());
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

}
