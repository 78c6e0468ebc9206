/*
 * Runs a single test through runSingleTest and checks the five-page result. It covers the home
 * outline, the talent, advice and extra lists, the bottom bar's page switching, and the grid taps
 * that pick the text for a digit or a line. The last test confirms that SingleTest shows the last
 * tested person when opened again.
 */
package com.zenretra.personalitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenretra.result.NineView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class SingleResultTest extends AppTestCase {

	/**
	 * Some strings start with a heading that ends in a full-width comma, and lists show only the
	 * part after it. With no such comma, indexOf gives -1 and the whole string is kept.
	 */
	private static String contentOf(Activity activity, int id) {
		String s = activity.getString(id);
		return s.substring(s.indexOf('，') + 1);
	}

	@Test
	public void singleTestEndsOnFiveResultPages() {
		SuperResult result = runSingleTest("Ann", R.id.rbrgFemale, 1990, 5, 23);
		ViewPager pager = (ViewPager) result.findViewById(R.id.main_viewpager);
		// The pages are looked up below by the tags Home, Detail, Health, More and Draw.
		assertEquals(5, pager.getAdapter().getCount());

		Activity home = result.getLocalActivityManager().getActivity("Home");
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_outline).getVisibility());
		assertEquals("姓名：Ann", text(home, R.id.tv_name));
		assertEquals("生日：1990-5-23", text(home, R.id.tv_birthday));
		// This birthday gives 命数 2, whose colour is orange and whose image is m_orange.
		assertEquals("命数：2", text(home, R.id.tv_mingshu));
		assertEquals("主宰颜色：橙色", text(home, R.id.tv_color));
		assertEquals(R.drawable.m_orange,
				shadowOf(((ImageView) home.findViewById(R.id.im_mingshu)).getDrawable()).getCreatedFromResId());
		assertEquals("|" + home.getString(R.string.mingshu2), listed(home, R.id.list_result).get(0));

		List<String> talent = listed(result.getLocalActivityManager().getActivity("Detail"), R.id.list_result);
		assertTrue(talent.contains("卓越数11/2|" + home.getString(R.string.zhuoyueshu112)));
		assertTrue(talent.contains("连线123|" + contentOf(home, R.string.lianxian123)));
		assertTrue(talent.contains("连线159|" + contentOf(home, R.string.lianxian159)));

		List<String> advice = listed(result.getLocalActivityManager().getActivity("Health"), R.id.list_result);
		assertEquals("人生课题|" + home.getString(R.string.learn2), advice.get(0));
		assertEquals("适合职业|" + home.getString(R.string.work2), advice.get(1));
		// The colour advice names the colours suggested to make up for digits missing from the
		// chart.
		assertEquals("色彩|建议多穿戴绿色、靛色、紫色、金色来补充缺少的数字。", advice.get(2));
		// 1, 5 and 9 all occur and two of them at least twice, so the 159 health text follows.
		assertEquals("健康|▷ " + home.getString(R.string.health2) + "\n▷ " + home.getString(R.string.health159), advice.get(3));

		List<String> more = listed(result.getLocalActivityManager().getActivity("More"), R.id.list_result);
		assertTrue(more.contains("1圈多的影响|" + home.getString(R.string.mingshu2duo1)));
		assertTrue(more.contains("9圈多的影响|" + home.getString(R.string.mingshu2duo9)));
		assertTrue(more.contains("缺数4|" + contentOf(home, R.string.wu4)));
		assertTrue(more.contains("2圈多|" + contentOf(home, R.string.duo2)));
		// The extra list holds exactly nine rows for this birthday.
		assertEquals(2 + 4 + 3, more.size());

		// l_more jumps to page 3 and l_base to page 1.
		result.findViewById(R.id.l_more).performClick();
		assertEquals(3, pager.getCurrentItem());
		result.findViewById(R.id.l_base).performClick();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void gridShowsTheTextOfTheDigitOrLineTapped() {
		SuperResult result = runSingleTest("Ann", R.id.rbrgFemale, 1990, 5, 23);
		// The bottom bar's last button brings the grid page on screen.
		result.findViewById(R.id.l_draw).performClick();
		idleMainLooper();
		DrawSingleResult draw = (DrawSingleResult) result.getLocalActivityManager().getActivity("Draw");
		NineView nine = (NineView) draw.findViewById(R.id.nineDraw);
		// An exact 480 px square and one draw give the grid the size that the tap positions below
		// assume.
		nine.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		nine.layout(0, 0, 480, 480);
		nine.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));

		// On a 480 px square, digit 1 sits at (80, 80) and line 1-2-3 runs down to (80, 400).
		tap(nine, 80, 80);
		assertEquals(draw.getString(R.string.duo1s), text(draw, R.id.tv_show));
		tap(nine, 80, 160);
		assertEquals(draw.getString(R.string.lianxian123), text(draw, R.id.tv_show));
		// A point that hits neither a digit nor a drawn line falls back to the tips text.
		tap(nine, 400, 160);
		assertEquals(draw.getString(R.string.draw_tips), text(draw, R.id.tv_show));
	}

	private static void tap(View view, float x, float y) {
		// A down and an up at the same point 50 ms apart make one tap; idling lets the view's
		// response reach tv_show.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idleMainLooper();
	}

	@Test
	public void singleTestOpenedAgainShowsTheTestedPerson() {
		runSingleTest("Ann", R.id.rbrgFemale, 1990, 5, 23);
		// Opened with no extras, SingleTest shows the last tested person rather than an empty name
		// and the default birthday.
		SingleTest again = Robolectric.buildActivity(SingleTest.class).setup().get();
		assertEquals("Ann", text(again, R.id.tvName));
		assertEquals("1990-05-23", text(again, R.id.tvBirth));
		assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rbrgFemale)).isChecked());
	}
}
