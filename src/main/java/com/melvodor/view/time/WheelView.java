package com.melvodor.view.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple vertical picker: shows the current item of its WheelAdapter in the middle with two
 * neighbours above and below; dragging up or down moves one item per row height.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private int textSize;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private float lastY;
	/** Pixels the wheel is dragged from the current item; reset when the finger lifts. */
	private float offset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Sets the items; the current item is kept within the new count.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (currentItem >= count) {
			setCurrentItem(Math.max(count - 1, 0));
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * Text size in pixels; zero or less keeps the current size.
	 */
	public void setTextSize(int textSize) {
		if (textSize > 0) {
			this.textSize = textSize;
			requestLayout();
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects an item: wraps around on a cyclic wheel, else is kept within the items. The
	 * changing listeners hear of a real change.
	 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int chars = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 2);
		int width = resolveSize(chars * textSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;

		paint.setColor(Color.parseColor("#3F8EFC"));
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		if (count == 0) {
			return;
		}
		paint.setTextSize(textSize);
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
			float y = centerY + i * h + offset + textSize / 3f;
			canvas.drawText(text, x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				offset += event.getY() - lastY;
				lastY = event.getY();
				int h = itemHeight();
				// dragging down brings the earlier items into the middle
				while (offset >= h / 2f) {
					if (!cyclic && currentItem == 0) {
						offset = Math.min(offset, h / 2f);
						break;
					}
					setCurrentItem(currentItem - 1);
					offset -= h;
				}
				while (offset <= -h / 2f) {
					if (!cyclic && currentItem == adapter.getItemsCount() - 1) {
						offset = Math.max(offset, -h / 2f);
						break;
					}
					setCurrentItem(currentItem + 1);
					offset += h;
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				performClick();
				// fall through
			case MotionEvent.ACTION_CANCEL:
				offset = 0;
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
