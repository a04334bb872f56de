/*
 * Checks the start-up path across two launches in one test. WelActivity, once its delay has run on
 * the idled main looper, starts GuideActivity with the server's install images as a JSON string
 * extra. The guide's pager has one page per image, and only its last page reveals the start
 * button, which starts MainActivity. A second WelActivity then goes straight to MainActivity, so
 * the first pass must leave behind state that marks the guide as seen.
 */
package com.lanrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanrivan.activity.GuideActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.WelActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** First launch shows the server's guide pages, then the main screen; a second launch skips the guide. */
public class StartTest extends AppTest {

	@Test
	public void firstLaunchShowsGuideThenMainAndSecondLaunchSkipsIt() throws Exception {
		WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
		// 1600 ms of looper time lets WelActivity's delayed hand-off run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Intent guideIntent = nextStarted(wel);
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		JSONArray images = new JSONArray(guideIntent.getStringExtra("imgs"));
		assertEquals(server.records("installImages").size(), images.length());
		// Image paths arrive as full URLs built on the server base.
		assertTrue(images.getString(0).startsWith(server.base()));

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		ViewPager pager = guide.findViewById(R.id.guide_vp);
		assertEquals(images.length(), pager.getAdapter().getCount());
		View start = guide.findViewById(R.id.start);
		assertEquals(View.GONE, start.getVisibility());
		// Start stays GONE until the last page; with three images, it appears on page index 2.
		pager.setCurrentItem(images.length() - 1);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());

		WelActivity again = Robolectric.buildActivity(WelActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
	}
}
