/*
 * A section header like DivTextModel, with a row of actions on the right. addRightText builds a
 * styled text action and appends it to the right container; addRightView appends any view. Spacing
 * comes from the layout file, not from margins set in code. The field holds no value, so isEmpty
 * is always false and hint and reset do nothing.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;

public class DivTextModel1 extends CustomFieldModelView {
    private TextView titleView;
    private ViewGroup rightActionContainer, viewContainer;
    private View textLayout;

    public DivTextModel1(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_div_text1, null);
        titleView = (TextView) view.findViewById(R.id.div_text);
        rightActionContainer = (ViewGroup) view.findViewById(R.id.right_action_container);
        viewContainer = (ViewGroup) view.findViewById(R.id.view_container);
        textLayout = view.findViewById(R.id.div_text_layout);
        return view;
    }

    public ViewGroup getViewContainer() {
        return viewContainer;
    }

    public void setTextLayoutVisible(boolean isVisible){
        if(isVisible){
            textLayout.setVisibility(View.VISIBLE);
        }else{
            textLayout.setVisibility(View.GONE);
        }
    }

    public void addRightText(String text, int textClr, View.OnClickListener clickListener) {
        // Actions are added only when isEditAbleByFieldAuth() is true; otherwise the call does
        // nothing and the listener is never attached.
        if (isEditAbleByFieldAuth()) {
            TextView rigtTextView = createRightTextView();
            rigtTextView.setText(text);
            rigtTextView.setOnClickListener(clickListener);
            // -1 keeps the default color set in createRightTextView; any other int is used as the
            // text color.
            if (textClr != -1) {
                rigtTextView.setTextColor(textClr);
            }
            addRightView(rigtTextView);
        }
    }

    public void addRightView(View rightView) {
        // Appends to the end of the container, so actions keep the order they were added in;
        // adding a view that already has a parent throws IllegalStateException.
        rightActionContainer.addView(rightView);
    }

    private TextView createRightTextView() {
        SizeControlTextView textView = new SizeControlTextView(mContext);
        // LinearLayout params assume the right container is a LinearLayout; full height with
        // vertical centering lines the text up within the row, and the 8dp left margin separates
        // actions that sit next to each other.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = FSScreen.dip2px(mContext, 8);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        // The dimension resource is read in pixels, hence COMPLEX_UNIT_PX, so the size is not
        // scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.div_right_test_size));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(mContext.getResources().getColor(R.color.font_black_3));
        return textView;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public void reset() {

    }
}
