/*
 * Draws a vertical number wheel from a NumericWheelAdapter and moves its current index in response
 * to touch. Touch events go to a GestureDetector. Drags collect pixels in scrollingOffset and step
 * one item per item height, and flings jump by their speed. Every path ends in setCurrentItem,
 * which clamps or wraps the index, notifies listeners and redraws. Item height, measured height
 * and text sizes all follow from TEXT_SIZE, and nothing is drawn until an adapter is set.
 */
package com.zenretra.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示当前项和上下相邻的项，拖动或快速滑动改变当前项并通知监听者
 */
public class WheelView extends View {
	/** Items shown above and below the current one. */
	private static final int VISIBLE_NEIGHBOURS = 2;
	/** A fling moves one item for this many pixels per second of speed. */
	private static final int FLING_SPEED_PER_ITEM = 1000;

	/**
	 * Changing TEXT_SIZE after layout changes item height and drawing at once, but the measured
	 * height only changes on the next measure pass.
	 */
	public int TEXT_SIZE = 24;

	private NumericWheelAdapter adapter;
	/**
	 * This is an index into the adapter, not the displayed number, and setAdapter does not reset
	 * it.
	 */
	private int currentItem = 0;
	private boolean isCyclic = false;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float scrollingOffset = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GestureDetector gestureDetector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Each new touch starts the drag remainder at zero, so leftover pixels from an
				// earlier drag never carry over.
				scrollingOffset = 0;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Dragging up by one item height moves to the next item.
				scrollingOffset += distanceY;
				// The cast truncates toward zero, so only whole items move and the rest stays in
				// scrollingOffset. With TEXT_SIZE 24 the item height is 36, so a 50-pixel upward
				// drag moves one item and keeps 14.
				int items = (int) (scrollingOffset / getItemHeight());
				if (items != 0) {
					scrollingOffset -= items * getItemHeight();
					setCurrentItem(currentItem + items);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The speed is divided by 1000 and truncated. An upward fling with velocityY -2500
				// therefore advances two items, and any speed under 1000 changes nothing.
				setCurrentItem(currentItem - (int) (velocityY / FLING_SPEED_PER_ITEM));
				return true;
			}
		});
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * A cyclic wheel wraps an index outside its items around; any other wheel stops at its ends.
	 */
	public void setCurrentItem(int index) {
		// With no items there is nothing to select, and the modulo below would divide by zero.
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int count = adapter.getItemsCount();
		// count is added after the first modulo because Java's % keeps the sign. With 12 items, -1
		// becomes 11 and 13 becomes 1.
		if (isCyclic)
			index = ((index % count) + count) % count;
		else
			index = Math.max(0, Math.min(index, count - 1));
		// Listeners hear only of real changes, so clamping at an end or wrapping back to the same
		// index fires nothing.
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, currentItem);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemHeight() {
		// This uses integer arithmetic: TEXT_SIZE 24 gives 36, and 25 gives 37.
		return TEXT_SIZE * 3 / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wheel is five rows tall: the current item plus two neighbours on each side. That is
		// 180 pixels at the default size, and resolveSize may shrink it to the parent's limit.
		int height = getItemHeight() * (VISIBLE_NEIGHBOURS * 2 + 1);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null)
			return;
		// Rows are centred horizontally and stepped by item height around the view's middle. The
		// drag remainder in scrollingOffset plays no part in drawing.
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		for (int i = -VISIBLE_NEIGHBOURS; i <= VISIBLE_NEIGHBOURS; i++) {
			int index = currentItem + i;
			// A non-cyclic wheel leaves the slots past its ends empty instead of wrapping into
			// them.
			if (isCyclic)
				index = ((index % count) + count) % count;
			else if (index < 0 || index >= count)
				continue;
			// The current item is drawn full size and dark, its neighbours smaller and grey.
			paint.setTextSize(i == 0 ? TEXT_SIZE : TEXT_SIZE * 3 / 4f);
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Adding a third of the text size to the baseline places the glyphs roughly on each
			// row's middle line.
			canvas.drawText(adapter.getItem(index), getWidth() / 2f,
					centerY + i * getItemHeight() + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's onDown returns true, so it claims every gesture. super.onTouchEvent runs
		// only for events the detector reports as unhandled.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
