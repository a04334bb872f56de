/*
 * Drives the coupon, favourites and delivery screens opened from the 我的 tab, and checks both the
 * rendered lists and the records the test server holds. Each test logs in, opens a screen through
 * WalletTest's helpers, and finds a pager page's list by its fragment argument with page. It then
 * reads rows through texts and rowWith, taps them, and asserts on toasts, started intents and
 * server.records collections. The delivery tests share openDeliveries, which logs in as
 * WalletTest.PHONE rather than this class's PHONE. tapText walks a dialog's view tree to press a
 * button by its label.
 */
package com.lanrivan;

import static com.lanrivan.WalletTest.fromMyTab;
import static com.lanrivan.WalletTest.open;
import static com.lanrivan.WalletTest.rowWith;
import static com.lanrivan.WalletTest.settle;
import static com.lanrivan.WalletTest.tap;
import static com.lanrivan.WalletTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrivan.activity.CollectActivity;
import com.lanrivan.activity.DeliveryDelayActivity;
import com.lanrivan.activity.DeliveryDelayLookActivity;
import com.lanrivan.activity.DeliveryDetialActivity;
import com.lanrivan.activity.DiscountActivity;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.MyDelievryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Coupons, favourites and deliveries: from the 我的 tab against the stand-in. */
@Config(qualifiers = "w360dp-h2400dp")
public class CouponCollectDeliveryTest extends AppTest {
	/**
	 * Used by the coupon and favourites tests only; the delivery tests log in with
	 * WalletTest.PHONE.
	 */
	private static final String PHONE = "13900139002";

	/** The list of the pager page whose fragment was made with this "type" argument. */
	private static View page(FragmentActivity activity, int type, int listId) {
		// The first fragment whose argument matches wins, and fragments with no arguments are
		// skipped.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			// "type" is read first, with "position" as its default, so a fragment built with
			// either key matches. For example, arguments {position: 2} asked for type 2 give
			// getInt("type", 2) = 2, a match.
			if (fragment.getArguments() != null && fragment.getArguments().getInt("type", fragment.getArguments().getInt("position", -1)) == type) {
				// The fragment's view must already exist when this runs; a fragment added but not
				// yet created would make getView() null here.
				return fragment.getView().findViewById(listId);
			}
		}
		// Fails the test with the asked type instead of handing back a null list that would break
		// later with a less clear error.
		throw new AssertionError("no page of type " + type);
	}

	@Test
	public void claimACouponThenUseItBackOnTheTradeTab() throws Exception {
		login(PHONE);
		// Kept so the end of the test can read which tab the main screen moved to after the coupon
		// is used.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DiscountActivity coupons = open(DiscountActivity.class, fromMyTab(R.id.item_banner_bt3, null));
		View all = page(coupons, 0, R.id.intercat_list);
		until(() -> texts(all).contains("新人专享券") && texts(all).contains("水产满减券") && texts(all).contains("蔬菜优惠券"));
		// Before claiming, the lose_img marker on the new-user coupon row is hidden; after the
		// claim it must turn visible, while other coupons stay unmarked.
		assertEquals(View.GONE, rowWith(all, "新人专享券").findViewById(R.id.lose_img).getVisibility());

		rowWith(all, "新人专享券").performClick();
		until(() -> "领取成功".equals(lastToast()));
		// get(0) takes the first userCoupons record, so the claim is expected to be the first
		// coupon stored for this user.
		JsonObject claimed = server.records("userCoupons").get(0).getAsJsonObject();
		assertEquals("NEW2026", claimed.get("activeCode").getAsString());
		until(() -> rowWith(all, "新人专享券").findViewById(R.id.lose_img).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, rowWith(all, "水产满减券").findViewById(R.id.lose_img).getVisibility());

		// Page type 1 lists only claimed coupons: the claimed one appears and the unclaimed 水产满减券
		// must not.
		View unused = page(coupons, 1, R.id.intercat_list);
		until(() -> texts(unused).contains("新人专享券"));
		assertFalse(texts(unused).contains("水产满减券"));
		rowWith(unused, "新人专享券").performClick();
		// Tapping a claimed coupon opens a confirmation popup; confirming it finishes
		// DiscountActivity and leaves MainActivity at position 1.
		assertEquals("确认使用", ((TextView) popup(R.id.title)).getText().toString());
		popup(R.id.btn_ok).performClick();
		until(coupons::isFinishing);
		assertEquals(1, main.getPosition());
	}

	@Test
	public void collectGoodsListThemByTabOpenAndDelete() throws Exception {
		login(PHONE);
		// The main screen is only built and switched to main_tab4 here; its reference is not kept.
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_tab4).performClick();
		settle();
		// Three goods are favourited one by one, each through its own GoodsDetailActivity opened
		// with type "2", waiting for the 收藏成功 toast each time.
		for (String id : new String[]{"101", "102", "108"}) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
					.putExtra("id", id).putExtra("type", "2");
			GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
			settle();
			tap(detail.findViewById(R.id.collect_lay));
			until(() -> "收藏成功".equals(lastToast()));
		}
		CollectActivity collect = open(CollectActivity.class, fromMyTab(R.id.item_banner_bt4, null));
		settle();
		// Both pages are fetched up front. Page 0 must hold 南美白对虾 and 小龙虾, and page 1 罗氏沼虾 but not
		// 南美白对虾, so favourites are split between the pages rather than repeated.
		View sell = page(collect, 0, R.id.collect_list);
		View buy = page(collect, 1, R.id.collect_list);
		until(() -> texts(sell).contains("南美白对虾") && texts(sell).contains("小龙虾"));
		// The row shows the price with the ￥ sign and two decimals, and the supplier with a 供应商:
		// prefix.
		assertTrue(texts(rowWith(sell, "小龙虾")).contains("￥26.50"));
		assertTrue(texts(rowWith(sell, "小龙虾")).contains("供应商:鲜虾养殖场"));
		until(() -> texts(buy).contains("罗氏沼虾"));
		assertFalse(texts(buy).contains("南美白对虾"));

		// The click goes to the itemview inside the row, not the row itself; it must start
		// GoodsDetailActivity with id 102.
		rowWith(sell, "小龙虾").findViewById(R.id.itemview).performClick();
		Intent opened = nextStarted(collect);
		assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("102", opened.getStringExtra("id"));

		// Deleting one row must shrink the server's favourites to two records and drop only that
		// row from the list.
		rowWith(sell, "南美白对虾").findViewById(R.id.tv_delete).performClick();
		until(() -> server.records("favourites").size() == 2);
		until(() -> !texts(sell).contains("南美白对虾") && texts(sell).contains("小龙虾"));
	}

	private MyDelievryActivity openDeliveries() throws Exception {
		login(WalletTest.PHONE);
		// fromMyTab is given 0 and the entry's label 我的交割 instead of a banner button id.
		MyDelievryActivity deliveries = open(MyDelievryActivity.class, fromMyTab(0, "我的交割"));
		settle();
		return deliveries;
	}

	@Test
	public void askToDelayADeliveryAndAnswerARequest() throws Exception {
		MyDelievryActivity deliveries = openDeliveries();
		// Page 0 lists two of the seeded deliveries but not JG202612020003, which turns up later
		// on the page of requests to answer.
		View bought = page(deliveries, 0, R.id.collect_list);
		until(() -> texts(bought).contains("JG202612010001") && texts(bought).contains("JG202612010002"));
		assertFalse(texts(bought).contains("JG202612020003"));
		assertTrue(texts(rowWith(bought, "JG202612010001")).contains("20000斤"));

		// Tapping the row opens the detail screen, whose baseView must show the linked HY number
		// and the 寿光蔬菜冷库 warehouse.
		rowWith(bought, "JG202612010001").performClick();
		DeliveryDetialActivity detail = open(DeliveryDetialActivity.class, nextStarted(deliveries));
		until(() -> texts(detail.findViewById(R.id.baseView)).contains("HY202611200001"));
		assertTrue(texts(detail.findViewById(R.id.baseView)).contains("寿光蔬菜冷库"));

		// The de_delay button on the same row starts DeliveryDelayActivity instead of the detail
		// screen.
		rowWith(bought, "JG202612010001").findViewById(R.id.de_delay).performClick();
		DeliveryDelayActivity delay = open(DeliveryDelayActivity.class, nextStarted(deliveries));
		// Tapping the time field opens a picker dialog, and tapText presses its 确定 button. The
		// field then holds a yyyy-MM-dd date, which is also what gets sent.
		tap(delay.findViewById(R.id.time));
		Dialog picker = ShadowDialog.getLatestDialog();
		tapText(picker.getWindow().getDecorView(), "确定");
		String date = ((TextView) delay.findViewById(R.id.time)).getText().toString();
		assertTrue(date.matches("\\d{4}-\\d{2}-\\d{2}"));
		tap(delay.findViewById(R.id.ac_ok));
		until(() -> "提交成功".equals(lastToast()));
		// Index 1 is the new request: delayNeedsADate shows deliveryChanges already holds one
		// record before any submission.
		JsonObject asked = server.records("deliveryChanges").get(1).getAsJsonObject();
		assertEquals("8001", asked.get("id").getAsString());
		assertEquals(date, asked.get("deliveryTime").getAsString());

		// page runs before tab3_tv is tapped, so the type 2 fragment's view must already exist at
		// that point.
		View mine = page(deliveries, 2, R.id.collect_list);
		deliveries.findViewById(R.id.tab3_tv).performClick();
		settle();
		until(() -> texts(mine).contains("JG202612010001"));
		assertFalse(texts(mine).contains("JG202612020003"));

		// The type 3 page holds requests made by others; answering JG202612020003 means opening
		// it, choosing agree and confirming with ac_ok.
		View toAnswer = page(deliveries, 3, R.id.collect_list);
		until(() -> texts(toAnswer).contains("JG202612020003"));
		rowWith(toAnswer, "JG202612020003").findViewById(R.id.de_delay).performClick();
		DeliveryDelayLookActivity look = open(DeliveryDelayLookActivity.class, nextStarted(deliveries));
		until(() -> texts(look.findViewById(R.id.baseView)).contains("2027-01-10"));
		tap(look.findViewById(R.id.agree));
		tap(look.findViewById(R.id.ac_ok));
		until(look::isFinishing);
		// The answered request is the record that was already there (index 0), and agreeing sets
		// its status to "1".
		assertEquals("1", server.records("deliveryChanges").get(0).getAsJsonObject().get("status").getAsString());
	}

	@Test
	public void delayNeedsADate() throws Exception {
		MyDelievryActivity deliveries = openDeliveries();
		View bought = page(deliveries, 0, R.id.collect_list);
		until(() -> texts(bought).contains("JG202612010002"));
		rowWith(bought, "JG202612010002").findViewById(R.id.de_delay).performClick();
		DeliveryDelayActivity delay = open(DeliveryDelayActivity.class, nextStarted(deliveries));
		// Submitting before any date is picked must be refused with 请设置时间 and must add no
		// deliveryChanges record.
		tap(delay.findViewById(R.id.ac_ok));
		assertEquals("请设置时间", lastToast());
		assertEquals(1, server.records("deliveryChanges").size());
	}

	/**
	 * Depth-first search over the view tree that clicks each TextView whose whole text equals the
	 * label.
	 */
	private static void tapText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			// The return only ends this branch; sibling branches are still searched, so every
			// matching TextView in the tree is clicked.
			return;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				tapText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}
}
