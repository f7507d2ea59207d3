/*
 * Renders a vertical list of tappable rows, one per reference-type field of an object record, each
 * showing the field label, the referenced record's display text and a navigation arrow.
 * renderRefObjects walks the record's values, filters them by the describe's field types and
 * builds each row with addRefObjItem. Rows are remembered by label in itemLayouts so
 * setItemArrowVisible can later hide a row's arrow and detach or restore its click listener.
 */
package com.mibetra.fs.metadata.detail.modelviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.ObjectReferenceFiled;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;

import java.util.Map;

public class RefObjLinkMView extends ModelView {

    protected LinearLayout container;

    /**
     * Keyed by row label. A second row with the same label replaces the first entry, so only the
     * last such row can be toggled.
     */
    protected Map<String, LinearLayout> itemLayouts = new ArrayMap<String, LinearLayout>();

    public RefObjLinkMView(Context context) {
        super(context);
    }

    /**
     * Always reports non-empty, even when no rows were rendered.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    protected View onCreateView(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return container;
    }

    /**
     * Rebuilds the list from scratch on each call. When data is non-null, objectDescribe must be
     * non-null too, because its field map is read without a check.
     */
    public void renderRefObjects(ObjectDescribe objectDescribe, final ObjectData data) {
        container.removeAllViews();
        if (data != null) {
            Map<String, Map<String, Object>> fieldMaps = objectDescribe.getFieldMaps();
            for (final String key : data.getMap().keySet()) {
                // A key qualifies only if the describe knows it, its type is an object reference
                // or master-detail, and its value is not empty.
                if (fieldMaps.get(key) != null &&
                        (FieldType.OBJECT_REFERENCE.key.equals(fieldMaps.get(key).get("type"))
                                || FieldType.MASTER_DETAIL.key.equals(fieldMaps.get(key).get("type")))
                        && !MetaDataUtils.isEmptyValue(data.get(key))) {
                    // The shown text comes from the companion key with a __r suffix; for key
                    // owner_id the text is read from owner_id__r. When that is empty, the row
                    // shows --.
                    String value = data.getString(key + "__r");
                    if (MetaDataUtils.isEmptyValue((Object) value)) {
                        value = "--";
                    }
                    final ObjectReferenceFiled refField = new ObjectReferenceFiled(fieldMaps.get(key));
                    addRefObjItem(refField, value, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigation uses the field's target object api name and the raw id
                            // stored under the key itself, read when the row is tapped rather than
                            // when it is built.
                            Intent intent = MetaDataConfig.getOptions().getNavigator().getDetailIntent(getContext(), refField.getTargetApiName(), data.getString(key));
                            startActivity(intent);
                        }
                    }, true);
                }
            }
            // Each row already has an indented divider above it, so a full-width divider is added
            // only below the last row, and only if at least one row exists.
            if (container.getChildCount() > 0) {
                container.addView(createDivider(0));
            }
        }
    }

    /**
     * 添加引用关系链接项
     *
     * @param refField 引用关系字段
     * @param text     文本
     * @param listener 监听器
     */
    protected TextView addRefObjItem(ObjectReferenceFiled refField, String text,
                                     View.OnClickListener listener, boolean click) {
        // A null refField gives an empty label, which still becomes a key in itemLayouts.
        String label = "";
        if (refField != null) {
            label = refField.getLabel();
        }

        LinearLayout itemLayout = new LinearLayout(getContext());
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setPadding(FSScreen.dip2px(12), FSScreen.dip2px(14), FSScreen.dip2px(16),
                FSScreen.dip2px(14));
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        itemLayout.setBackgroundColor(0xffffffff);
        SizeControlTextView labelView = new SizeControlTextView(getContext());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        labelView.setTextColor(Color.parseColor("#525866"));
        labelView.setText(label);
        labelView.getPaint().setFakeBoldText(true);
        labelView.setPadding(0, 0, FSScreen.dip2px(6), 0);
        SizeControlTextView valueView = new SizeControlTextView(getContext());
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        valueView.setTextColor(Color.parseColor("#525866"));
        valueView.setText(text);
        valueView.setSingleLine(true);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        valueView.setPadding(0, 0, FSScreen.dip2px(6), 0);
        // Zero width with weight 1 lets the value take whatever space the label and arrow leave,
        // and the single-line ellipsis cuts off longer text.
        valueView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView navImage = new ImageView(getContext());
        navImage.setImageResource(R.drawable.contact_list_nav_arrow);
        navImage.setScaleType(ImageView.ScaleType.CENTER);
        itemLayout.addView(labelView);
        itemLayout.addView(valueView);
        itemLayout.addView(navImage);
        itemLayout.setOnClickListener(listener);
        // The listener is also kept as the row's tag so setItemArrowVisible can reattach it after
        // removing it.
        itemLayout.setTag(listener);
        container.addView(createDivider(12));
        container.addView(itemLayout);
        itemLayouts.put(label, itemLayout);
        // Applies the click flag at once: with click false the arrow is hidden and the listener
        // set above is removed again. The value view is returned so callers can change its text
        // later.
        setItemArrowVisible(label, click);
        return valueView;
    }

    /**
     * The divider is one pixel tall, not one dp, while its left margin is given in dp and
     * converted to pixels.
     */
    protected View createDivider(int marginLeft) {
        View dividerView = new View(getContext());
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerLayoutParams.setMargins(FSScreen.dip2px(marginLeft), 0, 0, 0);
        dividerView.setLayoutParams(dividerLayoutParams);
        dividerView.setBackgroundColor(getContext().getResources().getColor(
                R.color.divider_gray_1));
        return dividerView;
    }

    /**
     * Does nothing for an unknown title. Hiding uses INVISIBLE rather than GONE, so the arrow
     * keeps its space and the value column does not widen.
     */
    protected void setItemArrowVisible(String title, boolean visible) {
        if (itemLayouts.containsKey(title)) {
            LinearLayout layout = itemLayouts.get(title);
            if (visible) {
                if (layout.getTag() instanceof View.OnClickListener) {
                    layout.setOnClickListener((View.OnClickListener) layout.getTag());
                }
            } else {
                layout.setOnClickListener(null);
            }

            // Scans children from the end because the arrow is the last child added, and stops at
            // the first ImageView found.
            for (int i = layout.getChildCount() - 1; i >= 0; i--) {
                if (layout.getChildAt(i) instanceof ImageView) {
                    ((ImageView) layout.getChildAt(i)).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
            }
        }
    }
}
