/*
 * Presents the visit card among a record's related objects. Rows are VisitInfo items that open the
 * visit detail screen when clicked. The add action builds a user-defined add intent for
 * AddOrEditVisitAct from the source record. When the source is a contact with no customer ID, both
 * adding and relating stop with a toast after the action is tracked. Otherwise they fall through
 * to the base class flows.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.RelationObjListConfig;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.visit.AddOrEditVisitAct;
import com.sybefen.plugin.crm.visit.VisitDetailAct;

public class VisitROViewPresenter extends BaseRelationObjViewPresenter {

	public VisitROViewPresenter(RelationObjContract.View view) {
		super(view);
	}

	@Override
	public void bindInnerData(Context context, ObjListModelView view, CrmModelView itemView, Object data, int position) {
		onVisitAction(context, view, itemView, (VisitInfo) data, position);
	}

	/**
	 * A click casts the row to VisitInfo and hands it to openDetail, which starts the activity
	 * from the given context.
	 */
	@Override
	public void handleInnerClick(Context context, ObjListModelView view, CrmModelView itemView, Object data, int position) {
		openDetail(context, view, itemView, (VisitInfo) data, position);
	}

	@Override
	public boolean accepts(Object obj) {
		RelationObjBean relationObjBean = (RelationObjBean) obj;
		return isVisit(relationObjBean);
	}

	public void openDetail(Context context, ObjListModelView view, CrmModelView itemView, VisitInfo data, int position) {
		// Only visitId is read from the row, and a null row throws here.
		Intent intent = VisitDetailAct.getIntent(context, data.visitId);
		context.startActivity(intent);
	}

	public void onVisitAction(Context context, ObjListModelView view, CrmModelView itemView, VisitInfo data, int position) {
	}

	/**
	 * Uses the non-tab BaseUserDefinedAddOrEditAct factory, with the source object built by
	 * toSourceObject.
	 */
	@Override
	protected Intent buildAddIntent(Context context, RelationObjBean relationObjBean) {
		return BaseUserDefinedAddOrEditAct.getAddIntentWithRO(context, AddOrEditVisitAct.class, toSourceObject(relationObjBean));
	}

	/**
	 * sourceData is cast to ContactInfo only after the Contact type check succeeds, so other
	 * sources are never cast. A null or empty mCustomerID blocks the add. The attempt is still
	 * tracked as CardAdd before the toast, and the method returns without calling the base flow.
	 */
	@Override
	public void openAddPage(Context context, RelationObjBean relationObjBean) {
		if (relationObjBean.sourceObjType == ServiceObjectType.Contact && TextUtils.isEmpty(((ContactInfo) relationObjBean.sourceData).mCustomerID)) {
			BizHelper.trackDetailActionWithCardType(relationObjBean.sourceObjType, BizAction.CardAdd, relationObjBean.objectType, relationObjBean.sourceDataId);
			ToastUtils.show("联系人没有关联客户，无法新建" + ServiceObjectType.Visit.description);
			return;
		}
		// Every source other than a contact without a customer goes through the base add flow
		// unchanged.
		super.openAddPage(context, relationObjBean);
	}

	@Override
	protected void openRelationObjPage(Context context, RelationObjBean relationObjBean, RelationObjListConfig config) {
		// Same guard as openAddPage, for relate. It is tracked as CardRelate and the base relate flow is
		// skipped.
		if (relationObjBean.sourceObjType == ServiceObjectType.Contact && TextUtils.isEmpty(((ContactInfo) relationObjBean.sourceData).mCustomerID)) {
			BizHelper.trackDetailActionWithCardType(relationObjBean.sourceObjType, BizAction.CardRelate, relationObjBean.objectType, relationObjBean.sourceDataId);
			ToastUtils.show("联系人没有关联客户，无法关联" + ServiceObjectType.Visit.description);
			return;
		}
		super.openRelationObjPage(context, relationObjBean, config);
	}

	public boolean isVisit(RelationObjBean relationObjBean) {
		// A null bean gives false.
		return relationObjBean != null ? relationObjBean.objectType == ServiceObjectType.Visit : false;
	}
}
