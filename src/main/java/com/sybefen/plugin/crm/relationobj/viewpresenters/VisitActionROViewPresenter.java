/*
 * Presents the visit-action and inventory-action cards of a visit. buildView hides the total count
 * and captures the visit from the card's source data. For a finished visit seen by a user who is
 * not a CRM manager, it also clears the editable flag. openForm later reads that flag to choose
 * between editing a form and only viewing it, and the batch-edit icon reads the captured
 * visitInfo. Relating opens a form-template picker loaded with the template ids already on the
 * card. Adding is always refused, while relating is always allowed.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.preprocess.AddOrEditObjPreProcessUtil;
import com.sybefen.plugin.crm.inventory.InventoryDetailActivity;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.RelationObjListConfig;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.visit.AddOrEditVisitActionAct;
import com.sybefen.plugin.crm.visit.beans.VisitStatus;
import com.sybefen.plugin.crm.visit.preprocess.VisitPreProcessHandler;
import com.sybefen.plugin.crm.visit.visitaction.select.VisitActionSelectAct;
import com.sybefen.plugin.crm.visit.visitflow.helper.BatchEditHelper;
import com.sybefen.plugin.crm.visit.visitflow.helper.DataTransformHelper;

import java.util.ArrayList;
import java.util.List;

public class VisitActionROViewPresenter extends BaseRelationObjViewPresenter {

	/**
	 * Set by buildView when the card's source is a VisitInfo, and read later by the batch-edit
	 * click. It stays null until such a card has been built.
	 */
	private VisitInfo visitInfo;
    /**
     * Starts true and is only ever set to false. Once the card of a finished visit has been built
     * without CRM-manager rights, this presenter instance stays read-only.
     */
    boolean editable = true;

	public VisitActionROViewPresenter(RelationObjContract.View view) {
		super(view);
	}

	@Override
	public void bindInnerData(Context context, ObjListModelView view, CrmModelView itemView, Object data, int position) {
		onFormAction(context, view, itemView, (VisitFormRelationInfo) data, position);
	}

	@Override
	public void handleInnerClick(Context context, ObjListModelView view, CrmModelView itemView, Object data, int position) {
		openForm(context, view, itemView, (VisitFormRelationInfo) data, position);
	}

	@Override
	public boolean accepts(Object obj) {
		RelationObjBean relationObjBean = (RelationObjBean) obj;
		return isVisitAction(relationObjBean);
	}


	public boolean isVisitAction(RelationObjBean data) {
		// One presenter serves both visit actions and inventory actions. openForm and
		// openRelationObjPage branch on objectType to tell them apart.
		return data != null && (data.objectType == ServiceObjectType.VisitAction || data.objectType == ServiceObjectType.InventoryAction);
	}

	@Override
	public boolean hasAddAuth(RelationObjBean relationObjBean) {
		return false;
	}

	@Override
	protected CrmModelView buildView(Context context, RelationObjBean relationObjBean) {
		// The base view is cast to ObjListModelView, so this override relies on the base class
		// building that type.
		ObjListModelView objListModelView = (ObjListModelView) super.buildView(context, relationObjBean);
		objListModelView.totalCountLayout.setVisibility(View.GONE);
        if (relationObjBean != null && (relationObjBean.sourceData instanceof VisitInfo)) {
			visitInfo = (VisitInfo) relationObjBean.sourceData;
            // A finished visit stays editable for a CRM manager, and any other status leaves the
            // flag as it is.
            if (visitInfo != null && VisitStatus.getStatusByKey(visitInfo.status) == VisitStatus.FINISH && !visitInfo.isCRMMgr) {
                editable = false;
            }
        }
		return objListModelView;
	}

	@Override
	protected void openRelationObjPage(Context context, RelationObjBean relationObjBean, RelationObjListConfig relationObjListConfig) {
		// The relate action is tracked as CardRelate before the picker opens.
		BizHelper.trackDetailActionWithCardType(relationObjBean.sourceObjType, BizAction.CardRelate, relationObjBean.objectType, relationObjBean.sourceDataId);
		final ArrayList<String> selectedFormIds = new ArrayList<>();
		if (relationObjBean.dataList != null) {
			// dataList is cast unchecked to VisitFormRelationInfo rows. Each row's template id is
			// collected so the picker receives the templates already chosen.
			for (VisitFormRelationInfo info : (List<VisitFormRelationInfo>) (relationObjBean.dataList)) {
				selectedFormIds.add(info.formTemplateId);
			}
		}
		// The context has to be an Activity, because the picker's result comes back through
		// startActivityForResult.
		Activity activity = ((Activity) context);
		// request codes for selecting visit actions / inventory actions
		int requestCode = relationObjBean.objectType == ServiceObjectType.VisitAction ? 170 : 171;
		// objectType.value is what the picker receives as the kind of action to list.
		Intent i = VisitActionSelectAct.getIntent(context, relationObjBean.objectType.value, selectedFormIds);
		Object source = relationObjBean.sourceData;
		// The visit pre-process handler is attached only for a Visit source whose VisitInfo has a
		// non-empty visitSettingId.
		if (relationObjBean.sourceObjType == ServiceObjectType.Visit && source instanceof VisitInfo
				&& !TextUtils.isEmpty(((VisitInfo) source).visitSettingId)) {
			AddOrEditObjPreProcessUtil.attachHandlerToIntent(i, new VisitPreProcessHandler());
		}
		activity.startActivityForResult(i, requestCode);
	}

	@Override
	protected Intent buildAddIntent(Context context, RelationObjBean relationObjBean) {
		return null;
	}

	public void openForm(Context context, ObjListModelView view, CrmModelView itemView, VisitFormRelationInfo data, int position) {
		// The cast runs before the null checks. A context that is not an Activity therefore
		// throws, and the activity == null test catches only a null context.
		final Activity activity = ((Activity) context);
		// The card's RelationObjBean is read back from the list view's arg. Without it, the click
		// does nothing.
		RelationObjBean rbo = (RelationObjBean) view.getArg();
		if (rbo == null || data == null || activity == null) {
			return;
		}
		// For a visit action, an editable card opens the edit screen with request code 172, and a
		// read-only card goes to BatchEditHelper.openActionInfo. An inventory action always opens
		// InventoryDetailActivity with 172 and passes editable through. Any other object type does
		// nothing.
		if (rbo.objectType == ServiceObjectType.VisitAction) {
            if (editable) {
                activity.startActivityForResult(AddOrEditVisitActionAct.getEditIntent(context, rbo.sourceDataId, data.formTemplateId),
                        172);
            } else {
                BatchEditHelper.openActionInfo(context, rbo.sourceDataId, data);
            }
        } else if (rbo.objectType == ServiceObjectType.InventoryAction) {
            activity.startActivityForResult(InventoryDetailActivity.getIntent(context, rbo.sourceDataId, data.formTemplateId, false, editable),
                    172);
        }

	}

	public void onFormAction(Context context, ObjListModelView view, CrmModelView itemView, VisitFormRelationInfo data, int position) {
	}


	@Override
	public boolean hasRelateAuth(RelationObjBean relationObjBean) {
		return true;
	}

	@Override
	public void addHeaderIcons(final Context context, ObjListModelView objListModelView, final RelationObjBean relationObjBean) {
		// The edit icon is added before super.addHeaderIcons runs.
		final int actionType = DataTransformHelper.toTypeCode(relationObjBean.objectType);
		// The form ids and rows are copied now, while the header is built. The click listener uses
		// this copy and does not read dataList again.
		if (canBatchEdit(actionType, relationObjBean)) {
			final List<String> selectedFormIds = new ArrayList<>();
			final ArrayList<VisitFormRelationInfo> selectedForms = new ArrayList<>();
			if (relationObjBean.dataList != null) {
				for (VisitFormRelationInfo info : (List<VisitFormRelationInfo>) (relationObjBean.dataList)) {
					selectedFormIds.add(info.formTemplateId);
					selectedForms.add(info);
				}
			}
			objListModelView.addRightIcon(R.drawable.obj_edit, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// visitInfo is read when the icon is clicked. If buildView never captured a
					// VisitInfo, an empty visit id is passed.
					String visitId = visitInfo == null ? "" : visitInfo.visitId;
					BatchEditHelper.openBatchEdit(selectedForms, context, selectedFormIds, actionType, visitId, relationObjBean.objectType);
				}
			});
		}
		super.addHeaderIcons(context, objListModelView, relationObjBean);
	}

	/**
	 * All four conditions must hold: a non-empty form list, batch edit not hidden, an editable
	 * relation, and an action type code of 1. For example, two forms that are editable and not
	 * hidden still get no edit icon when toTypeCode returns 2.
	 */
	private boolean canBatchEdit(int actionType, RelationObjBean relationObjBean) {
		boolean emptyFormList = relationObjBean.dataList == null || relationObjBean.dataList.isEmpty();
		boolean isBatchHidden = DataTransformHelper.isBatchEditHidden();
		boolean canEdit = DataTransformHelper.canEditRelation(relationObjBean);
		boolean isBlackID = actionType == 1;
		if (emptyFormList || isBatchHidden || !canEdit || !isBlackID) {
			return false;
		}
		return true;
	}
}
