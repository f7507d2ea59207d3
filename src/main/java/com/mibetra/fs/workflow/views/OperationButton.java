/*
 * Rounded action button built from a RelativeLayout with a centred single-line AutoFitTextView
 * label and a GradientDrawable background. init builds the label and background once. bind then
 * colours the background, sets the optional icon, text and text colour, and makes the whole button
 * clickable. It can be bound again to show another action.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.FSScreen;

public class OperationButton extends RelativeLayout {
    AutoFitTextView label;

    public OperationButton(Context context) {
        super(context);
        init(context, null);
    }

    public OperationButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        label = new AutoFitTextView(context);
        label.setSingleLine();
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        label.setBackgroundColor(0);
        label.setGravity(Gravity.CENTER);
        label.setCompoundDrawablePadding(FSScreen.dp2px(4));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(label,params);

        // A GradientDrawable background is needed because bind recolours it with setColor. setSize
        // only gives it an intrinsic size of 10dp.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(FSScreen.dp2px(3));
        gradientDrawable.setSize(FSScreen.dp2px(10),FSScreen.dp2px(10));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        setBackgroundDrawable(gradientDrawable);
        // Callers such as HOperationPanel.createButton override these params with their own.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(FSScreen.dp2px(4), 0, FSScreen.dp2px(4), 0);
    }

    public void bind(int bgColor,int iconRes,String text,int textColor,View.OnClickListener listener) {
        // The cast depends on the background still being the GradientDrawable set in init.
        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        gradientDrawable.setColor(bgColor);
        // An iconRes of 0 means no icon. Bounds are set because setCompoundDrawables draws at the
        // drawable's own bounds.
        Drawable icon = iconRes != 0 ? getResources().getDrawable(iconRes) : null;
        if(icon != null) {
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        }

        label.setCompoundDrawables(icon,null,null,null);
        label.setText(text);
        label.setTextColor(textColor);
        // The listener is on the whole button, so taps anywhere on it count, not only on the
        // label.
        setOnClickListener(listener);
    }
}
