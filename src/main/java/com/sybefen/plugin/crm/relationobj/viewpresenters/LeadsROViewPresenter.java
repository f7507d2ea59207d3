/*
 * Presents sales-lead rows in a relation-object list for a source record. accepts takes beans of
 * the sales-clue type. Row data is cast to LeadsEntity for binding and for clicks. Adding a lead
 * first records a card-add event. Then, only for a FragmentActivity context, it asks the user to
 * choose between two paths: the inherited openAddPage, or the contract view's toAddContactMP.
 * buildAddIntent returns an Intent for the lead add-or-edit screen, seeded with the bean's source
 * object.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.leads.AddOrEditLeadsAct;
import com.sybefen.plugin.crm.leads.LeadsDetailAct;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public class LeadsROViewPresenter extends BaseRelationObjViewPresenter {
    /**
     * Binding a row goes to the empty onLeadsItemAction hook. A click on the row opens the
     * detail page.
     */
    @Override
    public void bindInnerData(Context context, ObjListModelView view, CrmModelView modelView, Object data, int position) {
        onLeadsItemAction(context, view, modelView, (LeadsEntity) data, position);
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView view, CrmModelView modelView, Object data, int position) {
        openLeadsDetail(context, view, modelView, (LeadsEntity) data, position);
    }

    @Override
    public boolean accepts(Object data) {
        // The argument is cast to RelationObjBean. A null bean gives false.
        return isLeadsBean((RelationObjBean) data);
    }

    /**
     * The contract view goes to the base class. openAddPage later reaches it as contractView.
     */
    public LeadsROViewPresenter(RelationObjContract.View view) {
        super(view);
    }

    public void openLeadsDetail(Context context, ObjListModelView view, CrmModelView modelView, LeadsEntity data, int position) {
        // The detail page gets both the salesClueID and the whole entity.
        context.startActivity(LeadsDetailAct.getIntent(context, data.salesClueID, data));
    }

    public void onLeadsItemAction(Context context, ObjListModelView view, CrmModelView modelView, LeadsEntity data, int position) {

    }

    @Override
    protected Intent buildAddIntent(Context context, final RelationObjBean bean) {
        // toSourceObject derives the source object from the bean, and getAddIntentWithRO attaches
        // it to the lead add-or-edit Intent.
        return BaseUserDefinedAddOrEditAct.getAddIntentWithRO(context, AddOrEditLeadsAct.class, toSourceObject(bean));
    }

    public boolean isLeadsBean(RelationObjBean relationObjBean) {
        return relationObjBean != null && relationObjBean.objectType == ServiceObjectType.SalesClue;
    }

    @Override
    public void openAddPage(final Context context, final RelationObjBean bean) {
        // The event is tracked before the context check, so it is recorded even when no dialog can
        // be shown.
        BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction.CardAdd, bean.objectType, bean.sourceDataId);
        // For any context that is not a FragmentActivity, nothing opens after the tracking call.
        if (context instanceof FragmentActivity) {
            DialogFragmentWrapper.showListDialog((BaseActivity) context, new String[]{"手动新建", "扫名片"}, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    // Position 0 is the first dialog option and runs the inherited add flow.
                    // Position 1 hands the bean to the contract view's toAddContactMP. Each of
                    // these first tracks its own event. Other positions are ignored.
                    switch (position) {
                        case 0:
                            BizHelper.trackDetailActionWithCardType(bean.sourceObjType,BizAction.AddManual,bean.objectType, bean.sourceDataId);
                            // A qualified super is required here because the call sits inside the
                            // anonymous callback, where plain super would refer to the callback's
                            // superclass.
                            LeadsROViewPresenter.super.openAddPage(context, bean);
                            break;
                        case 1:
                            BizHelper.trackDetailActionWithCardType(bean.sourceObjType,BizAction.AddBcr,bean.objectType, bean.sourceDataId);
                            contractView.toAddContactMP(bean);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
}
