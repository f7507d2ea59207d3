/*
 * Draws one modification log entry as a ListObjItemModelView with no arrow. The view holds two
 * rows: the employee name beside the formatted creation time, and then the description. Every
 * entry is accepted, and no result is extracted.
 */
package com.sybefen.plugin.crm.leads.view;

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

public class LeadsModifyRecordViewPresenter extends ModelViewPresenter {
    /**
     * Month and day are not zero-padded, while the hour uses the 24-hour clock and both hour and
     * minute are padded to two digits. A single formatter per presenter instance formats every row
     * it binds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm");

    @Override
    protected CrmModelView createViewInstance(Context context, Object item) {
        return createRecordView(context, (ModifyLogInfo) item);
    }

    @Override
    protected void bindView(CrmModelView view, Object item) {
        bindRecordView(view, (ModifyLogInfo) item);
    }

    @Override
    public boolean accepts(Object arg) {
        return canShow((ModifyLogInfo) arg);
    }

    @Override
    protected Object extractResult(CrmModelView view, Object item) {
        return resolveRecordResult(view, (ModifyLogInfo) item);
    }

    protected CrmModelView createRecordView(Context context, ModifyLogInfo arg) {
        ListObjItemModelView view = new ListObjItemModelView(context);
        view.setArrowVisible(false);
        return view;
    }

    protected void bindRecordView(CrmModelView view, ModifyLogInfo item) {
        if (view instanceof ListObjItemModelView) {
            List<ObjItemData> items = new ArrayList<>();
            // A null employee shows an empty name. createTime is passed to Date as milliseconds
            // since the epoch.
            items.add(new ObjItemData(0, item.employee == null ? "" : item.employee.mName, dateFormat.format(new Date(item.createTime)), ObjItemType.TEXT_WITH_DIV, view.getContext().getResources().getColor(R.color.font_gray_8)));
            // The description row uses a fixed title color and 4 dp of horizontal padding
            // converted to pixels.
            ObjItemData itemData = new ObjItemData(1, item.description, ObjItemType.TEXT_TITLE, Color.parseColor("#3b4047"));
            itemData.setPadding(FSScreen.dip2px(view.getContext(), 4), 0);
            items.add(itemData);
            ((ListObjItemModelView) view).bindItems(items);
        }
    }

    protected Object resolveRecordResult(CrmModelView view, ModifyLogInfo item) {
        return null;
    }

    public boolean canShow(ModifyLogInfo arg) {
        return true;
    }

}
