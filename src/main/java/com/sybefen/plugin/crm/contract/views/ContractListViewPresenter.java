/*
 * Supplies the list-row presenter for contracts. createViewInstance, bindView and accepts receive
 * a ListBean, while getKey, openDetail and getItemId receive the ContractInfo itself. Every row is
 * built as an ObjModelProgressTextNum and filled with the title, a possibly masked amount and,
 * below it, the customer name. Tapping a row starts ContractDetailActivity with the contract id
 * and the contract object. The row's item id is the contract's createTime.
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

public class ContractListViewPresenter extends BaseListViewPresenter {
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

    @Override
    protected boolean hasItemBackground() {
        // Returning true asks the base list presenter to draw a background behind each row.
        return true;
    }

    protected CrmModelView createModelView(Context context, ListBean bean) {
        // The bean is not consulted; every contract row uses the same view class.
        return new ObjModelProgressTextNum(context);
    }

    protected void bindModelView(CrmModelView view, ListBean bean) {
        // The method leaves the view untouched when it is another CrmModelView type or when
        // bean.data is not a ContractInfo.
        if (view instanceof ObjModelProgressTextNum) {
            ObjModelProgressTextNum mview = (ObjModelProgressTextNum) view;
            if (bean.data instanceof ContractInfo) {
                ContractInfo contractInfo = (ContractInfo) bean.data;
                String title = contractInfo.mShowTitle;
                String subTitle = contractInfo.mShowCustomerName;
                // The displayed figure comes from mShowContractMoney, formatted as a grouped
                // double, while the visibility check reads contractMoney; a denied check shows
                // "*****" instead.
                double moneyNum = contractInfo.mShowContractMoney;
                mview.setValuesWithVisibility(title, true, "合同金额 ( 元 )"
                        , FieldAuthUtils.isHasShowRight(contractInfo.contractMoney) ? CrmStrUtils.formatGroupedDouble(moneyNum) : "*****");
                // The customer name goes into the title-content slot under the main title.
                mview.setTitleContent(subTitle);
            }
        }
    }

    public boolean isContractBean(ListBean bean) {
        return bean != null && bean.objectType != null && bean.objectType == ServiceObjectType.Contract;
    }

    public void openDetail(Activity activity, ContractInfo contractInfo) {
        // The intent carries both the id and the whole contract object.
        activity.startActivity(ContractDetailActivity.getIntent(activity, contractInfo.contractID, contractInfo));
    }

    public long getCreateTime(ContractInfo contractInfo) {
        // A null contract maps to item id 0.
        return contractInfo == null ? 0 : contractInfo.createTime;
    }

    public String getContractId(ContractInfo contractInfo) {
        // contractInfo must be non-null here, unlike getCreateTime.
        return contractInfo.contractID;
    }

}
