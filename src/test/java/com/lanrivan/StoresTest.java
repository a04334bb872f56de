/*
 * Exercises a seller's own store and a buyer's follows against the test server. Most tests log in
 * with one phone number, reach store 4 through the 我的 tab, and walk from its page into editing,
 * listing management, certificate upload and deposit screens. Each next activity is built from the
 * intent the previous one started, and picker screens return their results through receiveResult.
 * Views are found by their visible text: containing finds a TextView by substring, rowWith climbs
 * to the RecyclerView row that holds it, and clickable climbs to the nearest view with a click
 * listener. Each flow ends by checking the server records it should change, or leave alone.
 */
package com.lanrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrivan.activity.AttentionStorActivity;
import com.lanrivan.activity.BankChangeActivity;
import com.lanrivan.activity.ChangeTypeActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.MyBuyActivity;
import com.lanrivan.activity.MyCellActivity;
import com.lanrivan.activity.MyQualityActivity;
import com.lanrivan.activity.ReleaseCellActivity;
import com.lanrivan.activity.ReleaseSpotActivity;
import com.lanrivan.activity.ReleaseSpotActivity1;
import com.lanrivan.activity.ReleaseSpotActivityNew;
import com.lanrivan.activity.SecurtyPayActivity;
import com.lanrivan.activity.ShopEditActivity;
import com.lanrivan.activity.SpecifActivity;
import com.lanrivan.activity.StorListActivity;
import com.lanrivan.activity.StoreActivity;
import com.lanrivan.activity.WuliuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Stores and follows, my store, editing a listing, listing deposit: from the store list,
 * the 我的 tab and the store page's own buttons, against the stand-in.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class StoresTest extends AppTest {
	/**
	 * The seller account for every my-store test: openMyStore expects its user label, and new
	 * records are expected to carry store id 4.
	 */
	private static final String PHONE = "13900000004";

	@Test
	public void storeListStorePageFollowAndUnfollow() throws Exception {
		login(PHONE);
		StorListActivity list = Robolectric.buildActivity(StorListActivity.class).setup().get();
		settle();
		View rows = list.findViewById(R.id.prawn_list);
		// The store list binds its rows after loading, so both seeded store names are awaited
		// before a row's shop_go button is tapped.
		waitUntil(() -> shown(rows).contains("鲜虾养殖场") && shown(rows).contains("绿源蔬果基地"));
		find(rowWith(rows, "鲜虾养殖场"), R.id.shop_go).performClick();
		Intent intent = nextStarted(list);
		assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());

		StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
		settle();
		View page = store.findViewById(R.id.news_list);
		waitUntil(() -> shown(page).contains("鲜活南美白对虾 塘口直发") && shown(page).contains("盱眙清水小龙虾 大青壳"));
		assertTrue(shown(page).contains("自养南美白对虾、小龙虾，塘口直发"));
		// collect follows the store; the first attentions record must then point at store 1.
		find(page, R.id.collect).performClick();
		waitUntil(() -> "收藏成功".equals(lastToast()));
		assertEquals("1", server.records("attentions").get(0).getAsJsonObject().get("storeId").getAsString());

		AttentionStorActivity follows = Robolectric.buildActivity(AttentionStorActivity.class).setup().get();
		View followed = follows.findViewById(R.id.bill_list);
		// The follows screen lists the followed store with its follower count.
		waitUntil(() -> texts(followed).contains("鲜虾养殖场"));
		assertTrue(texts(followed).contains("关注人数:12"));
		// Cancelling asks for confirmation in a popup. After btn_ok, the test waits for the server
		// record to go and then for the row to leave the list.
		find(followed, R.id.cancel).performClick();
		popup(R.id.btn_ok).performClick();
		waitUntil(() -> server.records("attentions").size() == 0);
		waitUntil(() -> !texts(followed).contains("鲜虾养殖场"));
	}

	@Test
	public void myStoreEditAndTakeListingOffShelf() throws Exception {
		StoreActivity store = openMyStore();
		View page = store.findViewById(R.id.news_list);
		// The owner's store page holds the sale, wanted and certificate sections in one list.
		assertTrue(shown(page).contains("赣南脐橙 现摘现发"));
		assertTrue(shown(page).contains("柑橘专用有机肥"));
		assertTrue(shown(page).contains("求购沃柑 大果"));
		assertTrue(texts(page).contains("资质证明"));

		find(page, R.id.more).performClick();
		Intent intent = nextStarted(store);
		// more opens ShopEditActivity, prefilled with the current store name.
		assertEquals(ShopEditActivity.class.getName(), intent.getComponent().getClassName());
		ShopEditActivity edit = Robolectric.buildActivity(ShopEditActivity.class, intent).setup().get();
		assertEquals("田园优选农场", ((EditText) edit.findViewById(R.id.username)).getText().toString());
		((EditText) edit.findViewById(R.id.username)).setText("田园优选果园");
		edit.findViewById(R.id.fb_ok).performClick();
		waitUntil(() -> "修改成功".equals(lastToast()));
		// After the save, store 4 on the server has the new name, and its banner path is left as
		// it was.
		JsonObject mine = store("4");
		assertEquals("田园优选果园", mine.get("storeName").getAsString());
		assertTrue(mine.get("storeBanner").getAsString().endsWith("/files/store4-banner.png"));
		// The store page reloads after a settle and shows the new name.
		settle();
		waitUntil(() -> shown(page).contains("田园优选果园"));

		MyCellActivity cells = openMyCells(store, page);
		View onShelf = tab(cells, 0);
		waitUntil(() -> shown(onShelf).contains("赣南脐橙 现摘现发") && shown(onShelf).contains("信丰脐橙 预售 1月上市"));
		// The off-shelf item is absent from tab 0 from the start, so that tab lists only on-shelf
		// goods.
		assertFalse(shown(onShelf).contains("砂糖橘 产地直供"));
		find(rowWith(onShelf, "赣南脐橙 现摘现发"), R.id.putaway).performClick();
		// putaway on the row with totalId 401 sets its server status to 0. The row then leaves the
		// on-shelf tab and, after a settle, the store page too.
		waitUntil(() -> "0".equals(goods("401").get("status").getAsString()));
		waitUntil(() -> !shown(onShelf).contains("赣南脐橙 现摘现发"));
		settle();
		waitUntil(() -> !shown(page).contains("赣南脐橙 现摘现发"));
	}

	@Test
	public void quickReleaseFromOwnQuotationRow() throws Exception {
		StoreActivity store = openMyStore();
		View page = store.findViewById(R.id.news_list);
		waitUntil(() -> containing(page, "果径75-80mm(500克起)") != null);
		// The quotation's spec text sits directly in the row that also holds the release button,
		// so its parent is searched.
		find((View) containing(page, "果径75-80mm(500克起)").getParent(), R.id.release).performClick();
		Intent intent = nextStarted(store);
		assertEquals(ReleaseSpotActivity1.class.getName(), intent.getComponent().getClassName());
		ReleaseSpotActivity1 release = Robolectric.buildActivity(ReleaseSpotActivity1.class, intent).setup().get();
		((EditText) release.findViewById(R.id.stock)).setText("300");
		release.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> "发布成功".equals(lastToast()));
		// The newest goods record is the released one: it carries store 4, the product name taken
		// from the quotation, and the stock typed here (300).
		JsonObject added = server.records("goods").get(server.records("goods").size() - 1).getAsJsonObject();
		assertEquals("4", added.get("storeId").getAsString());
		assertEquals("脐橙", added.get("title").getAsString());
		assertEquals("300", added.get("stock").getAsString());

		// A successful release starts MyCellActivity, where the new price appears on tab 0.
		MyCellActivity cells = Robolectric.buildActivity(MyCellActivity.class, nextStarted(release)).setup().get();
		settle();
		waitUntil(() -> shown(tab(cells, 0)).contains("￥3.20"));
	}

	@Test
	public void certificatePhotoFromAlbumIsUploadedAndListed() throws Exception {
		StoreActivity store = openMyStore();
		View page = store.findViewById(R.id.news_list);
		find(rowWith(page, "资质证明"), R.id.more_tv).performClick();
		MyQualityActivity quality = Robolectric.buildActivity(MyQualityActivity.class, nextStarted(store)).setup().get();
		// The certificate screen first shows the two seeded certificates.
		waitUntil(() -> ((ViewGroup) quality.findViewById(R.id.myquality_img)).getChildCount() == 2);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		((ViewGroup) quality.findViewById(R.id.myquality_addimg)).getChildAt(0).performClick();
		popup(R.id.choice_photo).performClick();
		// The add tile and choice_photo must start an ACTION_GET_CONTENT request for an album
		// pick.
		Intent album = shadowOf(quality).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// A real 40×30 PNG is saved and returned as the picked file.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
		try (OutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(quality).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		TextView count = quality.findViewById(R.id.img_num);
		// The counter reads (1/6) once the one picked photo is in place.
		waitUntil(() -> "(1/6)".equals(count.getText().toString()));
		quality.findViewById(R.id.bottom_lay).performClick();
		waitUntil(() -> "发布成功".equals(lastToast()));
		// Index 2 is the third certificates record, the first one after the two seeded ones; its
		// file path must be the URL returned for the upload.
		JsonObject added = server.records("certificates").get(2).getAsJsonObject();
		assertEquals("4", added.get("storeId").getAsString());
		assertEquals(server.records("uploads").get(0).getAsJsonObject().get("url").getAsString(), added.get("filePath").getAsString());
		settle();
		// After a settle, the store page shows at least four visible img views, counted across the
		// whole page.
		waitUntil(() -> count(page, R.id.img) >= 4);
	}

	@Test
	public void emptyIntroAndCertificateWithoutPhotoAreRefused() throws Exception {
		StoreActivity store = openMyStore();
		View page = store.findViewById(R.id.news_list);
		find(page, R.id.more).performClick();
		ShopEditActivity edit = Robolectric.buildActivity(ShopEditActivity.class, nextStarted(store)).setup().get();
		((EditText) edit.findViewById(R.id.fb_et)).setText("");
		edit.findViewById(R.id.fb_ok).performClick();
		assertEquals("请输入内容", lastToast());

		find(rowWith(page, "资质证明"), R.id.more_tv).performClick();
		Intent intent = nextStarted(store);
		assertEquals(MyQualityActivity.class.getName(), intent.getComponent().getClassName());
		MyQualityActivity quality = Robolectric.buildActivity(MyQualityActivity.class, intent).setup().get();
		waitUntil(() -> ((ViewGroup) quality.findViewById(R.id.myquality_img)).getChildCount() == 2);
		// Submitting with no new photo shows a toast and changes nothing on the server: there are
		// still 2 certificates, and the store keeps its old name.
		quality.findViewById(R.id.bottom_lay).performClick();
		assertEquals("请选择照片", lastToast());
		assertEquals(2, server.records("certificates").size());
		assertEquals("田园优选农场", store("4").get("storeName").getAsString());
	}

	@Test
	public void editListingFromMyCells() throws Exception {
		StoreActivity store = openMyStore();
		MyCellActivity cells = openMyCells(store, store.findViewById(R.id.news_list));
		((ViewPager) cells.findViewById(R.id.viewpager)).setCurrentItem(1);
		settle();
		View offShelf = tab(cells, 1);
		waitUntil(() -> shown(offShelf).contains("砂糖橘 产地直供"));
		find(rowWith(offShelf, "砂糖橘 产地直供"), R.id.modify).performClick();
		Intent intent = nextStarted(cells);
		assertEquals(ReleaseSpotActivityNew.class.getName(), intent.getComponent().getClassName());

		ReleaseSpotActivityNew release = Robolectric.buildActivity(ReleaseSpotActivityNew.class, intent).setup().get();
		TextView title = release.findViewById(R.id.send_title);
		// The form fills in the listing after a load, so the title is awaited before it is edited.
		waitUntil(() -> "砂糖橘 产地直供".equals(title.getText().toString()));
		assertEquals("砂糖橘", ((TextView) release.findViewById(R.id.send_goodstype)).getText().toString());
		title.setText("测试");
		release.findViewById(R.id.release_ok).performClick();
		waitUntil(() -> "发布成功".equals(lastToast()));
		// Saving changes the title of record 402 but keeps its spec 5301.
		assertEquals("测试", goods("402").get("title").getAsString());
		assertEquals("5301", goods("402").getAsJsonArray("goodsSpecListBeans").get(0).getAsJsonObject().get("goodsSpecs").getAsString());

		// Saving starts a new MyCellActivity, whose off-shelf tab then shows the new title.
		Intent back = nextStarted(release);
		assertEquals(MyCellActivity.class.getName(), back.getComponent().getClassName());
		MyCellActivity again = Robolectric.buildActivity(MyCellActivity.class, back).setup().get();
		((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(1);
		settle();
		waitUntil(() -> shown(tab(again, 1)).contains("测试"));
	}

	@Test
	public void newListingFromStoreRowWithPickers() throws Exception {
		StoreActivity store = openMyStore();
		// modify on a store-page row opens ReleaseCellActivity.
		find(rowWith(store.findViewById(R.id.news_list), "赣南脐橙 现摘现发"), R.id.modify).performClick();
		Intent intent = nextStarted(store);
		assertEquals(ReleaseCellActivity.class.getName(), intent.getComponent().getClassName());
		ReleaseCellActivity form = Robolectric.buildActivity(ReleaseCellActivity.class, intent).setup().get();
		((TextView) form.findViewById(R.id.send_title)).setText("测试");
		((TextView) form.findViewById(R.id.send_content)).setText("现摘现发");

		// Each picker is built by hand and its result code and intent are copied back into the
		// form, since activities built separately pass no results on their own.
		form.findViewById(R.id.lay_type).performClick();
		Intent typeIntent = nextStarted(form);
		ChangeTypeActivity types = Robolectric.buildActivity(ChangeTypeActivity.class, typeIntent).setup().get();
		waitUntil(() -> containing(types.findViewById(R.id.changetype_right), "砂糖橘") != null);
		containing(types.findViewById(R.id.changetype_right), "砂糖橘").performClick();
		shadowOf(form).receiveResult(typeIntent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());

		form.findViewById(R.id.lay_spec).performClick();
		Intent specIntent = nextStarted(form);
		// The type picked above reaches the spec picker as tid 53; the record below stores it as
		// goodsType 53 and the chosen spec as 5301.
		assertEquals(53, specIntent.getIntExtra("tid", 0));
		SpecifActivity specs = Robolectric.buildActivity(SpecifActivity.class, specIntent).setup().get();
		waitUntil(() -> containing(specs.findViewById(R.id.change_speci_list), "35-40mm") != null);
		containing(specs.findViewById(R.id.change_speci_list), "35-40mm").performClick();
		specs.findViewById(R.id.changetype_ok).performClick();
		shadowOf(form).receiveResult(specIntent, shadowOf(specs).getResultCode(), shadowOf(specs).getResultIntent());

		// With the quantity set and the agreement ticked, a submit without a price stops at the
		// price check.
		form.findViewById(R.id.lay_num).performClick();
		((EditText) popup(R.id.new_input)).setText("800");
		popup(R.id.btn_ok).performClick();
		form.findViewById(R.id.agree_img).performClick();
		form.findViewById(R.id.release_ok).performClick();
		assertEquals("请输入价格", lastToast());
		form.findViewById(R.id.lay_price).performClick();
		((EditText) popup(R.id.price_unit)).setText("3.5");
		popup(R.id.btn_ok).performClick();
		form.findViewById(R.id.lay_address).performClick();
		// The region popup is measured and laid out by hand at 720×1280, so its rows exist before
		// containing searches them.
		View regions = popup(R.id.pop_top_list).getRootView();
		regions.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		regions.layout(0, 0, 720, 1280);
		// clickable climbs from the matched text to the view that handles the tap, and the chosen
		// region lands in send_address.
		clickable(containing(regions, "湖北省-潜江市")).performClick();
		assertEquals("湖北省-潜江市", ((TextView) form.findViewById(R.id.send_address)).getText().toString());

		form.findViewById(R.id.lay_wuliu).performClick();
		Intent wuliuIntent = nextStarted(form);
		WuliuActivity wuliu = Robolectric.buildActivity(WuliuActivity.class, wuliuIntent).setup().get();
		// Confirming the logistics screen unchanged returns 包全国, which the server stores as
		// logisticsType 1.
		wuliu.findViewById(R.id.sure).performClick();
		shadowOf(form).receiveResult(wuliuIntent, shadowOf(wuliu).getResultCode(), shadowOf(wuliu).getResultIntent());
		assertEquals("包全国", ((TextView) form.findViewById(R.id.send_wuliu)).getText().toString());

		// before is the goods count ahead of the submit, so get(before) is exactly the new record.
		int before = server.records("goods").size();
		form.findViewById(R.id.release_ok).performClick();
		waitUntil(() -> "发布成功".equals(lastToast()));
		JsonObject added = server.records("goods").get(before).getAsJsonObject();
		assertEquals("测试", added.get("title").getAsString());
		assertEquals("53", added.get("goodsType").getAsString());
		assertEquals("5301", added.get("goodsSpecs").getAsString());
		assertEquals("4", added.get("storeId").getAsString());
		assertEquals("1", added.get("logisticsType").getAsString());

		MyCellActivity cells = Robolectric.buildActivity(MyCellActivity.class, nextStarted(form)).setup().get();
		settle();
		waitUntil(() -> texts(tab(cells, 0)).contains("测试"));
	}

	@Test
	public void editingPresaleListingTakesNewQuantityBesideItsDecimalPrice() throws Exception {
		StoreActivity store = openMyStore();
		MyCellActivity cells = openMyCells(store, store.findViewById(R.id.news_list));
		View onShelf = tab(cells, 0);
		waitUntil(() -> shown(onShelf).contains("信丰脐橙 预售 1月上市"));
		find(rowWith(onShelf, "信丰脐橙 预售 1月上市"), R.id.modify).performClick();
		Intent intent = nextStarted(cells);
		// The presale listing opens ReleaseSpotActivity and not the editor used for plain
		// listings.
		assertEquals(ReleaseSpotActivity.class.getName(), intent.getComponent().getClassName());
		ReleaseSpotActivity release = Robolectric.buildActivity(ReleaseSpotActivity.class, intent).setup().get();
		TextView title = release.findViewById(R.id.send_title);
		waitUntil(() -> "信丰脐橙 预售 1月上市".equals(title.getText().toString()));
		release.findViewById(R.id.lay_num).performClick();
		((EditText) popup(R.id.new_input)).setText("900");
		popup(R.id.btn_ok).performClick();
		// startsWith is used because text may follow the number in send_num.
		assertTrue(((TextView) release.findViewById(R.id.send_num)).getText().toString().startsWith("900"));
	}

	@Test
	public void listingWithoutTitleIsRefused() throws Exception {
		StoreActivity store = openMyStore();
		MyCellActivity cells = openMyCells(store, store.findViewById(R.id.news_list));
		((ViewPager) cells.findViewById(R.id.viewpager)).setCurrentItem(1);
		settle();
		View offShelf = tab(cells, 1);
		waitUntil(() -> shown(offShelf).contains("砂糖橘 产地直供"));
		find(rowWith(offShelf, "砂糖橘 产地直供"), R.id.modify).performClick();
		ReleaseSpotActivityNew release = Robolectric.buildActivity(ReleaseSpotActivityNew.class, nextStarted(cells)).setup().get();
		TextView title = release.findViewById(R.id.send_title);
		waitUntil(() -> title.getText().length() > 0);
		// A cleared title is refused by the form, and record 402 keeps its title on the server.
		title.setText("");
		release.findViewById(R.id.release_ok).performClick();
		assertEquals("请输入标题", lastToast());
		assertEquals("砂糖橘 产地直供", goods("402").get("title").getAsString());
	}

	@Test
	public void listingDepositShowsAmountAndPaymentStaysUnpaid() throws Exception {
		StoreActivity store = openMyStore();
		MyCellActivity cells = openMyCells(store, store.findViewById(R.id.news_list));
		View onShelf = tab(cells, 0);
		waitUntil(() -> shown(onShelf).contains("信丰脐橙 预售 1月上市"));
		View row = rowWith(onShelf, "信丰脐橙 预售 1月上市");
		// buy_look shows only on the presale row; the regular listing has it GONE.
		assertEquals(View.VISIBLE, find(row, R.id.buy_look).getVisibility());
		assertEquals(View.GONE, find(rowWith(onShelf, "赣南脐橙 现摘现发"), R.id.buy_look).getVisibility());
		find(row, R.id.buy_look).performClick();
		Intent intent = nextStarted(cells);
		assertEquals(SecurtyPayActivity.class.getName(), intent.getComponent().getClassName());
		SecurtyPayActivity pay = Robolectric.buildActivity(SecurtyPayActivity.class, intent).setup().get();
		TextView money = pay.findViewById(R.id.money);
		// The deposit screen loads its amount and shows it as a currency string.
		waitUntil(() -> "￥560.00".equals(money.getText().toString()));
		pay.findViewById(R.id.btn_ok).performClick();
		// Paying with no bound card shows a toast, starts BankChangeActivity and records no bond
		// payment.
		waitUntil(() -> "请先绑卡".equals(lastToast()));
		assertEquals(BankChangeActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
		assertEquals(0, server.records("bondPayments").size());
	}

	@Test
	public void offShelfWantedListingWithoutDepositCannotGoBackOnShelf() throws Exception {
		StoreActivity store = openMyStore();
		View page = store.findViewById(R.id.news_list);
		find(rowWith(page, "求购"), R.id.more_tv).performClick();
		Intent intent = nextStarted(store);
		assertEquals(MyBuyActivity.class.getName(), intent.getComponent().getClassName());
		MyBuyActivity buys = Robolectric.buildActivity(MyBuyActivity.class, intent).setup().get();
		((ViewPager) buys.findViewById(R.id.viewpager)).setCurrentItem(1);
		settle();
		View offShelf = tab(buys, 1);
		waitUntil(() -> shown(offShelf).contains("求购纸箱 5斤装"));
		find(rowWith(offShelf, "求购纸箱 5斤装"), R.id.buy_up).performClick();
		// buy_up on an item whose deposit is unpaid is refused at once, and record 405 stays at
		// status 0.
		assertEquals("未支付保证金", lastToast());
		assertEquals("0", goods("405").get("status").getAsString());
	}

	/** Logs in, opens 我的 and taps 我的店铺, as a seller does; waits for the store page's sections. */
	private StoreActivity openMyStore() throws Exception {
		login(PHONE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab4).performClick();
		// Waits for both the 我的店铺 row and this account's user label, so the tab has loaded the
		// logged-in user before the tap.
		waitUntil(() -> main.findViewById(R.id.my_list) != null && rowWith(main.findViewById(R.id.my_list), "我的店铺") != null
				&& texts(main.findViewById(R.id.my_list).getRootView()).contains("用户0004"));
		clickable(rowWith(main.findViewById(R.id.my_list), "我的店铺")).performClick();
		Intent intent = nextStarted(main);
		assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());
		// The intent must carry from=my when the store page is opened through 我的店铺.
		assertEquals("my", intent.getStringExtra("from"));
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
		settle();
		View page = store.findViewById(R.id.news_list);
		// The page counts as ready once it shows the store name and the certificate heading.
		waitUntil(() -> shown(page).contains("田园优选农场") && texts(page).contains("资质证明"));
		return store;
	}

	/** Taps 管理 of the store page's 出售 section and opens the MyCellActivity it starts. */
	private MyCellActivity openMyCells(StoreActivity store, View page) throws Exception {
		waitUntil(() -> rowWith(page, "出售") != null);
		// The 出售 section row's more_tv must start MyCellActivity.
		find(rowWith(page, "出售"), R.id.more_tv).performClick();
		Intent intent = nextStarted(store);
		assertEquals(MyCellActivity.class.getName(), intent.getComponent().getClassName());
		MyCellActivity cells = Robolectric.buildActivity(MyCellActivity.class, intent).setup().get();
		// Settles once, so the tabs' first loads have started before callers read them.
		settle();
		return cells;
	}

	/**
	 * Linear scan of the goods records by totalId; returns the first match, or null when none
	 * matches.
	 */
	private JsonObject goods(String totalId) {
		for (JsonElement element : server.records("goods")) {
			if (totalId.equals(element.getAsJsonObject().get("totalId").getAsString())) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Same scan over the stores records, keyed by storeId.
	 */
	private JsonObject store(String storeId) {
		for (JsonElement element : server.records("stores")) {
			if (storeId.equals(element.getAsJsonObject().get("storeId").getAsString())) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** The view of a tab page of a screen's ViewPager (FragmentPagerAdapter tags them by position). */
	private static View tab(FragmentActivity activity, int position) {
		// The tag joins the pager id and the position; for example, page 1 gives
		// android:switcher:<viewpager id>:1.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
	}

	/** Lets the screens' delayed first loads (postDelayed 500 ms) start. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** All texts shown below a view joined, for names drawn with spans around them. */
	private static String shown(View view) {
		// For example, texts a and b give a|b, so a single contains call checks every shown text
		// at once.
		return String.join("|", texts(view));
	}

	/** The list row (child of the nearest list) holding a TextView with this text, or null. */
	private static View rowWith(View root, String text) {
		// Starts from the first matching TextView and climbs until a view's parent is a
		// RecyclerView.
		View label = containing(root, text);
		View row = label;
		while (row != null && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
			row = row.getParent() instanceof View ? (View) row.getParent() : null;
		}
		// If the climb runs off the tree, the label itself is returned; if no label matched, the
		// result is null.
		return row == null ? label : row;
	}

	private static View containing(View view, String text) {
		// A view that is not VISIBLE is skipped with its whole subtree, so hidden sections never
		// match.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Depth-first in child order: the first TextView whose text contains the string wins, even
		// if later rows also match.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = containing(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** How many views with this id are shown below a view. */
	private static int count(View view, int id) {
		// Visibility is checked on each view by itself, and the counts are added up over the
		// subtree.
		int n = view.getId() == id && view.getVisibility() == View.VISIBLE ? 1 : 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				n += count(((ViewGroup) view).getChildAt(i), id);
			}
		}
		return n;
	}

	private static View find(View root, int id) {
		View view = root.findViewById(id);
		// Fails with the numeric id in the message when the view is absent.
		assertNotNull("no view " + id, view);
		return view;
	}

	private static View clickable(View view) {
		// Walks up from the view, starting with the view itself, to the first one that has a click
		// listener.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		return view;
	}
}
