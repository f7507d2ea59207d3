/*
 * Presents the related-object card for return orders. accepts claims a RelationObjBean only when
 * its object type is ReturnOrder. Clicking a row opens that return order's detail screen. The add
 * action builds a tab-based add/edit intent from the source record. Row items arrive as plain
 * Objects and are cast to ReturnOrderInfo in each callback, so a row of another type throws
 * ClassCastException.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.framework.BaseTabUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.returnorder.AddOrEditReturnOrderTabAct;
import com.sybefen.plugin.crm.returnorder.ReturnOrderDetailAct;

public class ReturnOrderROViewPresenter extends BaseRelationObjViewPresenter {

	public ReturnOrderROViewPresenter(RelationObjContract.View view) {
		super(view);
	}

	@Override
	public void bindInnerData(Context context, ObjListModelView view, CrmModelView itemView, Object data, int position) {
		// Binding a row is a no-op, because onItemAction has an empty body. The cast still throws if
		// the item is not a ReturnOrderInfo.
		onItemAction(context, view, itemView, (ReturnOrderInfo) data, position);
	}

	/**
	 * A click casts the row and hands it to openDetail, which starts the activity from the given
	 * context.
	 */
	@Override
	public void handleInnerClick(Context context, ObjListModelView view, CrmModelView itemView, Object data, int position) {
		openDetail(context, view, itemView, (ReturnOrderInfo) data, position);
	}

	@Override
	public boolean accepts(Object obj) {
		// The cast runs before the null check in isReturnOrder. A null obj therefore gives false,
		// while an object that is not a RelationObjBean throws ClassCastException.
		RelationObjBean relationObjBean = (RelationObjBean) obj;
		return isReturnOrder(relationObjBean);
	}

	public boolean isReturnOrder(RelationObjBean data) {
		return data != null && data.objectType == ServiceObjectType.ReturnOrder;
	}

	public void openDetail(Context context, ObjListModelView view, CrmModelView itemView, ReturnOrderInfo data, int position) {
		// Only returnOrderID is read from the row, and a null row throws here.
		Intent intent = ReturnOrderDetailAct.getIntent(context, data.returnOrderID);
		context.startActivity(intent);
	}

	public void onItemAction(Context context, ObjListModelView view, CrmModelView itemView, ReturnOrderInfo data, int position) {
	}

	/**
	 * toSourceObject, inherited from the base class, turns the relation bean into the source
	 * object that goes to AddOrEditReturnOrderTabAct along with its class.
	 */
	@Override
	protected Intent buildAddIntent(Context context, RelationObjBean relationObjBean) {
		return BaseTabUserDefinedAddOrEditAct.getAddIntentWithRO(context, AddOrEditReturnOrderTabAct.class, toSourceObject(relationObjBean));
	}
}
