/*
 * Two-button picker for a range of 5 or 10, reported as an int through OnScopeChooseListener. The
 * layout is inflated and added as a child, and the 5 button starts selected. Each click recolours
 * the texts of both buttons; when a listener is set, the click also swaps their selected states
 * and passes 5 or 10 to it.
 */
package com.sybefen.plugin.crm.map.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class ChooseScopeView extends LinearLayout
{
    private LinearLayout fiveButton;
    private LinearLayout tenButton;
    private OnScopeChooseListener listener;
    /**
     * Fixed at 5 and 10 in every constructor and passed unchanged to onScopeChoose.
     */
    private final int fiveScope;
    private final int tenScope;


    public ChooseScopeView(Context context)
    {
        super(context);
        fiveScope = 5;
        tenScope = 10;
        initViews();
    }

    public ChooseScopeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        fiveScope = 5;
        tenScope = 10;
        initViews();
    }

    public ChooseScopeView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        fiveScope = 5;
        tenScope = 10;
        initViews();
    }

    public void setOnScopeChooseListener(OnScopeChooseListener listener)
    {
        this.listener = listener;
    }

    private void initViews()
    {
        // Inflated without attaching and then added explicitly; the scope_five and scope_ten ids
        // must exist in this layout.
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.map_choose_scope, this, false);
        addView(containerView);
        fiveButton = (LinearLayout) containerView.findViewById(R.id.scope_five);
        tenButton = (LinearLayout) containerView.findViewById(R.id.scope_ten);
        fiveButton.setSelected(true);
        tenButton.setSelected(false);
        fiveButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Text colours change on every click, while the selected state and the callback
                // below happen only when a listener is set.
                setScopeSelected(fiveButton, true);
                setScopeSelected(tenButton, false);
                if (listener != null)
                {
                    fiveButton.setSelected(true);
                    tenButton.setSelected(false);
                    listener.onScopeChoose(fiveScope);
                }
            }
        });

        tenButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setScopeSelected(fiveButton, false);
                setScopeSelected(tenButton, true);
                if (listener != null)
                {
                    fiveButton.setSelected(false);
                    tenButton.setSelected(true);
                    listener.onScopeChoose(tenScope);
                }
            }
        });
    }

    /**
     * Expects the button's first two children to be TextViews, the number and its unit; any other
     * child type makes the cast fail. The selected button gets one colour and the other button a
     * second colour.
     */
    private void setScopeSelected(LinearLayout button, boolean selected)
    {
        final String scopeColor = "#3e9efb";
        final String scopeSelectedColor = "#ffffff";
        TextView numberView = (TextView) button.getChildAt(0);
        TextView kiloView = (TextView) button.getChildAt(1);
        if (selected)
        {
            numberView.setTextColor(Color.parseColor(scopeSelectedColor));
            kiloView.setTextColor(Color.parseColor(scopeSelectedColor));
        }
        else
        {
            numberView.setTextColor(Color.parseColor(scopeColor));
            kiloView.setTextColor(Color.parseColor(scopeColor));
        }
    }

    public interface OnScopeChooseListener
    {
        void onScopeChoose(int scope);
    }
}
