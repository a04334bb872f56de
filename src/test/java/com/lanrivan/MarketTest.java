/*
 * Covers MarketActivity with its price list and barrage, HotSoreActivity's list of today's store
 * quotations with search, and ReleaseMarketActivity for publishing a store's quotation. openMain
 * keeps the MainActivity controller in a field so closeMain can tear it down after each test, and
 * runs pass(600) after setup. field gathers one property across a server collection so on-screen
 * text can be compared with the seeded data. openRelease reaches the edit screen as the store
 * owner, and quotationOf reads back that store's single quotation.
 */
package com.lanrivan;

import static com.lanrivan.HomeTest.assertOpens;
import static com.lanrivan.HomeTest.pass;
import static com.lanrivan.HomeTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.HotSoreActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.MarketActivity;
import com.lanrivan.activity.ReleaseMarketActivity;
import com.lanrivan.activity.StoreActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/** Market quotations: the market screen with its barrage, today's store quotations, publishing one's own. */
@Config(qualifiers = "w360dp-h4000dp")
public class MarketTest extends AppTest {
	/** The seeded owner of store 1 (stubs/server/data/catalog.json). */
	private static final String SELLER = "13800000001";
	/**
	 * Null until openMain runs, so closeMain skips teardown for a test that fails before opening
	 * the main screen.
	 */
	private ActivityController<MainActivity> controller;

	@After
	public void closeMain() {
		if (controller != null) {
			// Steps the controller through pause, stop and destroy in lifecycle order.
			controller.pause().stop().destroy();
		}
	}

	private MainActivity openMain() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		pass(600);
		return controller.get();
	}

	/**
	 * Every record of the collection must have the named property, since getAsString is called on
	 * it without a check.
	 */
	private List<String> field(String collection, String name) {
		List<String> values = new ArrayList<>();
		for (JsonElement record : server.records(collection)) {
			values.add(record.getAsJsonObject().get(name).getAsString());
		}
		return values;
	}

	@Test
	public void marketShowsRegionalPricesAndABarrageThatOpensItsGoods() throws Exception {
		MainActivity main = openMain();
		waitUntil(() -> main.findViewById(R.id.img_market) != null);
		main.findViewById(R.id.img_market).performClick();
		Intent intent = nextStarted(main);
		assertEquals(MarketActivity.class.getName(), intent.getComponent().getClassName());
		// The barrage never stops flying: frames run only as the test lets time pass.
		ShadowChoreographer.setPaused(true);
		MarketActivity market = Robolectric.buildActivity(MarketActivity.class, intent).setup().get();
		View prices = market.findViewById(R.id.bill_list);
		// With frames paused, each check first runs pass(100), then requires every seeded class3
		// to be on screen.
		waitUntil(() -> {
			pass(100);
			return texts(prices).containsAll(field("marketPrices", "class3"));
		});
		assertTrue(texts(prices).containsAll(field("marketPrices", "goodsSpec")));
		// The total must read 共N人报价 with N the number of marketPrices records, so five seeded
		// prices give 共5人报价.
		assertEquals("共" + server.records("marketPrices").size() + "人报价", ((TextView) market.findViewById(R.id.total)).getText());

		ViewGroup barrage = market.findViewById(R.id.barrageview);
		// Barrage items appear only after time passes, so pass(1000) runs before waiting for the
		// first child.
		pass(1000);
		waitUntil(() -> barrage.getChildCount() > 0);
		// The barrage's first child is matched with the first barrage record: its text must
		// contain that record's class3 and price.
		JsonObject first = server.records("barrage").get(0).getAsJsonObject();
		String line = ((TextView) barrage.getChildAt(0)).getText().toString();
		assertTrue(line, line.contains(first.get("class3").getAsString()) && line.contains(first.get("price").getAsString()));
		barrage.getChildAt(0).performClick();
		// Tapping the barrage item must open the goods detail for the record's totalId and
		// typeStatus.
		assertOpens(nextStarted(market), GoodsDetailActivity.class, first.get("totalId").getAsString(),
				first.get("typeStatus").getAsString());
	}

	@Test
	public void todaysQuotationsListStoresAndSearchByName() throws Exception {
		MainActivity main = openMain();
		waitUntil(() -> main.findViewById(R.id.img_farmater) != null);
		main.findViewById(R.id.img_farmater).performClick();
		Intent intent = nextStarted(main);
		assertEquals(HotSoreActivity.class.getName(), intent.getComponent().getClassName());
		HotSoreActivity hot = Robolectric.buildActivity(HotSoreActivity.class, intent).setup().get();
		pass(600);
		View list = hot.findViewById(R.id.collect_list);
		waitUntil(() -> texts(list).contains("鲜虾养殖场") && texts(list).contains("丰收农资店"));
		assertTrue(texts(list).contains("今日塘口价，量大可议"));

		EditText search = hot.findViewById(R.id.search_tv);
		search.setText("丰收");
		// Fires the keyboard's search action directly; setting the text alone does not filter the
		// list.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// After searching 丰收, the other store must drop out while 丰收农资店 stays.
		waitUntil(() -> !texts(list).contains("鲜虾养殖场"));
		assertTrue(texts(list).contains("丰收农资店"));
		tapRow(list, "丰收农资店");
		Intent store = nextStarted(hot);
		assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
		// Tapping the found row opens StoreActivity with id "3".
		assertEquals("3", store.getStringExtra("id"));
	}

	/** Logs in as the owner of store 1, opens 我的 → 我的店铺 and taps its quotation's 编辑. */
	private ReleaseMarketActivity openRelease() throws Exception {
		login(SELLER);
		MainActivity main = openMain();
		main.findViewById(R.id.main_tab4).performClick();
		waitUntil(() -> withText(main.getWindow().getDecorView(), "我的店铺") != null);
		View row = withText(main.getWindow().getDecorView(), "我的店铺");
		// The label itself has no click listener, so the search climbs to the nearest clickable
		// ancestor; one must exist or getParent runs out of views.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		Intent intent = nextStarted(main);
		assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
		pass(600);
		waitUntil(() -> withText(store.getWindow().getDecorView(), "今日塘口价，量大可议") != null);
		// The market_edit button must be visible on this store's screen for its seeded owner.
		assertEquals(View.VISIBLE, store.findViewById(R.id.market_edit).getVisibility());
		store.findViewById(R.id.market_edit).performClick();
		Intent edit = nextStarted(store);
		assertEquals(ReleaseMarketActivity.class.getName(), edit.getComponent().getClassName());
		return Robolectric.buildActivity(ReleaseMarketActivity.class, edit).setup().get();
	}

	/** The one quotation of a store that the server holds. */
	private JsonObject quotationOf(String storeId) {
		JsonObject found = null;
		for (JsonElement record : server.records("quotations")) {
			if (storeId.equals(record.getAsJsonObject().get("storeId").getAsString())) {
				// A second quotation for the same store fails the test; with none found, null is
				// returned.
				assertTrue(found == null);
				found = record.getAsJsonObject();
			}
		}
		return found;
	}

	@Test
	public void sellerPublishesTodaysQuotationOfTheStore() throws Exception {
		ReleaseMarketActivity release = openRelease();
		((EditText) release.findViewById(R.id.g46price)).setText("31.5");
		((EditText) release.findViewById(R.id.g46weight)).setText("20");
		((EditText) release.findViewById(R.id.remark)).setText("今日新价 青虾走俏");
		release.findViewById(R.id.bottom_lay).performClick();
		waitUntil(release::isFinishing);

		JsonObject mine = quotationOf("1");
		assertEquals("今日新价 青虾走俏", mine.get("remark").getAsString());
		assertEquals("鲜虾养殖场", mine.get("storeName").getAsString());
		boolean priced = false;
		// priced ORs over all rows, so it is true when some row has spec 4-6钱 and prices "31.5",
		// the values typed into the g46 fields.
		for (JsonElement row : mine.getAsJsonArray("quotationDataBeans")) {
			priced |= "4-6钱".equals(row.getAsJsonObject().get("spec").getAsString())
					&& "31.5".equals(row.getAsJsonObject().get("prices").getAsString());
		}
		assertTrue(priced);

		HotSoreActivity hot = Robolectric.buildActivity(HotSoreActivity.class).setup().get();
		pass(600);
		View list = hot.findViewById(R.id.collect_list);
		waitUntil(() -> texts(list).contains("今日新价 青虾走俏"));
		// The list joins the spec with the typed weight, as in 4-6钱(20g起). The old remark must be
		// gone, so publishing replaced the store's quotation rather than adding one.
		assertTrue(texts(list).contains("4-6钱(20g起)"));
		assertFalse(texts(list).contains("今日塘口价，量大可议"));
	}

	/** Types text key by key at the cursor, as the keyboard does. */
	private static void type(EditText box, String text) {
		// Inserts one character at a time at the cursor, so input checks on the field run after
		// each key as they would on a device.
		box.requestFocus();
		for (char key : text.toCharArray()) {
			// getSelectionStart can be -1 when there is no cursor; Math.max turns that into
			// inserting at the start.
			box.getText().insert(Math.max(0, box.getSelectionStart()), String.valueOf(key));
		}
	}

	@Test
	public void aQuotationNeedsAPriceARemarkAndInImageModeAPicture() throws Exception {
		ReleaseMarketActivity release = openRelease();
		EditText price = release.findViewById(R.id.g24price);
		View publish = release.findViewById(R.id.bottom_lay);
		((EditText) release.findViewById(R.id.remark)).setText("");
		publish.performClick();
		assertEquals("请输入价格", lastToast());

		// Typing 12.345 key by key keeps 12.34: the third decimal is refused with a toast.
		type(price, "12.345");
		assertEquals("您输入的数字保留在小数点后两位", lastToast());
		assertEquals("12.34", price.getText().toString());
		// Both test time and real time pass 600 before the next tap.
		pass(600);
		Thread.sleep(600);
		publish.performClick();
		assertEquals("请输入说明信息", lastToast());

		((EditText) release.findViewById(R.id.remark)).setText("看图");
		// market_img switches to image mode, where a missing picture is the next thing refused.
		release.findViewById(R.id.market_img).performClick();
		Thread.sleep(600);
		publish.performClick();
		assertEquals("请上传图片", lastToast());
		// None of the refused attempts changed the stored quotation; its seeded remark is still
		// there.
		assertEquals("今日塘口价，量大可议", quotationOf("1").get("remark").getAsString());
	}
}
