package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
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

public class DivTextModel extends ModelView {
    private TextView titleText;
    private ViewGroup rightActionContainer;
    private ViewGroup viewContainer;
    private View dividerLayout;

    public DivTextModel(Context context) {
        super(context);
    }

    @Override
    public View inflateView(View parent) {
        // Inflates only when no parent is given; otherwise the given view is returned and the
        // fields keep their earlier bindings.
        View result = parent;
        if (parent == null) {
            result = LayoutInflater.from(context).inflate(R.layout.item_crm_model_div_text, null);
            // 12dp margin on top and both sides plus 13dp bottom padding set the spacing around
            // the divider row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = FSScreen.dip2px(context, 12);
            params.topMargin = margin;
            params.leftMargin = margin;
            params.rightMargin = margin;
            result.setPadding(0, 0, 0, FSScreen.dip2px(context,13));
            result.setLayoutParams(params);
            titleText = (TextView) result.findViewById(R.id.div_text);
            rightActionContainer = (ViewGroup) result.findViewById(R.id.right_action_container);
            viewContainer = (ViewGroup) result.findViewById(R.id.view_container);
            dividerLayout = result.findViewById(R.id.div_text_layout);
        }
        return result;
    }


    /**
     * GONE also frees the divider's space. Valid only after inflateView() has bound dividerLayout.
     */
    public void setDividerVisible(boolean v){
        if (v) {
            dividerLayout.setVisibility(View.VISIBLE);
        }else {
            dividerLayout.setVisibility(View.GONE);
        }
    }

    public ViewGroup getViewContainer() {
        return viewContainer;
    }


    @Override
    public void setHint(String content) {
        titleText.setText(content);
    }

    @Override
    public void setSubtitle(String content) {

    }

    /**
     * A divider carries no input, so it never counts as empty.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
