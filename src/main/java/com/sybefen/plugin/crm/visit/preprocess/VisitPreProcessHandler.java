/*
 * Acts as the confirm hook for three flows (before add or edit, CRM object selection and product
 * selection) and sends every one of them to the same edit-scope dialog in VisitPreProcessUtil. The
 * caller's flow then waits on that dialog's go-on or keep notification. The selected lists and the
 * price book id are accepted but not read.
 */
package com.sybefen.plugin.crm.visit.preprocess;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandleCallBack;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandler;

import java.util.ArrayList;

public class VisitPreProcessHandler implements CrmObjectSelectConfig.ISelectHandler,
        SelectProductConfig.ISelectProductHandler, IBeforeAddOrEditHandler {
    private static final long serialVersionUID = -6159687161632672527L;

    @Override
    public void onClickConfirm(IBeforeAddOrEditHandleCallBack callBack) {
        VisitPreProcessUtil.showEditScopeDialog(callBack);
    }

    @Override
    public void onClickConfirm(ArrayList<SelectObjectBean> selectCrmObjectBeanList,
                               CrmObjectSelectConfig.ISelectHandleCallBack callBack) {
        VisitPreProcessUtil.showEditScopeDialog(callBack);
    }

    /**
     * The product overload still takes the object-selection callback type, so it goes to the
     * second showEditScopeDialog overload.
     */
    @Override
    public void onClickConfirm(ArrayList<SelectProductInfo> selectCrmObjectBeanList,
                               CrmObjectSelectConfig.ISelectHandleCallBack callBack, String pricebookId) {
        VisitPreProcessUtil.showEditScopeDialog(callBack);
    }
}
