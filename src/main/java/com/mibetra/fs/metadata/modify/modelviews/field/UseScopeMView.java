/*
 * Shows a use-scope summary as a vertical list of text items built in code rather than from a
 * layout. showScope clears the container and then adds rows based on the scope type. For the
 * no-condition type with value ALL, it adds a single all-customers item. For the has-condition
 * type, it adds one numbered item per first-level condition, with dividers between them when the
 * operator is OR. createScopeItem builds each row and createDivider builds each separator.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.modify.beans.usescope.UseScopeConditionType;
import com.mibetra.fs.metadata.modify.beans.usescope.UseScopeData;
import com.mibetra.fs.metadata.modify.modelviews.IInfoItemView;

import java.util.List;
import java.util.Map;

public class UseScopeMView extends AbsEditableItemMView implements IInfoItemView {
    private LinearLayout container;

    @Override
    public View onCreateView(Context context) {
        // No layout resource is inflated; the container made here is the whole view, and showScope
        // needs it to exist.
        return createContainer(context);
    }

    public UseScopeMView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Zero because onCreateView does not inflate a layout.
        return 0;
    }

    public ViewGroup createContainer(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        return container;
    }

    public void showScope(Context context, UseScopeData scopeData) {
        // Does nothing before the view is created or when there is no data.
        if (container == null || scopeData == null) {
            return;
        }
        // Rows from an earlier call are removed first, so each call shows only the given data.
        container.removeAllViews();
        try {
            String scopeType = (String) scopeData.get("type");
            if (TextUtils.equals(scopeType, "noCondition")) {
                String scopeValue = (String) scopeData.get("value");
                // Any other value for the no-condition type leaves the container empty.
                if (TextUtils.equals(scopeValue, "ALL")) {
                    container.addView(createScopeItem(context, "范围", "全部客户").getItemContainer());
                }
            } else if (TextUtils.equals(scopeType, "hasCondition")) {
                UseScopeConditionType operator = scopeData.getFirstLevelConditionOpertator();
                List<Map<String, Object>> conditions = scopeData.getFirstLevelConditions();
                // With no conditions, the container stays empty.
                if (conditions == null || conditions.isEmpty()) return;
                for (int i = 0; i < conditions.size(); i++) {
                    Map<String, Object> condition = conditions.get(i);
                    // Labels count from 1, so the first row is labelled 范围1.
                    container.addView(createScopeItem(context, "范围" + String.valueOf(i + 1), scopeData.getFirstConditionShowContent(condition)).getItemContainer());
                    // Example: three conditions joined by OR give item, divider, item, divider,
                    // item; with any other operator, only the three items are added.
                    if (i < conditions.size() - 1 && operator == UseScopeConditionType.OR) {
                        container.addView(createDivider(context));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a type value that is not a String, is printed, and the rows
            // added so far stay.
            e.printStackTrace();
        }
    }

    private TextMView createScopeItem(Context context, String itemName, String itemValue) {
        TextMView itemView = new TextMView(context);
        // init runs before the setters so that the item's views exist.
        itemView.init();
        itemView.setText(itemName);
        itemView.setValue(itemValue);
        // Long condition text may wrap over several lines.
        itemView.setContentSingleLine(false);
        itemView.getItemContainer().setPadding(0, 0, 0, 0);
        return itemView;
    }

    private View createDivider(Context context) {
        View leftGray = new View(context);
        View rightGray = new View(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both gray lines share one params object with weight 1, so they split the width left over
        // by the OR image.
        dividerParams.weight = 1;
        // The lines are 0.5 dp tall, converted to pixels.
        dividerParams.height = FSScreen.dip2px(0.5F);
        leftGray.setBackgroundResource(R.color.divider_gray_1);
        rightGray.setBackgroundResource(R.color.divider_gray_1);
        leftGray.setLayoutParams(dividerParams);
        rightGray.setLayoutParams(dividerParams);
        ImageView orImageView = new ImageView(context);
        orImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        orImageView.setImageResource(R.drawable.meta_or_divide);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(leftGray);
        ll.addView(orImageView);
        ll.addView(rightGray);
        return ll;
    }
}
