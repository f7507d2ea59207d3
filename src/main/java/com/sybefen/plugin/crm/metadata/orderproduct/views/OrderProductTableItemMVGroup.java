/*
 * Table row for an order product that shows the product name and labels the quantity with the
 * product unit. The name comes from parsed product metadata when available, else from
 * product_id__r, with a placeholder when both are empty. Before each bind the quantity field is
 * relabelled with the unit.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.views;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.modify.modelviews.table.TableItemMVGroup;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.MetaDataProductInfo;
import com.sybefen.plugin.crm.metadata.orderproduct.utils.MDOrderProductUtils;

public class OrderProductTableItemMVGroup extends TableItemMVGroup {
    public OrderProductTableItemMVGroup(Context context, boolean isCanDelete) {
        super(context, isCanDelete);
    }

    @Override
    protected void updateNameText(ObjectDescribe objectDescribe, Layout layout, ObjectData objectData) {
        // Parsed product metadata takes priority over the product_id__r reference, even if its
        // product name is empty, in which case the placeholder is shown.
        String text;
        MetaDataProductInfo productInfo = MDOrderProductUtils.parseProductMetaData(objectData);
        if (productInfo != null) {
            text = productInfo.mProductName;
        } else {
            text = objectData.getString("product_id__r");
        }
        text = TextUtils.isEmpty(text) ? "--(产品名称)" : text;
        nameText.setText(text);
    }

    @Override
    public void bindItem(ObjectDescribe objectDescribe, Layout layout, ObjectData objectData) {
        // Labels are changed before the base bind so the base class renders the quantity field
        // with its unit label.
        buildArgs(objectDescribe, layout, objectData);
        super.bindItem(objectDescribe, layout, objectData);
    }

    private void buildArgs(ObjectDescribe objectDescribe, Layout layout, ObjectData objectData) {
        if (layout != null && objectData != null) {
            // Unit sources are tried in order: parsed product metadata, the unit field, then the
            // unit extra value. With unit "box" the label reads "数量(box)"; with none it stays
            // "数量".
            String unit = "";
            MetaDataProductInfo productInfo = MDOrderProductUtils.parseProductMetaData(objectData);
            if (productInfo != null) {
                unit = "(" + productInfo.mUnit + ")";
            } else if (!TextUtils.isEmpty(objectData.getString("unit"))) {
                unit = "(" + objectData.getString("unit") + ")";
            } else if (objectData.getExtValue("unit") != null) {
                unit = "(" + objectData.getExtValue("unit").toString() + ")";
            }
            String[] fieldNames = {"quantity"};
            String[] fieldLabels = {"数量" + unit};
            // Only the quantity field is relabelled, across all the layout's component maps.
            MDOrderProductUtils.relabelFields(objectDescribe, layout.getComponentMaps(), fieldNames, fieldLabels);
        }

    }
}
