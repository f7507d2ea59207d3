/*
 * Draws up to seven adapter items around a middle one, keeping the chosen index in currentItem and
 * the pixel drag between items in scrollOffset. Drags and flings from the GestureDetector reach
 * scrollBy, which turns each whole item height of offset into a one-step change through
 * setCurrentItem, the single place that wraps or clamps indices and tells listeners. Flings and
 * settles run in the Scroller, replayed frame by frame by the animation Runnable; settle finally
 * moves the leftover offset to zero or on to the neighbour item.
 */
package com.sybefen.cmviews.wheels;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of adapter items: the current item sits in the middle, dragging or flinging moves
 * the selection one item per item height, and on release the wheel settles on the nearest item.
 * Every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 300;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Twice the text size: 18sp at density 2 is 36px text and a 72px row.
	 */
	private final int itemHeight;
	/**
	 * Pixel shift of the drawn items from their rest position; scrollBy keeps it below one
	 * itemHeight in size.
	 */
	private int scrollOffset;

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private int lastScrollY;
	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			// Only the change since the last frame is applied, because scrollBy adds to the
			// offset.
			scrollBy(y - lastScrollY);
			lastScrollY = y;
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (scrollOffset != 0) {
				settle();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(0xFF9E9E9E);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setTextSize(textSize);
		selectedPaint.setColor(0xFF333333);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (textSize * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or settle so the finger takes over from the current
				// offset.
				scroller.forceFinished(true);
				removeCallbacks(animation);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so it is negated to move the
				// items with the finger.
				scrollBy((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// Bounds of half the int range leave the fling practically unlimited; scrollBy
				// stops it at the ends of a non-cyclic wheel.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(animation);
				return true;
			}
		});
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** Keeps the current index; callers that swap lists clamp it themselves. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getAdapterItemCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indices wrap on a cyclic wheel and are clamped on others. */
	public void setCurrentItem(int index) {
		int count = getAdapterItemCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (cyclic) {
				// For example, count 12 and index -1 give ((-1 % 12) + 12) % 12 = 11, and index 13
				// gives 1.
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(index, count - 1));
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners are called on a copy, so one may add listeners during its callback.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Positive dy drags the items down, towards lower indices. */
	private void scrollBy(int dy) {
		scrollOffset += dy;
		// Integer division truncates toward zero: with itemHeight 72, offset 150 gives 2 steps
		// toward lower indices and leaves 6; offset -80 gives -1 and leaves -8.
		int steps = scrollOffset / itemHeight;
		if (steps != 0) {
			int target = currentItem - steps;
			int count = getAdapterItemCount();
			// On a non-cyclic wheel, running past either end pins the index there, drops the
			// offset and stops the fling.
			if (!cyclic && (target < 0 || target >= count)) {
				target = Math.max(0, Math.min(target, count - 1));
				scrollOffset = 0;
				scroller.forceFinished(true);
			} else {
				scrollOffset -= steps * itemHeight;
			}
			setCurrentItem(target);
		}
		invalidate();
	}

	private void settle() {
		int offset = scrollOffset;
		// With itemHeight 72, offset 20 scrolls back by 20 to this item, while offset 50 becomes
		// -22, so scrolling 22 more reaches 72 and scrollBy steps to the lower index.
		if (Math.abs(offset) > itemHeight / 2) {
			offset += offset > 0 ? -itemHeight : itemHeight;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -offset, SETTLE_DURATION);
		postOnAnimation(animation);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getAdapterItemCount() == 0) {
			return true;
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// Checked after the detector, so a fling started by this UP leaves the Scroller running
		// and skips the settle; the animation settles when the fling ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			settle();
		}
		return handled || super.onTouchEvent(event);
	}

	private String itemAt(int index) {
		int count = getAdapterItemCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		// A positive maximum length is sized as that many widths of "0" instead of measuring every
		// item.
		if (length > 0) {
			textWidth = length * selectedPaint.measureText("0");
		} else {
			for (int i = 0; i < getAdapterItemCount(); i++) {
				String text = adapter.getItem(i);
				textWidth = Math.max(textWidth, text == null ? 0 : selectedPaint.measureText(text));
			}
		}
		if (label != null) {
			textWidth += selectedPaint.measureText(label);
		}
		int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		// The height fits VISIBLE_ITEMS rows; resolveSize then keeps within the parent's limits.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getAdapterItemCount() == 0) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		Paint.FontMetrics fm = selectedPaint.getFontMetrics();
		// Offset from a row's centre to the baseline that centres the text vertically.
		float baseline = -(fm.ascent + fm.descent) / 2;
		// half is 3, so seven items are drawn: five visible plus one on each side that scrolls in
		// as the offset moves.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = itemAt(currentItem + i);
			if (text == null) {
				continue;
			}
			if (i == 0 && label != null) {
				text = text + label;
			}
			float y = centerY + i * itemHeight + scrollOffset + baseline;
			canvas.drawText(text, centerX, y, i == 0 ? selectedPaint : itemPaint);
		}
		float top = centerY - itemHeight / 2f;
		canvas.drawLine(0, top, getWidth(), top, itemPaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, itemPaint);
	}
}
