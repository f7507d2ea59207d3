/*
 * Builds the summary items for a visit detail page: a planned date item and a status item. The
 * status item's label and text depend on whether VisitUtils treats the visit as an assist visit.
 * The Object overrides cast to VisitInfo for highlight, title and items, and cast to DetailBean
 * for accepts. A locked visit is highlighted, and the title is the customer display name.
 */
package com.sybefen.plugin.crm.visit.views;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.visit.VisitUtils;
import com.sybefen.plugin.crm.visit.beans.AssistVisitStatus;
import com.sybefen.plugin.crm.visit.beans.VisitStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VisitDOViewPresenter extends BaseDetailObjViewPresenter {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    public boolean isLocked(VisitInfo info) {
        return info == null ? false : info.checkLocked();
    }

    public boolean isVisitBean(DetailBean bean) {
        return bean != null && bean.objectType == ServiceObjectType.Visit;
    }

    public String getTitle(VisitInfo info) {
        return info == null ? "" : info.mShowCustomerName;
    }

    /**
     * A null info gives an empty list.
     */
    protected List<ObjItemData> buildVisitItems(Context context, VisitInfo info) {
        List<ObjItemData> list = new ArrayList<>();
        if (info == null) {
            return list;
        }
        boolean isAssistVisit = VisitUtils.isAssistVisit(info);

        // Without field show right the date is masked with asterisks; an empty formatted result
        // then becomes "--".
        String time = FieldAuthUtils.isHasShowRight(info.visitTime) ? dateFormat.format(new Date(info.visitTime))
                : "*****";
        time = CrmStrUtils.defaultIfEmpty(time, "--");
        list.add(new ObjItemData(1, "计划日期", time, ObjItemType.TEXT));

        ObjItemData statusDate;
        // Assist visits show the assist status read from info.assistVisit; other visits show the
        // visit status from info.status.
        if (isAssistVisit) {
            statusDate = new ObjItemData(2, "协访状态", AssistVisitStatus.getStatusByKey(info.assistVisit.getAssistVisitStatus())
                    .des, ObjItemType.TEXT);

        } else {
            statusDate = new ObjItemData(2, "拜访状态", VisitStatus.getStatusByKey(info.status)
                    .des, ObjItemType.TEXT);
        }
        // The colour comes from the visit status of info.status in both branches, including when
        // the text shows the assist status.
        statusDate.setTextColor(VisitStatus.getStatusByKey(info.status).color);
        list.add(statusDate);
        return list;
    }

    @Override
    public boolean isHighlighted(Object o) {
        return isLocked((VisitInfo) o);
    }

    @Override
    public String getTitle(Object o) {
        // The cast selects the VisitInfo overload instead of this Object one, so the call does not
        // recurse.
        return getTitle((VisitInfo) o);
    }

    @Override
    protected List createItems(Context context, Object o) {
        return buildVisitItems(context, (VisitInfo) o);
    }

    @Override
    public boolean accepts(Object o) {
        return isVisitBean((DetailBean) o);
    }
}
