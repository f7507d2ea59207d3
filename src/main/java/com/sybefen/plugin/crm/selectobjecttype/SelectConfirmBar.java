/*
 * Fragment for the picker's bottom bar: a tappable area showing a tips summary, with a confirm
 * button inside it. The tips text comes from the newInstance arguments on first creation and from
 * saved state after recreation, and is saved again on every state save. Taps on the area or the
 * button are forwarded to an ActionListener the host sets; until one is set, clicks do nothing.
 */
package com.sybefen.plugin.crm.selectobjecttype;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.utils.CrmViewUtil;

public class SelectConfirmBar extends FsFragment {
    protected static final String TAG_TIPS_TEXT = "tips_text";
    protected View selectedTextLayout;
    protected TextView tipsTextView;
    protected View confirmButton;
    protected ActionListener actionListener;
    /**
     * Last text shown, kept so onSaveInstanceState can persist it.
     */
    private String tipsText;


    public static SelectConfirmBar newInstance(String tipsText) {

        Bundle args = new Bundle();
        args.putString(TAG_TIPS_TEXT, tipsText);
        SelectConfirmBar selectConfirmBar = new SelectConfirmBar();
        selectConfirmBar.setArguments(args);
        return selectConfirmBar;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_select_object_bar,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        restoreTips(savedInstanceState);
        initViews(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TAG_TIPS_TEXT, tipsText);
    }

    private void restoreTips(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Saved state wins over arguments, so a text set through setTipsText after creation
            // survives recreation.
            tipsText = savedInstanceState.getString(TAG_TIPS_TEXT);
        } else if (getArguments() != null) {
            tipsText = getArguments().getString(TAG_TIPS_TEXT);
        }
    }
    private void initViews(View view) {
        selectedTextLayout = view.findViewById(R.id.selected_text_layout);
        confirmButton = selectedTextLayout.findViewById(R.id.btn_confirm);
        tipsTextView = (TextView) selectedTextLayout.findViewById(R.id.textView_selectrange_show);
        selectedTextLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Each layout change re-applies the confirm button's touch area expansion through
                // CrmViewUtil.expandTouchArea, with 12dp offsets that are negative for left and
                // top and positive for right and bottom.
                final int dx = FSScreen.dip2px(activity, 12), dy = FSScreen.dip2px(activity, 12);
                CrmViewUtil.expandTouchArea(confirmButton, -dx, -dy, dx, dy);
            }
        });
        selectedTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every click, so a listener set after the views exist still takes
                // effect.
                if (actionListener != null)
                    actionListener.onLayoutClick(v);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null)
                    actionListener.onConfirmClick(v);
            }
        });
        // A null or empty text still goes through setTipsText as an empty string, replacing
        // whatever the layout showed.
        if (!TextUtils.isEmpty(tipsText))
            setTipsText(tipsText);
        else
            setTipsText("");
    }

    public void setTipsText(String text){
         // Null is ignored and leaves the current text; tipsTextView must exist, so call this only
         // after onViewCreated.
         if (text != null) {
             tipsText = text;
             tipsTextView.setText(text);
         }
    }

    public void setActionListener(ActionListener listener) {
        // Null is ignored, so an installed listener cannot be cleared through this method.
        if (listener != null)
            actionListener = listener;
    }

    public static interface ActionListener {
        public void onConfirmClick(View view);

        public void onLayoutClick(View view);
    }
}
