/*
 * An item view for one duplicate-check result. It has a title area, a container of field rows, an
 * action button with text and a bottom divider. onCreateView inflates the layout and stores the
 * child views, so every other method depends on it having run first. Titles and content rows
 * replace what the containers held before, which lets the same view be bound again after a claim.
 * The standard model-view hooks (reset, hint, title, emptiness) are empty or constant, because the
 * view only displays data.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.TextWithStatModel;

import java.util.List;

public class CheckRepeatItemModel extends CrmModelView {

    private LinearLayout titleContainer;
    private LinearLayout contentContainer;
    private LinearLayout operateContainer;
    private TextView operateText;
    private View bottomDivider;

    public CheckRepeatItemModel(Context context) {
        super(context);
    }

    public View onCreateView(Context context) {
        // Inflated without a parent, so the layout's root layout parameters are not applied. The
        // containing list sets the size instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_check_repeat_model, null);
        titleContainer = (LinearLayout) view.findViewById(R.id.linear_title);
        contentContainer = (LinearLayout) view.findViewById(R.id.linear_container);
        operateContainer = (LinearLayout) view.findViewById(R.id.linear_operate);
        operateText = (TextView) view.findViewById(R.id.tv_operate);
        bottomDivider = view.findViewById(R.id.bottom_divider);
        return view;
    }

    /**
     * Builds a title with an optional status drawable and text. It allows up to two lines in bold
     * 16dp so long names wrap instead of being cut off.
     */
    public CrmModelView addTitleWithStat(String title, int drawableRes, String stat) {
        TextWithStatModel model = new TextWithStatModel(mContext);
        model.setTitle(title);
        model.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        model.getTitleView().setTextColor(Color.parseColor("#525866"));
        model.getTitleView().getPaint().setFakeBoldText(true);
        model.getTitleView().setSingleLine(false);
        model.getTitleView().setMaxLines(2);
        model.setStat(drawableRes, stat);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER_VERTICAL;
        model.getView().setLayoutParams(params);
        // Turns on the content container as well as the title area, so a card shows its body area
        // whenever a title is set.
        contentContainer.setVisibility(View.VISIBLE);
        // Clearing first means each bind shows exactly one title, even when the view is reused or
        // rebound.
        titleContainer.removeAllViews();
        titleContainer.addView(model.getView());
        return model;
    }

    public CrmModelView addTitle(String title) {
        // Passes 0 as the drawable and an empty status, the form used by every item type except
        // customers.
        return addTitleWithStat(title, 0, "");
    }


    public void setContentViews(List<CrmModelView> modelViews) {
        // A null or empty list returns early. The rows from an earlier bind stay in place and the
        // container's visibility is unchanged.
        if (modelViews == null || modelViews.isEmpty()) {
            return;
        }
        contentContainer.setVisibility(View.VISIBLE);
        contentContainer.removeAllViews();
        for (int i = 0; i < modelViews.size(); i++) {
            contentContainer.addView(modelViews.get(i).getView());
        }
    }

    /**
     * Changes only the text and its colour, orange when enabled and light grey when not. Whether
     * the tap does anything is decided by the click listener and container visibility set
     * elsewhere.
     */
    public void setOperateStyle(boolean operEnable, String operDes) {
        if (operEnable) {
            operateText.setTextColor(Color.parseColor("#F09835"));
        } else {
            operateText.setTextColor(Color.parseColor("#DBDBDB"));
        }
        operateText.setText(operDes);
    }

    public void setDividerVisible(boolean isVisible) {
        if (isVisible) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space in the row.
     */
    public void setOperateVisible(boolean isVisible) {
        if (isVisible) {
            operateContainer.setVisibility(View.VISIBLE);
        } else {
            operateContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Exposed so the presenter can attach the click listener to the whole button area, not just
     * its text.
     */
    public LinearLayout getOperateContainer() {
        return operateContainer;
    }

    @Override
    public boolean isEmpty() {
        // Always false, because the card only displays data and never has user input to check.
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setHint(String s) {

    }

    @Override
    public void setTitle(String s) {

    }
}
