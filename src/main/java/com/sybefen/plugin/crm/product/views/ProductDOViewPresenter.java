/*
 * Recognises detail entries for products and, for them, builds the header title, the highlight
 * flag and the rows shown under the title. The framework's Object-typed callbacks cast their
 * argument to DetailBean or ProductInfo and forward to the typed helpers below. Of these,
 * buildDetailItems, isProductDetail and isLocked return an empty or false result on null input,
 * while getShowName reads the name field directly.
 */
package com.sybefen.plugin.crm.product.views;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.product.beans.ProductStatus;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDOViewPresenter extends BaseDetailObjViewPresenter {

    @Override
    protected List createItems(Context context, Object item) {
        return buildDetailItems(context, (ProductInfo) item);
    }

    @Override
    public boolean accepts(Object data) {
        return isProductDetail((DetailBean) data);
    }

    @Override
    public boolean isHighlighted(Object item) {
        // A product is highlighted exactly when checkLocked reports it as locked.
        return isLocked((ProductInfo) item);
    }

    @Override
    public String getTitle(Object item) {
        return getShowName((ProductInfo) item);
    }

    public String getShowName(ProductInfo item) {
        // Returns the display name as is, with no fallback for an empty value.
        return item.mShowName;
    }

    protected List<ObjItemData> buildDetailItems(Context context, ProductInfo item) {
        List<ObjItemData> items = new ArrayList<ObjItemData>();
        if (item != null) {
            // Rows are numbered 0, 1 and 2 in display order: price, specification, status. The
            // price label reads unit price in yuan per the product's display unit. The raw price
            // field decides the formatting: if the user may see it, the display price is
            // digit-grouped, otherwise the display text is shown unchanged.
            ObjItemData priceItem = new ObjItemData(0, "单价 (元/" + item.mShowUnit + ")", FieldAuthUtils.isHasShowRight(item.price) ? CrmStrUtils.formatGroupedInteger(item.mShowPrice) : item.mShowPrice, ObjItemType.TEXT);
            items.add(priceItem);

            ObjItemData specsItem = new ObjItemData(1, "规格", item.mShowSpecs, ObjItemType.TEXT);
            items.add(specsItem);

            ObjItemData statusItem = new ObjItemData(2, "状态", item.getStatus(), ObjItemType.TEXT);

            // The text comes from the product's getStatus() while the colour comes from the
            // ProductStatus entry for the raw status code.
            statusItem.setTextColor(ProductStatus.getStatus(item.status).color);
            items.add(statusItem);
        }

        return items;
    }

    public boolean isProductDetail(DetailBean bean) {
        // A null bean or a bean without a type counts as not a product rather than failing.
        if (bean == null || bean.objectType == null) {
            return false;
        }
        return bean.objectType == ServiceObjectType.Product;
    }

    public boolean isLocked(ProductInfo productInfo) {
        // A missing product is shown as not locked and so is not highlighted.
        if (productInfo == null) {
            return false;
        }
        return productInfo.checkLocked();
    }
}
