/*
 * Merges an added order product form into its destination data, carrying over the product unit and
 * price-book product id. The unit extra value is copied first, then overwritten by the Unit field
 * expanded on the chosen product when the product_id view is a lookup holding a SelectObjectBean.
 * The PriceBookProductID field is written under that field's own API name.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.views;

import android.content.Context;
import android.view.ViewGroup;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.MultiFormMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.field.LookUpMView;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjFieldItem;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;

public class OrderProductMultiFormMViewGroup extends MultiFormMViewGroup {
    public OrderProductMultiFormMViewGroup(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    protected void mergeExtraData(AddOrEditMViewGroup editViewGroup, ObjectData addObjectData, ObjectData destObjectData) {
        super.mergeExtraData(editViewGroup, addObjectData, destObjectData);
        //unit 单位
        destObjectData.putExtValue("unit", addObjectData.getExtValue("unit"));
        // Only a LookUpMView whose second value is a SelectObjectBean supplies product fields;
        // anything else leaves the copied unit as it is.
        ModelView modelView = editViewGroup.findView("product_id");
        if (modelView instanceof LookUpMView) {
            Object value2 = ((LookUpMView) modelView).getValue2();
            if (value2 != null && value2 instanceof SelectObjectBean) {
                SelectObjectBean productBean = (SelectObjectBean) value2;
                //拓展字段 产品单位
                SelectObjFieldItem selectProductObjFieldItem = productBean.mExpandedFieldMap.get("Unit");
                String unit;
                // The product's Unit display value overrides the unit copied from the added data.
                if (selectProductObjFieldItem != null) {
                    unit = selectProductObjFieldItem.fieldDisplayValue;
                    destObjectData.putExtValue("unit", unit);
                }
                SelectObjFieldItem priceBooKProductObjFieldItem = productBean.mExpandedFieldMap.get("PriceBookProductID");
                String priceBooKProductId;
                if (priceBooKProductObjFieldItem != null) {
                    // A null field value is stored as an empty string, so the key is always
                    // written when the expanded field exists.
                    priceBooKProductId = priceBooKProductObjFieldItem.fieldValue == null ? "" : priceBooKProductObjFieldItem.fieldValue;
                    destObjectData.put(priceBooKProductObjFieldItem.apiName, priceBooKProductId);
                }
            }
        }
    }
}
