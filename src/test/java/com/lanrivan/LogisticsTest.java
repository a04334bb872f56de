/*
 * Walks the logistics screens: barns, prawn shops, warehouse wanted and offer lists, the truck
 * form, freight orders and the user's own posts. Each screen is reached through fromHomeGrid or
 * built directly. Expected counts and rows come from the server's records through count, record
 * and byId, not from fixed numbers. rowWith measures and lays out a list at a fixed size before
 * reading its children, and latestPopup idles the looper before reading the newest popup.
 */
package com.lanrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrivan.activity.BarnGoodsActivity2;
import com.lanrivan.activity.BarnMoreActivty;
import com.lanrivan.activity.ChatActivity;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.JDWuliuActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.MyWuliuActivity;
import com.lanrivan.activity.MyWuliuDetailActivity;
import com.lanrivan.activity.PrawnDetailActivity;
import com.lanrivan.activity.PrawnStorActivity;
import com.lanrivan.activity.ReleaseLetActivity;
import com.lanrivan.activity.ReleaseMsgManageActivity;
import com.lanrivan.activity.ReleaseOwnerActivity;
import com.lanrivan.activity.ReleaseWantedActivity;
import com.lanrivan.activity.WarehouseDetailActivity;
import com.lanrivan.activity.WarehouseLeaseActivity;
import com.lanrivan.activity.WarehouseLeaseActivity2;
import com.lanrivan.fragment.ReleaseMsgManageFrg;
import com.lanrivan.fragment.WarehouseLeaseFrg2;
import com.lanrivan.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Barns, prawn shops, warehouse lease, truck and freight, my posts. */
public class LogisticsTest extends AppTest {
	/**
	 * The truck test expects orders posted under this account to carry userId "9026", and the list
	 * counts below rely on that id.
	 */
	private static final String POSTER = "13700000026";

	@Test
	public void barnsByProvinceAndCityThenTheBarnsGoods() throws Exception {
		login(POSTER);
		Intent intent = fromHomeGrid(R.id.img_barn);
		assertEquals(BarnMoreActivty.class.getName(), intent.getComponent().getClassName());
		BarnMoreActivty barns = Robolectric.buildActivity(BarnMoreActivty.class, intent).setup().get();
		RecyclerView list = barns.findViewById(R.id.bill_list);
		TextView province = barns.findViewById(R.id.province);
		// The barn screen is ready when every barn is listed and the province field has been
		// filled.
		waitUntil(() -> list.getAdapter().getItemCount() == server.records("barns").size() && province.length() > 0);

		// Choosing a city before a province is refused with a toast.
		barns.findViewById(R.id.lay_city).performClick();
		assertEquals("请先选择省", lastToast());

		barns.findViewById(R.id.lay_province).performClick();
		tapRowWith(popupList(), "江苏省");
		barns.findViewById(R.id.lay_city).performClick();
		tapRowWith(popupList(), "南京市");
		TextView area = barns.findViewById(R.id.area);
		// The area text is read again on each poll. The expected count is the number of barns
		// whose area field equals it.
		waitUntil(() -> list.getAdapter().getItemCount() == count("barns", "area", area.getText().toString()));
		JsonObject barn = record("barns", "area", area.getText().toString());
		tapRowWith(list, barn.get("ncName").getAsString());

		Intent goodsIntent = nextStarted(barns);
		BarnGoodsActivity2 goods = Robolectric.buildActivity(BarnGoodsActivity2.class, goodsIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		RecyclerView goodsList = goods.findViewById(R.id.bill_list);
		// Counts this barn's goods, matched by ncCode, that are sell offers of type "2". The goods
		// screen must list exactly that many, and the last matching title is kept for the tap.
		int sold = 0;
		String title = null;
		for (JsonElement element : server.records("goods")) {
			JsonObject item = element.getAsJsonObject();
			if (barn.get("ncCode").equals(item.get("ncCode")) && "sell".equals(item.get("needType").getAsString())
					&& "2".equals(item.get("type").getAsString())) {
				sold++;
				title = item.get("title").getAsString();
			}
		}
		// At least two matches are required, so the list-size check cannot be met by a single row.
		assertTrue(sold > 1);
		// The value is copied into an effectively final local so the lambda can read it.
		int expected = sold;
		waitUntil(() -> goodsList.getAdapter().getItemCount() == expected);
		tapRowWith(goodsList, title);
		Intent detail = nextStarted(goods);
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());

		// A one-element array serves as a counter the anonymous observer can change. onChanged
		// counts full reloads of the barn list.
		int[] reloads = {0};
		list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				reloads[0]++;
			}
		});
		// barn_look on the row opens a confirm popup. After OK, the list must reload at least once
		// and still hold only that area's barns.
		rowWith(list, barn.get("ncName").getAsString()).findViewById(R.id.barn_look).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> reloads[0] > 0);
		assertEquals(count("barns", "area", area.getText().toString()), list.getAdapter().getItemCount());
	}

	@Test
	public void prawnShopsThenAHotShopsDetailAfterLogin() throws Exception {
		Intent intent = fromHomeGrid(R.id.img_prawn_store);
		PrawnStorActivity shops = Robolectric.buildActivity(PrawnStorActivity.class, intent).setup().get();
		RecyclerView list = shops.findViewById(R.id.prawn_list);
		ViewPager hot = shops.findViewById(R.id.prawn_vp);
		// The shop list must hold every partner shop, and the hot pager one page per shop whose
		// hot field is "1".
		waitUntil(() -> list.getAdapter().getItemCount() == server.records("partnerShops").size()
				&& hot.getAdapter() != null && hot.getAdapter().getCount() == count("partnerShops", "hot", "1"));
		JsonObject shop = record("partnerShops", "hot", "1");
		tapRowWith(hot, shop.get("shopName").getAsString());
		Intent detailIntent = nextStarted(shops);

		PrawnDetailActivity loggedOut = Robolectric.buildActivity(PrawnDetailActivity.class, detailIntent).setup().get();
		// Opened while logged out, the detail starts LoginActivity. After login, the same intent
		// shows the shop's name and one feature row per featureFoodBeans entry.
		assertEquals(LoginActivity.class.getName(), nextStarted(loggedOut).getComponent().getClassName());

		login(POSTER);
		PrawnDetailActivity detail = Robolectric.buildActivity(PrawnDetailActivity.class, detailIntent).setup().get();
		TextView name = detail.findViewById(R.id.name);
		waitUntil(() -> shop.get("shopName").getAsString().equals(name.getText().toString()));
		RecyclerView foods = detail.findViewById(R.id.prawn_feature);
		assertEquals(shop.getAsJsonArray("featureFoodBeans").size(), foods.getAdapter().getItemCount());
	}

	@Test
	public void warehouseNeedsThenOneNeedAndContactItsPoster() throws Exception {
		login(POSTER);
		Intent intent = fromHomeGrid(R.id.img_warehouse);
		WarehouseLeaseActivity2 lease = Robolectric.buildActivity(WarehouseLeaseActivity2.class, intent).setup().get();
		// Time is advanced so the delayed first load runs. The list must then hold exactly the
		// needs whose status is "1".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		RecyclerView list = lease.findViewById(R.id.collect_list);
		waitUntil(() -> list.getAdapter().getItemCount() == count("wharehouseNeed", "status", "1"));
		JsonObject need = record("wharehouseNeed", "userId", "9027");
		tapRowWith(list, need.get("title").getAsString());
		Intent detailIntent = nextStarted(lease);
		assertEquals(WarehouseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		WarehouseDetailActivity detail = Robolectric.buildActivity(WarehouseDetailActivity.class, detailIntent).setup().get();
		TextView title = detail.findViewById(R.id.send_title);
		waitUntil(() -> need.get("title").getAsString().equals(title.getText().toString()));
		// The detail shows the poster's name with a tenant suffix.
		assertTrue(texts(detail.findViewById(R.id.baseView)).contains(need.get("name").getAsString() + "(租户)"));

		// The chat starts from the row's de_delay view in the list, so the intent is taken from
		// the lease screen, not the detail.
		rowWith(list, need.get("title").getAsString()).findViewById(R.id.de_delay).performClick();
		Intent chat = nextStarted(lease);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
	}

	@Test
	public void warehouseOffersShowTheirRent() throws Exception {
		// The type extra is 1. The offer list comes from the WarehouseLeaseFrg2 page, and if
		// several such pages exist, the last one in the fragment list is used.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarehouseLeaseActivity.class).putExtra("type", 1);
		WarehouseLeaseActivity lease = Robolectric.buildActivity(WarehouseLeaseActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		RecyclerView list = null;
		for (Fragment page : lease.getSupportFragmentManager().getFragments()) {
			if (page instanceof WarehouseLeaseFrg2) {
				list = page.getView().findViewById(R.id.collect_list);
			}
		}
		// The list is copied into a final local for the lambda, and it must hold every offer with
		// status "1".
		RecyclerView offers = list;
		waitUntil(() -> offers.getAdapter().getItemCount() == count("wharehouseInfo", "status", "1"));
		JsonObject offer = record("wharehouseInfo", "id", "211");
		View row = rowWith(offers, offer.get("title").getAsString());
		// The row shows the record's price with a fullwidth yen sign before it.
		assertEquals("￥" + offer.get("price").getAsString(), ((TextView) row.findViewById(R.id.price)).getText().toString());
	}

	@Test
	public void warehouseFormsCheckTitleAndArea() throws Exception {
		// The wanted form refuses an empty title. The let form, given a title through its popup
		// and a type, then refuses a missing area.
		ReleaseWantedActivity wanted = Robolectric.buildActivity(ReleaseWantedActivity.class).setup().get();
		wanted.findViewById(R.id.release_ok).performClick();
		assertEquals("请输入标题", lastToast());

		ReleaseLetActivity let = Robolectric.buildActivity(ReleaseLetActivity.class).setup().get();
		let.findViewById(R.id.send_title).performClick();
		View titlePop = latestPopup().getContentView();
		((EditText) titlePop.findViewById(R.id.new_input)).setText("高淳冷库出租");
		titlePop.findViewById(R.id.btn_ok).performClick();
		let.findViewById(R.id.send_type).performClick();
		latestPopup().getContentView().findViewById(R.id.putongche).performClick();
		let.findViewById(R.id.release_ok).performClick();
		assertEquals("请输入面积", lastToast());
	}

	@Test
	public void callATruckChecksTheFormThenPosts() throws Exception {
		login(POSTER);
		Intent intent = fromHomeGrid(R.id.img_callcar);
		JDWuliuActivity call = Robolectric.buildActivity(JDWuliuActivity.class, intent).setup().get();
		View submit = call.findViewById(R.id.bottom_lay);
		// Each submit stops at the first missing field in order: name, then delivery address, then
		// the receiver's phone. Only after all three does an order reach the server.
		submit.performClick();
		assertEquals("请输入名字", lastToast());
		((EditText) call.findViewById(R.id.out_name)).setText("李师傅");
		((EditText) call.findViewById(R.id.out_phone)).setText(POSTER);
		((EditText) call.findViewById(R.id.get_num)).setText("20");
		submit.performClick();
		assertEquals("请选择收货地址", lastToast());

		// The address picker is a chain of alert dialogs: the first item is chosen in two dialogs,
		// then the district dialog is confirmed with its positive button.
		call.findViewById(R.id.des_address_lay).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		android.app.AlertDialog district = ShadowAlertDialog.getLatestAlertDialog();
		district.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog results reach the form before the next submit.
		shadowOf(Looper.getMainLooper()).idle();
		submit.performClick();
		assertEquals("请输入收货人电话", lastToast());

		((EditText) call.findViewById(R.id.get_phone)).setText("13900000999");
		submit.performClick();
		waitUntil(() -> server.records("carOrders").size() == 1);
		JsonObject order = server.records("carOrders").get(0).getAsJsonObject();
		assertEquals("李师傅", order.get("userName").getAsString());
		// The receiver's phone is stored in the order's weixin field, and userId is the poster's.
		assertEquals("13900000999", order.get("weixin").getAsString());
		assertEquals("9026", order.get("userId").getAsString());
		waitUntil(() -> "发布成功".equals(lastToast()));
	}

	@Test
	public void myFreightListPaymentStaysUnpaidAndTrackingShows() throws Exception {
		login(POSTER);
		MyWuliuActivity mine = Robolectric.buildActivity(MyWuliuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		RecyclerView list = mine.findViewById(R.id.wl_list);
		waitUntil(() -> list.getAdapter().getItemCount() == count("logistics", "userId", "9026"));
		JsonObject unpaid = record("logistics", "status", "1");
		View row = rowWith(list, unpaid.get("logisticsNo").getAsString());
		// Tapping the status of an unpaid order (status "1") opens a payment popup. After the
		// zfb_lay option, the payment stays unfinished, so a toast reports it and no payment
		// record exists.
		row.findViewById(R.id.status).performClick();
		latestPopup().getContentView().findViewById(R.id.zfb_lay).performClick();
		waitUntil(() -> "支付未完成".equals(lastToast()));
		assertEquals(0, server.records("logisticsPayments").size());

		JsonObject shipped = record("logistics", "status", "3");
		tapRowWith(list, shipped.get("logisticsNo").getAsString());
		Intent detailIntent = nextStarted(mine);
		assertEquals(MyWuliuDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		MyWuliuDetailActivity detail = Robolectric.buildActivity(MyWuliuDetailActivity.class, detailIntent).setup().get();
		RecyclerView steps = findRecycler(detail.findViewById(R.id.baseView));
		// The expected number of tracking steps is the length of the shipped record's nested
		// data.data array.
		int tracked = shipped.getAsJsonObject("data").getAsJsonArray("data").size();
		waitUntil(() -> steps.getAdapter().getItemCount() == tracked);
	}

	/** Rebuilt by the system, the posts screen lists the first tab's posts again. */
	@Test
	public void rebuiltMyPostsScreenListsTheFirstTabAgain() throws Exception {
		login(POSTER);
		ActivityController<ReleaseMsgManageActivity> controller = Robolectric.buildActivity(ReleaseMsgManageActivity.class).setup();
		// The first tab's code names the server collection whose userId "9026" records the first
		// page must list, both before and after recreate.
		String code = server.records("infoManageTabs").get(0).getAsJsonObject().get("code").getAsString();
		waitUntil(() -> firstTabPosts(controller.get()) != null && firstTabPosts(controller.get()).getAdapter().getItemCount() == count(code, "userId", "9026"));
		controller.recreate();
		waitUntil(() -> firstTabPosts(controller.get()) != null && firstTabPosts(controller.get()).getAdapter().getItemCount() == count(code, "userId", "9026"));
	}

	private static RecyclerView firstTabPosts(ReleaseMsgManageActivity manage) {
		// Each call advances the looper 100 ms, so every poll also lets pending loads run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (Fragment fragment : manage.getSupportFragmentManager().getFragments()) {
			// Only the page at myPosition 0 with a created view counts; otherwise the result is
			// null, so callers keep waiting.
			if (fragment instanceof ReleaseMsgManageFrg && ((ReleaseMsgManageFrg) fragment).myPosition == 0 && fragment.getView() != null) {
				return fragment.getView().findViewById(R.id.collect_list);
			}
		}
		return null;
	}

	@Test
	public void myPostsTakeOneOffAndEditAnother() throws Exception {
		login(POSTER);
		ReleaseMsgManageActivity manage = Robolectric.buildActivity(ReleaseMsgManageActivity.class).setup().get();
		ViewPager pager = manage.findViewById(R.id.viewPager);
		// The pager is ready once it has one page per infoManageTabs record.
		waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == server.records("infoManageTabs").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		String code = server.records("infoManageTabs").get(0).getAsJsonObject().get("code").getAsString();
		RecyclerView posts = firstTabPosts(manage);
		waitUntil(() -> posts.getAdapter().getItemCount() == count(code, "userId", "9026"));
		JsonObject first = record(code, "userId", "9026");
		String firstId = first.get("id").getAsString();

		// Taking a post off must set its server status to "0" and make its row offer 上架 again.
		rowWith(posts, first.get("title").getAsString()).findViewById(R.id.de_delay).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> "0".equals(byId(code, firstId).get("status").getAsString()));
		waitUntil(() -> texts(rowWith(posts, first.get("title").getAsString())).contains("上架"));

		rowWith(posts, first.get("title").getAsString()).findViewById(R.id.change).performClick();
		Intent edit = nextStarted(manage);
		assertEquals(ReleaseWantedActivity.class.getName(), edit.getComponent().getClassName());
		ReleaseWantedActivity wanted = Robolectric.buildActivity(ReleaseWantedActivity.class, edit).setup().get();
		wanted.findViewById(R.id.send_title).performClick();
		View titlePop = latestPopup().getContentView();
		((EditText) titlePop.findViewById(R.id.new_input)).setText("求租冷库 改");
		titlePop.findViewById(R.id.btn_ok).performClick();
		wanted.findViewById(R.id.release_ok).performClick();
		waitUntil(() -> "求租冷库 改".equals(byId(code, firstId).get("title").getAsString()));
		// The edit changes only the title, and the unchanged duration must survive the resubmit.
		assertEquals(first.get("duration").getAsString(), byId(code, firstId).get("duration").getAsString());

		ReleaseOwnerActivity owner = Robolectric.buildActivity(ReleaseOwnerActivity.class).setup().get();
		// An empty owner form is refused first for its missing departure place.
		owner.findViewById(R.id.release_ok).performClick();
		assertEquals("请选择出发地", lastToast());
	}

	/** Opens the home tab of a freshly started process, taps a grid item and answers the intent it started. */
	private Intent fromHomeGrid(int item) throws Exception {
		// Unlike FindTest's openFromHome, this helper neither advances looper time nor closes the
		// main screen. It returns the started intent for the caller to build from.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> main.findViewById(R.id.news_list) != null);
		RecyclerView home = main.findViewById(R.id.news_list);
		// Each poll scrolls to position 1 and looks the item up again until the grid row is
		// inflated.
		waitUntil(() -> {
			home.scrollToPosition(1);
			return main.findViewById(item) != null;
		});
		main.findViewById(item).performClick();
		return nextStarted(main);
	}

	private int count(String collection, String field, String value) {
		int n = 0;
		for (JsonElement element : server.records(collection)) {
			JsonElement have = element.getAsJsonObject().get(field);
			// Records without the field are skipped. Values are compared as strings, so a JSON
			// number 1 matches "1".
			n += have != null && value.equals(have.getAsString()) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Returns the first record whose field equals the value as a string. If none matches, the test
	 * fails with a message naming the collection, field and value.
	 */
	private JsonObject record(String collection, String field, String value) {
		for (JsonElement element : server.records(collection)) {
			JsonElement have = element.getAsJsonObject().get(field);
			if (have != null && value.equals(have.getAsString())) {
				return element.getAsJsonObject();
			}
		}
		throw new AssertionError("no " + collection + " with " + field + "=" + value);
	}

	private JsonObject byId(String collection, String id) {
		return record(collection, "id", id);
	}

	private static PopupWindow latestPopup() {
		// Idling first makes sure a popup posted by the last click has been shown.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static RecyclerView popupList() {
		return latestPopup().getContentView().findViewById(R.id.item_fit_list);
	}

	private static RecyclerView findRecycler(View view) {
		if (view instanceof RecyclerView) {
			return (RecyclerView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lays the list out the way a screen would and answers its row showing the text. */
	private static View rowWith(ViewGroup list, String text) {
		// The list is measured at exactly 1080 px wide and at most 6000 px tall, then laid out, so
		// the rows within that height exist as children before the search.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
		for (int i = 0; i < list.getChildCount(); i++) {
			for (String shown : texts(list.getChildAt(i))) {
				// Any shown text that contains the given text counts, unlike the exact match in
				// FindTest.findText.
				if (shown.contains(text)) {
					return list.getChildAt(i);
				}
			}
		}
		// The failure message lists every text in the list. fail throws, so the return after it is
		// never reached.
		fail("no row shows " + text + " in " + texts(list));
		return null;
	}

	private static void tapRowWith(ViewGroup list, String text) {
		rowWith(list, text).performClick();
	}
}
