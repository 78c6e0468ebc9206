/*
 * Makes tab switches animate. setCurrentTab notes the old index and view, lets TabHost switch, and
 * then plays an out-animation on the old view and an in-animation on the new one. Comparing the
 * two indices picks the pair of animations.
 */
package com.zenretra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.zenretra.personalitytest.R;

/**
 * A TabHost whose tab change slides the new content in from the side it comes from.
 */
public class AnimationTabHost extends TabHost {

	public AnimationTabHost(Context context) {
		super(context);
	}

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getTabCount() {
		return getTabWidget().getTabCount();
	}

	@Override
	public void setCurrentTab(int index) {
		// Both values must be read before super.setCurrentTab, which replaces them.
		int current = getCurrentTab();
		View oldView = getCurrentView();
		super.setCurrentTab(index);
		// No animation plays on the first selection, when there is no old view, or when the same
		// tab is chosen again. For example, going from tab 0 to tab 2 plays slide_left_out on the
		// old view and slide_left_in on the new one.
		if (oldView == null || index == current)
			return;
		// A higher index comes from the right, a lower one from the left.
		boolean forward = index > current;
		oldView.startAnimation(AnimationUtils.loadAnimation(getContext(),
				forward ? R.anim.slide_left_out : R.anim.slide_right_out));
		getCurrentView().startAnimation(AnimationUtils.loadAnimation(getContext(),
				forward ? R.anim.slide_left_in : R.anim.slide_right_in));
	}
}
