/*
 * TextView preset as a small single-line grey label. It uses 11sp text and 3dp top padding, and
 * text longer than five ems is cut with an ending ellipsis.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;

public class NameTextView extends TextView {
    public NameTextView(Context context) {
        super(context);
        init(context, null);
    }

    public NameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setPadding(0, FSScreen.dp2px(3), 0, FSScreen.dp2px(0));
        // setTextSize without a unit argument takes sp.
        setTextSize(11);
        // Together with setSingleLine and END ellipsize, this caps the width at about five ems and
        // truncates longer text with "…".
        setMaxEms(5);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(Color.parseColor("#666666"));
    }
}
