/*
 * Turns ListBean rows whose objectType is Opportunity into ObjModelProgressTextNum views. The
 * generic overrides cast the incoming object and forward to typed helpers: ListBean for creating,
 * binding and accepting, and OpportunityInfo for the key, item id and detail launch. Binding fills
 * the header with name, expected deal date and amount, and sets a progress ring from mStatus. It
 * then attaches one child model for the pre-sale stage, plus a second for after-sale when such a
 * flow is bound.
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
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class OpportunityListViewPresenter
        extends BaseListViewPresenter {
    @Override
    protected CrmModelView createViewInstance(Context context, Object object) {
        return createOpportunityView(context, (ListBean) object);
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
        bindOpportunityView(abstractModelView, (ListBean) object);
    }

    @Override
    public long getItemId(Object object) {
        // The row id is the creation time of the opportunity.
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

    /**
     * A null item gets id 0 instead of throwing.
     */
    public long getCreateTime(OpportunityInfo opportunityInfo) {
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

    protected void bindOpportunityView(CrmModelView abstractModelView, ListBean listBean) {
        // Views of any other type are left untouched, as is a bean whose data is not an
        // OpportunityInfo.
        if (!(abstractModelView instanceof ObjModelProgressTextNum)) {
            return;
        }
        ObjModelProgressTextNum objModelView = (ObjModelProgressTextNum) abstractModelView;

        if (listBean.data instanceof OpportunityInfo) {
            OpportunityInfo opportunityInfo = (OpportunityInfo) listBean.data;
            // Each of the two fields shows five asterisks unless FieldAuthUtils grants show rights
            // for it. A visible deal time that formats to empty shows as two dashes, and the
            // amount is shown with digit grouping.
            boolean hasShowRight = FieldAuthUtils.isHasShowRight(opportunityInfo.mExpectedDealTime);
            objModelView.setValuesWithVisibility(opportunityInfo.mShowName,
                    true,
                    hasShowRight ? CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime5(abstractModelView.getContext(), opportunityInfo.mExpectedDealTime), "--") : "*****",
                    FieldAuthUtils.isHasShowRight(opportunityInfo.mExpectedSalesAmount) ? CrmStrUtils.formatGroupedInteger(opportunityInfo.mShowExpectedSalesAmount) : "*****");
            objModelView.getNumTextView().getPaint().setFakeBoldText(false);
            // When the customer name is null or empty, the title keeps whatever content the view
            // already had.
            if (!TextUtils.isEmpty(opportunityInfo.mShowCustomerName)) {
                objModelView.setTitleContent(opportunityInfo.mShowCustomerName);
            }
            objModelView.setUnit("\u5143");
            TextModel beforeModel = null;
            boolean isForward = false;
            // With no pre-sale stage id, a placeholder model with two dashes is made and isForward
            // is set, so status 99 and the default case will not replace it.
            if (TextUtils.isEmpty(opportunityInfo.mBeforeSaleActionStageID)) {//售前
                beforeModel = objModelView.createModel(abstractModelView.getContext(), "\u552e\u524d", "--");// 暂无售前流程
                isForward = true;
            }
            objModelView.getRingView().setState(opportunityInfo.mStatus);
            objModelView.showProgress(true);
            // Statuses 2, 3 and 4 fill the ring, each with its own color. Each always rebuilds the
            // pre-sale model from mBeforeSaleActionStageName, replacing any placeholder.
            switch (opportunityInfo.mStatus) {
                case 2:
                    objModelView.setRingProgress(1, 1);
                    objModelView.setRingColor(Color.parseColor("#7fc25d"));
                    beforeModel = objModelView.createModel(abstractModelView.getContext(),
                            "\u552e\u524d",
                            opportunityInfo.mBeforeSaleActionStageName);
                    break;
                case 3:
                    objModelView.setRingProgress(1, 1);
                    objModelView.setRingColor(Color.parseColor("#eeeeee"));
                    beforeModel = objModelView.createModel(abstractModelView.getContext(),
                            "\u552e\u524d",
                            opportunityInfo.mBeforeSaleActionStageName);
                    break;
                case 4:
                    objModelView.setRingProgress(1, 1);
                    objModelView.setRingColor(Color.parseColor("#f07576"));
                    beforeModel = objModelView.createModel(abstractModelView.getContext(),
                            "\u552e\u524d",
                            opportunityInfo.mBeforeSaleActionStageName);
                    break;
                // 99 fills the ring like statuses 2 to 4, but labels the model from the sales
                // stage order and name, and only when a stage id exists.
                case 99:
                    objModelView.setRingProgress(1, 1);
                    objModelView.setRingColor(Color.parseColor("#eeeeee"));
                    if (!isForward) {
                        beforeModel = objModelView.createModel(abstractModelView.getContext(),
                                "\u552e\u524d\u9636\u6bb5" + opportunityInfo.mSalesStageOrder,
                                opportunityInfo.mSalesStageName);
                    }
                    break;
                default:
                    // 更新阶段
                    objModelView.setRingProgress(opportunityInfo.mBeforeSaleActionStageOrder, opportunityInfo.mBeforeSaleActionStageCount);
                    objModelView.setRingColor(Color.parseColor("#7fc25d"));
                    if (!isForward) {
                        beforeModel = objModelView.createModel(abstractModelView.getContext(),
                                "\u552e\u524d\u9636\u6bb5" + opportunityInfo.mSalesStageOrder,
                                opportunityInfo.mSalesStageName);
                    }
                    break;
            }

            // After-sale text is chosen in order. An unbound flow gives two dashes, and bound but
            // not started gives a fixed label. Once started, mAfterSaleStageStatus 1 gives the
            // stage order and name, and any other status gives another fixed label.
            TextModel afterModel;
            // 售后
            if (!opportunityInfo.mIsBindAfterSale) {//没有绑定售后流程
                afterModel = objModelView.createModel(abstractModelView.getContext(),
                        "\u552e\u540e",
                        "--");
            } else if (!opportunityInfo.mIsStartAfterSale) {//绑定售后流程但是没有开启
                afterModel = objModelView.createModel(abstractModelView.getContext(),
                        "\u552e\u540e",
                        "\u672a\u5f00\u542f");
            } else {//进入了流程
                if (opportunityInfo.mAfterSaleStageStatus == 1) { //进行中
                    afterModel = objModelView.createModel(abstractModelView.getContext(),
                            "\u552e\u540e\u9636\u6bb5" + opportunityInfo.mAfterSaleActionStageOrder,
                            opportunityInfo.mAfterSaleActionStageName);
                } else {//已完成
                    afterModel = objModelView.createModel(abstractModelView.getContext(),
                            "\u552e\u540e",
                            "\u5df2\u5b8c\u6210");
                }
            }
            // The pre-sale model always comes first. The after-sale model is built in every case
            // but only added when a flow is bound, so unbound items get a single child.
            List<CrmModelView> models = new ArrayList<>(2);
            models.add(beforeModel);
            if (opportunityInfo.mIsBindAfterSale) {
                models.add(afterModel);
            }
            objModelView.setChildViews(models);

        }
    }

    protected CrmModelView createOpportunityView(Context context, ListBean listBean) {
        // Every row gets a fresh ObjModelProgressTextNum; the bean is not consulted.
        return new ObjModelProgressTextNum(context);
    }

    @Override
    protected boolean hasItemBackground() {
        return true;
    }
}
