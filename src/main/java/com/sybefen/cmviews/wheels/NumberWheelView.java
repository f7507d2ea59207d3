/*
 * A number wheel whose movement comes from a Scroller polled through scrollHandler messages, not
 * from touch, since onTouchEvent adds nothing. An animated move runs in two phases. First,
 * DO_SCROLL messages feed scroller deltas into applyScrollDelta, which turns each whole item
 * height of scrollOffset into a currentItem change. Then settleScroll starts a DO_TRIM scroll that
 * snaps to the nearest item, and finishScrolling ends the move. clearLayouts drops the layouts on
 * every item change, and onDraw or measureWidth rebuilds them lazily. While scrolling, the current
 * item is drawn inside itemLayout; otherwise its line is blank and selectedLayout draws it with
 * labelPaint.
 */
package com.sybefen.cmviews.wheels;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.mibetra.fs.common_utils.FSScreen;

import java.util.LinkedList;
import java.util.List;

/**
 * Draws the items around currentItem as one multi-line StaticLayout and scrolls by offsetting the
 * canvas. Indices wrap around the adapter.getItemsCount() range.
 */
public class NumberWheelView extends View {
	private WheelAdapter adapter = null;

	private int currentItem = 0;

	private StaticLayout itemLayout;
	private StaticLayout selectedLayout;
	private TextPaint itemPaint;
	private TextPaint labelPaint;
	private int itemWidth = 0;
	private String label;
	private StaticLayout labelLayout;
	private int labelWidth = 0;
	private int visibleCount = 1;
	private int itemHeight = 0;

	private int itemTextSize = 120;

	private int padding = 24;

	private int horizontalPadding = 2;

	private List<OnWheelChangedListener> changedListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollListeners = new LinkedList<OnWheelScrollListener>();

	private boolean isScrolling;
	Scroller scroller;
	/**
	 * Pixel shift of the drawn items; it goes negative while moving toward higher indices.
	 */
	private int scrollOffset;
	/**
	 * Scroller Y read by the previous handler message; the gap to the new Y is the delta applied.
	 */
	int lastScroll;
	private final int defaultOffset = 0;
	private final int defaultStep = 1;
	/**
	 * Reposts the same message until the scroller finishes; a finished DO_SCROLL goes on to
	 * settleScroll, a finished DO_TRIM to finishScrolling. It is built without a Looper, so it
	 * runs on the thread that created the view.
	 */
	Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// Delta is negative while Y grows, and applyScrollDelta turns that into higher
			// indices.
			int delta = lastScroll - currY;
			lastScroll = currY;
			if (delta != 0) {
				applyScrollDelta(delta);
			}
			// Within one pixel of the target, the scroller is ended so that this same message runs
			// the finishing step.
			if (Math.abs(currY - scroller.getFinalY()) < 1) {
				currY = scroller.getFinalY();
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				scrollHandler.sendEmptyMessage(msg.what);
			} else if (msg.what == DO_SCROLL) {
				settleScroll();
			} else {
				finishScrolling();
			}
		}
	};
	private static final int DO_SCROLL = 0;
	private static final int DO_TRIM = 1;
	private static final int DEFAULT_SCROLLING_DURATION = 400;
	private int scrollDuration = 100;
	/**
	 * Target of the last animated selectItem; onScrollEnded keeps stepping forward until
	 * currentItem reaches it.
	 */
	private int centerItem = 0;
	private boolean forceScroll = false;

	public NumberWheelView(Context context) {
		super(context);
		init(context);
	}

	public NumberWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NumberWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);

		// Sizes in dp are converted to pixels here, replacing the field defaults.
		itemTextSize = FSScreen.dip2px(context, 60.0F);
		padding = FSScreen.dip2px(context, 12.0F);
		horizontalPadding = FSScreen.dip2px(context, 1.0F);
		setInterpolator(new LinearInterpolator());
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		clearLayouts();
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setLabel(String newLabel) {
		if (label == null || !label.equals(newLabel)) {
			this.label = newLabel;
			// Dropping labelLayout makes buildLayouts recreate it with the new text.
			labelLayout = null;
			invalidate();
		}
	}

	protected void onCurrentItemChanged(int oldItem, int newItem) {
	}

	/**
	 * scrollToNext only moves forward, so a lower target is reached by wrapping: with 10 items,
	 * going from 8 to 2 passes 9, 0, 1, 2.
	 */
	protected void onScrollEnded() {
		if (forceScroll) {
			scrollToNext();
		} else if (getCurrentItem() != centerItem) {
			scrollToNext();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void selectItem(int index, boolean animated) {
		// Does nothing without an adapter or when adapter.getItemsCount() is 0.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}

		// Wraps out-of-range indices. With adapter.getItemsCount() of 10, -3 becomes 7 and 12 becomes 2. An
		// animated move scrolls by the plain index difference, not the shorter way round.
		if (index < 0 || index >= adapter.getItemsCount()) {
			while (index < 0) {
				index = adapter.getItemsCount() + index;
			}
			index %= adapter.getItemsCount();
		}

		if (index != currentItem) {
			if (animated) {
				// scrollToItem only starts the animation; currentItem changes as applyScrollDelta
				// crosses item boundaries.
				centerItem = index;
				scrollToItem((index - currentItem), DEFAULT_SCROLLING_DURATION);
			} else {
				// clearLayouts also zeroes scrollOffset, so applyScrollDelta saves the offset
				// before calling here.
				clearLayouts();
				int old = currentItem;
				currentItem = index;
				onCurrentItemChanged(old, currentItem);
				invalidate();
			}
		}
	}

	public void setCurrentItem(int index) {
		selectItem(index, false);
	}

	private void clearLayouts() {
		itemLayout = null;
		selectedLayout = null;
		scrollOffset = 0;
	}

	protected void initPaints() {
		if (itemPaint == null) {
			itemPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
			itemPaint.setTextSize(itemTextSize);
		}
		if (labelPaint == null) {
			labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
			labelPaint.setTextSize(itemTextSize);
			labelPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
		}
	}

	/**
	 * With itemHeight 100, visibleCount 1 and padding 36, the result is 100 - 72 - 15 = 13, raised
	 * to the suggested minimum if that is larger.
	 */
	private int computeHeight(Layout itemsLayout) {
		return itemsLayout == null ? 0 : Math.max(getItemHeight()
				* visibleCount - padding * 2 - 15, getSuggestedMinimumHeight());
	}

	/**
	 * Wraps like selectItem (with 10 items, -1 gives 9 and 11 gives 1); returns null without an
	 * adapter or with 0 items.
	 */
	private String getItemText(int index) {
		String itemText = null;
		if (adapter != null && adapter.getItemsCount() != 0) {
			int count = adapter.getItemsCount();
			while (index < 0) {
				index = count + index;
			}
			index %= count;
			itemText = adapter.getItem(index);
		}
		return itemText;
	}

	/**
	 * Builds 2 * (visibleCount / 2) + 3 lines centred on currentItem, with one extra item above
	 * and one below; with visibleCount 1 and currentItem 5 the lines hold items 4, 5 and 6. Null
	 * texts still leave their line, so line positions stay fixed.
	 */
	private String buildItemsText(boolean shiftUp) {
		StringBuilder result = new StringBuilder();
		int start = currentItem - visibleCount / 2 - 1;
		int end = currentItem + visibleCount / 2 + 1;

		for (int i = start; i <= end; i++) {
			if (shiftUp || i != currentItem) {
				String itemText = getItemText(i);
				if (itemText != null) {
					result.append(itemText);
				}
			}
			if (i < end) {
				result.append("\n");
			}
		}
		return result.toString();
	}

	/**
	 * Counts characters, not pixels. The fallback scan does not wrap: it covers currentItem -
	 * visibleCount / 2 through currentItem + visibleCount - 1, clipped to the adapter range.
	 */
	private int getMaxTextLength() {
		int maxLen = 0;
		WheelAdapter adapter = getAdapter();
		if (adapter != null) {
			// A positive adapter.getMaximumLength() is used as is. Otherwise the longest text near currentItem is
			// used.
			maxLen = adapter.getMaximumLength();
			if (maxLen <= 0) {
				String maxText = null;
				int half = visibleCount / 2;
				int start = Math.max(currentItem - half, 0);
				int end = Math.min(currentItem + visibleCount,
						adapter.getItemsCount());

				for (int i = start; i < end; i++) {
					String text = adapter.getItem(i);
					if (text != null
							&& (maxText == null || maxText.length() < text
									.length())) {
						maxText = text;
					}
				}
				maxLen = maxText != null ? maxText.length() : 0;
			}
		}
		return maxLen;
	}

	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		} else if (itemLayout != null && itemLayout.getLineCount() > 2) {
			itemHeight = itemLayout.getLineTop(2) - itemLayout.getLineTop(1);
			return itemHeight;
		}

		return getHeight() / visibleCount;
	}

	private int measureWidth(int size, int mode) {
		initPaints();
		int maxWidth = getMaxTextLength();
		if (maxWidth > 0) {
			float textWidth = (float) Math.ceil(Layout.getDesiredWidth("0",
					itemPaint));
			// Width per character is taken from "0": a maximum length of 3 with "0" at 34 px gives
			// 102.
			itemWidth = (int) (maxWidth * textWidth);
		} else {
			itemWidth = 0;
		}
		itemWidth += 0;

		labelWidth = 0;
		if (label != null && label.length() > 0) {
			labelWidth = (int) Math.ceil(Layout.getDesiredWidth(label,
					labelPaint));
		}

		// Under EXACTLY, or AT_MOST smaller than the desired width, both parts are fitted into
		// size; otherwise the desired width is reported.
		boolean recalculate = false;
		if (mode == MeasureSpec.EXACTLY) {
			recalculate = true;
		} else {
			int desiredWidth = itemWidth + labelWidth + 2 * horizontalPadding;
			if (labelWidth > 0) {
				desiredWidth += horizontalPadding;
			}

			desiredWidth = Math.max(desiredWidth, getSuggestedMinimumWidth());

			if (mode == MeasureSpec.AT_MOST && size < desiredWidth) {
				recalculate = true;
			} else {
				size = desiredWidth;
			}
		}

		if (recalculate) {
			// Removes three horizontal paddings. With itemWidth 68, labelWidth 32 and 97 px left,
			// itemWidth becomes 68 * 97 / 100 = 65 after truncation, and labelWidth takes the
			// other 32.
			int width = size - horizontalPadding - 2 * horizontalPadding;
			if (width <= 0) {
				labelWidth = itemWidth = 0;
			}
			if (labelWidth > 0) {
				itemWidth = (int) ((double) itemWidth * width / (itemWidth + labelWidth));
				labelWidth = width - itemWidth;
			} else {
				itemWidth = width + horizontalPadding;
			}
		}

		if (itemWidth > 0) {
			buildLayouts(itemWidth, labelWidth);
		}
		return size;
	}

	private void buildLayouts(int itemsWidth, int labelWidth) {
		// A layout is widened in place unless it is already wider than needed. With a label, items
		// align to the opposite edge, toward the label.
		if (itemLayout == null || itemLayout.getWidth() > itemsWidth) {
			itemLayout = new StaticLayout(buildItemsText(isScrolling),
					itemPaint, itemsWidth,
					labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE
							: Layout.Alignment.ALIGN_CENTER, 1, 15, false);
		} else {
			itemLayout.increaseWidthTo(itemsWidth);
		}

		// While scrolling, selectedLayout is dropped because buildItemsText with shiftUp already
		// puts the current item into itemLayout.
		if (!isScrolling
				&& (selectedLayout == null || selectedLayout.getWidth() > itemsWidth)) {
			String text = getAdapter() != null ? getAdapter()
					.getItem(currentItem) : null;
			if (text == null) {
				text = "";
			}
			selectedLayout = new StaticLayout(text, labelPaint, itemsWidth,
					labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE
							: Layout.Alignment.ALIGN_CENTER, 1, 15, false);
		} else if (isScrolling) {
			selectedLayout = null;
		} else {
			selectedLayout.increaseWidthTo(itemsWidth);
		}

		if (labelWidth > 0) {
			if (labelLayout == null
					|| labelLayout.getWidth() > labelWidth) {
				labelLayout = new StaticLayout(label, labelPaint, labelWidth,
						Layout.Alignment.ALIGN_NORMAL, 1, 15, false);
			} else {
				labelLayout.increaseWidthTo(labelWidth);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = measureWidth(widthSize, widthMode);

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = computeHeight(itemLayout);

			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// clearLayouts nulls itemLayout on each item change, so it is rebuilt here with the new
		// texts. If no width was measured yet, measureWidth runs with the drawn width as EXACTLY.
		if (itemLayout == null) {
			if (itemWidth == 0) {
				measureWidth(getWidth(), MeasureSpec.EXACTLY);
			} else {
				buildLayouts(itemWidth, labelWidth);
			}
		}

		if (itemWidth > 0) {
			canvas.save();
			canvas.translate(horizontalPadding, -padding);
			drawItems(canvas);
			drawLabel(canvas);
			canvas.restore();
		}
	}

	private void drawLabel(Canvas canvas) {
		labelPaint.setColor(0xFF424242);
		labelPaint.drawableState = getDrawableState();
		Rect bounds = new Rect();
		itemLayout.getLineBounds(visibleCount / 2, bounds);
		if (labelLayout != null) {
			canvas.save();
			canvas.translate(itemLayout.getWidth() + horizontalPadding,
					bounds.top);
			labelLayout.draw(canvas);
			canvas.restore();
		}
		if (selectedLayout != null) {
			canvas.save();
			canvas.translate(0, bounds.top + scrollOffset);
			selectedLayout.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	        return super.onTouchEvent(event);
	}

	private void drawItems(Canvas canvas) {
		canvas.save();
		int top = itemLayout.getLineTop(1);
		canvas.translate(0, -top + scrollOffset);
		itemPaint.setColor(0xFF424242);
		itemPaint.drawableState = getDrawableState();
		itemLayout.draw(canvas);
		canvas.restore();
	}

	/**
	 * Adds delta, then turns each whole item height in scrollOffset into an index move. With
	 * itemHeight 100, scrollOffset -30 and delta -80, the sum -110 gives count -1 (integer
	 * division truncates toward zero). So the index goes up by one, and scrollOffset becomes -110
	 * + 100 = -10.
	 */
	private void applyScrollDelta(int delta) {
		scrollOffset += delta;
		int count = scrollOffset / getItemHeight();
		int pos = currentItem - count;
		if (adapter.getItemsCount() > 0) {
			while (pos < 0) {
				pos = adapter.getItemsCount() + pos;
			}
			pos %= adapter.getItemsCount();
		} else if (isScrolling) {
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= adapter.getItemsCount()) {
				count = currentItem - adapter.getItemsCount() + 1;
				pos = adapter.getItemsCount() - 1;
			}
		} else {
			pos = Math.min(Math.max(pos, 0), adapter.getItemsCount() - 1);
		}

		// Kept because selectItem zeroes scrollOffset through clearLayouts.
		int oldOffset = scrollOffset;
		if (pos != currentItem) {
			selectItem(pos, false);
		} else {
			invalidate();
		}
		scrollOffset = oldOffset - getItemHeight() * count;
		// Folded to just above the view height: with height 100, 250 becomes 150.
		if (scrollOffset > getHeight()) {
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
	}

	private void setNextMessage(int message) {
		// Removes pending DO_SCROLL and DO_TRIM messages first, so only one message chain polls
		// the scroller.
		clearMessages();
		scrollHandler.sendEmptyMessage(message);
	}

	private void clearMessages() {
		scrollHandler.removeMessages(DO_SCROLL);
		scrollHandler.removeMessages(DO_TRIM);
	}

	/**
	 * Snaps to the nearest item. With itemHeight 100, an offset of -30 scrolls back by 30 to 0. An
	 * offset of -70 gets 101 added, giving 31; scrolling that reaches -101, which applyScrollDelta
	 * turns into the next item with -1 left.
	 */
	protected void settleScroll() {
		if (adapter != null) {
			lastScroll = 0;
			int offset = scrollOffset;
			int itemHeight = getItemHeight();
			int divide = offset < 0 ? itemHeight / 2 : itemHeight / 2;
			if (Math.abs((float) offset) > divide) {
				offset += offset < 0 ? itemHeight + 1 : -itemHeight - 1;
			}

			// At most one pixel off, so no trim animation runs.
			if (Math.abs(offset) > 1) {
				scroller.startScroll(0, 0, 0, offset, DEFAULT_SCROLLING_DURATION);
				setNextMessage(DO_TRIM);
			} else {
				finishScrolling();
			}
		}
	}

	private void markScrolling() {
		if (!isScrolling) {
			isScrolling = true;
		}
	}

	protected void finishScrolling() {
		clearLayouts();
		invalidate();

		// onScrollEnded runs only when a scroll was in progress; a call while idle just redraws.
		if (isScrolling) {
			isScrolling = false;
			onScrollEnded();
		}
	}

	/**
	 * Positive indexAtMove moves to higher indices. The scroller Y starts at scrollOffset, the
	 * value lastScroll holds, so the first handler delta is near 0.
	 */
	public void scrollToItem(int indexAtMove, int duration) {
		scroller.forceFinished(true);
		lastScroll = scrollOffset;
		int index = indexAtMove * getItemHeight();
		scroller.startScroll(0, lastScroll, 0, index - lastScroll, duration);
		setNextMessage(DO_SCROLL);
		markScrolling();
	}

	/**
	 * Moves one item forward over scrollDuration; via onScrollEnded, this repeats until
	 * currentItem equals centerItem.
	 */
	private void scrollToNext() {
		lastScroll = 0;
		scroller.startScroll(0, 0, 0, getItemHeight(),
				scrollDuration);
		setNextMessage(DO_SCROLL);
		markScrolling();
	}
}
