/*
 * Drives the security centre end to end with Robolectric. Each test logs in, opens the 我的 tab of
 * MainActivity and taps a grid item. From then on, each next activity is built by hand from the
 * intent the previous one started, because Robolectric records started intents instead of
 * launching them. Screens move forward by idling the main looper and waiting on conditions, and
 * picker results are fed back with receiveResult. Outcomes are checked on screen and in the
 * records the test server keeps, such as the defensive reports and the uploads.
 */
package com.lanrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrivan.activity.IllegalActivity;
import com.lanrivan.activity.IllegalDetailActivity;
import com.lanrivan.activity.InformActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.SecurityActivity;
import com.lanrivan.activity.ShowImgVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** The security centre from the 我的 grid: a fraud report with a photo, the search of reports and a report's detail. */
public class SecurityTest extends AppTest {

	/** The 我的 tab of a logged-in user, then the grid item with this label. */
	private Intent openFromMyGrid(String label) throws Exception {
		// Every path starts from a logged-in user, so the 我的 tab shows the grid of account
		// features.
		login("13800138000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab4).performClick();
		// my_list may not exist right after the tab tap, so its id is polled before the grid is
		// read.
		waitUntil(() -> main.findViewById(R.id.my_list) != null);
		RecyclerView grid = main.findViewById(R.id.my_list);
		// Waits until each adapter item has a child view, so the label loop below can see the
		// whole grid and not just the rows bound so far.
		waitUntil(() -> grid.getChildCount() == grid.getAdapter().getItemCount());
		// Labels are compared in full, not by containment, and every item whose label matches is
		// tapped.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View item = grid.getChildAt(i);
			if (label.equals(((TextView) item.findViewById(R.id.item_my_list_tv)).getText().toString())) {
				item.performClick();
			}
		}
		// The started intent is returned unbuilt, so callers can check its target class before
		// building the activity.
		return nextStarted(main);
	}

	private SecurityActivity openSecurity() throws Exception {
		Intent intent = openFromMyGrid("安全中心");
		// Fails early if the grid item led somewhere other than SecurityActivity.
		assertEquals(SecurityActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SecurityActivity.class, intent).setup().get();
	}

	/**
	 * Goes through TextView, so the same helper fills EditText fields and plain text views.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	@Test
	public void reportWithPhotoIsFoundBySearchAndShownInDetail() throws Exception {
		SecurityActivity security = openSecurity();
		security.findViewById(R.id.inform).performClick();
		InformActivity inform = Robolectric.buildActivity(InformActivity.class, nextStarted(security)).setup().get();
		// The first submit carries only the description, so it must stop at the name check and
		// send nothing.
		type(inform, R.id.fb_et, "以收货为名骗取押金");
		inform.findViewById(R.id.fb_ok).performClick();
		assertEquals("请输入被举报人名字", lastToast());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		RecyclerView photos = inform.findViewById(R.id.fb_list);
		// Tapping the first tile opens a popup, and its choice_photo entry starts an activity for
		// result, which the shadow records in place of a real picker.
		photos.getChildAt(0).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.choice_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(inform).getNextStartedActivityForResult();
		// A real 120×90 PNG is written to the cache, so the returned file URI points at readable
		// image data; receiveResult then hands it back as if the user had picked it.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.png");
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(inform).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Two adapter items mean the picked photo now sits in the list beside the tile tapped at
		// position 0.
		waitUntil(() -> photos.getAdapter().getItemCount() == 2);

		type(inform, R.id.name, "钱某");
		type(inform, R.id.phone, "13555556666");
		type(inform, R.id.tool, "微信");
		type(inform, R.id.account, "qian_2019");
		type(inform, R.id.price, "800");
		type(inform, R.id.time, "2019-06-01 10:20");
		type(inform, R.id.address, "湖北省荆州市");
		Thread.sleep(600);
		inform.findViewById(R.id.fb_ok).performClick();
		waitUntil(inform::isFinishing);
		assertEquals("反馈已提交成功，工作人员将在1-3个工作日内核实", lastToast());
		// The newest defensive record is the one just sent.
		JsonArray reports = server.records("defensive");
		JsonObject report = reports.get(reports.size() - 1).getAsJsonObject();
		assertEquals("钱某", report.get("name").getAsString());
		// The attachment path must equal the URL the server returned for the first upload, so the
		// photo was uploaded before the report was saved.
		assertEquals(server.records("uploads").get(0).getAsJsonObject().get("url").getAsString(),
				report.getAsJsonArray("sysDefensiveCheatAttachmentInfoList").get(0).getAsJsonObject().get("filePath").getAsString());

		security.findViewById(R.id.illegal).performClick();
		IllegalActivity illegal = Robolectric.buildActivity(IllegalActivity.class, nextStarted(security)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		RecyclerView list = illegal.findViewById(R.id.bill_list);
		// Before any search, the list holds every report on the server, including the new one.
		waitUntil(() -> list.getAdapter().getItemCount() == reports.size());
		type(illegal, R.id.phone, "13555556666");
		illegal.findViewById(R.id.search_tv).performClick();
		// Searching by the reporter's phone narrows the list to a single report.
		waitUntil(() -> list.getAdapter().getItemCount() == 1);
		// The child-count check waits until that row is actually bound as a view, not just counted
		// by the adapter.
		waitUntil(() -> list.getChildCount() == 1 && texts(list).contains("钱某"));
		list.getChildAt(0).performClick();
		Intent detailIntent = nextStarted(illegal);
		IllegalDetailActivity detail = Robolectric.buildActivity(IllegalDetailActivity.class, detailIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		RecyclerView rows = detail.findViewById(R.id.bill_list);
		// The detail rows are one information row plus one row per photo, 1 + 1 = 2 here, so
		// position 1 is the only photo.
		waitUntil(() -> rows.getAdapter().getItemCount() == 2 && texts(rows).contains("以收货为名骗取押金"));
		assertTrue(texts(rows).contains("湖北省荆州市"));
		// Scrolling makes sure the photo row has a view holder before it is tapped.
		rows.scrollToPosition(1);
		waitUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
		rows.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent viewer = nextStarted(detail);
		assertEquals(ShowImgVideoActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer index counts photos only: adapter position 1 minus the information row gives
		// 0.
		assertEquals(0, viewer.getIntExtra("index", -1));

		// The list activity is still alive, so it is searched again; a phone that no report
		// carries empties the list and shows the nomsg view.
		type(illegal, R.id.phone, "13000000009");
		illegal.findViewById(R.id.search_tv).performClick();
		waitUntil(() -> list.getAdapter().getItemCount() == 0);
		assertEquals(View.VISIBLE, illegal.findViewById(R.id.nomsg).getVisibility());
	}

	@Test
	public void reportPhotosOpenInViewerSwipeAndDownload() throws Exception {
		SecurityActivity security = openSecurity();
		security.findViewById(R.id.illegal).performClick();
		IllegalActivity illegal = Robolectric.buildActivity(IllegalActivity.class, nextStarted(security)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		RecyclerView list = illegal.findViewById(R.id.bill_list);
		// Uses the first seeded report, so the photo counts below follow the server data instead
		// of fixed numbers.
		JsonObject seeded = server.records("defensive").get(0).getAsJsonObject();
		waitUntil(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains(seeded.get("name").getAsString()));
		list.getChildAt(0).performClick();
		IllegalDetailActivity detail = Robolectric.buildActivity(IllegalDetailActivity.class, nextStarted(illegal)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		RecyclerView rows = detail.findViewById(R.id.bill_list);
		JsonArray photos = seeded.getAsJsonArray("sysDefensiveCheatAttachmentInfoList");
		// One information row plus one row per attachment.
		waitUntil(() -> rows.getAdapter().getItemCount() == photos.size() + 1);
		// Adapter position 2 is the second photo, so the viewer starts at index 1 and its counter
		// reads 2/N.
		rows.scrollToPosition(2);
		waitUntil(() -> rows.findViewHolderForAdapterPosition(2) != null);
		rows.findViewHolderForAdapterPosition(2).itemView.performClick();

		Intent viewerIntent = nextStarted(detail);
		assertEquals(1, viewerIntent.getIntExtra("index", -1));
		ShowImgVideoActivity viewer = Robolectric.buildActivity(ShowImgVideoActivity.class, viewerIntent).setup().get();
		TextView count = viewer.findViewById(R.id.img_num);
		assertEquals("2/" + photos.size(), count.getText().toString());
		((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(0);
		assertEquals("1/" + photos.size(), count.getText().toString());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		viewer.findViewById(R.id.download_img).performClick();
		waitUntil(() -> "已保存到Download 目录".equals(lastToast()));
		// The download is saved under the public Downloads directory, named by the last path
		// segment of its URL; for example, a URL ending in /files/a.png gives a.png.
		String url = photos.get(0).getAsJsonObject().get("filePath").getAsString();
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				url.substring(url.lastIndexOf('/') + 1)).length() > 0);

		// A viewer started with an unusable URL list must show the address-error toast; setup()
		// alone is enough to reach that check.
		ArrayList<String> broken = new ArrayList<>();
		broken.add("");
		Robolectric.buildActivity(ShowImgVideoActivity.class, new Intent().putStringArrayListExtra("urls", broken)
				.putExtra("index", 0).putExtra("news_id", "htnxImg")).setup();
		assertEquals("图片地址有误", lastToast());
	}
}
