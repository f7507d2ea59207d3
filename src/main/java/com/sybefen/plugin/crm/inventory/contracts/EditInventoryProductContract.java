/*
 * Pairs the view and presenter of the product add and edit screens on top of the generic custom
 * field add-or-edit contract. The view adds setResult, which the presenters call with the saved
 * field values or with null.
 */
package com.sybefen.plugin.crm.inventory.contracts;

import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

import java.util.List;

public class EditInventoryProductContract {
    public interface View extends BaseUserDefinedAddOrEditContract.View<Presenter>{
        /**
         * 结果回来
         * @param dataList
         */
        void setResult(List<UserDefineFieldDataInfo> dataList);
    }

    public interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter{

    }
}
