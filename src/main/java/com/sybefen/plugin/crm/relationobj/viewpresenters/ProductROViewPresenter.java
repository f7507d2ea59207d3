/*
 * Presents product rows in a relation-object list for beans of the product type, with row data
 * cast to ProductInfo. A row tap opens the product detail page with both the product ID and the
 * ProductInfo. buildAddIntent returns null, so no add Intent is built for products.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.product.ProductDetailAct;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public class ProductROViewPresenter extends BaseRelationObjViewPresenter {
    @Override
    public void bindInnerData(Context context, ObjListModelView view, CrmModelView modelView, Object data, int position) {
        // Binding a row goes to the empty onProductItemAction hook. A click on the row opens the
        // detail page.
        onProductItemAction(context, view, modelView, (ProductInfo) data, position);
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView view, CrmModelView modelView, Object data, int position) {
        openProductDetail(context, view, modelView, (ProductInfo) data, position);
    }

    @Override
    public boolean accepts(Object data) {
        // The argument is cast to RelationObjBean. A null bean gives false.
        return isProductBean((RelationObjBean) data);
    }

    public ProductROViewPresenter(RelationObjContract.View view) {
        super(view);
    }

    public void openProductDetail(Context context, ObjListModelView view, final CrmModelView modelView, ProductInfo data, int position) {
        // The whole ProductInfo goes along with productID, unlike the order and payment
        // presenters, which pass only an ID.
        context.startActivity(ProductDetailAct.getIntent(context, data.productID, data));
    }

    public void onProductItemAction(Context context, ObjListModelView view, CrmModelView modelView, ProductInfo data, int position) {

    }

    @Override
    protected Intent buildAddIntent(Context context, final RelationObjBean bean) {
        // Returns null: products get no add Intent from this presenter.
        return null;
    }


    public boolean isProductBean(RelationObjBean relationObjBean) {
        // False for a null bean or a null object type.
        return relationObjBean != null && relationObjBean.objectType != null && relationObjBean.objectType == ServiceObjectType.Product;
    }

}
