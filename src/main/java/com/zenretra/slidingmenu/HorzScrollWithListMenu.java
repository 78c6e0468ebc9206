/*
 * Holds a click listener that toggles a given menu view between VISIBLE and GONE.
 */
package com.zenretra.slidingmenu;

import android.view.View;

/**
 * The sliding menu of the test screens.
 */
public class HorzScrollWithListMenu {

	/**
	 * Shows the menu when it is hidden and hides it when it is shown.
	 */
	public static class ClickListenerForScrolling implements View.OnClickListener {
		View menu;

		public ClickListenerForScrolling(View menu) {
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			// Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE. GONE also frees
			// the menu's layout space.
			menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}
}
