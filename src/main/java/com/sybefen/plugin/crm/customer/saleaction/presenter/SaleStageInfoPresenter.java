/*
 * Shows read-only sale stage info through the base user-defined info presenter, with the inherited
 * autoStart flag cleared and an empty start.
 */
package com.sybefen.plugin.crm.customer.saleaction.presenter;

import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageInfoByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.contract.SaleStageInfoContract;

import java.util.List;

public class SaleStageInfoPresenter extends BaseUserDefinedInfoPresenter<GetSaleActionStageInfoByIDResult, SaleStageInfoContract.View> implements SaleStageInfoContract.Presenter {
    public SaleStageInfoPresenter(SaleStageInfoContract.View view, GetSaleActionStageInfoByIDResult info, List<UserDefinedFieldInfo> systemDefinedFieldInfos, List<UserDefineFieldDataInfo> fieldValues) {
        super(view, info, systemDefinedFieldInfos, fieldValues);
        // Clears the inherited autoStart flag; since start below is empty, this presenter loads
        // nothing by itself.
        autoStart = false;
    }

    /**
     * Does nothing, replacing whatever start the base presenter defines.
     */
    @Override
    public void start() {
    }
}
