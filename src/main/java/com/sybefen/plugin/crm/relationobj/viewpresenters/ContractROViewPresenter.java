/*
 * Handles Contract cards. Tapping a row opens the contract detail screen with the row object, and
 * the add action opens the contract add/edit screen with the source record attached. Row binding
 * is an empty hook, and the result extraction and source conversion keep the base behaviour.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.contract.AddOrEditContractActivity;
import com.sybefen.plugin.crm.contract.ContractDetailActivity;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public class ContractROViewPresenter extends BaseRelationObjViewPresenter<ContractInfo> {
    public ContractROViewPresenter(RelationObjContract.View contractView) {
        super(contractView);
    }


    /**
     * The cast requires RelationObjBean data; null is rejected by isContract.
     */
    @Override
    public boolean accepts(Object data) {
        return isContract((RelationObjBean) data);
    }

    @Override
    public void bindInnerData(Context context, ObjListModelView parentView, CrmModelView view, ContractInfo data, int position) {
        bindInfo(context, parentView, view, data, position);
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView parentView, CrmModelView view, ContractInfo data, int position) {
        showDetail(context, parentView, view, data,position);
    }

    /**
     * Empty by default; a subclass overrides this to customise row views.
     */
    public void bindInfo(Context context, ObjListModelView parentView, CrmModelView view, ContractInfo data, int position) {

    }

    /**
     * toSourceObject attaches the card's source record to the new contract.
     */
    @Override
    protected Intent buildAddIntent(Context context, RelationObjBean beans) {
        return BaseUserDefinedAddOrEditAct.getAddIntentWithRO(context, AddOrEditContractActivity.class, toSourceObject(beans));
    }

    /**
     * Passes both the contract id and the row object to the detail screen.
     */
    public void showDetail(Context context, ObjListModelView parentView, CrmModelView view, ContractInfo s, int position) {
        context.startActivity(ContractDetailActivity.getIntent(context, s.contractID, s));
    }

    public boolean isContract(RelationObjBean bean) {
        return bean != null && bean.objectType == ServiceObjectType.Contract;
    }

    /**
     * Dispatches to the typed overload below, which in turn returns the base result, null.
     */
    @Override
    protected Object extractResult(CrmModelView view, Object data) {
        return extractResult(view, (RelationObjBean) data);
    }

    @Override
    protected Object extractResult(CrmModelView view, RelationObjBean bean) {
        return super.extractResult(view, bean);
    }

    /**
     * Delegates unchanged, so the source record's id, type and data are copied as in the base
     * class.
     */
    @Override
    protected CrmSourceObject toSourceObject(RelationObjBean bean) {
        return super.toSourceObject(bean);
    }
}
