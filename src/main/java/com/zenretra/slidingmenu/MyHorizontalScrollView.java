/*
 * A HorizontalScrollView with no behaviour of its own. Its only constructor takes attributes, so
 * it can be inflated from layout XML but not built from code alone.
 */
package com.zenretra.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroll view of the sliding menu screens.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
