/*
 * Binds a TradePaymentInfo, its custom field definitions and their values to a PaymentInfoContract
 * view. All behaviour comes from BaseUserDefinedInfoPresenter; this class only fixes the generic
 * types and implements the contract's Presenter interface.
 */
package com.sybefen.plugin.crm.payment.presenters;

import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.payment.contracts.PaymentInfoContract;

import java.util.List;

public class PaymentInfoPresenter extends BaseUserDefinedInfoPresenter<TradePaymentInfo, PaymentInfoContract.View>
        implements PaymentInfoContract.Presenter {
    /**
     * Passes all four arguments unchanged to the base presenter.
     */
    public PaymentInfoPresenter(PaymentInfoContract.View view, TradePaymentInfo tradePaymentInfo, List<UserDefinedFieldInfo> definedFields, List<UserDefineFieldDataInfo> userDefinedFieldInfoDatas) {
        super(view, tradePaymentInfo, definedFields, userDefinedFieldInfoDatas);
    }

}
