/*
 * Covers the 我的分级 grading list and the 我的认证 certification flow. openFromMine builds MainActivity,
 * switches to main_tab4, taps an entry by its text through FindTest and checks that the started
 * intent targets the expected screen. It then closes the main controller and builds that screen
 * from the intent. list and row return null instead of failing while a fragment's view or rows are
 * not there yet, so they can appear in waitUntil conditions before data arrives.
 */
package com.lanrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrivan.activity.ACActivity;
import com.lanrivan.activity.ACResultActivity;
import com.lanrivan.activity.ACUserActivity;
import com.lanrivan.activity.GradeActivity;
import com.lanrivan.activity.GradeDetialActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.fragment.GradeFrg;
import com.lanrivan.utils.MyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** My gradings and personal certification, entered from the 我的 tab. */
public class GradeCertifyTest extends AppTest {

	private <T extends Activity> T openFromMine(String item, Class<T> screen) throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.main_tab4).performClick();
		waitUntil(() -> FindTest.findText(main.getWindow().getDecorView(), item) != null);
		FindTest.tap(main.getWindow().getDecorView(), item);
		Intent intent = nextStarted(main);
		// Fails early if the entry opened some other screen, before a wrong activity is built from
		// the intent.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		FindTest.closeMain(controller);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static RecyclerView list(GradeActivity grades, int tab) {
		// Each GradeFrg is expected to carry arguments, since getInt is called on them without a
		// null check; the page is chosen by its "type" argument.
		GradeFrg frg = (GradeFrg) grades.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof GradeFrg && f.getArguments().getInt("type") == tab).findFirst().orElse(null);
		// Returns null both when no fragment has that type and when its view is not yet created.
		return frg == null || frg.getView() == null ? null : frg.getView().findViewById(R.id.collect_list);
	}

	private static View row(RecyclerView list, String text) {
		// A null list ends the loop at once and yields null. Only the RecyclerView's attached
		// children are searched, so rows scrolled out of view are not found.
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void myGradingsByStatusAndFinishedDetail() throws Exception {
		login("13700137000");
		GradeActivity grades = openFromMine("我的分级", GradeActivity.class);
		// Tab 0 must show FJ20261128002 and FJ20261201001 but not FJ20261130003.
		waitUntil(() -> FindTest.later() && row(list(grades, 0), "FJ20261128002") != null);
		assertTrue(row(list(grades, 0), "FJ20261201001") != null);
		assertTrue(row(list(grades, 0), "FJ20261130003") == null);

		TextView urge = row(list(grades, 0), "FJ20261201001").findViewById(R.id.de_delay);
		assertEquals("立即催促", urge.getText().toString());
		// The 立即催促 button only shows the 已催促 toast and starts no screen.
		urge.performClick();
		assertEquals("已催促", lastToast());
		assertEquals(null, started(grades));

		// The fourth tab button shows the fragment of type 3; there FJ20261128002 appears again,
		// while FJ20261201001 is absent.
		grades.findViewById(R.id.tab4_tv).performClick();
		waitUntil(() -> FindTest.later() && row(list(grades, 3), "FJ20261128002") != null);
		assertTrue(row(list(grades, 3), "FJ20261201001") == null);
		TextView look = row(list(grades, 3), "FJ20261128002").findViewById(R.id.de_delay);
		assertEquals("查看详情", look.getText().toString());
		look.performClick();
		Intent intent = nextStarted(grades);
		assertEquals(GradeDetialActivity.class.getName(), intent.getComponent().getClassName());
		GradeDetialActivity detail = Robolectric.buildActivity(GradeDetialActivity.class, intent).setup().get();
		RecyclerView results = detail.findViewById(R.id.grade_resule_list);
		// The detail list must reach exactly two result rows, one per grade, alongside the
		// grading's base name.
		waitUntil(() -> FindTest.later() && results.getChildCount() == 2);
		assertEquals("寿光蔬菜基地", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		List<String> shown = texts(results);
		assertTrue(shown.contains("一级 4斤以上"));
		assertTrue(shown.contains("二级 3-4斤"));
	}

	@Test
	public void personalCertificationWithPhotosThenUnderReview() throws Exception {
		login("13800138000");
		// Read storage is granted up front, so choosing a photo later goes on without a permission
		// request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ACActivity ac = openFromMine("我的认证", ACActivity.class);
		// The entries only get click listeners after the screen has loaded, so clicking earlier
		// would do nothing.
		waitUntil(() -> ac.findViewById(R.id.ac_master).hasOnClickListeners());
		ac.findViewById(R.id.ac_master).performClick();
		// Master certification is refused until personal certification exists.
		assertEquals("请先个人认证", lastToast());
		assertEquals(null, started(ac));

		ac.findViewById(R.id.ac_user).performClick();
		Intent intent = nextStarted(ac);
		assertEquals(ACUserActivity.class.getName(), intent.getComponent().getClassName());
		ACUserActivity form = Robolectric.buildActivity(ACUserActivity.class, intent).setup().get();
		// Submitting the empty form is refused with 请输入名字 before any other field is checked.
		form.findViewById(R.id.bottom_lay).performClick();
		assertEquals("请输入名字", lastToast());

		((EditText) form.findViewById(R.id.ac_name_et)).setText("李明");
		((EditText) form.findViewById(R.id.ac_name_et2)).setText("320102199001012345");
		// Each of the three image slots is filled by opening its popup, choosing choice_photo and
		// picking a picture, then waiting for that upload.
		int[] slots = {R.id.ac_img, R.id.ac_img2, R.id.ac_img3};
		for (int i = 0; i < slots.length; i++) {
			form.findViewById(slots[i]).performClick();
			PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			picker.getContentView().findViewById(R.id.choice_photo).performClick();
			FindTest.pickPicture(form);
			// A final copy of i + 1 for the lambda; on the third pass the wait needs three uploads
			// and no dialog showing.
			int uploaded = i + 1;
			waitUntil(() -> server.records("uploads").size() == uploaded && !MyUtils.Dialoging());
		}
		Thread.sleep(FindTest.TAP_INTERVAL);
		form.findViewById(R.id.bottom_lay).performClick();
		Intent result = nextStarted(form);
		assertEquals(ACResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("提交成功", result.getStringExtra("title"));
		// Index 1 of identities is the new submission; it is stored with type "1" and the form's
		// name.
		JsonObject stored = server.records("identities").get(1).getAsJsonObject();
		assertEquals("李明", stored.get("name").getAsString());
		assertEquals("1", stored.get("type").getAsString());
		// personalId must equal the "no" of the third upload, the picture given to ac_img3.
		assertEquals(server.records("uploads").get(2).getAsJsonObject().get("no").getAsString(), stored.get("personalId").getAsString());

		// A fresh ACActivity now opens the 提交成功 result for personal certification, master stays
		// refused, and no master record names 李明.
		ACActivity again = Robolectric.buildActivity(ACActivity.class).setup().get();
		waitUntil(() -> again.findViewById(R.id.ac_user).hasOnClickListeners());
		again.findViewById(R.id.ac_user).performClick();
		Intent review = nextStarted(again);
		assertEquals(ACResultActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("提交成功", review.getStringExtra("title"));
		again.findViewById(R.id.ac_master).performClick();
		assertEquals("请先个人认证", lastToast());
		assertFalse(server.records("masters").toString().contains("李明"));
	}
}
