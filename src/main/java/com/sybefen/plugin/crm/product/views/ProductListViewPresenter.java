/*
 * Renders products in the common object list. It recognises list entries of type Product, gives
 * each a progress-text-number row view, and fills that view with the name, the unit price and the
 * status. Selecting an entry opens the product detail screen. The framework's Object-typed
 * callbacks cast their argument and forward to the typed helpers. Entries are keyed by product ID,
 * while the numeric item id is the creation time.
 */
package com.sybefen.plugin.crm.product.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelProgressTextNum;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.product.ProductDetailAct;
import com.sybefen.plugin.crm.product.beans.ProductStatus;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

public class ProductListViewPresenter extends BaseListViewPresenter {


    @Override
    public boolean accepts(Object listBean) {
        // Null entries, or entries without an object type, are rejected.
        return isProductBean((ListBean) listBean);
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object object) {
        return createItemView2(context, (ListBean) object);
    }

    @Override
    protected void bindView(CrmModelView view, Object listBean) {
        bindItemView(view, (ListBean) listBean);
    }

    @Override
    public long getItemId(Object listBean) {
        // Creation time serves as the numeric item id, with 0 standing for a missing product.
        return getCreateTime((ProductInfo) listBean);
    }


    @Override
    public void openDetail(Activity activity, Object item) {
        openDetail(activity, (ProductInfo) item);
    }

    public boolean isProductBean(ListBean listBean) {
        if (listBean == null || listBean.objectType == null) {
            return false;
        }
        return listBean.objectType == ServiceObjectType.Product;
    }

    @Override
    public String getKey(Object item) {
        // The product ID is the key; a missing product gives a null key.
        return getProductId((ProductInfo) item);
    }

    @Override
    protected boolean hasItemBackground() {
        return true;
    }

    protected CrmModelView createItemView2(Context context, ListBean listBean) {
        // Every entry gets the same view class, which bindItemView checks for before it binds
        // anything.
        return new ObjModelProgressTextNum(context);
    }

    protected void bindItemView(CrmModelView view, ListBean listBean) {
        // Views of any other class, and entries of another object type, are left unbound.
        if (view instanceof ObjModelProgressTextNum) {
            if (listBean.objectType.equals(ServiceObjectType.Product)) {
                ProductInfo info = (ProductInfo) listBean.data;
                // A null or empty display name is shown as empty text. The price uses the same
                // rule as the detail header: grouped digits when the user may see the raw price,
                // otherwise the display text unchanged. The status line shows the description of
                // the ProductStatus entry for the raw code.
                String productName = TextUtils.isEmpty(info.mShowName) ? "" : info.mShowName;
                ((ObjModelProgressTextNum) view).setValues("" + productName, "价格 (元/" + info.mShowUnit + ")", FieldAuthUtils.isHasShowRight(info.price) ? CrmStrUtils.formatGroupedInteger(info.mShowPrice) : info.mShowPrice);
                ((ObjModelProgressTextNum) view).addTextModel(view.getContext(), "状态", ProductStatus.getStatus(info.status).des);
            }
        }
    }

    public long getCreateTime(ProductInfo productInfo) {
        return productInfo == null ? 0 : productInfo.createTime;
    }

    public String getProductId(ProductInfo productInfo) {
        return productInfo == null ? null : productInfo.productID;
    }

    public void openDetail(Activity activity, ProductInfo productInfo) {
        // Nothing opens without an activity or a product; otherwise the detail screen receives
        // both the product ID and the product object.
        if (activity == null || productInfo == null) {
            return;
        }
        activity.startActivity(ProductDetailAct.getIntent(activity, productInfo.productID, productInfo));
    }
}
