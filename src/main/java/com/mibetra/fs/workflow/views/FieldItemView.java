/*
 * Compound row view that inflates the layout_field_item layout into a vertical LinearLayout and
 * adds a thin divider below it. Both constructors run init, which builds the children and keeps
 * references to the title, content, action and arrow views. Callers then set text with
 * setTitleAndContent and show or hide the arrow, which starts hidden.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.R;

public class FieldItemView extends LinearLayout {
    private TextView contentText;
    private TextView titleText;
    private TextView actionText;
    private View arrowImg;
    private View divider;

    public FieldItemView(Context context) {
        super(context);
        init(context, null);
    }

    public FieldItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Clears any existing children so that init leaves exactly one inflated layout and one
        // divider.
        removeAllViews();

        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_field_item, this, true);
        divider = new View(context);
        // -1 is MATCH_PARENT: the divider spans the full width, is half a dp tall and is inset
        // 12dp on the left only.
        LayoutParams params = new LayoutParams(-1, FSScreen.dp2px(.5f));
        params.setMargins(FSScreen.dp2px(12), 0, 0, 0);
        divider.setBackgroundColor(getResources().getColor(R.color.bg_default));
        addView(divider, params);
        contentText = (TextView) findViewById(R.id.content_text);
        titleText = (TextView) findViewById(R.id.title);
        actionText = (TextView) findViewById(R.id.action_text);
        arrowImg = findViewById(R.id.arrow_img);

        // The arrow starts hidden; only setArrowVisible(true) shows it.
        arrowImg.setVisibility(GONE);
    }

    public void setTitleAndContent(String title, String content) {
        titleText.setText(title);
        contentText.setText(content);
    }

    public void setArrowVisible(boolean isVisible) {
        arrowImg.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
