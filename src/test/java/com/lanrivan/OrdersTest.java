/*
 * Robolectric tests that drive the order screens as a buyer and as a seller, checking both what
 * the lists and detail screens show and the order records that server holds afterwards. openOrders
 * logs in and reaches MyOrderActivity through the 我的 tab. orderRow taps a tab and polls shownRow
 * until that tab's MyOrderFrg shows a matching row, and row climbs from a text view to its list
 * row. until advances the main looper on every poll so delayed list loads run. order reads a
 * record by orderDetailId, so tests check state moves such as 5003 to unpay or cancel and 5002 to
 * unreceive, done and commented.
 */
package com.lanrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.MoneyDetailActivity;
import com.lanrivan.activity.MyOrderActivity;
import com.lanrivan.activity.MyOrderDetialActivity;
import com.lanrivan.activity.SellFlowActivity;
import com.lanrivan.activity.StoreReplyActivity;
import com.lanrivan.activity.StoreReplyListActivity;
import com.lanrivan.activity.WuliuInfoActivity;
import com.lanrivan.activity.WuliuLookInfoActivity;
import com.lanrivan.fragment.MyOrderFrg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** My orders, ship and track, review a store and read its reviews; buyer 李明 buys from store 1 (鲜虾养殖场). */
@Config(qualifiers = "h1600dp")
public class OrdersTest extends AppTest {
	/**
	 * Phone numbers passed to login to act as the buyer or as the seller of the orders these tests
	 * work on.
	 */
	private static final String BUYER = "13800008201";
	private static final String SELLER = "13800000001";

	/** Like waitUntil, but lets time pass so that delayed posts (the lists load 500 ms after opening) run. */
	static void until(Callable<Boolean> condition) throws Exception {
		// Each poll first moves the main looper's clock on by 100 ms, so a post delayed by 500 ms
		// runs after about five polls.
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		});
	}

	/** Logs in, opens 我的 and taps 买到商品 or 卖出商品. */
	static MyOrderActivity openOrders(AppTest test, String phone, String item) throws Exception {
		// the screens of a user who was logged in before are closed and their answers taken first
		test.closeWindows();
		// The sleep lets replies for the earlier session arrive, and idle then runs their
		// callbacks before login switches the account.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		test.login(phone);
		// setup() takes MainActivity through create, start and resume, so the tab bar can take the
		// click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab4).performClick();
		// A one-element array, because the lambda can only capture effectively final locals; the
		// poll stores the view it found here.
		View[] cell = new View[1];
		// The 我的 page fills in after opening, so the entry text is polled for rather than looked
		// up once.
		until(() -> (cell[0] = withText(main.getWindow().getDecorView(), item)) != null);
		// The tap goes to the enclosing list row found by row, not to the text view itself.
		row(cell[0]).performClick();
		// Robolectric records started activities without launching them, so the intent is taken
		// here and the screen is built from it by hand.
		Intent intent = nextStarted(main);
		assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
	}

	/** Taps the tab and waits for the row of that page showing the text; returns the row. */
	static View orderRow(MyOrderActivity orders, int tab, String text) throws Exception {
		// Tab index 0 to 4 picks tab1_tv to tab5_tv; any other index throws
		// ArrayIndexOutOfBoundsException.
		orders.findViewById(new int[]{R.id.tab1_tv, R.id.tab2_tv, R.id.tab3_tv, R.id.tab4_tv, R.id.tab5_tv}[tab]).performClick();
		View[] found = new View[1];
		until(() -> (found[0] = shownRow(orders, tab, text)) != null);
		return found[0];
	}

	/** The row of that page showing the text, or null. */
	static View shownRow(MyOrderActivity orders, int tab, String text) {
		View found = null;
		// Every attached fragment is checked, but only a MyOrderFrg whose "type" argument equals
		// tab and whose view exists counts; if several match, the last one decides the result.
		for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MyOrderFrg && fragment.getArguments().getInt("type") == tab && fragment.getView() != null) {
				View text1 = withText(fragment.getView(), text);
				// withText finds the view showing the text, and row lifts it to the list row so
				// callers can reach the row's buttons.
				found = text1 == null ? null : row(text1);
			}
		}
		return found;
	}

	/** The list row that holds the view. */
	static View row(View view) {
		// Precondition: the view must lie inside a RecyclerView; the loop stops at the direct
		// child of the list.
		while (!(view.getParent() instanceof RecyclerView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/**
	 * Waits until the application has shown a popup window, then taps btn_ok in the latest one to
	 * confirm the order action just started.
	 */
	static void popupOk() throws Exception {
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_ok).performClick();
	}

	/**
	 * Linear scan of the "orders" records, comparing orderDetailId as a string; returns null when
	 * none matches, so a caller that chains get on the result throws NullPointerException.
	 */
	JsonObject order(String orderDetailId) {
		for (JsonElement element : server.records("orders")) {
			if (orderDetailId.equals(element.getAsJsonObject().get("orderDetailId").getAsString())) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** The buyer confirms order 5003 (待确认) so that it awaits payment. */
	private MyOrderActivity buyerConfirms() throws Exception {
		MyOrderActivity orders = openOrders(this, BUYER, "买到商品");
		// Tab index 4 is the fifth page, where order 5003 waits for the buyer's confirmation.
		View row = orderRow(orders, 4, "南美白对虾");
		((TextView) row.findViewById(R.id.trade_detial)).performClick();
		popupOk();
		// The confirmation is checked on the server record, polled until its state reads unpay.
		until(() -> "unpay".equals(order("5003").get("state").getAsString()));
		return orders;
	}

	@Test
	public void buyerListsOrdersConfirmsOneAndOpensItsDetail() throws Exception {
		MyOrderActivity orders = buyerConfirms();
		until(() -> "确认订单".equals(lastToast()));
		JsonObject pending = order("5003");
		// due = price × quantity at scale 2; for example price 38.00 and quantity 3 gives 114.00.
		// setScale(2) with no rounding mode throws ArithmeticException if the product has more
		// than two decimals.
		String due = new BigDecimal(pending.get("price").getAsString()).multiply(new BigDecimal(pending.get("quantity").getAsString()))
				.setScale(2).toPlainString();
		View row = orderRow(orders, 0, "待付款");
		// The list row shows a space after 需支付, while pay_money on the detail screen (below) has
		// none.
		assertTrue(texts(row).contains("需支付 ￥" + due));
		View shipping = orderRow(orders, 0, "小龙虾");
		assertTrue(texts(shipping).contains("卖家信息:鲜虾养殖场"));
		assertTrue(texts(shipping).contains("提醒发货"));
		// The row's parent is the RecyclerView, so the three goods must all be listed on the same
		// page 0.
		assertTrue(texts((View) shipping.getParent()).containsAll(Arrays.asList("南美白对虾", "小龙虾", "大白菜")));

		row.performClick();
		Intent intent = nextStarted(orders);
		assertEquals(MyOrderDetialActivity.class.getName(), intent.getComponent().getClassName());
		MyOrderDetialActivity detail = Robolectric.buildActivity(MyOrderDetialActivity.class, intent).setup().get();
		// The detail screen loads after opening, so its status text is polled before the buttons
		// are read.
		until(() -> "待付款".equals(((TextView) detail.findViewById(R.id.order_status)).getText().toString()));
		assertEquals("去支付", ((TextView) detail.findViewById(R.id.trade_pay)).getText().toString());
		assertEquals("需支付￥" + due, ((TextView) detail.findViewById(R.id.pay_money)).getText().toString());
		assertEquals("联系卖家", ((TextView) detail.findViewById(R.id.trade_detial)).getText().toString());
	}

	@Test
	public void presaleOrderShowsItsFlowAndAmounts() throws Exception {
		MyOrderActivity orders = openOrders(this, BUYER, "买到商品");
		orderRow(orders, 0, "大白菜").performClick();
		MyOrderDetialActivity detail = Robolectric.buildActivity(MyOrderDetialActivity.class, nextStarted(orders)).setup().get();
		// look_sell_step is polled until visible because the detail fills in after opening; it is
		// tapped only then.
		until(() -> detail.findViewById(R.id.look_sell_step).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.look_sell_step).performClick();
		SellFlowActivity flow = Robolectric.buildActivity(SellFlowActivity.class, nextStarted(detail)).setup().get();
		assertEquals("预售详情", ((TextView) flow.findViewById(R.id.title)).getText().toString());
		detail.findViewById(R.id.money_detail).performClick();
		MoneyDetailActivity money = Robolectric.buildActivity(MoneyDetailActivity.class, nextStarted(detail)).setup().get();
		// The money screen is compared with record 5004's price, quantity and buyBondAmt exactly
		// as stored, the money values with a ￥ prefix.
		JsonObject presale = order("5004");
		until(() -> texts(money.findViewById(R.id.money_lay)).contains("￥" + presale.get("price").getAsString()));
		assertTrue(texts(money.findViewById(R.id.money_lay)).containsAll(Arrays.asList(presale.get("quantity").getAsString(),
				"￥" + presale.get("buyBondAmt").getAsString())));
	}

	/** Rebuilt after a configuration change, the screen gets its pages back from the FragmentManager. */
	@Test
	public void rebuiltOrdersScreenReloadsThePageShownWhenItsTabIsTapped() throws Exception {
		// Only the intent is kept; a second activity is built from it so that its controller can
		// recreate it.
		Intent intent = openOrders(this, BUYER, "买到商品").getIntent();
		ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
		// recreate destroys and rebuilds the activity; orderRow then taps the tab on the new
		// instance, which must reload its page.
		controller.recreate();
		assertTrue(texts(orderRow(controller.get(), 0, "大白菜")).contains("大白菜"));
	}

	@Test
	public void sellerChangesPriceRefusesZeroAndCancels() throws Exception {
		// Run first so that order 5003 awaits payment and shows on the seller's tab index 1.
		buyerConfirms();
		MyOrderActivity orders = openOrders(this, SELLER, "卖出商品");
		View row = orderRow(orders, 1, "待付款");
		assertTrue(texts(row).contains("买家信息:李明"));
		row.findViewById(R.id.trade_detial).performClick();
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.new_input)).setText("0");
		pop.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入单价", lastToast());
		assertEquals("38.00", order("5003").get("price").getAsString());

		((EditText) pop.findViewById(R.id.new_input)).setText("10");
		pop.findViewById(R.id.btn_ok).performClick();
		// The new price is stored as typed, "10" and not "10.00", so the string compare needs that
		// form.
		until(() -> "10".equals(order("5003").get("price").getAsString()));

		// Cancelling takes the trade_cancel button and then the confirm popup.
		orderRow(orders, 1, "南美白对虾").findViewById(R.id.trade_cancel).performClick();
		popupOk();
		until(() -> "cancel".equals(order("5003").get("state").getAsString()));
		orders.findViewById(R.id.tab5_tv).performClick(); // the page shown; each later tap on it reloads it
		// tapped while waiting, as a list reply sent before the cancel can still come in after the first reload's
		until(() -> {
			orders.findViewById(R.id.tab5_tv).performClick();
			return shownRow(orders, 4, "南美白对虾") != null;
		});
		// The row shown for the cancelled order on page 4 carries the 已取消 status text.
		assertTrue(texts(shownRow(orders, 4, "南美白对虾")).contains("已取消"));
	}

	@Test
	public void sellerShipsAndBuyerTracksAndConfirmsReceipt() throws Exception {
		MyOrderActivity sold = openOrders(this, SELLER, "卖出商品");
		// On the seller's tab index 2 the shipping order shows 去发货 on trade_pay, which opens the
		// shipping form.
		View row = orderRow(sold, 2, "小龙虾");
		assertEquals("去发货", ((TextView) row.findViewById(R.id.trade_pay)).getText().toString());
		row.findViewById(R.id.trade_pay).performClick();
		Intent intent = nextStarted(sold);
		assertEquals(WuliuInfoActivity.class.getName(), intent.getComponent().getClassName());
		WuliuInfoActivity ship = Robolectric.buildActivity(WuliuInfoActivity.class, intent).setup().get();
		((EditText) ship.findViewById(R.id.wuliu_company)).setText("顺丰速运");
		((EditText) ship.findViewById(R.id.wuliu_no)).setText("SF1234567890");
		ship.findViewById(R.id.send).performClick();
		// The shipping screen finishes itself once the send succeeds, so isFinishing is polled
		// before the toast and record are checked.
		until(ship::isFinishing);
		assertEquals("发货成功", lastToast());
		assertEquals("unreceive", order("5002").get("state").getAsString());

		MyOrderActivity bought = openOrders(this, BUYER, "买到商品");
		View received = orderRow(bought, 2, "小龙虾");
		assertEquals("确认收货", ((TextView) received.findViewById(R.id.trade_pay)).getText().toString());
		// On the buyer's side trade_detial opens the tracking screen, which must show the number
		// and company the seller entered.
		received.findViewById(R.id.trade_detial).performClick();
		WuliuLookInfoActivity look = Robolectric.buildActivity(WuliuLookInfoActivity.class, nextStarted(bought)).setup().get();
		until(() -> "SF1234567890".equals(((TextView) look.findViewById(R.id.order_no)).getText().toString()));
		assertEquals("顺丰速运", ((TextView) look.findViewById(R.id.wuliu_company)).getText().toString());

		// For an order awaiting receipt trade_pay confirms receipt through the popup; the order
		// then moves to done and shows 评论 on page 3.
		received.findViewById(R.id.trade_pay).performClick();
		popupOk();
		until(() -> "done".equals(order("5002").get("state").getAsString()));
		assertTrue(texts(orderRow(bought, 3, "小龙虾")).contains("评论"));
	}

	@Test
	public void buyerReviewsStoreAndReadsReviewsFromGoodsDetail() throws Exception {
		// Ship and receive are repeated here so order 5002 is done before the review, without
		// relying on another test's state.
		MyOrderActivity sold = openOrders(this, SELLER, "卖出商品");
		orderRow(sold, 2, "小龙虾").findViewById(R.id.trade_pay).performClick();
		WuliuInfoActivity ship = Robolectric.buildActivity(WuliuInfoActivity.class, nextStarted(sold)).setup().get();
		((EditText) ship.findViewById(R.id.wuliu_company)).setText("顺丰速运");
		((EditText) ship.findViewById(R.id.wuliu_no)).setText("SF1234567890");
		ship.findViewById(R.id.send).performClick();
		until(ship::isFinishing);
		MyOrderActivity bought = openOrders(this, BUYER, "买到商品");
		orderRow(bought, 2, "小龙虾").findViewById(R.id.trade_pay).performClick();
		popupOk();
		until(() -> "done".equals(order("5002").get("state").getAsString()));

		orderRow(bought, 3, "小龙虾").findViewById(R.id.trade_pay).performClick();
		Intent intent = nextStarted(bought);
		assertEquals(StoreReplyActivity.class.getName(), intent.getComponent().getClassName());
		StoreReplyActivity reply = Robolectric.buildActivity(StoreReplyActivity.class, intent).setup().get();
		until(() -> "鲜虾养殖场".equals(((TextView) reply.findViewById(R.id.store_name)).getText().toString()));
		reply.findViewById(R.id.fb_ok).performClick();
		// Submitting with no text is refused with a toast and the screen stays open.
		assertEquals("请输入内容", lastToast());
		reply.findViewById(R.id.star4).performClick();
		((EditText) reply.findViewById(R.id.fb_et)).setText("好");
		// Thread.sleep moves the wall clock, not the looper, so this pause separates the real
		// times of the two taps on fb_ok.
		Thread.sleep(600);
		reply.findViewById(R.id.fb_ok).performClick();
		until(reply::isFinishing);
		assertEquals("发布成功", lastToast());
		// A posted review moves the order's state on to commented.
		assertEquals("commented", order("5002").get("state").getAsString());

		// Goods 101 is opened directly with type "2"; more_reply gets its listener only once the
		// detail loads, so hasOnClickListeners is polled.
		Intent goods = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
		goods.putExtra("id", "101");
		goods.putExtra("type", "2");
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, goods).setup().get();
		until(() -> detail.findViewById(R.id.more_reply).hasOnClickListeners());
		detail.findViewById(R.id.more_reply).performClick();
		Intent list = nextStarted(detail);
		assertEquals(StoreReplyListActivity.class.getName(), list.getComponent().getClassName());
		StoreReplyListActivity reviews = Robolectric.buildActivity(StoreReplyListActivity.class, list).setup().get();
		// The new review is polled for, then the list must also hold an earlier review's text and
		// the buyer's name.
		until(() -> withText(reviews.getWindow().getDecorView(), "好") != null);
		assertTrue(texts(reviews.findViewById(R.id.reply_list)).contains("虾很鲜活，个头均匀，发货快。"));
		assertTrue(texts(reviews.findViewById(R.id.reply_list)).contains("李明"));
	}
}
