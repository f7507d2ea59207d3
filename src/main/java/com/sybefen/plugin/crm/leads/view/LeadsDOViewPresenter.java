/*
 * Adapts sales-clue detail items to the shared detail-object presenter: each Object-typed override
 * casts its argument and delegates to a typed helper. accepts matches only DetailBean items whose
 * object type is SalesClue. The title, the highlight state and three text rows are read from a
 * LeadsEntity. When the bound view is an ObjModelView and its entity is flagged overtime, the
 * view's left bar is restyled as a tag.
 */
package com.sybefen.plugin.crm.leads.view;

import android.content.Context;
import android.graphics.Color;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.RelationObjLeftBar;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.leads.beans.LeadsStatus;
import com.sybefen.plugin.crm.relationobj.ObjModelView;

import java.util.ArrayList;
import java.util.List;

public class LeadsDOViewPresenter extends BaseDetailObjViewPresenter {
    @Override
    protected void bindView(CrmModelView modelView, Object item) {
        bindView(modelView, (DetailBean) item);
    }

    @Override
    public boolean isHighlighted(Object item) {
        return isLocked((LeadsEntity) item);
    }

    @Override
    public String getTitle(Object item) {
        return getShowName((LeadsEntity) item);
    }

    @Override
    protected List<ObjItemData> createItems(Context context, Object item) {
        return buildItems(context, (LeadsEntity) item);
    }

    @Override
    public boolean accepts(Object item) {
        return isSalesClue((DetailBean) item);
    }

    public String getShowName(LeadsEntity leads) {
        // A null entity gives an empty title rather than null.
        return leads == null ? "" : leads.mShowSalesClueName;
    }

    protected List<ObjItemData> buildItems(Context context, LeadsEntity leads) {
        List<ObjItemData> items = new ArrayList<>();
        // A null entity gives an empty list. Otherwise there are three rows at positions 0, 1 and
        // 2: contact way, remark and status.
        if (leads != null) {
            items.add(new ObjItemData(0, "电话", leads.mShowContactWay, ObjItemType.TEXT));
            items.add(new ObjItemData(1, "销售线索详情", leads.mShowRemark, ObjItemType.TEXT));
            // The status text and its color both come from a LeadsStatus lookup of the entity's
            // status code.
            ObjItemData stauseItem = new ObjItemData(2, "状态", LeadsStatus.getStatus(leads.status).des, ObjItemType.TEXT);
            stauseItem.setTextColor(LeadsStatus.getStatus(leads.status).color);
            items.add(stauseItem);
        }
        return items;
    }

    @Override
    protected void bindView(CrmModelView modelView, DetailBean item) {
        // The base binding runs first so that the overtime styling below is applied on top of it.
        super.bindView(modelView, item);
        if (modelView instanceof ObjModelView) {
            ObjModelView view = (ObjModelView) modelView;
            if (item.obj != null && item.obj instanceof LeadsEntity) {
                // Only the value 1 marks overtime; any other value leaves the left bar as the base
                // binding set it.
                if (((LeadsEntity) item.obj).isOverTime == 1) {
                    // 4 dp converted to pixels for the screen density, used as the left and right
                    // padding.
                    int padding = FSScreen.dip2px(view.getContext(), 4);
                    RelationObjLeftBar leftBar = view.getLeftBar();
                    leftBar.setText("超时");
                    leftBar.setRightRadius(2);
                    leftBar.setPadding(padding, 0, padding, 0);
                    leftBar.setBackgroundColor(Color.parseColor("#f26b6b"));
                }
            }
        }
    }

    public boolean isSalesClue(DetailBean item) {
        // A null item or a null object type returns false before the enum comparison is reached.
        return item != null && item.objectType != null && item.objectType == ServiceObjectType.SalesClue;
    }

    public boolean isLocked(LeadsEntity item) {
        // A null entity counts as not locked, so it is not highlighted.
        return item == null ? false : item.checkLocked();
    }
}
