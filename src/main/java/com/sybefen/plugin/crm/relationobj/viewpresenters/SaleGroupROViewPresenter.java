/*
 * Presents the sales team card among a record's related objects. Rows are TeamMemberInfo items:
 * clicking one opens that employee's user profile, and binding a row does nothing. Adding and
 * relating are both turned off. bindView lets the base class bind first, then removes the header's
 * right icons. It also makes the total-count area open the whole sales group through the contract
 * view, which has to be a CrmObjsFragment for that tap to work.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public class SaleGroupROViewPresenter extends BaseRelationObjViewPresenter {

	public SaleGroupROViewPresenter(RelationObjContract.View view) {
		super(view);
	}

	@Override
	public void bindInnerData(Context context, ObjListModelView objListModelView, CrmModelView modelView, Object data, int position) {
		onMemberAction(context, objListModelView, modelView, (TeamMemberInfo) data, position);
	}

	@Override
	public void handleInnerClick(Context context, ObjListModelView objListModelView, CrmModelView modelView, Object data, int position) {
		openMemberProfile(context, objListModelView, modelView, (TeamMemberInfo) data, position);
	}

	@Override
	protected Intent buildAddIntent(Context context, RelationObjBean relationObjBean) {
		// A null add intent goes with hasAddAuth and hasRelateAuth returning false below.
		return null;
	}

	@Override
	public boolean hasAddAuth(RelationObjBean relationObjBean) {
		return false;
	}

	@Override
	public boolean hasRelateAuth(RelationObjBean relationObjBean) {
		return false;
	}

	@Override
	public boolean accepts(Object obj) {
		RelationObjBean relationObjBean = (RelationObjBean) obj;
		return isSaleTeam(relationObjBean);
	}

	/**
	 * super.bindView has to run first, so that clearRightIcons removes any icons the base added. A
	 * view that is not an ObjListModelView gets only the base binding.
	 */
	@Override
	protected void bindView(CrmModelView modelView, RelationObjBean obj) {
		super.bindView(modelView, obj);
		if(modelView instanceof ObjListModelView) {
			ObjListModelView objListModelView = ((ObjListModelView) modelView);
			objListModelView.clearRightIcons();
			// The listener captures obj and casts contractView only when it fires, so a contract
			// view of another type fails only when the count is tapped.
			objListModelView.totalCountLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CrmObjsFragment) SaleGroupROViewPresenter.this.contractView).openSalesGroup(obj);
				}
			});
		}
	}

	public void openMemberProfile(Context context, ObjListModelView objListModelView, CrmModelView modelView, TeamMemberInfo teamMember, int position) {
		// getEmployeeInfo has to return non-null, and its mEmployeeID is the only value the
		// profile screen receives.
		Shell.go2UserProfile(context, teamMember.getEmployeeInfo().mEmployeeID);
	}

	public void onMemberAction(Context context, ObjListModelView objListModelView, CrmModelView modelView, TeamMemberInfo teamMember, int position) {
	}

	public boolean isSaleTeam(RelationObjBean relationObjBean) {
		// A null bean and a bean with no objectType are both rejected.
		return relationObjBean != null && relationObjBean.objectType != null && relationObjBean.objectType == ServiceObjectType.SaleTeam;
	}
}
