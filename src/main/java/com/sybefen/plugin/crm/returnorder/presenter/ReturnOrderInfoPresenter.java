/*
 * Supplies the presenter for a return order's info screen. It adds no behavior of its own. It
 * hands the view, the ReturnOrderInfo record, the custom field definitions and their data values
 * straight to BaseUserDefinedInfoPresenter, which does all of the work.
 */
package com.sybefen.plugin.crm.returnorder.presenter;

import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.returnorder.contract.ReturnOrderInfoContract;

import java.util.List;

public class ReturnOrderInfoPresenter extends BaseUserDefinedInfoPresenter<ReturnOrderInfo, ReturnOrderInfoContract.View> implements ReturnOrderInfoContract.Presenter {


    public ReturnOrderInfoPresenter(ReturnOrderInfoContract.View view, ReturnOrderInfo returnOrderInfo, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> dataInfos) {
        super(view, returnOrderInfo, fieldInfos, dataInfos);
    }
}
