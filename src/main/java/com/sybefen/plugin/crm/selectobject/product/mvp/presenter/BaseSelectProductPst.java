/*
 * Base presenter for paged product selection: refresh resets pageIndex to 1 and calls
 * loadFirstPage, while upload increments it and calls loadNextPage, both supplied by subclasses.
 * Loaded beans are kept in refreshManager, which answers the emptiness and has-more queries. Pick
 * state is delegated to MultiProductPicker's LP methods. The constructor registers this presenter
 * with a non-null view.
 */
package com.sybefen.plugin.crm.selectobject.product.mvp.presenter;

import com.mibetra.fs.pluginapi.crm.beans.GetSelectObjectListResult;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.selectobject.product.mvp.SelectProductContract;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectProductPst implements SelectProductContract.Presenter {

    /**
     * Message and code that subclasses report through getDataFail when a request returns a null
     * result.
     */
    protected final String emptyResultMessage = "返回对象为空";
    protected final int emptyResultCode = 9527;

    protected BaseActivity activity;
    protected SelectProductContract.View view;
    protected SelectProductConfig config;

    protected RefreshInfosManager<SelectObjectBean> refreshManager = new RefreshInfosManager<>();
    /**
     * Starts at 1 and is incremented before loadNextPage runs, so a subclass sends the new page
     * number; SelectProductPstSpecial rolls it back when the request fails.
     */
    protected int pageIndex = 1;

    public BaseSelectProductPst(BaseActivity activity, SelectProductContract.View view, SelectProductConfig config) {
        this.activity = activity;
        this.view = view;
        this.config = config;
        if (this.view != null)
            this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void refresh(List<ProductEnumDetailInfo> datas, String keyWord) {
        pageIndex = 1;
        loadFirstPage(datas, keyWord);
    }


    @Override
    public void upload(List<ProductEnumDetailInfo> datas, String keyWord) {
        pageIndex++;
        loadNextPage(datas, keyWord);
    }

    @Override
    public boolean isDataEmpty() {
        return refreshManager.getInfosSize() == 0;
    }

    @Override
    public boolean haveMoreData() {
        return refreshManager.haveMoreInfos();
    }

    @Override
    public boolean isPicked(SelectProductInfo product) {
        return MultiProductPicker.isPickedLP(product);
    }

    @Override
    public void reversePick(SelectProductInfo productInfo) {
        // Reads config.mOnlyChooseOne, so this needs a non-null config.
        MultiProductPicker.reversePickLP(productInfo, config.mOnlyChooseOne);
    }

    public List<SelectObjectBean> convertResult(GetSelectObjectListResult result) {
        // A null result gives an empty list rather than null.
        return result != null ? result.convert() : new ArrayList<SelectObjectBean>();
    }


    protected abstract void loadFirstPage(List<ProductEnumDetailInfo> datas, String keyWord);

    protected abstract void loadNextPage(List<ProductEnumDetailInfo> datas, String keyWord);

}
