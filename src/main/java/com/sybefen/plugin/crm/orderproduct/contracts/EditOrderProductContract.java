/*
 * MVP contract for the order-product editing screens. Presenter adds nothing to the custom-field
 * add/edit presenter. View adds three things: a hand-off for the finished per-product field lists,
 * a readiness check on those lists, and an update of one list row's view.
 */
package com.sybefen.plugin.crm.orderproduct.contracts;

import android.view.ViewGroup;

import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

import java.util.List;

/**
 * 编辑订单产品合同类
 * 遵循MVP规则编写合同
 */
public class EditOrderProductContract {

    public interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {

    }

    public interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {

        void setResult(List<UserDefineFieldDataListInfo> listInfos);

        boolean isSpecialModelPrepared(List<UserDefineFieldDataListInfo> listInfos);

        void updateListItemView(int position, ViewGroup listItemView, UserDefineFieldDataListInfo fieldDataListInfo);
    }
}
