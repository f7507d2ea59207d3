/*
 * Compound view that inflates the action-button layout into itself and offers setters for its
 * title text and icon image. Both constructors run init, so the child views are found before any
 * setter is called.
 */
package com.sybefen.plugin.crm.map.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class ActionButton extends RelativeLayout
{
    private ImageView iconView;
    private TextView titleView;
    public ActionButton(Context context)
    {
        super(context);
        init(context);
    }

    public ActionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.map_list_action_button, this);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
    }

    /**
     * A null or empty title is ignored, so the text already shown stays.
     */
    public void setTitle(String title)
    {
        if (titleView != null && !TextUtils.isEmpty(title))
        {
            titleView.setText(title);
        }
    }

    /**
     * iconRes is passed straight to setImageResource, so it must be a valid drawable id.
     */
    public void setIcon(int iconRes)
    {
        if (iconView != null)
        {
            iconView.setImageResource(iconRes);
        }
    }
}
