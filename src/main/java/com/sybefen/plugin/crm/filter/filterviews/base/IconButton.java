/*
 * A Button that reads an optional iconPadding dimension from its XML attributes. Every constructor
 * path then forces centred, single-line text ending in an ellipsis.
 */
package com.sybefen.plugin.crm.filter.filterviews.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.sybefen.plugin.crm.R;

/**
 * A centred one-line text button with a compound icon; iconPadding is the gap between icon and
 * text.
 */
public class IconButton extends Button {

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        // Passing textViewStyle instead of buttonStyle means the theme's default button background
        // and text appearance are not applied.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
            // A missing attribute gives 0, so the icon sits flush against the text.
            setIconPadding(ta.getDimensionPixelSize(R.styleable.IconButton_iconPadding, 0));
            ta.recycle();
        }
        // These are set after the attributes are read, so they override any gravity, line count or
        // ellipsize given in XML.
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setIconPadding(int padding) {
        setCompoundDrawablePadding(padding);
        invalidate();
    }
}
