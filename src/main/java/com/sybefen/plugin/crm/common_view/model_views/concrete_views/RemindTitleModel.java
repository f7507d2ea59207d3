/*
 * A vertical, white LinearLayout that inflates layout_remind_title into itself and exposes its
 * title, time and content TextViews both as public fields and through plain text setters.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class RemindTitleModel extends LinearLayout{

    public TextView titleView;
    public TextView timeView;
    public TextView contentView;
    
    public RemindTitleModel(Context context) {
        this(context, null);
    }

    /**
     * These MATCH_PARENT by WRAP_CONTENT params apply until a parent adds the view with its own.
     * Inflating with this as root attaches the layout's children directly, so findViewById finds
     * them right after.
     */
    public RemindTitleModel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#ffffff"));
        this.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.layout_remind_title, this);
        titleView = (TextView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);
        contentView = (TextView) findViewById(R.id.content);
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    public void setTime(String time) {
        timeView.setText(time);
    }
    
    public void setContent(String content) {
        contentView.setText(content);
    }

}
