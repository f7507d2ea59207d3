/*
 * Handles Bill cards. Tapping a row opens the bill detail screen, the add action opens the bill
 * add/edit screen with the source record attached, and per-row binding is left as an empty hook.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bill.AddOrEditBillActivity;
import com.sybefen.plugin.crm.bill.BillDetailAct;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public class BillROViewPresenter extends BaseRelationObjViewPresenter<TradeBillInfo> {
    public BillROViewPresenter(RelationObjContract.View contractView) {
        super(contractView);
    }

    /**
     * Casts without a type check, so data that is not a RelationObjBean throws ClassCastException;
     * null is accepted by the cast and then rejected by isBill.
     */
    @Override
    public boolean accepts(Object data) {
        return isBill((RelationObjBean) data);
    }

    @Override
        public void bindInnerData(Context context, ObjListModelView parentView, CrmModelView view, TradeBillInfo data, int position) {
        bindInfo(context, parentView, view, data, position);
    }

    /**
     * Empty by default; a subclass overrides this to customise row views.
     */
    public void bindInfo(Context context, ObjListModelView parentView, CrmModelView view, TradeBillInfo data, int position) {

    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView parentView, CrmModelView view, TradeBillInfo data, int position) {
        showDetail(context, parentView, view, data, position);
    }

    public void showDetail(Context context, ObjListModelView parentView, CrmModelView view, TradeBillInfo data, int position) {
       // Passes both the bill id and the whole row object to the detail screen.
       context.startActivity(BillDetailAct.getIntent(context, data.tradeBillID, data));
    }

    /**
     * toSourceObject attaches the card's source record to the new bill.
     */
    @Override
    protected Intent buildAddIntent(Context context, RelationObjBean beans) {
        return BaseUserDefinedAddOrEditAct.getAddIntentWithRO(context, AddOrEditBillActivity.class,toSourceObject(beans));
    }

    public boolean isBill(RelationObjBean bean) {
        return bean != null && bean.objectType == ServiceObjectType.Bill;
    }
}
