/*
 * Renders one LogInfo as a ListObjItemModelView row of two items: the owner name with the
 * formatted operation time, and the log message as a title. It is the row presenter that
 * ModifyRecordCardViewPresenter registers for each log entry.
 */
package com.sybefen.plugin.crm.commondetail.viewpresenters;

import android.content.Context;
import android.graphics.Color;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.beans.LogInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.ListObjItemModelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModifyRecordViewPresenter extends ModelViewPresenter {

    /**
     * Pattern with year, month and day fields and a 24-hour time, formatted in the default time
     * zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5 HH:mm");

    @Override
    protected CrmModelView createViewInstance(Context context, Object result) {
        return createLogItemView(context, (LogInfo) result);
    }


    @Override
    protected void bindView(CrmModelView modelView, Object data) {

        bindLogItems(modelView, (LogInfo) data);
    }

    @Override
    protected Object extractResult(CrmModelView modelView, Object data) {
        return buildLogExtra(modelView, (LogInfo) data);
    }

    @Override
    public boolean accepts(Object data) {
        // Casts before shouldShow, so anything other than a LogInfo throws. By default every
        // LogInfo is accepted.
        return shouldShow((LogInfo) data);
    }


    public boolean shouldShow(LogInfo logInfo) {
        return true;
    }


    protected void bindLogItems(CrmModelView modelView, LogInfo logInfo) {
        if (modelView instanceof ListObjItemModelView) {
            List<ObjItemData> itemDataList = new ArrayList<>();
            // A missing owner gives empty text. The formatted time is never empty, so the
            // constructor's placeholder never applies and the text color equals the gray passed
            // in. getOperationTime is read as epoch milliseconds.
            itemDataList.add(new ObjItemData(0, logInfo.getOwner() == null ? "" : logInfo.getOwner().mName,
                    dateFormat.format(new Date(logInfo.getOperationTime())), ObjItemType.TEXT_WITH_DIV, modelView.getContext().getResources().getColor(R.color.font_gray_8)));
            // This constructor leaves showDivider at its default true, and a null message becomes
            // empty text.
            ObjItemData objItemData = new ObjItemData(1, logInfo.getLogMsg(), ObjItemType.TEXT_TITLE, Color.parseColor("#3b4047"));
            // Indents the message 4dp to the left with no top padding.
            objItemData.setPadding(FSScreen.dip2px(modelView.getContext(), 4.0F), 0);
            itemDataList.add(objItemData);
            ((ListObjItemModelView) modelView).bindItems(itemDataList);
        }
    }

    protected CrmModelView createLogItemView(Context context, LogInfo logInfo) {
        ListObjItemModelView listObjItemModelView = new ListObjItemModelView(context);
        listObjItemModelView.setArrowVisible(false);
        return listObjItemModelView;
    }


    protected Object buildLogExtra(CrmModelView modelView, LogInfo logInfo) {
        return null;
    }
}
