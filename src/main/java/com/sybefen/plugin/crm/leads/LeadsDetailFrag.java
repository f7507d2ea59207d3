/*
 * Shows a sales lead's detail page on top of the shared object-detail fragment and adds a vertical
 * block of rows linking to the lead's customer, opportunity, contact and marketing event.
 * createExtraView creates the container once and fills it without the marketing-event row.
 * bindUserDefinedData later rebuilds the rows, showing that row only when the MarketingEventID
 * field is marked visible. Both paths go through buildRelationViews, which clears the container
 * first, so repeated refreshes do not stack duplicate rows. The base class's refresh, data and
 * title hooks are routed to lead-typed methods that subclasses can override.
 */
package com.sybefen.plugin.crm.leads;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.leads.view.RelationObjItemView;
import com.sybefen.plugin.crm.marketingevent.MarketingEventDetailAct;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;

import java.util.List;

/**
 * leads详情
 */
public class LeadsDetailFrag extends BaseObjDetailFrag {
    /**
     * Created lazily by createExtraView and reused afterwards; until then buildRelationViews
     * returns null and adds nothing.
     */
    private LinearLayout containerLayout;

    @Override
    public void refreshDetail(Object baseEntity) {
        bindEntity((LeadsEntity) baseEntity);
    }

    @Override
    public void setDetailData(Object baseEntity, List fieldInfos, List fieldDatas) {
        bindUserDefinedData((LeadsEntity) baseEntity, fieldInfos, fieldDatas);
    }

    /**
     * The argument bundle is always attached, but the "leads_info" entry is present only for a
     * non-null entity, so readers must allow for it being absent.
     */
    public static LeadsDetailFrag newInstance(LeadsEntity leadsEntity) {
        LeadsDetailFrag frag = new LeadsDetailFrag();
        Bundle bundle = new Bundle();
        if (leadsEntity != null) {
            bundle.putSerializable("leads_info", leadsEntity);
        }
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.SalesClue;
    }

    @Override
    public void onDetailBound(Object baseEntity, List fieldInfos, List fieldDatas) {
        fillLeadsUserDefinedFields((LeadsEntity) baseEntity, fieldInfos, fieldDatas);
    }

    public void fillLeadsUserDefinedFields(LeadsEntity entity, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDatas) {
    }

    @Override
    public boolean hasCustomerName() {
        return false;
    }

    /**
     * The header's name and id hooks are answered by the lead title and subtitle methods, so
     * subclasses change the header by overriding those two.
     */
    @Override
    public String getCustomerName(Object baseEntity) {
        return getLeadsTitle((LeadsEntity) baseEntity);
    }

    @Override
    public String getCustomerId(Object baseEntity) {
        return getLeadsSubtitle((LeadsEntity) baseEntity);
    }

    public String getLeadsSubtitle(LeadsEntity entity) {
        return null;
    }

    public String getLeadsTitle(LeadsEntity entity) {
        return null;
    }

    /**
     * Rejects null, empty, whitespace-only and the literal "0", which marks an unset id here. For
     * example, "0" and "  " give false, while " 12 " gives true.
     */
    private boolean isValidText(String text) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim()) && !"0".equals(text);
    }

    /**
     * The container is built only on the first call. Each call rebuilds the rows from detailObject
     * with the marketing-event row hidden, until field visibility is known.
     */
    @Override
    public View createExtraView() {
        if (containerLayout == null) {
            containerLayout = new LinearLayout(activity);
            containerLayout.setOrientation(LinearLayout.VERTICAL);
        }
        LeadsEntity entity = (LeadsEntity) detailObject;
        buildRelationViews(entity, false);
        return containerLayout;
    }

    public void bindEntity(LeadsEntity entity) {
        super.refreshDetail(entity);
    }

    /**
     * The base data is bound first, then fieldInfos (which must be non-null) is scanned for the
     * marketing-event field. If several entries match, the last one decides the flag. A matching
     * entry must have a non-null extendPropEntity.
     */
    public void bindUserDefinedData(LeadsEntity entity, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDatas) {
        super.setDetailData(entity, fieldInfos, fieldDatas);
        boolean isMeEventVisible = false;
        for (int i = 0; i < fieldInfos.size(); i++) {
            UserDefinedFieldInfo info = fieldInfos.get(i);
            if (TextUtils.equals(info.mFieldname, "MarketingEventID")) {//市场活动是否可见
                isMeEventVisible = info.extendPropEntity.view_IsVisible;
            }
        }
        buildRelationViews(entity, isMeEventVisible);
    }

    /**
     * The container is cleared before rows are added, so each call yields exactly one row per
     * valid id. Each row opens the matching detail screen with that id when tapped. The
     * marketing-event row needs both the visibility flag and a valid id.
     */
    public View buildRelationViews(final LeadsEntity leadsEntity, boolean isMeEventVisible) {
        if (leadsEntity == null) return null;
        if (containerLayout == null) return null;
        containerLayout.removeAllViews();
        if (isValidText(leadsEntity.customerID)) {//客户
            RelationObjItemView view = new RelationObjItemView(activity);
            view.getTitleView().setText("客户");
            view.getContentView().setText(leadsEntity.customerName);
            containerLayout.addView(view);
            view.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(CustomerDetailAct.getIntent(activity, leadsEntity.customerID));
                }
            });
        }
        if (isValidText(leadsEntity.opportunityID)) {//商机
            RelationObjItemView view = new RelationObjItemView(activity);
            view.getTitleView().setText("商机");
            view.getContentView().setText(leadsEntity.opportunityName);
            view.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(OpportunityDetailAct.getIntent(activity, leadsEntity.opportunityID));
                }
            });
            containerLayout.addView(view);
        }

        if (isValidText(leadsEntity.contactID)) {//联系人
            RelationObjItemView view = new RelationObjItemView(activity);
            view.getTitleView().setText("联系人");
            view.getContentView().setText(leadsEntity.contactName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ContactDetailAct.getIntent(activity, leadsEntity.contactID, null));
                }
            });
            containerLayout.addView(view);
        }
        if (isMeEventVisible && isValidText(leadsEntity.mMarketingEventID)) {//市场活动
            RelationObjItemView view = new RelationObjItemView(activity);
            view.getTitleView().setText("市场活动");
            view.getContentView().setText(leadsEntity.mMarketingEventName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(MarketingEventDetailAct.getIntent(activity, leadsEntity.mMarketingEventID));
                }
            });
            containerLayout.addView(view);
        }

        return containerLayout;
    }
}
