/*
 * Builds parent/child dependency links between form field views, and holds small helpers for view
 * layout and labels. linkAllViews walks every view and picks the names its field depends on by
 * field type: a cascade parent, the first quoted field, group members, or names found in a formula
 * or default-value expression. It looks those names up in the name-to-view map and records both
 * directions of each link through linkRelation. The margin setters, the mobile layout lookup, the
 * required-label marker and the measurement helper work on their own.
 */
package com.mibetra.fs.metadata.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.QuoteField;
import com.mibetra.fs.metadata.beans.fields.group.GroupField;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.formfields.FormulaFormField;
import com.mibetra.fs.metadata.beans.formfields.SelectOneFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.AbsItemMView;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.relation.IModelRelationView;
import com.mibetra.fs.modelviews.relation.ModelRelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ModelViewUtils {
    /**
     * A null map skips all linking, but views must be non-null whenever the map is, because it is
     * iterated directly.
     */
    public static void linkAllViews(Map<String, ModelView> viewMap, Collection<ModelView> views) {
        if (viewMap != null) {
            for (ModelView view : views) {
                linkByFieldType(view, viewMap);
            }

        }
    }

    private static void linkByFieldType(ModelView view, Map<String, ModelView> viewMap) {
        if (view != null) {
            // The argument is cast without a check, so every view passed here must carry a
            // FormFieldViewArg or null.
            FormFieldViewArg viewArg = (FormFieldViewArg) view.getArg();
            if (viewArg != null) {
                FieldType fieldType = viewArg.formField.getFieldType();
                if (fieldType == FieldType.SELECT_ONE) {
                    SelectOneFormField selectOne = viewArg.formField.to(SelectOneFormField.class);
                    // The cascade parent named by the field becomes a parent of this view; an
                    // empty name links nothing.
                    linkByName(view, selectOne.getCascadeParentApiName(), viewMap);
                } else if (fieldType == FieldType.FORMULA) {
                    FormulaFormField formulaFormField = viewArg.formField.to(FormulaFormField.class);
                    linkByExpression(formulaFormField.getExpression(), view, viewMap);
                } else if (fieldType == FieldType.QUOTE) {
                    QuoteField quoteField = viewArg.formField.to(QuoteField.class);
                    List<String> quoteFields = quoteField.getQuoteFieldList();
                    // Only the first quoted field name is linked; any further entries are ignored.
                    if (!quoteFields.isEmpty()) {
                        linkByName(view, quoteFields.get(0), viewMap);
                    }
                } else if (fieldType == FieldType.GROUP) {
                    GroupField groupField = viewArg.formField.to(GroupField.class);
                    // The direction is the reverse of the other branches: through linkByNames this
                    // group view becomes a parent of each member view, and member names with no
                    // view in the map are skipped.
                    linkByNames(view, new ArrayList<>(groupField.getFields().values()), viewMap);
                } else if (isDefaultExpression(viewArg.formField)) {
                    linkByExpression(viewArg.formField.getString("default_value"), view, viewMap);
                }

            }
        }
    }

    /**
     * True only for text, long text, number, currency or percentile fields whose
     * "default_is_expression" flag is set; a null field gives false.
     */
    public static boolean isDefaultExpression(FormField formField) {
        if (formField != null) {
            FieldType fieldType = formField.getFieldType();
            return (fieldType == FieldType.TEXT
                    || fieldType == FieldType.LONG_TEXT
                    || fieldType == FieldType.NUMBER
                    || fieldType == FieldType.CURRENCY
                    || fieldType == FieldType.PERCENTILE)
                    && formField.getBoolean("default_is_expression");
        }
        return false;
    }

    private static void linkByNames(ModelView view, List<String> quoteFieldNameList, Map<String, ModelView> viewMap) {
        if (quoteFieldNameList != null && !quoteFieldNameList.isEmpty()) {
            ModelView itemView;
            for (String name : quoteFieldNameList) {
                itemView = viewMap.get(name);
                if (itemView != null) {
                    linkRelation(itemView, view);
                }
            }
        }
    }

    /**
     * modelView1 becomes a child of modelView2, recorded on both sides. If either argument is null
     * or not an IModelRelationView, nothing happens, which lets callers pass map lookups that
     * missed.
     */
    public static void linkRelation(ModelView modelView1, ModelView modelView2) {
        if (modelView1 == null || modelView2 == null
                || !(modelView1 instanceof IModelRelationView)
                || !(modelView2 instanceof IModelRelationView)) {
            return;
        }
        IModelRelationView modelRationView1 = (IModelRelationView) modelView1;
        IModelRelationView modelRationView2 = (IModelRelationView) modelView2;
        // Each side gets its relation object the first time it takes part in a link, and later
        // links reuse it.
        if (modelRationView1.getModelRelation() == null) {
            modelRationView1.setModelRelation(new ModelRelation(modelView1));
        }

        if (modelRationView2.getModelRelation() == null) {
            modelRationView2.setModelRelation(new ModelRelation(modelView2));
        }

        modelRationView1.getModelRelation().addParent(modelView2);
        modelRationView2.getModelRelation().addChild(modelView1);
    }

    private static void linkByName(ModelView view, String name, Map<String, ModelView> viewMap) {
        if (!TextUtils.isEmpty(name)) {
            linkRelation(view, viewMap.get(name));
        }
    }

    /**
     * Every field API name found in the expression becomes a parent of view. view must be an
     * AbsItemMView, because it is cast to read its own field name.
     */
    public static void linkByExpression(String defaultValueExpression, ModelView view, Map<String, ModelView> viewMap) {
        for (String apiName : MetaDataUtils.getFieldApiNames(defaultValueExpression)) {
            // The field's own name is skipped, so a field never becomes its own parent.
            if (!TextUtils.equals(apiName, ((AbsItemMView) view).getFormField().getFieldName())) {
                linkRelation(view, viewMap.get(apiName));
            }
        }
    }

    public static void setTopMarginDp(View modelView, int topMarginDp) {
        // The existing params are cast to LinearLayout.LayoutParams, so the view must have no
        // params yet or sit in a LinearLayout. With no params, full width and wrapped height are
        // assumed.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) modelView.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.topMargin = FSScreen.dip2px(topMarginDp);
        // The params are set again rather than only changed in place, so the view requests a new
        // layout with the new margin.
        modelView.setLayoutParams(lp);
    }

    public static void setBottomMarginDp(View modelView, int bottomMarginDp) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) modelView.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.bottomMargin = FSScreen.dip2px(bottomMarginDp);
        modelView.setLayoutParams(lp);
    }

    public static Layout findMobileLayout(List<Layout> layouts) {
        if (layouts != null) {
            for (Layout layout : layouts) {
                // The first layout whose agent type is exactly "agent_type_mobile" is returned; no
                // match or a null list gives null.
                if ("agent_type_mobile".equals(layout.getAgentType())) {
                    return layout;
                }
            }
        }
        return null;
    }

    public static void setRequiredLabel(TextView labelTV, String labelStr) {
        if (labelTV != null) {
            StringBuilder sb = new StringBuilder();
            // For labelStr "Name" the text becomes "* Name", and only the first two characters,
            // the asterisk and its space, get the color span.
            sb.append("* ").append(labelStr);
            SpannableString content = new SpannableString(sb);

            content.setSpan(new ForegroundColorSpan(Color.parseColor("#f27474")),
                    0, "* ".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            labelTV.setText(content);
        }
    }

    public static int[] measureView(View obj) {
        int[] result = new int[2];
        // Both dimensions are measured as UNSPECIFIED, so the result is the size the view wants
        // with no parent limit; result[0] is the width and result[1] the height.
        obj.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        result[0] = obj.getMeasuredWidth();
        result[1] = obj.getMeasuredHeight();
        return result;
    }
}
