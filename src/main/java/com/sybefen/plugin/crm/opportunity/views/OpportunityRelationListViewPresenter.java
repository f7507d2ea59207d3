/*
 * Binds opportunity rows for relation lists into ObjModelProgressTextNum views. It uses the same
 * cast-and-forward overrides, key, item id and detail launch as the main opportunity list
 * presenter. The header is filled the same way, but pre-sale stage text is appended straight onto
 * the view with addContentModel and addTextModel. It is not collected into a list of child models.
 */
package com.sybefen.plugin.crm.opportunity.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelProgressTextNum;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

/**
 * Same row view as the list presenter, but stage text is added directly with addSingleText and
 * addLabeledText. The amount is masked without show permission. There is no customer name and no
 * after-sale row.
 */
public class OpportunityRelationListViewPresenter
        extends BaseListViewPresenter {
    @Override
    protected CrmModelView createViewInstance(Context context, Object object) {
        return createRelationView(context, (ListBean) object);
    }

    @Override
    public String getKey(Object object) {
        return getOpportunityId((OpportunityInfo) object);
    }

    @Override
    public void openDetail(Activity activity, Object object) {
        openOpportunityDetail(activity, (OpportunityInfo) object);
    }

    @Override
    protected void bindView(CrmModelView abstractModelView, Object object) {
        bindRelationView(abstractModelView, (ListBean) object);
    }

    @Override
    public long getItemId(Object object) {
        return getCreateTime((OpportunityInfo) object);
    }

    @Override
    public boolean accepts(Object object) {
        return isOpportunityBean((ListBean) object);
    }

    public void openOpportunityDetail(Activity activity, OpportunityInfo opportunityInfo) {
        // Only the opportunity id is handed to OpportunityDetailAct.getIntent.
        activity.startActivity(OpportunityDetailAct.getIntent(activity, opportunityInfo.mOpportunityID));
    }

    public long getCreateTime(OpportunityInfo opportunityInfo) {
        // A null item gets item id 0; otherwise the creation time is the id.
        if (null == opportunityInfo) {
            return 0;
        }
        return opportunityInfo.mCreateTime;
    }

    public String getOpportunityId(OpportunityInfo opportunityInfo) {
        return opportunityInfo.mOpportunityID;
    }

    public boolean isOpportunityBean(ListBean listBean) {
        // Rejects null beans and beans of any other object type.
        return listBean != null && listBean.objectType == ServiceObjectType.Opportunity;
    }

    protected void bindRelationView(CrmModelView abstractModelView, ListBean listBean) {
        // Other view types, and beans whose data is not an OpportunityInfo, are skipped without
        // change.
        if (!(abstractModelView instanceof ObjModelProgressTextNum)) {
            return;
        }
        ObjModelProgressTextNum objModelView = (ObjModelProgressTextNum) abstractModelView;
        if (listBean.data instanceof OpportunityInfo) {
            OpportunityInfo opportunityInfo = (OpportunityInfo) listBean.data;
            // Deal time and amount each fall back to five asterisks without show rights. An empty
            // formatted date becomes two dashes.
            boolean hasShowRight = FieldAuthUtils.isHasShowRight(opportunityInfo.mExpectedDealTime);
            objModelView.setValuesWithVisibility(opportunityInfo.mShowName,
                    true,
                    hasShowRight ? CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime5(abstractModelView.getContext(), opportunityInfo.mExpectedDealTime), "--") : "*****",
                    FieldAuthUtils.isHasShowRight(opportunityInfo.mExpectedSalesAmount) ? CrmStrUtils.formatGroupedInteger(opportunityInfo.mShowExpectedSalesAmount) : "*****");
            objModelView.getNumTextView().getPaint().setFakeBoldText(false);
            objModelView.setUnit("\u5143");

            int status = opportunityInfo.mStatus;
            boolean isForward = false;

            // A missing pre-sale stage id adds a fixed content line and sets isForward. That flag
            // later stops status 99 and the default case from adding stage text.
            if (TextUtils.isEmpty(opportunityInfo.mBeforeSaleActionStageID)) {
                objModelView.addContentModel(abstractModelView.getContext(),
                        "\u6682\u65e0\u552e\u524d\u6d41\u7a0b");
                isForward = true;
            }
            objModelView.getRingView().setState(status);
            objModelView.showProgress(true);

            // Views are appended, not replaced. With no stage id and status 2, 3 or 4, the row
            // ends up with the content line followed by a text line holding the stage name.
            switch (status) {
                case 2:
                    objModelView.setRingProgress(1, 1);
                    objModelView.setRingColor(Color.parseColor("#7fc25d"));
                    // Statuses 2, 3 and 4 differ only in ring color. Each adds the stage name with
                    // an empty second string, whether or not a stage id exists.
                    objModelView.addTextModel(abstractModelView.getContext(),
                            opportunityInfo.mBeforeSaleActionStageName,
                            "");
                    break;
                case 3:
                    objModelView.setRingProgress(1, 1);
                    objModelView.setRingColor(Color.parseColor("#eeeeee"));
                    objModelView.addTextModel(abstractModelView.getContext(),
                            opportunityInfo.mBeforeSaleActionStageName,
                            "");
                    break;
                case 4:
                    objModelView.setRingProgress(1, 1);
                    objModelView.setRingColor(Color.parseColor("#f07576"));
                    objModelView.addTextModel(abstractModelView.getContext(),
                            opportunityInfo.mBeforeSaleActionStageName,
                            "");
                    break;
                case 99:
                    objModelView.setRingProgress(1, 1);
                    objModelView.setRingColor(Color.parseColor("#eeeeee"));
                    // For 99 the ring is full, but the text still carries the stage order and
                    // name, as in the default case.
                    if (!isForward) {
                        objModelView.addTextModel(abstractModelView.getContext(),
                                "\u9636\u6bb5" + opportunityInfo.mBeforeSaleActionStageOrder,
                                opportunityInfo.mBeforeSaleActionStageName);
                    }
                    break;
                default:
                    // 更新阶段
                    objModelView.setRingProgress(opportunityInfo.mBeforeSaleActionStageOrder, opportunityInfo.mBeforeSaleActionStageCount);
                    objModelView.setRingColor(Color.parseColor("#7fc25d"));
                    if (!isForward) {
                        objModelView.addTextModel(abstractModelView.getContext(),
                                "\u9636\u6bb5" + opportunityInfo.mBeforeSaleActionStageOrder,
                                opportunityInfo.mBeforeSaleActionStageName);
                    }
                    break;
            }
        }
    }

    protected CrmModelView createRelationView(Context context, ListBean listBean) {
        // A new ObjModelProgressTextNum per row, independent of the bean.
        return new ObjModelProgressTextNum(context);
    }
}
