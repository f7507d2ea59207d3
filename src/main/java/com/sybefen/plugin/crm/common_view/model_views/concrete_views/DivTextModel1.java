package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;

/**
 * 分割线加文字，右边还可以有按钮操作
 */

public class DivTextModel1 extends ModelView {
    private TextView titleText;
    private ViewGroup rightActionContainer;
    private ViewGroup viewContainer;
    private View dividerLayout;

    public DivTextModel1(Context context) {
        super(context);
    }

    @Override
    public View inflateView(View parent) {
        // Inflates only when no parent is given; the returned view is otherwise the caller's own.
        View result = parent;
        if (parent == null) {
            result = LayoutInflater.from(context).inflate(R.layout.item_crm_model_div_text1, null);
            titleText = (TextView) result.findViewById(R.id.div_text);
            rightActionContainer = (ViewGroup) result.findViewById(R.id.right_action_container);
            viewContainer = (ViewGroup) result.findViewById(R.id.view_container);
            dividerLayout = result.findViewById(R.id.div_text_layout);
        }
        return result;
    }

    public ViewGroup getViewContainer() {
        return viewContainer;
    }




    public void setDividerVisible(boolean v){
        if (v) {
            dividerLayout.setVisibility(View.VISIBLE);
        }else {
            dividerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pass -1 as textColor to keep the default font_black_3 color. Actions are appended to the
     * right in call order.
     */
    public void addRightText(String title, int textColor, View.OnClickListener listener) {
        TextView v = createRightText();
        v.setText(title);
        v.setOnClickListener(listener);
        if (textColor != -1) {
            v.setTextColor(textColor);
        }
        addRightView(v);
    }

    /**
     * Requires inflateView() first; before that the container is null.
     */
    public void addRightView(View view) {
        rightActionContainer.addView(view);
    }

    private TextView createRightText() {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 8dp left margin spaces each action from the one before it.
        params.leftMargin = FSScreen.dip2px(context, 8);
        params.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(params);
        // getDimensionPixelSize already returns pixels, so the size is applied as PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.div_right_test_size));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(context.getResources().getColor(R.color.font_black_3));
        return textView;
    }

    @Override
    public void setHint(String content) {
        titleText.setText(content);
    }

    @Override
    public void setSubtitle(String content) {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
