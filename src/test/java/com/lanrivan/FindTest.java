/*
 * Drives the masters, farm-supplies and questions-and-news screens under Robolectric, entering
 * each through a tapped home-grid item. openFromHome builds the main screen, scrolls its list
 * until the grid item exists, taps it, checks which screen the intent names, closes the main
 * screen and builds the target from that same intent. page finds a pager fragment's view, and row
 * scrolls that page's list to find a row by its text; looper time is advanced between polls so
 * delayed loads run. The recreation tests rebuild a screen through its controller and look for the
 * same rows again. The certification helper submits the master form as MASTER_PHONE before another
 * account opens the list.
 */
package com.lanrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrivan.activity.ACActivity;
import com.lanrivan.activity.ACMasterActivity;
import com.lanrivan.activity.ACResultActivity;
import com.lanrivan.activity.ChatActivity;
import com.lanrivan.activity.FarmMaterActivity;
import com.lanrivan.activity.FindActivity;
import com.lanrivan.activity.FindDetailActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.MasterActivity;
import com.lanrivan.activity.MasterDetailActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.activity.WebActivity;
import com.lanrivan.fragment.EssayFrg;
import com.lanrivan.fragment.FarmMaterFrg;
import com.lanrivan.fragment.InformateFrg;
import com.lanrivan.fragment.MasterFrg;
import com.lanrivan.utils.SharedPUtils;
import com.lanrivan.utils.MyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** Masters, farm supplies, and questions and news, each entered from the home grid. */
public class FindTest extends AppTest {
	/**
	 * This account certifies itself as a master; logging in with it again lets a test view its own
	 * listing.
	 */
	private static final String MASTER_PHONE = "13500135000";
	/** Taps on one view closer together than this count as a double tap (ClickUtils). */
	static final long TAP_INTERVAL = 550;

	/**
	 * Returns a fully set-up instance of the screen, built from the exact intent the grid tap
	 * started, so the extras the grid adds reach the screen. The call fails if the tap starts any
	 * other activity.
	 */
	private <T extends Activity> T openFromHome(int gridItem, Class<T> screen) throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		waitUntil(() -> later() && main.findViewById(R.id.news_list) != null);
		RecyclerView home = main.findViewById(R.id.news_list);
		// The grid sits in a later row of the home list, so each poll scrolls to position 1 and
		// lets time pass until the item's view is inflated.
		waitUntil(() -> {
			home.scrollToPosition(1);
			return later() && main.findViewById(gridItem) != null;
		});
		main.findViewById(gridItem).performClick();
		Intent intent = nextStarted(main);
		// This assertion catches a tap that opens the wrong screen before the returned activity is
		// built from the intent.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		closeMain(controller);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Closes the main screen: its tab fragments are kept in statics, and only a closed screen lets them go. */
	static void closeMain(ActivityController<MainActivity> controller) {
		controller.pause().stop().destroy();
	}

	/** Lets 100 ms pass on the main looper, for the lists that load 500 ms after their page appears; true. */
	static boolean later() {
		// idleFor runs everything posted on the paused main looper within that time. Returning
		// true lets the call open an && chain, so each poll advances time first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return true;
	}

	/** The view of the page fragment of this class that the pager shows at the given position. */
	private static View page(FragmentActivity activity, Class<? extends Fragment> type, int position) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			// A page matches when it is of the class and has a view. For MasterFrg and
			// FarmMaterFrg, its myPosition must also equal the position. Other classes, such as
			// EssayFrg and InformateFrg, ignore position, so the first of them with a view is
			// returned.
			if (type.isInstance(fragment) && fragment.getView() != null && (!(fragment instanceof MasterFrg)
					|| ((MasterFrg) fragment).myPosition == position) && (!(fragment instanceof FarmMaterFrg)
					|| ((FarmMaterFrg) fragment).myPosition == position)) {
				return fragment.getView();
			}
		}
		// The result is null until the pager has created the page, which the wait loops treat as
		// not ready yet.
		return null;
	}

	/** The row of the fragment's list that shows this text. */
	private static View row(View page, String text) {
		RecyclerView list = page.findViewById(R.id.collect_list);
		// The loop runs one step past the last adapter position, checking the laid-out children at
		// each step and then scrolling to that position and advancing time. For example, with 3
		// items it checks four times: as first laid out, then after scrolling to 0, 1 and 2.
		for (int position = 0; position <= list.getAdapter().getItemCount(); position++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				// A row that contains a ViewPager anywhere inside it is skipped even when its text
				// matches, so only ordinary rows are returned.
				if (texts(list.getChildAt(i)).contains(text) && !(list.getChildAt(i) instanceof ViewGroup
						&& findPager((ViewGroup) list.getChildAt(i)))) {
					return list.getChildAt(i);
				}
			}
			if (position < list.getAdapter().getItemCount()) {
				list.scrollToPosition(position);
				later();
			}
		}
		// Null means no row showed the text after the whole list was scrolled; tests use this both
		// to wait for a row and to assert that a row is absent.
		return null;
	}

	/** Whether a banner pager is below this row (rows, not banners, are what the tests tap). */
	private static boolean findPager(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// The search recurses depth-first through nested groups, and a ViewPager at any depth
			// marks the row as a banner row.
			if (child instanceof ViewPager || (child instanceof ViewGroup && findPager((ViewGroup) child))) {
				return true;
			}
		}
		return false;
	}

	/** Taps the view below root showing this text, or its nearest ancestor that takes clicks. */
	static void tap(View root, String text) {
		View view = findText(root, text);
		// The loop climbs parent by parent from the matching TextView until it reaches a view with
		// a click listener. If the text is not shown, findText returns null and the loop throws,
		// failing the test.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The TextView below this view showing this text, or null. */
	static View findText(View view, String text) {
		// The whole text must match exactly, not as a substring, and the search returns the first
		// hit in depth-first child order.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Picks a picture file from the album the way the gallery answers ACTION_GET_CONTENT. */
	static void pickPicture(Activity activity) throws Exception {
		// Takes the request the screen launched for a result and checks that it asked for content,
		// so the picture answers that request only.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		// nanoTime gives each call its own file name in the app cache, and a 40 by 30 PNG is
		// written there so the screen can read it back through the file Uri.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers RESULT_OK with the file Uri as the data, as a gallery would, to the activity's
		// result handling.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Personal certification for an approved person: 我的认证 → 技师认证, type, introduction and photo, submit; returns the certified name. */
	private String certifyAsMaster() throws Exception {
		login(MASTER_PHONE);
		// The storage read permission is granted beforehand, so the photo pick does not stop at a
		// permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ACActivity ac = Robolectric.buildActivity(ACActivity.class).setup().get();
		// The entry is tapped only after it has a click listener, which it gets once the screen
		// has loaded.
		waitUntil(() -> ac.findViewById(R.id.ac_master).hasOnClickListeners());
		ac.findViewById(R.id.ac_master).performClick();
		Intent next = nextStarted(ac);
		assertEquals(ACMasterActivity.class.getName(), next.getComponent().getClassName());
		ACMasterActivity form = Robolectric.buildActivity(ACMasterActivity.class, next).setup().get();
		// The submit bar is tapped on an empty form first. The expected toasts show the form
		// checks the introduction before the photo.
		form.findViewById(R.id.bottom_lay).performClick();
		assertEquals("请输入简介", lastToast());
		((EditText) form.findViewById(R.id.remark_et)).setText("对虾苗种繁育");
		// Sleeping longer than TAP_INTERVAL keeps the second tap on the same submit bar from being
		// dropped as a double tap.
		Thread.sleep(TAP_INTERVAL);
		form.findViewById(R.id.bottom_lay).performClick();
		assertEquals("请上传照片", lastToast());

		form.findViewById(R.id.type).performClick();
		// The type chooser opens as a popup window, so the test waits for it and idles the looper
		// before tapping a type inside it.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		shadowOf(Looper.getMainLooper()).idle();
		tap(types.getContentView(), "养殖技师");
		assertEquals("养殖技师", ((TextView) form.findViewById(R.id.type)).getText().toString());
		form.findViewById(R.id.img).performClick();
		pickPicture(form);
		// Exactly one upload must be recorded, and MyUtils.Dialoging() must report false, before
		// the name is filled in and the form submitted.
		waitUntil(() -> server.records("uploads").size() == 1 && !MyUtils.Dialoging());
		((EditText) form.findViewById(R.id.name_et)).setText("张卫东");
		Thread.sleep(TAP_INTERVAL);
		form.findViewById(R.id.bottom_lay).performClick();
		// A successful submit opens the result screen with the success title extra, and the name
		// typed into the form is returned for the list checks.
		Intent result = nextStarted(form);
		assertEquals(ACResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("认证成功", result.getStringExtra("title"));
		return ((TextView) form.findViewById(R.id.name_et)).getText().toString();
	}

	@Test
	public void mastersByTypeThenDetailThenContact() throws Exception {
		login("13800138000");
		MasterActivity masters = openFromHome(R.id.img_master, MasterActivity.class);
		// page and row are evaluated again on each poll, because the list data arrives after a
		// delay and a view captured earlier could still be empty.
		waitUntil(() -> later() && page(masters, MasterFrg.class, 0) != null && row(page(masters, MasterFrg.class, 0), "李海") != null);
		View first = page(masters, MasterFrg.class, 0);
		assertTrue(row(first, "王建国") != null);
		// This absence shows the first page is filtered by type rather than listing every master.
		assertTrue(row(first, "赵丰收") == null);

		tap(masters.findViewById(R.id.tabs), "种植技师");
		waitUntil(() -> later() && page(masters, MasterFrg.class, 1) != null && row(page(masters, MasterFrg.class, 1), "赵丰收") != null);
		row(page(masters, MasterFrg.class, 1), "赵丰收").performClick();
		Intent intent = nextStarted(masters);
		assertEquals(MasterDetailActivity.class.getName(), intent.getComponent().getClassName());
		MasterDetailActivity detail = Robolectric.buildActivity(MasterDetailActivity.class, intent).setup().get();
		TextView content = detail.findViewById(R.id.content);
		// The detail loads asynchronously; non-empty content marks it as loaded before the name,
		// job and price are compared.
		waitUntil(() -> content.getText().length() > 0);
		assertEquals("赵丰收", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		assertEquals("种植技师", ((TextView) detail.findViewById(R.id.job)).getText().toString());
		assertEquals("服务费：150元/次", ((TextView) detail.findViewById(R.id.price)).getText().toString());

		detail.findViewById(R.id.link).performClick();
		Intent chat = nextStarted(detail);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("u13600000203", chat.getStringExtra("userId"));
	}

	@Test
	public void certifiedMasterIsListedContactedByOthersButNotBySelf() throws Exception {
		String name = certifyAsMaster();
		// certifyAsMaster leaves the master logged in, so the username stored now is the master's
		// chat id, read before another account logs in.
		String masterChat = SharedPUtils.getString(RuntimeEnvironment.getApplication(), "username", "");

		login("13800138000");
		MasterActivity masters = openFromHome(R.id.img_master, MasterActivity.class);
		waitUntil(() -> later() && page(masters, MasterFrg.class, 0) != null && row(page(masters, MasterFrg.class, 0), name) != null);
		// The chat starts from the row's own link view, not from a tap on the row.
		row(page(masters, MasterFrg.class, 0), name).findViewById(R.id.link).performClick();
		Intent chat = nextStarted(masters);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(masterChat, chat.getStringExtra("userId"));

		// Logging back in as the master checks that a chat with oneself is refused: a toast
		// appears and no activity is started.
		login(MASTER_PHONE);
		MasterActivity own = openFromHome(R.id.img_master, MasterActivity.class);
		waitUntil(() -> later() && page(own, MasterFrg.class, 0) != null && row(page(own, MasterFrg.class, 0), name) != null);
		row(page(own, MasterFrg.class, 0), name).findViewById(R.id.link).performClick();
		waitUntil(() -> "不能跟自己聊天".equals(lastToast()));
		assertEquals(null, started(own));
	}

	@Test
	public void farmSuppliesByCategory() throws Exception {
		FarmMaterActivity farm = openFromHome(R.id.img_borrow, FarmMaterActivity.class);
		// Category 0 must show the wanted post and the fertilizer but not the live-shrimp offer,
		// which shows the first tab is filtered by category.
		waitUntil(() -> later() && page(farm, FarmMaterFrg.class, 0) != null
				&& texts(page(farm, FarmMaterFrg.class, 0)).contains("求购对虾配合饲料"));
		List<String> shown = texts(page(farm, FarmMaterFrg.class, 0));
		assertTrue(shown.contains("高塔复合肥 氮磷钾15-15-15"));
		assertFalse(shown.contains("鲜活南美白对虾 塘口直发"));

		tap(farm.findViewById(R.id.tabs), "有机肥");
		// Page 1 counts as loaded once it has text and lacks page 0's wanted post, so it holds a
		// different category's list.
		waitUntil(() -> later() && page(farm, FarmMaterFrg.class, 1) != null && texts(page(farm, FarmMaterFrg.class, 1)).size() > 0
				&& !texts(page(farm, FarmMaterFrg.class, 1)).contains("求购对虾配合饲料"));
		// A page-0 row is tapped after switching tabs, so page 0 must still be alive. The row
		// opens TradeActivity with its goods id in the id extra.
		row(page(farm, FarmMaterFrg.class, 0), "高塔复合肥 氮磷钾15-15-15").performClick();
		Intent intent = nextStarted(farm);
		assertEquals(TradeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("105", intent.getStringExtra("id"));
	}

	/** After the first page, the first scroll to the bottom shows the second page. */
	@Test
	public void firstScrollToTheBottomShowsTheNextPage() throws Exception {
		// Goods 105 is copied ten times, each with a new totalId, id and title, so the category
		// has more rows than fit on one page.
		JsonObject seed = null;
		for (JsonElement goods : server.records("goods")) {
			if ("105".equals(goods.getAsJsonObject().get("totalId").getAsString())) {
				seed = goods.getAsJsonObject();
			}
		}
		// Ids come from string concatenation: i = 1 gives "901" and i = 10 gives "9010", so all
		// ten are distinct.
		for (int i = 1; i <= 10; i++) {
			JsonObject copy = seed.deepCopy();
			copy.addProperty("totalId", "90" + i);
			copy.addProperty("id", "90" + i);
			copy.addProperty("title", "复合肥 第" + i + "批");
			server.add("goods", copy);
		}
		FarmMaterActivity farm = openFromHome(R.id.img_borrow, FarmMaterActivity.class);
		waitUntil(() -> later() && page(farm, FarmMaterFrg.class, 0) != null
				&& texts(page(farm, FarmMaterFrg.class, 0)).contains("高塔复合肥 氮磷钾15-15-15"));
		RecyclerView list = page(farm, FarmMaterFrg.class, 0).findViewById(R.id.collect_list);
		// The first page holds 10 rows. Scrolling to the last one must make the list fetch and
		// append the next page, bringing the count to 12.
		assertEquals(10, list.getAdapter().getItemCount());
		list.smoothScrollToPosition(9);
		waitUntil(() -> later() && list.getAdapter().getItemCount() == 12);
	}

	/** Rebuilt by the system, the masters screen lists the masters of its first type again. */
	@Test
	public void rebuiltMastersScreenListsItsTypeAgain() throws Exception {
		login("13800138000");
		// The intent is taken from the screen the grid opened, so the controller built from it
		// carries the same extras the app would pass.
		Intent intent = openFromHome(R.id.img_master, MasterActivity.class).getIntent();
		ActivityController<MasterActivity> controller = Robolectric.buildActivity(MasterActivity.class, intent).setup();
		waitUntil(() -> later() && page(controller.get(), MasterFrg.class, 0) != null && row(page(controller.get(), MasterFrg.class, 0), "李海") != null);
		// recreate destroys and rebuilds the activity. The rebuilt first page must list the first
		// type's masters again, still without the second type's.
		controller.recreate();
		MasterActivity masters = controller.get();
		waitUntil(() -> later() && page(masters, MasterFrg.class, 0) != null && row(page(masters, MasterFrg.class, 0), "李海") != null);
		assertTrue(row(page(masters, MasterFrg.class, 0), "赵丰收") == null);
	}

	/** Rebuilt by the system, the supplies screen gets its category page back with its category. */
	@Test
	public void rebuiltFarmSuppliesScreenShowsItsCategoryAgain() throws Exception {
		Intent intent = openFromHome(R.id.img_borrow, FarmMaterActivity.class).getIntent();
		ActivityController<FarmMaterActivity> controller = Robolectric.buildActivity(FarmMaterActivity.class, intent).setup();
		waitUntil(() -> later() && page(controller.get(), FarmMaterFrg.class, 0) != null
				&& texts(page(controller.get(), FarmMaterFrg.class, 0)).contains("高塔复合肥 氮磷钾15-15-15"));
		// After recreate, page 0 must reload the same category, with the fertilizer present and
		// the live-shrimp offer absent.
		controller.recreate();
		FarmMaterActivity farm = controller.get();
		waitUntil(() -> later() && page(farm, FarmMaterFrg.class, 0) != null
				&& texts(page(farm, FarmMaterFrg.class, 0)).contains("高塔复合肥 氮磷钾15-15-15"));
		assertFalse(texts(page(farm, FarmMaterFrg.class, 0)).contains("鲜活南美白对虾 塘口直发"));
	}

	/** Rebuilt after a configuration change, the screen gets its news page back from the FragmentManager. */
	@Test
	public void rebuiltFindScreenShowsTheNewsAgain() throws Exception {
		login("13800138000");
		Intent intent = openFromHome(R.id.img_find, FindActivity.class).getIntent();
		ActivityController<FindActivity> controller = Robolectric.buildActivity(FindActivity.class, intent).setup();
		// recreate runs before any tab is touched, so the news page must work when it comes back
		// from the FragmentManager rather than being newly created.
		controller.recreate();
		FindActivity find = controller.get();
		// tab2_tv switches to the news page, which page finds at position 1.
		find.findViewById(R.id.tab2_tv).performClick();
		waitUntil(() -> later() && page(find, InformateFrg.class, 1) != null && row(page(find, InformateFrg.class, 1), "有机肥补贴政策解读") != null);
	}

	@Test
	public void questionLikeAndCommentThenNews() throws Exception {
		login("13800138000");
		FindActivity find = openFromHome(R.id.img_find, FindActivity.class);
		waitUntil(() -> later() && page(find, EssayFrg.class, 0) != null && row(page(find, EssayFrg.class, 0), "小龙虾苗怎么运输成活率高？") != null);
		assertTrue(row(page(find, EssayFrg.class, 0), "大白菜什么时候追肥最好？") != null);

		row(page(find, EssayFrg.class, 0), "对虾养殖水体发红怎么办？").performClick();
		Intent intent = nextStarted(find);
		assertEquals(FindDetailActivity.class.getName(), intent.getComponent().getClassName());
		FindDetailActivity detail = Robolectric.buildActivity(FindDetailActivity.class, intent).setup().get();
		RecyclerView replies = detail.findViewById(R.id.reply_list);
		// The reply list of the opened question starts with two rows.
		waitUntil(() -> later() && replies.getChildCount() == 2);
		assertTrue(texts(replies).contains("减少投喂量，开增氧机，观察两天。"));

		View bar = detail.findViewById(R.id.bottom_lay);
		TextView likes = bar.findViewById(R.id.zan_num);
		// Tapping the like icon must raise both the shown count and the server's likeCnt for
		// question 301 to 7, so the like is sent as well as displayed.
		bar.findViewById(R.id.zan_img).performClick();
		waitUntil(() -> "7".equals(likes.getText().toString()));
		assertEquals(7, question(301).get("likeCnt").getAsInt());

		EditText comment = bar.findViewById(R.id.et_reply);
		comment.setText("换水后好多了");
		// The send editor action posts the reply. Afterwards the list has 3 rows, while the reply
		// counter and answerCnt both read 4.
		comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitUntil(() -> later() && replies.getChildCount() == 3);
		assertTrue(texts(replies).contains("换水后好多了"));
		assertEquals("4", ((TextView) bar.findViewById(R.id.reply_num)).getText().toString());
		assertEquals(4, question(301).get("answerCnt").getAsInt());

		find.findViewById(R.id.tab2_tv).performClick();
		waitUntil(() -> later() && page(find, InformateFrg.class, 1) != null && row(page(find, InformateFrg.class, 1), "有机肥补贴政策解读") != null);
		// A news row opens WebActivity with the article's file URL under the server's base
		// address.
		row(page(find, InformateFrg.class, 1), "今年大白菜价格走势分析").performClick();
		Intent web = nextStarted(find);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.base() + "/files/news402.html", web.getStringExtra("url"));
	}

	/**
	 * This is a linear search of the server's questions by numeric id. An unknown id fails the
	 * test with an AssertionError instead of returning null.
	 */
	private JsonObject question(int id) {
		JsonArray questions = server.records("questions");
		for (int i = 0; i < questions.size(); i++) {
			if (questions.get(i).getAsJsonObject().get("id").getAsInt() == id) {
				return questions.get(i).getAsJsonObject();
			}
		}
		throw new AssertionError("no question " + id);
	}
}
