/*
 * Checks the home feed, the search screen and the trade tab against the server's goods records.
 * Each test compares the titles shown with those records and checks which activity and extras a
 * tapped row starts. A tall screen qualifier keeps many rows laid out at once, and pass advances
 * the main looper so the delayed first requests run. Tests share one MainActivity controller,
 * which the @After method destroys after clearing the device location set through LocationClient.
 */
package com.lanrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.SearchOneActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.fragment.FirstPagerFrg;
import com.lanrivan.fragment.TabDealListFrg;
import com.lanrivan.server.StandInServer;
import com.lanrivan.view.LineBreakLayoutTags;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Home feed, search, trade tab: what the server lists shows, and a tapped row opens its goods. */
@Config(qualifiers = "w360dp-h4000dp")
public class HomeTest extends AppTest {
	/**
	 * Only openMain sets this field, so closeMain tears down a screen only when a test opened one.
	 */
	private ActivityController<MainActivity> controller;

	@After
	public void closeMain() {
		// The location is cleared after each test so one test's location cannot leak into the
		// next.
		LocationClient.setDeviceLocation(null);
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private MainActivity openMain() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/** Lets the main looper's clock run on: the screens start their first requests after a delay. */
	static void pass(long millis) {
		// For example, pass(600) runs every task posted on the main looper for the next 600 ms of
		// its clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Finds a goods record by its totalId string and fails the test when none matches, so every
	 * title asserted comes from real server data.
	 */
	static JsonObject goods(StandInServer server, String totalId) {
		for (JsonElement element : server.records("goods")) {
			if (totalId.equals(element.getAsJsonObject().get("totalId").getAsString())) {
				return element.getAsJsonObject();
			}
		}
		throw new AssertionError("no goods " + totalId);
	}

	static String title(StandInServer server, String totalId) {
		return goods(server, totalId).get("title").getAsString();
	}

	/** Taps the list row (the child of a list) that shows text. */
	static void tapRow(View root, String text) {
		View view = withText(root, text);
		// The loop climbs until the parent is a RecyclerView, so the click lands on the row item
		// itself, whichever nested view showed the text.
		while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/**
	 * Checks the target class together with the id and type string extras. For example, goods 101
	 * opens GoodsDetailActivity with type "2", and goods 104 opens TradeActivity with type "1".
	 */
	static void assertOpens(Intent intent, Class<?> type, String id, String goodsType) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("id"));
		assertEquals(goodsType, intent.getStringExtra("type"));
	}

	@Test
	public void homeShowsServerSectionsAndGoodsAndOpensThem() throws Exception {
		MainActivity main = openMain();
		pass(600);
		View feed = main.findViewById(R.id.news_list);
		// Both a type "2" and a type "1" goods must show before the hot words and other rows are
		// checked.
		waitUntil(() -> texts(feed).contains(title(server, "101")) && texts(feed).contains(title(server, "104")));
		for (JsonElement hot : server.records("hotSearch")) {
			assertTrue(texts(feed).contains(hot.getAsJsonObject().get("text").getAsString()));
		}
		assertTrue(texts(feed).contains(title(server, "103")));

		tapRow(feed, title(server, "101"));
		assertOpens(nextStarted(main), GoodsDetailActivity.class, "101", "2");
		tapRow(feed, title(server, "104"));
		assertOpens(nextStarted(main), TradeActivity.class, "104", "1");

		// The wanted filter hides 101 while keeping 104 and 108. A refresh must then bring 101
		// back.
		withText(feed, "求购").performClick();
		waitUntil(() -> !texts(feed).contains(title(server, "101")));
		assertTrue(texts(feed).contains(title(server, "104")));
		assertTrue(texts(feed).contains(title(server, "108")));
		// The refresh is triggered through a freshly created FirstPagerFrg, yet the test expects
		// the feed already on screen to reload.
		FirstPagerFrg.newInstance("").getRefreshListenernew().onRefresh();
		waitUntil(() -> texts(feed).contains(title(server, "101")));

		main.findViewById(R.id.img_deal).performClick();
		// Tapping the deal icon must switch MainActivity to tab position 1.
		assertEquals(1, main.getPosition());
	}

	/**
	 * Returns the first TabDealListFrg held by the activity's fragment manager, and fails when the
	 * trade tab was never created.
	 */
	private Fragment trade(MainActivity main) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof TabDealListFrg) {
				return fragment;
			}
		}
		throw new AssertionError("no trade tab");
	}

	/** The page of the trade tab's pager that shows now. */
	static View page(View tab) {
		ViewPager pager = tab.findViewById(R.id.view_pager);
		// Returns the view of the fragment that getItem gives for the pager's current position.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	@Test
	public void tradeTabListsEachCategoryWithFiltersAndShowsTheCity() throws Exception {
		// The location is set before the screen opens, so the address field can show the located
		// city at the end of the test.
		LocationClient.setDeviceLocation(new BDLocation("中国", "江苏省", "南京市", "高淳区", ""));
		MainActivity main = openMain();
		main.findViewById(R.id.main_tab2).performClick();
		pass(600);
		View tab = trade(main).getView();
		// The tab layout's first child holds one view per tab, so its child count is compared with
		// the goodsTabs records.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.tab_layout)).getChildAt(0);
		waitUntil(() -> tabs.getChildCount() == server.records("goodsTabs").size());
		for (JsonElement category : server.records("goodsTabs")) {
			assertTrue(texts(tabs).contains(category.getAsJsonObject().get("value").getAsString()));
		}
		pass(600);
		waitUntil(() -> texts(page(tab)).contains(title(server, "101")) && texts(page(tab)).contains(title(server, "103")));

		// The vegetable category must show 103 and 107 but not 101.
		withText(tabs, "蔬菜").performClick();
		pass(600);
		waitUntil(() -> texts(page(tab)).contains(title(server, "103")));
		assertTrue(texts(page(tab)).contains(title(server, "107")));
		assertFalse(texts(page(tab)).contains(title(server, "101")));
		tapRow(page(tab), title(server, "107"));
		assertOpens(nextStarted(main), TradeActivity.class, "107", "1");

		withText(tabs, "全部").performClick();
		pass(600);
		// Under 全部, tapping the negotiable-price filter row narrows the list so that 101
		// disappears while 108 stays and opens its detail.
		tapRow(page(tab), "可议价");
		waitUntil(() -> !texts(page(tab)).contains(title(server, "101")));
		assertTrue(texts(page(tab)).contains(title(server, "108")));
		tapRow(page(tab), title(server, "108"));
		assertOpens(nextStarted(main), GoodsDetailActivity.class, "108", "2");

		// Tapping the address reports the located city in a toast and writes it into the field.
		tab.findViewById(R.id.address).performClick();
		assertEquals("当前定位:南京市", lastToast());
		assertEquals("南京市", ((TextView) tab.findViewById(R.id.address)).getText().toString());
	}

	@Test
	public void tagRowShowsNoMoreThanItsMaximum() {
		LineBreakLayoutTags tags = new LineBreakLayoutTags(RuntimeEnvironment.getApplication());
		// With a maximum of 2, only the first two of the three labels are kept, both in getLables
		// and as laid-out children.
		tags.setMaxSize(2);
		tags.setLables(new ArrayList<>(Arrays.asList("对虾", "饲料", "化肥")), false);
		assertEquals(Arrays.asList("对虾", "饲料"), tags.getLables());
		assertEquals(2, tags.getChildCount());
	}

	@Test
	public void searchFromTheHomeBarListsMatchingGoods() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.search_bg).performClick();
		Intent intent = nextStarted(main);
		assertEquals(SearchOneActivity.class.getName(), intent.getComponent().getClassName());
		SearchOneActivity search = Robolectric.buildActivity(SearchOneActivity.class, intent).setup().get();
		View hot = search.findViewById(R.id.search_hot_lable);
		// The hot-word area is ready once it shows one text per hotSearch record.
		waitUntil(() -> texts(hot).size() == server.records("hotSearch").size());

		View results = search.findViewById(R.id.search_list);
		EditText box = search.findViewById(R.id.search_et);
		// Searching 虾 must match 101, 102 and 108 but not 103. Tapping a hot word afterwards
		// replaces both the box text and the results.
		box.setText("虾");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> texts(results).contains(title(server, "101")));
		assertTrue(texts(results).contains(title(server, "102")));
		assertTrue(texts(results).contains(title(server, "108")));
		assertFalse(texts(results).contains(title(server, "103")));
		tapRow(results, title(server, "102"));
		assertOpens(nextStarted(search), GoodsDetailActivity.class, "102", "2");

		withText(hot, "白菜").performClick();
		waitUntil(() -> texts(results).contains(title(server, "103")) && !texts(results).contains(title(server, "101")));
		assertEquals("白菜", box.getText().toString());
	}

	@Test
	public void hotWordOnHomeSearchesItAndAnEmptyBoxSearchesNothing() throws Exception {
		MainActivity main = openMain();
		pass(600);
		View feed = main.findViewById(R.id.news_list);
		waitUntil(() -> withText(feed, "小龙虾") != null);
		// A hot word in the feed opens search with that word as the keyword extra, and the results
		// appear with no further input.
		withText(feed, "小龙虾").performClick();
		Intent intent = nextStarted(main);
		assertEquals("小龙虾", intent.getStringExtra("keyword"));
		SearchOneActivity search = Robolectric.buildActivity(SearchOneActivity.class, intent).setup().get();
		View results = search.findViewById(R.id.search_list);
		waitUntil(() -> texts(results).contains(title(server, "102")));
		assertFalse(texts(results).contains(title(server, "101")));

		// Built without an intent, the search screen has no keyword. Searching with an empty box
		// must keep the history and hot area visible, list nothing and show no toast.
		SearchOneActivity empty = Robolectric.buildActivity(SearchOneActivity.class).setup().get();
		empty.findViewById(R.id.search_to).performClick();
		pass(1000);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.his_hot_lay).getVisibility());
		assertEquals(0, ((android.support.v7.widget.RecyclerView) empty.findViewById(R.id.search_list)).getAdapter().getItemCount());
		assertNull(lastToast());
	}
}
