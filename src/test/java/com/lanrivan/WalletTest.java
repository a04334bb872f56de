/*
 * Robolectric tests of the wallet area: setting and changing the pay password, binding a private
 * or public bank account, withdrawing, bills, unbinding a card and managing delivery addresses,
 * each checked against the records in server. Screens are chained by hand: every tap that starts
 * an activity is followed by nextStarted, open builds the started screen, and results that would
 * flow back are delivered with receiveResult using the codes the screens use (6001, 11010, 1090).
 * until polls against a 10 s wall-clock deadline while advancing the looper, and tap waits 520 ms
 * before each click. setPasswordAndBindCard is the shared path that ends on the withdrawal screen
 * with a bound card.
 */
package com.lanrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrivan.activity.AddressActivity;
import com.lanrivan.activity.AddressNewActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.AccountPriActivity;
import com.lanrivan.activity.AccountPubActivity;
import com.lanrivan.activity.BankAddInfoActivity;
import com.lanrivan.activity.BankChangeActivity;
import com.lanrivan.activity.BankListActivity;
import com.lanrivan.activity.BillActivity;
import com.lanrivan.activity.BillDetailActivity;
import com.lanrivan.activity.DoneActivity;
import com.lanrivan.activity.PayPswActivity;
import com.lanrivan.activity.PayPswResetActivity;
import com.lanrivan.activity.PayPswResetActivity2;
import com.lanrivan.activity.TiXianActivity;
import com.lanrivan.activity.WalletActivity;
import com.lanrivan.utils.MyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Wallet, withdrawal, cards and pay password; addresses: from the 我的 tab against the stand-in. */
@Config(qualifiers = "w360dp-h2400dp")
public class WalletTest extends AppTest {
	/**
	 * The phone the tests log in with; SMS codes sent to it are read back through server.smsCode.
	 */
	static final String PHONE = "13900139001";

	/** Opens the 我的 tab of MainActivity and taps its top button or grid entry; answers the screen it starts. */
	static Intent fromMyTab(int button, String entry) throws Exception {
		// A fresh MainActivity on each call.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab4).performClick();
		// Waits until my_list exists and has at least 12 children, so the entries are laid out
		// before rowWith searches them.
		until(() -> main.findViewById(R.id.my_list) != null
				&& ((ViewGroup) main.findViewById(R.id.my_list)).getChildCount() > 11);
		// With entry null the button id is tapped; otherwise the button argument is ignored, and
		// callers pass 0.
		if (entry == null) {
			main.findViewById(button).performClick();
		} else {
			rowWith(main.findViewById(R.id.my_list), entry).performClick();
		}
		return nextStarted(main);
	}

	/** As waitUntil, but the clock moves on too, so that delayed loads run and lists get laid out. */
	static void until(Callable<Boolean> condition) throws Exception {
		// The deadline is 10000 ms of wall time; each round idles the looper 20 ms and sleeps 20
		// ms, so a condition gets about 250 checks at most.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			// A condition still false at the deadline fails the test with "timed out" instead of
			// looping forever.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** The row of a RecyclerView showing this text. */
	static View rowWith(View list, String text) throws Exception {
		// Precondition: list is a RecyclerView. Only rows attached as its children are searched,
		// and the first whose texts contain the string is returned.
		RecyclerView rows = (RecyclerView) list;
		View[] found = new View[1];
		until(() -> {
			for (int i = 0; i < rows.getChildCount(); i++) {
				if (texts(rows.getChildAt(i)).contains(text)) {
					found[0] = rows.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checks the intent's target first, so a wrong screen fails with both class names instead
		// of building the wrong activity.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A tap as a user makes it: apart from the previous one, which ClickUtils would take for a double tap. */
	static void tap(View view) throws InterruptedException {
		// The 520 ms pause comes before the click, so any two taps through this helper are at
		// least that far apart.
		Thread.sleep(520);
		view.performClick();
	}

	/** Picks an entry of the list dialog now showing. */
	static void pick(String item) {
		// The entry is matched by String.valueOf of each adapter item; if none matches,
		// AssertionError names the missing entry.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				shadowOf(dialog).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no " + item + " in the dialog");
	}

	private void fillAddress(AddressNewActivity form, String city, String district, String phone, String name) throws Exception {
		// The region is chosen through a chain of dialogs: province, then city, then a dialog
		// holding an EditText for the district, confirmed with its positive button.
		tap(form.findViewById(R.id.address_pca));
		pick("江苏省");
		pick(city);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(district);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle runs what the positive button posted before the text fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) form.findViewById(R.id.ac_phone_et)).setText(phone);
		((EditText) form.findViewById(R.id.ac_name_et)).setText(name);
		((EditText) form.findViewById(R.id.address_info)).setText("农贸路8号");
	}

	/** Types digits into a GridPasswordView (its input is the EditText it holds). */
	static void typePassword(View grid, String digits) {
		// Every EditText child gets the same digits; grid must be a ViewGroup.
		ViewGroup group = (ViewGroup) grid;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof EditText) {
				((EditText) group.getChildAt(i)).setText(digits);
			}
		}
	}

	/** Lets a second pass (delayed first loads included) and the requests in flight come back. */
	static void settle() throws InterruptedException {
		// 40 rounds of 25 ms give one second of looper time and about one second of real time.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			Thread.sleep(25);
		}
	}

	private static ActivityController<WalletActivity> openWallet() throws Exception {
		// item_banner_bt2 on the 我的 tab starts the wallet; the controller is returned so tests can
		// pause and resume it.
		Intent intent = fromMyTab(R.id.item_banner_bt2, null);
		assertEquals(WalletActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WalletActivity.class, intent).setup();
	}

	private JsonObject wallet() {
		// The first "wallets" record; throws IndexOutOfBoundsException if there is none.
		return server.records("wallets").get(0).getAsJsonObject();
	}

	/** From 提现 without a pay password: the password is set, then a card is bound on the way to 提现. */
	private TiXianActivity setPasswordAndBindCard(WalletActivity wallet) throws Exception {
		// The balance loads after opening, so it is awaited before 提现 is tapped.
		until(() -> "1280.50".equals(((TextView) wallet.findViewById(R.id.money)).getText().toString()));
		tap(wallet.findViewById(R.id.tixian));
		// Without a pay password the tap only shows this toast and starts PayPswActivity.
		assertEquals("请先设置交易密码", lastToast());
		Intent setIntent = nextStarted(wallet);
		PayPswActivity psw = open(PayPswActivity.class, setIntent);
		typePassword(psw.findViewById(R.id.pswView), "123456");
		typePassword(psw.findViewById(R.id.pswView2), "123456");
		tap(psw.findViewById(R.id.psw_ok));
		until(() -> "设置成功".equals(lastToast()) && psw.isFinishing());
		// The server stores the MD5 of the password, computed here with MyUtils.Md5 for the
		// compare.
		assertEquals(MyUtils.Md5("123456"), wallet().get("payPassword").getAsString());
		// Result code 6001 is handed back as PayPswActivity's result, and settle lets the wallet
		// act on it.
		shadowOf(wallet).receiveResult(setIntent, 6001, null);
		settle();

		tap(wallet.findViewById(R.id.tixian));
		Intent tixianIntent = nextStarted(wallet);
		TiXianActivity tixian = open(TiXianActivity.class, tixianIntent);
		// TiXianActivity with no card shows this toast and starts BankChangeActivity.
		until(() -> "请先绑卡".equals(lastToast()));
		Intent changeIntent = nextStarted(tixian);
		BankChangeActivity change = open(BankChangeActivity.class, changeIntent);
		tap(change.findViewById(R.id.account_pri));
		AccountPriActivity pri = open(AccountPriActivity.class, nextStarted(change));
		((EditText) pri.findViewById(R.id.et_card_name)).setText("王五");
		((EditText) pri.findViewById(R.id.et_card_no)).setText("6222021234567890123");
		tap(pri.findViewById(R.id.ok));
		BankAddInfoActivity info = open(BankAddInfoActivity.class, nextStarted(pri));
		// bank_name is filled in with no input on this screen, after the card number entered
		// before.
		assertEquals("中国工商银行", ((TextView) info.findViewById(R.id.bank_name)).getText().toString());
		((EditText) info.findViewById(R.id.et_id_no)).setText("320101199001011234");
		((EditText) info.findViewById(R.id.et_phone)).setText(PHONE);
		tap(info.findViewById(R.id.getcode));
		// The code is read from the server once the request has reached it.
		until(() -> server.smsCode(PHONE) != null);
		((EditText) info.findViewById(R.id.et_code)).setText(server.smsCode(PHONE));
		info.findViewById(R.id.yes).performClick();
		tap(info.findViewById(R.id.ok));
		// Both the info screen and the chooser finish; the chooser's result code 11010 is checked
		// and then delivered to the withdrawal screen.
		until(() -> info.isFinishing() && change.isFinishing());
		assertEquals(11010, shadowOf(change).getResultCode());
		shadowOf(tixian).receiveResult(changeIntent, 11010, null);
		// The card label ends with the last four digits of the number: 6222021234567890123 gives
		// 尾号0123.
		until(() -> ((TextView) tixian.findViewById(R.id.pay_bank)).getText().toString().equals("中国工商银行(尾号0123)"));
		return tixian;
	}

	@Test
	public void setPasswordBindCardWithdrawAndSeeTheBill() throws Exception {
		login(PHONE);
		ActivityController<WalletActivity> walletScreen = openWallet();
		WalletActivity wallet = walletScreen.get();
		TiXianActivity tixian = setPasswordAndBindCard(wallet);
		// The amount field starts with the whole usable balance, 1280.50.
		assertEquals("1280.50", ((TextView) tixian.findViewById(R.id.pcay_money)).getText().toString());
		((EditText) tixian.findViewById(R.id.pcay_money)).setText("100");
		tap(tixian.findViewById(R.id.btn_ok));
		// The pay password is typed into the popup that btn_ok brings up.
		typePassword(popup(R.id.pswView), "123456");
		popup(R.id.btn_ok).performClick();
		DoneActivity done = open(DoneActivity.class, nextStarted(tixian));
		assertTrue(texts(done.findViewById(R.id.baseView)).contains("提现已受理"));
		// 1280.50 − 100 = 1180.50 is left in the usable amount.
		assertEquals("1180.50", wallet().get("usableAmt").getAsString());

		// Pausing and resuming makes the wallet screen load its balance again.
		walletScreen.pause().resume();
		until(() -> "1180.50".equals(((TextView) wallet.findViewById(R.id.money)).getText().toString()));
		tap(wallet.findViewById(R.id.lay_bill));
		BillActivity bills = open(BillActivity.class, nextStarted(wallet));
		settle();
		View rows = bills.findViewById(R.id.bill_list);
		// The bill list must hold both a sales income entry and the withdrawal entry named after
		// the card.
		until(() -> texts(rows).contains("货款-鲜活南美白对虾 塘口直发") && texts(rows).contains("提现-中国工商银行(尾号0123)"));
		// The withdrawal shows as a negative amount with two decimals.
		assertTrue(texts(rowWith(rows, "提现-中国工商银行(尾号0123)")).contains("￥-100.00"));
		rowWith(rows, "提现-中国工商银行(尾号0123)").performClick();
		BillDetailActivity detail = open(BillDetailActivity.class, nextStarted(bills));
		until(() -> texts(detail.findViewById(R.id.baseView)).contains("支出"));
		assertTrue(texts(detail.findViewById(R.id.baseView)).contains("银行卡"));

		tap(wallet.findViewById(R.id.lay_bank_card));
		BankListActivity cards = open(BankListActivity.class, nextStarted(wallet));
		View cardRows = cards.findViewById(R.id.bank_list);
		until(() -> texts(cardRows).contains("中国工商银行"));
		// tv_delete unbinds the card, and the server then holds no bank cards.
		rowWith(cardRows, "中国工商银行").findViewById(R.id.tv_delete).performClick();
		until(() -> "解绑成功".equals(lastToast()));
		assertEquals(0, server.records("bankCards").size());
	}

	@Test
	public void changePayPasswordWithTheSmsCode() throws Exception {
		login(PHONE);
		ActivityController<WalletActivity> walletScreen = openWallet();
		WalletActivity wallet = walletScreen.get();
		until(() -> "1280.50".equals(((TextView) wallet.findViewById(R.id.money)).getText().toString()));
		tap(wallet.findViewById(R.id.lay_psw));
		PayPswActivity psw = open(PayPswActivity.class, nextStarted(wallet));
		typePassword(psw.findViewById(R.id.pswView), "123456");
		// Mismatched entries come first, to check the refusal before the matching pair.
		typePassword(psw.findViewById(R.id.pswView2), "654321");
		tap(psw.findViewById(R.id.psw_ok));
		assertEquals("密码不一致，请重新输入", lastToast());
		typePassword(psw.findViewById(R.id.pswView2), "123456");
		tap(psw.findViewById(R.id.psw_ok));
		until(() -> "设置成功".equals(lastToast()));

		walletScreen.pause().resume();
		// The payPwd flag on the wallet record turns true once a password is set.
		until(() -> wallet().get("payPwd").getAsBoolean());
		// The sleep and idle let the resumed wallet finish its reload first, so the next tap on
		// lay_psw starts the reset screen rather than the set screen.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		tap(wallet.findViewById(R.id.lay_psw));
		PayPswResetActivity reset = open(PayPswResetActivity.class, nextStarted(wallet));
		tap(reset.findViewById(R.id.psw_ok));
		// Reset runs through two screens: the code screen, then PayPswActivity for the new
		// password.
		PayPswResetActivity2 code = open(PayPswResetActivity2.class, nextStarted(reset));
		// The code screen sends the SMS on opening, and its toast is awaited before the code is
		// read.
		until(() -> "验证码已发送".equals(lastToast()));
		((EditText) code.findViewById(R.id.et_code)).setText(server.smsCode(PHONE));
		tap(code.findViewById(R.id.psw_ok));
		PayPswActivity psw2 = open(PayPswActivity.class, nextStarted(code));
		typePassword(psw2.findViewById(R.id.pswView), "888888");
		typePassword(psw2.findViewById(R.id.pswView2), "888888");
		tap(psw2.findViewById(R.id.psw_ok));
		until(() -> "修改成功".equals(lastToast()));
		// The stored password is now the MD5 of the new one.
		assertEquals(MyUtils.Md5("888888"), wallet().get("payPassword").getAsString());
	}

	@Test
	public void publicAccountSendsItsBankNameAndLocation() throws Exception {
		login(PHONE);
		// The account chooser is opened directly, not through the wallet.
		BankChangeActivity change = open(BankChangeActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankChangeActivity.class));
		tap(change.findViewById(R.id.account_pub));
		AccountPubActivity pub = open(AccountPubActivity.class, nextStarted(change));
		((EditText) pub.findViewById(R.id.name_et)).setText("工商银行南京鼓楼支行");
		((EditText) pub.findViewById(R.id.address_et)).setText("南京市鼓楼区");
		((EditText) pub.findViewById(R.id.account_name)).setText("南京鲜虾养殖场");
		((EditText) pub.findViewById(R.id.account_no)).setText("6222021234567890123");
		((EditText) pub.findViewById(R.id.phone_et)).setText(PHONE);
		tap(pub.findViewById(R.id.getcode));
		until(() -> server.smsCode(PHONE) != null);
		((EditText) pub.findViewById(R.id.code_et)).setText(server.smsCode(PHONE));
		tap(pub.findViewById(R.id.ok));
		until(pub::isFinishing);
		// The first card record keeps the branch name typed as bankName and the location as
		// address.
		JsonObject card = server.records("bankCards").get(0).getAsJsonObject();
		assertEquals("工商银行南京鼓楼支行", card.get("bankName").getAsString());
		assertEquals("南京市鼓楼区", card.get("address").getAsString());
	}

	@Test
	public void withdrawalNeedsAnAmount() throws Exception {
		login(PHONE);
		WalletActivity wallet = open(WalletActivity.class, fromMyTab(R.id.item_banner_bt2, null));
		TiXianActivity tixian = setPasswordAndBindCard(wallet);
		((EditText) tixian.findViewById(R.id.pcay_money)).setText("");
		tap(tixian.findViewById(R.id.btn_ok));
		typePassword(popup(R.id.pswView), "123456");
		popup(R.id.btn_ok).performClick();
		assertEquals("支付金额有误", lastToast());
		assertEquals("1280.50", wallet().get("usableAmt").getAsString());
	}

	@Test
	public void addressesAreAddedListedAndDeleted() throws Exception {
		login(PHONE);
		AddressActivity list = open(AddressActivity.class, fromMyTab(0, "地址管理"));
		View rows = list.findViewById(R.id.bill_list);
		// Two addresses are added in turn, each through a new form started from setting.
		for (String[] address : new String[][]{{"南京市", "高淳区", "13911110001", "张三"}, {"苏州市", "吴中区", "13911110002", "李四"}}) {
			tap(list.findViewById(R.id.setting));
			Intent intent = nextStarted(list);
			AddressNewActivity form = open(AddressNewActivity.class, intent);
			fillAddress(form, address[0], address[1], address[2], address[3]);
			// Only the second address ticks check_img and picks add_rb1; the first keeps add_rb2,
			// checked by default. The records then show type 0 and 1 and defa true on the second.
			if ("李四".equals(address[3])) {
				form.findViewById(R.id.check_img).performClick();
				form.findViewById(R.id.add_rb1).performClick();
			} else {
				assertTrue(((RadioButton) form.findViewById(R.id.add_rb2)).isChecked());
			}
			tap(form.findViewById(R.id.ok));
			until(form::isFinishing);
			// Result code 1090 is handed back so the list reloads with the new address.
			shadowOf(list).receiveResult(intent, 1090, null);
		}
		until(() -> texts(rows).contains("张三") && texts(rows).contains("李四"));
		// A row shows province, city, district and street joined by single spaces, with a trailing
		// space.
		assertTrue(texts(rowWith(rows, "张三")).contains("江苏省 南京市 高淳区 农贸路8号 "));
		assertTrue(texts(rowWith(rows, "李四")).contains("默认"));
		assertFalse(texts(rowWith(rows, "张三")).contains("默认"));
		assertTrue(server.records("addresses").get(1).getAsJsonObject().get("defa").getAsBoolean());
		assertEquals("0", server.records("addresses").get(0).getAsJsonObject().get("type").getAsString());
		assertEquals("1", server.records("addresses").get(1).getAsJsonObject().get("type").getAsString());

		// Deleting the first address leaves one record and one row.
		rowWith(rows, "张三").findViewById(R.id.tv_delete).performClick();
		until(() -> server.records("addresses").size() == 1);
		until(() -> !texts(rows).contains("张三") && texts(rows).contains("李四"));
	}

	@Test
	public void addressFormAsksForRegionPhoneAndName() throws Exception {
		login(PHONE);
		AddressActivity list = open(AddressActivity.class, fromMyTab(0, "地址管理"));
		tap(list.findViewById(R.id.setting));
		AddressNewActivity form = open(AddressNewActivity.class, nextStarted(list));
		// Each tap checks one more field: region first, then phone, then name.
		tap(form.findViewById(R.id.ok));
		assertEquals("请选择地址", lastToast());
		fillAddress(form, "南京市", "高淳区", "", "");
		tap(form.findViewById(R.id.ok));
		assertEquals("请输入联系方式", lastToast());
		((EditText) form.findViewById(R.id.ac_phone_et)).setText("13911110001");
		tap(form.findViewById(R.id.ok));
		assertEquals("请输入名字", lastToast());
		// No record is created while any of them is missing.
		assertEquals(0, server.records("addresses").size());
	}
}
