/*
 * Presents opportunity rows in a relation-object list. accepts takes beans of the opportunity
 * type, and row data is cast to OpportunityInfo. Adding and relating both defer to the inherited
 * flows, except when the source record is a contact with an empty customer ID. In that case a
 * toast explains the refusal and no page opens. The add path also tracks a card-add event on
 * refusal. buildAddIntent targets AddOrEditOpportunityWithCheckAct, seeded with the bean's source
 * object.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.opportunity.AddOrEditOpportunityWithCheckAct;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.RelationObjListConfig;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public class OpportunityROViewPresenter extends BaseRelationObjViewPresenter {
    @Override
    public void bindInnerData(Context context, ObjListModelView view, CrmModelView modelView, Object data, int position) {
        // Binding a row goes to the empty onOpportunityItemAction hook. A click on the row opens the
        // detail page.
        onOpportunityItemAction(context, view, modelView, (OpportunityInfo) data, position);
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView view, CrmModelView modelView, Object data, int position) {
        openOpportunityDetail(context, view, modelView, (OpportunityInfo) data, position);
    }

    @Override
    public boolean accepts(Object data) {
        // The argument is cast to RelationObjBean. A null bean gives false.
        return isOpportunityBean((RelationObjBean) data);
    }

    public OpportunityROViewPresenter(RelationObjContract.View view) {
        super(view);
    }

    public void openOpportunityDetail(Context context, ObjListModelView view, CrmModelView modelView, OpportunityInfo data, int position) {
        // The detail page receives only the opportunity ID, not the whole record.
        context.startActivity(OpportunityDetailAct.getIntent(context, data.mOpportunityID));
    }

    public void onOpportunityItemAction(Context context, ObjListModelView view, CrmModelView modelView, OpportunityInfo data, int position) {

    }

    @Override
    protected Intent buildAddIntent(Context context, final RelationObjBean bean) {
        return BaseUserDefinedAddOrEditAct.getAddIntentWithRO(context, AddOrEditOpportunityWithCheckAct.class, toSourceObject(bean));
    }

    @Override
    public void openAddPage(final Context context, final RelationObjBean bean) {
        // The && short-circuit means the ContactInfo cast is reached only when the source type is
        // Contact. Example: a contact whose mCustomerID is "" is refused, while one with a
        // customer ID continues to super.
        if (bean.sourceObjType == ServiceObjectType.Contact && TextUtils.isEmpty(((ContactInfo) bean.sourceData).mCustomerID)) {
            // Only the refused case tracks the card-add event in this method.
            BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction.CardAdd, bean.objectType, bean.sourceDataId);
            // The message ends with the opportunity type's description.
            ToastUtils.show("联系人没有关联客户，无法新建" + ServiceObjectType.Opportunity.description);
        } else {
            super.openAddPage(context, bean);
        }
    }

    @Override
    protected void openRelationObjPage(Context context, final RelationObjBean relationObjBean, RelationObjListConfig config) {
        // Applies the same contact-without-customer guard as openAddPage, this time for linking
        // existing opportunities. No event is tracked when it refuses.
        if (relationObjBean.sourceObjType == ServiceObjectType.Contact && TextUtils.isEmpty(((ContactInfo) relationObjBean.sourceData).mCustomerID)) {
            ToastUtils.show("联系人没有关联客户，无法关联" + ServiceObjectType.Opportunity.description);
        } else {
            super.openRelationObjPage(context, relationObjBean, config);
        }
    }

    public boolean isOpportunityBean(RelationObjBean relationObjBean) {
        return relationObjBean != null && relationObjBean.objectType == ServiceObjectType.Opportunity;
    }
}
