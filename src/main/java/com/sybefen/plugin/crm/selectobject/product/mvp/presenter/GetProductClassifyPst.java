/*
 * Presenter for the category picker: loadNetData shows loading and requests all product
 * categories, then hides loading both when a message is toasted and when a result arrives.
 * Categories reach the view only when the result holds them. confirmAction hands the view at most
 * one category taken from the shared ProductClassifyPicker, and resetAction clears that picker
 * before telling the view.
 */
package com.sybefen.plugin.crm.selectobject.product.mvp.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.product.api.ProductService;
import com.sybefen.plugin.crm.product.beans.GetAllProductCategoryResult;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.product.controller.ProductClassifyPicker;
import com.sybefen.plugin.crm.selectobject.product.mvp.GetProductClassifyContract;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

public class GetProductClassifyPst implements GetProductClassifyContract.Presenter {

    private GetProductClassifyContract.View view;

    public GetProductClassifyPst(GetProductClassifyContract.View view) {
        this.view = view;
        // Registers itself with the view, so the view must not be null.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadNetData() {
        view.showLoading(true);
        ProductService.getAllProductCategory(new WebApiExecutionCallbackWrapper<GetAllProductCategoryResult>(GetAllProductCategoryResult.class) {
            @Override
            public void showToast(String msg) {
                view.showLoading(false);
                ToastUtils.show(msg);
            }

            @Override
            public void handleResult(GetAllProductCategoryResult result) {
                view.showLoading(false);
                // A null result or category list still hides loading, but the view is not updated.
                if (result != null && result.productCategoryInfo != null) {
                    view.updateViews(result.productCategoryInfo);
                }
            }
        });
    }

    @Override
    public void confirmAction() {
        List<ProductEnumDetailInfo> list = new ArrayList<>();
        // hasSelection returns a number, and anything above zero means one item is taken;
        // otherwise the view gets an empty list, never null.
        if (ProductClassifyPicker.hasSelection() > 0) {
            list.add(ProductClassifyPicker.getSelectedItem());
        }
        view.dataSelected(list);
    }

    @Override
    public void resetAction() {
        ProductClassifyPicker.clearSelection();
        view.onReset();
    }
}
