/*
 * View and presenter contract for adding or editing an order product, built on the shared
 * custom-field add/edit contract. The view also hands back field values and reports whether its
 * data is ready.
 */
package com.sybefen.plugin.crm.product.contracts;

import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

import java.util.List;

public class AddOrEditOrderProductContract {

    public interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
        void setResult(List<UserDefineFieldDataInfo> userDefineFieldDataInfos);
        boolean isDataPrepared();
    }

    public interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {

    }

}
