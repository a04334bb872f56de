/*
 * Drives the buyer's path against the server AppTest starts: log in from the 我的 tab, open a goods
 * detail and pick a spec in its popup, then buy at once or through the cart, and pay the order.
 * Robolectric only records started intents, so each step asserts the next activity's class and
 * builds that activity from the intent. It then polls with waitUntil until the server's reply has
 * filled the screen. Checks read both the views and the records the server stored.
 */
package com.lanrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrivan.activity.ConfirmOrderActivity;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.MyOrderDetialActivity;
import com.lanrivan.activity.OrderConfirmActivity;
import com.lanrivan.activity.PaySuccesActivity;
import com.lanrivan.activity.SpCarActivity;
import com.lanrivan.activity.StoreReplyListActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SharedPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.http.RequestParams;

import java.util.Arrays;
import java.util.Collections;

/** Goods detail (favourite, cart), buy now, shopping cart and checkout, paying the order. */
public class BuyTest extends AppTest {
	/**
	 * The buyer's phone is used to log in, to save the address and the card, and as the key for
	 * the SMS codes the server issues.
	 */
	static final String PHONE = "13900139001";

	/** Logs in from 我的, as a user does, so TabMyFrg keeps the profile the detail compares stores with. */
	MainActivity loginFromMy() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The 我的 tab is opened and its my_img awaited before logging in, so its fragment exists
		// when the login completes.
		main.findViewById(R.id.main_tab4).performClick();
		waitUntil(() -> main.findViewById(R.id.my_img) != null);
		login(PHONE);
		// Login ends by starting an activity, but the user bean may be stored later, and tests
		// read its store id.
		waitUntil(() -> SharedPUtils.getUserBean(main) != null);
		return main;
	}

	/** A request the app's own screens send (here: those of other flows the buyer went through before). */
	static void send(String url, String... pairs) throws Exception {
		RequestParams params = new RequestParams(url);
		// pairs alternates name and value, so it needs an even length; with an odd length the last
		// name reads past the end.
		for (int i = 0; i < pairs.length; i += 2) {
			params.addBodyParameter(pairs[i], pairs[i + 1]);
		}
		// A one-element array lets the callback hand its result to the polling lambda, which may
		// only capture effectively final variables.
		String[] answer = new String[1];
		HttpUtils.postHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				answer[0] = result;
			}

			@Override
			public void onfailed(String error) {
				// Failures are stored too, so the wait ends and the assertion below shows the
				// error text as its message.
				answer[0] = error;
			}
		});
		waitUntil(() -> answer[0] != null);
		// Passes only when the reply contains the quoted "000000".
		assertTrue(answer[0], answer[0].contains("\"000000\""));
	}

	/** The default delivery address the buyer saved under 地址管理. */
	static void addAddress() throws Exception {
		// defa "1" saves this as the default address. Both confirm screens later expect its
		// contact name and street.
		send(HTTP_URL.ADD_ADDRESS, "userName", "张三", "phone", PHONE, "province", "江苏省", "city", "南京市",
				"district", "鼓楼区", "address", "中山路8号", "defa", "1");
	}

	/** The detail a goods row of type "2" opens. */
	static GoodsDetailActivity openGoods(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", "2");
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		// An empty title means the detail request has not answered yet.
		waitUntil(() -> text(detail, R.id.goods_title).length() > 0);
		return detail;
	}

	/** Taps a bottom button of the detail and fills the spec popup: the first spec (chosen when shown), count. */
	static View chooseSpec(GoodsDetailActivity detail, int button, String count) throws Exception {
		detail.findViewById(button).performClick();
		View pop = popup();
		// The count is typed only after g_no reads 已选择, that is, after the popup has selected its
		// first spec.
		waitUntil(() -> text(pop, R.id.g_no).startsWith("已选择"));
		((EditText) pop.findViewById(R.id.count)).setText(count);
		return pop;
	}

	/** Buys the first spec of a goods x count: 立即购买 → 确定 → 提交订单; the order detail it opens. */
	static MyOrderDetialActivity buyNow(String goodsId, String count) throws Exception {
		GoodsDetailActivity detail = openGoods(goodsId);
		chooseSpec(detail, R.id.trade_nowbuy, count).findViewById(R.id.btn_ok).performClick();
		Intent intent = nextStarted(detail);
		assertEquals(ConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
		// The recorded intent is not launched by itself, so the test builds the confirm screen
		// from it.
		ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
		// The contact name appears once the default address has loaded, so addAddress must have
		// run before.
		waitUntil(() -> text(confirm, R.id.order_name).contains("张三"));
		assertTrue(text(confirm, R.id.order_address).contains("中山路8号"));
		confirm.findViewById(R.id.pay).performClick();
		intent = nextStarted(confirm);
		assertEquals(MyOrderDetialActivity.class.getName(), intent.getComponent().getClassName());
		MyOrderDetialActivity order = Robolectric.buildActivity(MyOrderDetialActivity.class, intent).setup().get();
		// Returns only after the order detail request has filled the status.
		waitUntil(() -> text(order, R.id.order_status).length() > 0);
		return order;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int count(Activity activity, int list) {
		RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
		// A RecyclerView with no adapter yet counts as empty, so waitUntil can poll before the
		// data arrives.
		return adapter == null ? 0 : adapter.getItemCount();
	}

	static JsonObject only(Iterable<JsonElement> records) {
		JsonObject found = null;
		for (JsonElement element : records) {
			// Fails as soon as a second element comes; the check after the loop fails when there
			// is none.
			assertTrue("one record expected", found == null);
			found = element.getAsJsonObject();
		}
		assertTrue("one record expected", found != null);
		return found;
	}

	static String userNo() {
		return SharedPUtils.getString(RuntimeEnvironment.getApplication(), "user_no", "");
	}

	@Test
	public void detailShowsGoodsAndKeepsFavouriteAndCart() throws Exception {
		loginFromMy();
		GoodsDetailActivity detail = openGoods("101");
		assertEquals("鲜活南美白对虾 塘口直发", text(detail, R.id.goods_title));
		assertTrue(text(detail, R.id.shop_name).contains("鲜虾养殖场"));
		// More than one related goods and at least one reply show that both lists have loaded.
		waitUntil(() -> count(detail, R.id.goods_more_list) > 1 && count(detail, R.id.goods_reply_list) > 0);

		detail.findViewById(R.id.collect_lay).performClick();
		waitUntil(() -> "收藏成功".equals(lastToast()));
		// The server stores the favourite under the goods' totalId and the buyer's user_no.
		JsonObject favourite = only(server.records("favourites"));
		assertEquals("101", favourite.get("totalId").getAsString());
		assertEquals(userNo(), favourite.get("userNo").getAsString());
		// A second detail of the same goods loads its favourite state from the server and shows
		// collect_on2.
		ImageView collected = openGoods("101").findViewById(R.id.collect_img);
		assertEquals(R.drawable.collect_on2, shadowOf(collected.getDrawable()).getCreatedFromResId());

		View pop = chooseSpec(detail, R.id.trade_joincar, "3");
		pop.findViewById(R.id.btn_join_car).performClick();
		waitUntil(() -> "已加入购物车".equals(lastToast()));
		JsonObject entry = only(server.records("cart"));
		// The cart entry keeps the spec's id, the same value an order stores as specsId, and the
		// count typed in the popup.
		assertEquals("1011", entry.get("goodsId").getAsString());
		assertEquals("3", entry.get("cnt").getAsString());
		assertEquals(userNo(), entry.get("userNo").getAsString());

		// The store page and the review list both open with the goods' store id.
		detail.findViewById(R.id.shop_lay).performClick();
		Intent store = nextStarted(detail);
		assertEquals("1", store.getStringExtra("id"));
		detail.findViewById(R.id.more_reply).performClick();
		Intent replies = nextStarted(detail);
		assertEquals(StoreReplyListActivity.class.getName(), replies.getComponent().getClassName());
		assertEquals("1", replies.getStringExtra("id"));

		// A type "1" goods opens in TradeActivity, built here directly.
		Intent other = new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class);
		other.putExtra("id", "103");
		other.putExtra("type", "1");
		TradeActivity trade = Robolectric.buildActivity(TradeActivity.class, other).setup().get();
		waitUntil(() -> text(trade, R.id.trade_title).contains("寿光大白菜 净菜装车"));
		assertTrue(text(trade, R.id.shop_name).contains("绿源蔬果基地"));
	}

	@Test
	public void detailRefusesGuestsOwnGoodsAndNoCount() throws Exception {
		// Without a login, the favourite button starts LoginActivity instead of saving.
		GoodsDetailActivity guest = openGoods("101");
		guest.findViewById(R.id.collect_lay).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());

		loginFromMy();
		String storeId = SharedPUtils.getUserBean(RuntimeEnvironment.getApplication()).getStoreId();
		String own = null;
		// Looks for a type "2" goods of the logged-in user's own store; when several match, the
		// last one is kept.
		for (JsonElement goods : server.records("goods")) {
			if (storeId.equals(goods.getAsJsonObject().get("storeId").getAsString()) && "2".equals(goods.getAsJsonObject().get("type").getAsString())) {
				own = goods.getAsJsonObject().get("totalId").getAsString();
			}
		}
		GoodsDetailActivity mine = openGoods(own);
		mine.findViewById(R.id.collect_lay).performClick();
		// These refusals show their toast at once, so no wait comes before reading it.
		assertEquals("不能收藏自己商品", lastToast());
		chooseSpec(mine, R.id.trade_nowbuy, "1").findViewById(R.id.btn_ok).performClick();
		assertEquals("不能购买自己商品", lastToast());

		GoodsDetailActivity other = openGoods("102");
		// A count of "0" is refused with a toast.
		chooseSpec(other, R.id.trade_joincar, "0").findViewById(R.id.btn_join_car).performClick();
		assertEquals("请选择数量", lastToast());
		// None of the refused actions left a favourite or a cart entry on the server.
		assertEquals(0, server.records("favourites").size() + server.records("cart").size());
	}

	@Test
	public void buyNowCreatesTheOrderAndShowsIt() throws Exception {
		loginFromMy();
		addAddress();
		MyOrderDetialActivity order = buyNow("101", "2");
		// Exactly one order of this buyer must exist, holding the chosen spec, the count 2 and the
		// unpaid state.
		JsonObject stored = only(ordersOf(userNo()));
		assertEquals("1011", stored.get("specsId").getAsString());
		assertEquals("2", stored.get("quantity").getAsString());
		assertEquals("unpay", stored.get("state").getAsString());
		assertEquals("待付款", text(order, R.id.order_status));
		assertTrue(text(order, R.id.order_address).contains("中山路8号"));
		// The spec name appears in the order's goods list once that list is filled.
		waitUntil(() -> texts(order.findViewById(R.id.myorder_list)).contains("40头/斤"));
		assertEquals("去支付", text(order, R.id.trade_pay));
	}

	@Test
	public void confirmOrderNeedsAnAddress() throws Exception {
		loginFromMy();
		GoodsDetailActivity detail = openGoods("101");
		chooseSpec(detail, R.id.trade_nowbuy, "1").findViewById(R.id.btn_ok).performClick();
		// Without addAddress, the confirm screen has no address to send.
		ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, nextStarted(detail)).setup().get();
		confirm.findViewById(R.id.pay).performClick();
		assertEquals("请选择收货地址", lastToast());
		// The refusal stored no order.
		assertEquals(0, ordersOf(userNo()).size());
	}

	@Test
	public void cartChangesCountDeletesAndChecksOut() throws Exception {
		MainActivity main = loginFromMy();
		addAddress();
		chooseSpec(openGoods("101"), R.id.trade_joincar, "3").findViewById(R.id.btn_join_car).performClick();
		// Each addition is awaited on the server before the next one is made.
		waitUntil(() -> server.records("cart").size() == 1);
		chooseSpec(openGoods("102"), R.id.trade_joincar, "1").findViewById(R.id.btn_join_car).performClick();
		waitUntil(() -> server.records("cart").size() == 2);

		main.findViewById(R.id.item_banner_bt1).performClick();
		SpCarActivity car = Robolectric.buildActivity(SpCarActivity.class, nextStarted(main)).setup().get();
		RecyclerView list = car.findViewById(R.id.car_list);
		// Rows are counted as laid-out children, which appear once the cart has loaded.
		waitUntil(() -> list.getChildCount() == 2);
		assertTrue(texts(list).containsAll(Arrays.asList("鲜活南美白对虾 塘口直发", "盱眙清水小龙虾 大青壳", "3", "1")));
		// With no row checked, checkout is refused.
		car.findViewById(R.id.car_pay).performClick();
		assertEquals("请选择商品", lastToast());

		// Row 1 holds the entry added with count 1. Plus raises it to 2, the quantity later
		// checked on the order.
		list.getChildAt(1).findViewById(R.id.car_plus).performClick();
		waitUntil(() -> "2".equals(text(list.getChildAt(1), R.id.car_count)));
		// Deleting row 0 leaves only that entry, which then becomes row 0.
		list.getChildAt(0).findViewById(R.id.car_delete).performClick();
		waitUntil(() -> list.getChildCount() == 1 && "删除成功".equals(lastToast()));
		list.getChildAt(0).findViewById(R.id.car_check).performClick();
		assertTrue(text(car, R.id.car_total).startsWith("合计:￥"));
		// Waits 600 ms before the next click, as tap does.
		Thread.sleep(600);
		car.findViewById(R.id.car_pay).performClick();
		Intent intent = nextStarted(car);
		assertEquals(OrderConfirmActivity.class.getName(), intent.getComponent().getClassName());

		OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
		waitUntil(() -> text(confirm, R.id.order_name).contains("张三"));
		assertTrue(String.join("|", texts(confirm.findViewById(R.id.order_list_lay))).contains("盱眙清水小龙虾 大青壳"));
		confirm.findViewById(R.id.pay).performClick();
		assertEquals(MyOrderDetialActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());
		JsonObject stored = only(ordersOf(userNo()));
		assertEquals("1021", stored.get("specsId").getAsString());
		assertEquals("2", stored.get("quantity").getAsString());
		// Checkout removed the remaining cart entry from the server.
		assertEquals(0, server.records("cart").size());
	}

	@Test
	public void orderConfirmWithoutGoodsCannotBuy() throws Exception {
		loginFromMy();
		addAddress();
		// Built without extras, so there are no goods to order.
		OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class).setup().get();
		waitUntil(() -> text(confirm, R.id.order_name).contains("张三"));
		confirm.findViewById(R.id.pay).performClick();
		assertEquals("商品无法购买", lastToast());
	}

	/** Opens the pay chooser of the order and picks a way (wx_lay, zfb_lay, bk_lay). */
	static void choosePay(MyOrderDetialActivity order, int way) throws Exception {
		// The button reads 去支付 once the unpaid order has loaded.
		waitUntil(() -> "去支付".equals(text(order, R.id.trade_pay)));
		order.findViewById(R.id.trade_pay).performClick();
		popup().findViewById(way).performClick();
	}

	static void tap(View view) throws Exception {
		// Each click in the pay popup is preceded by a 600 ms pause.
		Thread.sleep(600);
		view.performClick();
	}

	@Test
	public void payByCardTakesPasswordAndSmsCodeAndShowsUnpaid() throws Exception {
		loginFromMy();
		addAddress();
		// Sets the account's pay password, sent as MyUtils.Md5 of the plain password.
		send("http://www.shop-service.example/user/account/set-pay-password", "payPassword", MyUtils.Md5("123456"));
		// Requests an SMS code, which the card request below carries.
		send(HTTP_URL.LOGIN_MSG, "phone", PHONE, "type", "1");
		send(HTTP_URL.BANK_ADD_USER2, "bankCardNo", "6222020200001234567", "cardType", "01", "userName", "张三",
				"idCard", "320102199001011234", "phone", PHONE, "shortMessage", server.smsCode(PHONE), "defa", "1", "type", "0");
		MyOrderDetialActivity order = buyNow("101", "1");
		// The card loads into a private field of the order screen. Choosing card payment before it
		// is set would end in the no-card toast of the last test.
		waitUntil(() -> ReflectionHelpers.getField(order, "bankBean") != null);
		choosePay(order, R.id.bk_lay);
		View pay = popup();
		// The popup shows the card by its last four digits.
		assertTrue(text(pay, R.id.pay_bank).contains("尾号4567"));
		tap(pay.findViewById(R.id.btn_ok));
		EditText password = (EditText) ((ViewGroup) pay.findViewById(R.id.pswView)).getChildAt(1);
		// A three-digit password is refused with a toast while the popup stays open.
		password.setText("123");
		tap(pay.findViewById(R.id.btn_ok));
		assertEquals("请输入密码", lastToast());
		password.setText("123456");
		tap(pay.findViewById(R.id.btn_ok));
		// The correct password reveals the SMS code row.
		waitUntil(() -> pay.findViewById(R.id.pay_code_lay).getVisibility() == View.VISIBLE && server.smsCode(PHONE) != null);
		EditText code = pay.findViewById(R.id.pay_code);
		// A three-digit code is refused in the same way.
		code.setText("123");
		tap(pay.findViewById(R.id.btn_ok));
		assertEquals("请输入验证码", lastToast());
		code.setText(server.smsCode(PHONE));
		tap(pay.findViewById(R.id.btn_ok));
		// The result screen opens, but without server.setPaid(true) it reads 支付失败 and the order
		// stays unpay.
		Intent intent = nextStarted(order);
		assertEquals(PaySuccesActivity.class.getName(), intent.getComponent().getClassName());
		PaySuccesActivity result = Robolectric.buildActivity(PaySuccesActivity.class, intent).setup().get();
		assertEquals("支付失败", text(result, R.id.succes));
		assertEquals("unpay", only(ordersOf(userNo())).get("state").getAsString());
	}

	@Test
	public void paidAlipayShowsSuccessAndTheOrderWaitsForShipping() throws Exception {
		loginFromMy();
		addAddress();
		MyOrderDetialActivity order = buyNow("102", "1");
		// From here on, the server reports the order as paid.
		server.setPaid(true);
		// The next PayTask call returns this result.
		PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
		choosePay(order, R.id.zfb_lay);
		Intent intent = nextStarted(order);
		assertEquals(PaySuccesActivity.class.getName(), intent.getComponent().getClassName());
		// The order has moved from unpay to unship.
		assertEquals("unship", only(ordersOf(userNo())).get("state").getAsString());
		PaySuccesActivity result = Robolectric.buildActivity(PaySuccesActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, result.findViewById(R.id.trade_luck).getVisibility());
		// succes_bt leads to the order detail, which now shows 待发货.
		result.findViewById(R.id.succes_bt).performClick();
		MyOrderDetialActivity paid = Robolectric.buildActivity(MyOrderDetialActivity.class, nextStarted(result)).setup().get();
		waitUntil(() -> "待发货".equals(text(paid, R.id.order_status)));
	}

	@Test
	public void payRefusesMissingCardUnpaidAlipayAndMissingWeChat() throws Exception {
		loginFromMy();
		addAddress();
		MyOrderDetialActivity order = buyNow("101", "1");
		choosePay(order, R.id.bk_lay);
		// Without a saved card, the card choice is refused at once.
		assertEquals("请添加银行卡再支付", lastToast());
		Thread.sleep(600);
		choosePay(order, R.id.zfb_lay);
		// With no result set on PayTask, the Alipay choice ends with this toast.
		waitUntil(() -> "用户已取消".equals(lastToast()));
		Thread.sleep(600);
		choosePay(order, R.id.wx_lay);
		assertEquals("not supported", lastToast());
		// None of the three ways changed the order's state.
		assertEquals("unpay", only(ordersOf(userNo())).get("state").getAsString());
	}

	/** The orders the user bought. */
	JsonArray ordersOf(String buyer) {
		JsonArray mine = new JsonArray();
		for (JsonElement order : server.records("orders")) {
			// Orders are matched by buyUserId against the given user_no.
			if (buyer.equals(order.getAsJsonObject().get("buyUserId").getAsString())) {
				mine.add(order);
			}
		}
		return mine;
	}
}
