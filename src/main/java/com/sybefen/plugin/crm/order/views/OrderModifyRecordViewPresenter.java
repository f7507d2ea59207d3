/*
 * Renders a single modification log entry as a row without an arrow. The row holds two items. The
 * first is a gray header with the employee's name and the entry's creation time. The second is the
 * change description, drawn in a fixed dark color with horizontal padding. Every ModifyLogInfo is
 * accepted and no extra result is produced.
 */
package com.sybefen.plugin.crm.order.views;

import android.content.Context;
import android.graphics.Color;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.ListObjItemModelView;
import com.sybefen.plugin.crm.leads.beans.ModifyLogInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderModifyRecordViewPresenter extends ModelViewPresenter {
    /**
     * Month and day are unpadded and the default locale is used. The format is kept per instance
     * and reused for every bound row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm");

    @Override
    protected CrmModelView createViewInstance(Context context, Object bean) {
        return createItemView(context, (ModifyLogInfo) bean);
    }

    @Override
    protected void bindView(CrmModelView obj, Object bean) {
        bindItem(obj, (ModifyLogInfo) bean);
    }

    @Override
    protected Object extractResult(CrmModelView view, Object outBean) {
        return createItemExtra(view, (ModifyLogInfo) outBean);
    }

    @Override
    public boolean accepts(Object o) {
        // The cast makes overload resolution pick the typed accepts, so this call does not
        // recurse.
        return accepts((ModifyLogInfo) o);
    }


    /**
     * Every log entry is accepted.
     */
    public boolean accepts(ModifyLogInfo out) {
        return true;
    }


    protected void bindItem(CrmModelView obj, ModifyLogInfo objID) {
        // Only ListObjItemModelView rows are filled; any other view is left as created.
        if (obj instanceof ListObjItemModelView) {
            List<ObjItemData> items = new ArrayList<>();
            // createTime is treated as epoch milliseconds by the Date constructor. The item uses
            // the divider-text type with the gray font color resource.
            items.add(new ObjItemData(0, objID.employee.mName, dateFormat.format(new Date(objID.createTime)), ObjItemType.TEXT_WITH_DIV, obj.getContext().getResources().getColor(R.color.font_gray_8)));
            // The description item has no separate value field, only title text in a fixed color.
            ObjItemData itemData = new ObjItemData(1, objID.description, ObjItemType.TEXT_TITLE, Color.parseColor("#3b4047"));
            // The 4dp value is converted to pixels for the screen's density, and the second
            // padding value is zero.
            itemData.setPadding(FSScreen.dip2px(obj.getContext(), 4.0F), 0);
            items.add(itemData);
            ((ListObjItemModelView) obj).bindItems(items);
        }
    }

    protected CrmModelView createItemView(Context context, ModifyLogInfo bean) {
        ListObjItemModelView modelView = new ListObjItemModelView(context);
        // The arrow is hidden because log rows are display-only.
        modelView.setArrowVisible(false);
        return modelView;
    }

    protected Object createItemExtra(CrmModelView modelView, ModifyLogInfo out) {
        // No extra result is produced for a log row.
        return null;
    }

}
