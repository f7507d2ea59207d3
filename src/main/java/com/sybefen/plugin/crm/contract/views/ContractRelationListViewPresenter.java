/*
 * Supplies the presenter for contract rows in a related-objects list. createViewInstance, bindView
 * and accepts take a ListBean, while getKey, openDetail and getItemId take the ContractInfo. Each
 * row is an ObjModelProgressTextNum that shows the contract title and the amount, with no customer
 * line. Unlike ContractListViewPresenter, it formats contractMoney as a grouped integer and keeps
 * the base class's row-background setting.
 */
package com.sybefen.plugin.crm.contract.views;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelProgressTextNum;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.contract.ContractDetailActivity;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

public class ContractRelationListViewPresenter extends BaseListViewPresenter {
    @Override
    protected CrmModelView createViewInstance(Context context, Object o) {
        return createModelView(context, (ListBean) o);
    }

    @Override
    public String getKey(Object o) {
        return getContractId((ContractInfo)o);
    }

    @Override
    public void openDetail(Activity activity, Object o) {
        openDetail(activity, (ContractInfo) o);
    }

    @Override
    protected void bindView(CrmModelView view, Object o) {
        bindModelView(view, (ListBean) o);
    }

    @Override
    public long getItemId(Object o) {
        return getCreateTime((ContractInfo)o);
    }

    @Override
    public boolean accepts(Object o) {
        return isContractBean((ListBean) o);
    }

    protected CrmModelView createModelView(Context context, ListBean bean) {
        // Every related contract row gets the same view class regardless of the bean.
        return new ObjModelProgressTextNum(context);
    }

    protected void bindModelView(CrmModelView view, ListBean bean) {
        // Nothing is bound unless both the view type and the bean's data type match.
        if (view instanceof ObjModelProgressTextNum) {
            ObjModelProgressTextNum mview = (ObjModelProgressTextNum) view;
            if (bean.data instanceof ContractInfo) {
                ContractInfo contractInfo = (ContractInfo) bean.data;
                String title = contractInfo.mShowTitle;
                // The amount is checked and formatted from the same contractMoney field; it is
                // replaced by "*****" when isHasShowRight rejects it.
                mview.setValuesWithVisibility(title, true, "合同金额 ( 元 )", FieldAuthUtils.isHasShowRight(contractInfo.contractMoney) ? CrmStrUtils.formatGroupedInteger(contractInfo.contractMoney) : "*****");
            }
        }
    }

    public boolean isContractBean(ListBean bean) {
        // A null bean or null objectType returns false rather than throwing.
        return bean != null && bean.objectType != null && bean.objectType == ServiceObjectType.Contract;
    }


    public void openDetail(Activity activity, ContractInfo contractInfo) {
        // The detail screen receives the contract id plus the full contract object.
        activity.startActivity(ContractDetailActivity.getIntent(activity, contractInfo.contractID, contractInfo));
    }

    public long getCreateTime(ContractInfo contractInfo) {
        // A null contract yields 0 as the row's item id.
        return contractInfo == null ? 0 : contractInfo.createTime;
    }

    public String getContractId(ContractInfo contractInfo) {
        // contractInfo must be non-null.
        return contractInfo.contractID;
    }

}
