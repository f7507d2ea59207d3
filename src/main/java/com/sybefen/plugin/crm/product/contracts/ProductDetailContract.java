/*
 * View and presenter contract for the product detail screen, extending the base detail contract.
 */
package com.sybefen.plugin.crm.product.contracts;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

public interface ProductDetailContract {

    interface View extends BaseDetailContract.View<Presenter> {
        /**
         * Takes rights already converted to AllAuthData, the same form that GetProductByIDResult
         * keeps in mAuthList.
         */
        void updateUI(ProductInfo info, List<UserDefinedFieldInfo> fieldList,
                      List<UserDefineFieldDataInfo> dataList, List<AllAuthData> funcList);
    }

    interface Presenter extends BaseDetailContract.Presenter {
        /**
         * The four flags are independent booleans, so a caller can ask for any combination of
         * them.
         */
        void refreshDetail(boolean getProduct, boolean getUserDefineField, boolean newUserDefinedData, boolean newFunction);
    }
}
