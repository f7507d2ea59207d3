/*
 * Shrinks the text size until the whole text fits on one line of the view's width, within a range
 * of 10dp to 12dp. A copy of the view's paint measures each candidate size, so the paint used for
 * display is not touched while searching. The size found is kept in currentTextSize and applied in
 * pixels. Fitting runs on every text change and whenever the width changes.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;

public class AutoFitTextView extends TextView {
	private Paint paint;

	private static final float maxTextSize = FSScreen.dp2px(12f);
	private static final float minTextSize = FSScreen.dp2px(10f);
	/**
	 * Only ever decreases, inside fitText, so after a long text a later short text keeps the
	 * smaller size.
	 */
	private float currentTextSize;
	
	public AutoFitTextView(Context context) {
		this(context, null);
	}

	public AutoFitTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.set(getPaint());
		currentTextSize = getTextSize();
		// A starting size outside the range, such as 18dp from XML, is replaced by the 12dp
		// maximum.
		if(currentTextSize > maxTextSize || currentTextSize < minTextSize) {
			currentTextSize = maxTextSize;
		}
	}

	private void fitText(String text, int parentWidth) {
		// Skips empty text and a width of 0, which is the case before the first layout;
		// onSizeChanged fits again once a width is known.
		if (!TextUtils.isEmpty(text) && parentWidth > 0) {
			Drawable[] drawables = getCompoundDrawables();
			int drawableWidth = 0;
			for(Drawable d : drawables) {
				if(d != null) {
					drawableWidth += d.getBounds().width();
				}
			}
			
			// Adds up the widths of all four compound drawables but subtracts the drawable padding
			// only once.
			int availableWidth = parentWidth - getPaddingLeft() - getPaddingRight() - getCompoundDrawablePadding() - drawableWidth;
			float textWidth = measureTextWidth(currentTextSize, text);
			// Steps down 1px at a time until the text fits the available width or reaches the minimum size.
			while(textWidth > availableWidth && currentTextSize > minTextSize) {
				// At density 2 the range is 24px down to 20px, so at most four 1px steps are
				// tried.
				currentTextSize = Math.max(currentTextSize - 1, minTextSize);
				textWidth = measureTextWidth(currentTextSize, text);
			}
			
			setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
		}
	}
	
	private float measureTextWidth(float textSize, String text) {
		paint.setTextSize(textSize);
		return paint.measureText(text);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Reads the full text with getText() rather than the text argument, and uses the current
		// width, which may still be 0.
		fitText(getText().toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			fitText(getText().toString(), w);
		}
	}

}
