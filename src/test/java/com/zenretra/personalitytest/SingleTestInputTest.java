/*
 * Exercises SingleTest's input form. It checks the defaults and the name popup's OK and Cancel. It
 * checks the birthday wheel screen and the result it returns, and the slide menu's items. It also
 * checks starting with a person passed in extras.
 */
package com.zenretra.personalitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.zenretra.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SingleTestInputTest extends AppTestCase {

	private static boolean checked(Activity activity, int id) {
		return ((RadioButton) activity.findViewById(id)).isChecked();
	}

	@Test
	public void freshScreenShowsTheDefaultsAndTheNamePopupSetsTheName() {
		SingleTest test = Robolectric.buildActivity(SingleTest.class).setup().get();
		// With nothing stored and no extras, the name is empty, the birthday shows the default and
		// male is checked.
		assertEquals("", text(test, R.id.tvName));
		assertEquals("1980-02-01", text(test, R.id.tvBirth));
		assertTrue(checked(test, R.id.rbrgMale));

		enterName(test, R.id.rlName, "Ann", R.id.BtnOK);
		assertEquals("Ann", text(test, R.id.tvName));
		// Cancel discards what was typed, so the name set before stays.
		enterName(test, R.id.rlName, "Bob", R.id.BtnCancel);
		assertEquals("Ann", text(test, R.id.tvName));
	}

	@Test
	public void birthdayRowOpensTheWheelWhoseDateComesBack() {
		SingleTest test = Robolectric.buildActivity(SingleTest.class).setup().get();
		test.findViewById(R.id.rlBirthDay).performClick();
		Intent toWheel = shadowOf(test).getNextStartedActivity();
		assertEquals(DataInputActivity.class.getName(), toWheel.getComponent().getClassName());

		// The wheel opens on the form's current birthday.
		DataInputActivity wheel = Robolectric.buildActivity(DataInputActivity.class, toWheel).setup().get();
		assertEquals("1980年2月1日", text(wheel, R.id.tv_data));
		((WheelView) wheel.findViewById(R.id.wv_data)).setCurrentItem(1990 - 1400);
		((WheelView) wheel.findViewById(R.id.wv_data2)).setCurrentItem(4);
		((WheelView) wheel.findViewById(R.id.wv_data3)).setCurrentItem(22);
		// The label follows the wheels at once. Year indexes count from 1400, so 1990 - 1400
		// selects 1990. Month and day indexes start at 0, so 4 and 22 give the fifth month and the
		// 23rd day.
		assertEquals("1990年5月23日", text(wheel, R.id.tv_data));

		// Back finishes the wheel with RESULT_OK and the picked date as year, month and day
		// extras, not with a cancel.
		wheel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(wheel.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(wheel).getResultCode());
		Intent result = shadowOf(wheel).getResultIntent();
		assertEquals(1990, result.getIntExtra("year", 0));
		assertEquals(5, result.getIntExtra("month", 0));
		assertEquals(23, result.getIntExtra("day", 0));

		// Handing that result back to SingleTest updates the birthday, shown zero padded.
		shadowOf(test).receiveResult(toWheel, Activity.RESULT_OK, result);
		assertEquals("1990-05-23", text(test, R.id.tvBirth));
	}

	@Test
	public void menuTogglesAndItsItemsStartTheirScreens() {
		SingleTest test = Robolectric.buildActivity(SingleTest.class).setup().get();
		View menu = test.findViewById(R.id.menu);
		assertEquals(View.GONE, menu.getVisibility());
		test.findViewById(R.id.BtnSlide).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The screen's own item hides the menu again and opens nothing.
		test.OnSingleClick(menu);
		assertEquals(View.GONE, menu.getVisibility());
		assertNull(shadowOf(test).getNextStartedActivity());

		// The couple item opens ConpleTest and finishes this screen; the remaining items still
		// start their screens afterwards.
		test.OnDoubleClick(menu);
		assertEquals(ConpleTest.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
		assertTrue(test.isFinishing());
		test.OnHistoryClick(menu);
		assertEquals(History.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
		test.OnSettingClick(menu);
		assertEquals(Setting.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
		test.OnHelpClick(menu);
		assertEquals(Help.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startedWithAPersonShowsThatPerson() {
		Intent intent = new Intent().putExtra("success", true).putExtra("name", "小红").putExtra("sex", 2)
				.putExtra("year", 1992).putExtra("month", 8).putExtra("day", 8);
		// Extras with success set make the form show that person; sex 2 checks the female button.
		SingleTest test = Robolectric.buildActivity(SingleTest.class, intent).setup().get();
		assertEquals("小红", text(test, R.id.tvName));
		assertEquals("1992-08-08", text(test, R.id.tvBirth));
		assertTrue(checked(test, R.id.rbrgFemale));
	}
}
