/*
 * Shows a read-only three-row summary of an order product detail: product total, whole-order
 * discount and order amount. refreshCounts builds CountResult values from the given fields and
 * object data, then turns the first result, plus the discount and order_amount values, into
 * ObjItemData rows bound to one embedded list view. Missing values appear as "--".
 */
package com.sybefen.plugin.crm.metadata.orderproduct.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;
import com.mibetra.fs.metadata.modify.count.CountResult;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.ListObjItemModelView;

import java.util.ArrayList;
import java.util.List;

public class OrderProductDetailTabBoardView extends ModelView {
    private List<CountFormField> countFields;
    private LinearLayout container;

    private ListObjItemModelView listView;

    public OrderProductDetailTabBoardView(Context context) {
        super(context);
        countFields = new ArrayList<>();
    }

    @Override
    protected View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_count_board_show_mview, null);
        container = (LinearLayout)view.findViewById(R.id.container);
        // The list view replaces whatever the inflated container held, with padding removed and no
        // arrow, so it is the container's only child.
        listView = new ListObjItemModelView(mContext);
        listView.setArrowVisible(false);
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        container.setPadding(0,0,0,0);
        container.addView(listView.getView());
        return view;
    }

    /**
     * Returns null for an empty field name and "--" when the data is absent or the value is empty.
     */
    private String getFieldValue(ObjectData objectData, String fieldName) {
        String fieldValue;
        if (TextUtils.isEmpty(fieldName)) {
            fieldValue = null;
        } else {
            fieldValue = "--";
            if (objectData != null) {
                fieldValue = objectData.getString(fieldName);
                if (TextUtils.isEmpty(fieldValue))
                    fieldValue = "--";
            }
        }
        return fieldValue;
    }

    /**
     * 交易产品详情
     * @param formFieldList
     * @param objectData
     */
    public void refreshCounts(List<CountFormField> formFieldList, ObjectData objectData) {
        countFields.clear();
        if (formFieldList != null && !formFieldList.isEmpty()) {
            countFields.addAll(formFieldList);
        }
        List<CountResult> results = new ArrayList<>();
        for (CountFormField field : countFields) {
            String fieldValue = getFieldValue(objectData, field.getFieldName());
            CountResult result = new CountResult(field, fieldValue);
            results.add(result);
        }
        List<ObjItemData> list = new ArrayList<>();
        // Only the first count result feeds the total row, whatever its field name; with no fields
        // the row shows "--".
        list.add(new ObjItemData(0, "产品合计(元)",results.size()>0?results.get(0).value:"--",ObjItemType.TEXT));
        ObjItemData item1 =new ObjItemData(1, "整单折扣(%)", getFieldValue(objectData, "discount"), ObjItemType.TEXT);
        // The discount and amount rows get a 2dp left padding converted to pixels; the total row
        // does not.
        item1.setPadding(FSScreen.dip2px(mContext,2f),0);
        list.add(item1);
        ObjItemData item2 =new ObjItemData(2, "销售订单金额(元)", getFieldValue(objectData, "order_amount"), ObjItemType.TEXT);
        item2.setPadding(FSScreen.dip2px(mContext,2f),0);
        list.add(item2);
        listView.bindItems(list);
    }

    @Override
    public boolean isEmpty() {
        // Empty means refreshCounts has not yet received any count field, even though the discount
        // and amount rows are still bound.
        return countFields.isEmpty();
    }
}
