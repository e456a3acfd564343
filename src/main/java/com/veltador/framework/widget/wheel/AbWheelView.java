/*
 * Draws integers from an AbNumericWheelAdapter as a column of rows centred on the current item,
 * each row 1.8 times the value text size tall. A drag adds its movement to a pixel offset that
 * shifts every row. Once the offset passes half a row, moveBy steps the current item and the
 * offset is pulled back by one row; lifting the finger snaps the offset to zero. currentItem is
 * the only selection state and changes through setAdapter, setCurrentItem and dragging. The class
 * has no change listener, so callers read getCurrentItem.
 */
package com.veltador.framework.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical picker wheel: five rows of adapter items with the current one in the middle, marked by
 * the centre drawable and followed by the label. Dragging moves by whole rows; a cyclic wheel wraps
 * around at both ends.
 */
public class AbWheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private AbNumericWheelAdapter adapter;
	private boolean cyclic;
	private String label;
	private int currentItem;
	private Drawable centerSelectDrawable;
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float dragOffset;

	public AbWheelView(Context context) {
		this(context, null);
	}

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextSize(35);
		valuePaint.setColor(0xFF333333);
		labelPaint.setTextSize(35);
		labelPaint.setColor(0xFF333333);
	}

	public void setAdapter(AbNumericWheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter always restarts at its first item, so call setCurrentItem after
		// setAdapter.
		currentItem = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index outside the adapter is ignored. */
	public void setCurrentItem(int index) {
		if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
			currentItem = index;
			invalidate();
		}
	}

	public void setValueTextSize(int size) {
		valuePaint.setTextSize(size);
		// Row height follows the text size, so the view must be measured again.
		requestLayout();
	}

	public void setLabelTextSize(int size) {
		labelPaint.setTextSize(size);
		invalidate();
	}

	public void setLabelTextColor(int color) {
		labelPaint.setColor(color);
		invalidate();
	}

	public void setCenterSelectDrawable(Drawable drawable) {
		centerSelectDrawable = drawable;
		invalidate();
	}

	private int rowHeight() {
		// E.g. the default size 35 gives rows 63 px tall, and a wanted height of 315 px for five
		// rows.
		return (int) (valuePaint.getTextSize() * 1.8f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(rowHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		// Width takes what the parent offers, falling back to the suggested minimum; only the
		// height is worked out from the rows.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int row = rowHeight();
		// Top of the middle row; the centre drawable marks this band even when there are no items.
		int centerTop = (getHeight() - row) / 2;
		if (centerSelectDrawable != null) {
			centerSelectDrawable.setBounds(0, centerTop, getWidth(), centerTop + row);
			centerSelectDrawable.draw(canvas);
		}
		if (adapter == null || adapter.getItemsCount() == 0) return;
		int count = adapter.getItemsCount();
		float cx = getWidth() / 2f;
		// i runs from -3 to 3, one row past each visible edge, so a row sliding in during a drag
		// is already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// The double modulo keeps a negative index positive, e.g. count 12 and index -1
				// give 11.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float top = centerTop + i * row + dragOffset;
			valuePaint.setAlpha(i == 0 ? 255 : 110);
			// Subtracting half of ascent plus descent centres the glyphs vertically on the row's
			// middle.
			canvas.drawText(adapter.getItem(index), cx, top + row / 2f - (valuePaint.ascent()
					+ valuePaint.descent()) / 2, valuePaint);
		}
		if (label != null) {
			float textWidth = valuePaint.measureText(adapter.getItem(currentItem));
			// The label sits 8 px right of the centred current value, measured at the value's text
			// size, and ignores dragOffset, so it stays still during a drag.
			canvas.drawText(label, cx + textWidth / 2 + 8, centerTop + row / 2f
					- (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			int row = rowHeight();
			// Each whole row dragged down moves to the previous item, up to the next.
			while (dragOffset >= row / 2f && moveBy(-1)) dragOffset -= row;
			while (dragOffset <= -row / 2f && moveBy(1)) dragOffset += row;
			// After stepping, the offset is clamped to half a row, so a non-cyclic wheel at its
			// end moves at most half a row further.
			dragOffset = Math.max(-row / 2f, Math.min(row / 2f, dragOffset));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Moves the current item by step; false at an end of a wheel that is not cyclic. */
	private boolean moveBy(int step) {
		int count = adapter.getItemsCount();
		int next = currentItem + step;
		if (cyclic) {
			currentItem = ((next % count) + count) % count;
			return true;
		}
		if (next < 0 || next >= count) return false;
		currentItem = next;
		return true;
	}
}
