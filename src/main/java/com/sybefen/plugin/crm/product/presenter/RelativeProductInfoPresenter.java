/*
 * Binds a related-product data model, its user-defined field definitions and their stored values
 * to the related-product info view. The class adds no behaviour of its own: it fixes the model and
 * view types for BaseUserDefinedInfoPresenter and satisfies the contract's Presenter interface.
 */
package com.sybefen.plugin.crm.product.presenter;

import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.product.contracts.RelativeProductInfoContract;

import java.util.List;

public class RelativeProductInfoPresenter extends BaseUserDefinedInfoPresenter<RelativeProductsData, RelativeProductInfoContract.View> implements RelativeProductInfoContract.Presenter {
    public RelativeProductInfoPresenter(RelativeProductInfoContract.View view, RelativeProductsData model, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> dataInfos) {
        // Field definitions and their data values arrive as separate lists and go to the base
        // presenter unchanged.
        super(view, model, fieldInfos, dataInfos);
    }


}
