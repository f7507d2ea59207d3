/*
 * Converts local product category records into ProductEnumDetailInfo items, reading the category
 * table through ProductCategoryDao. Each converted item is flagged when the category has children.
 * It also carries its converted ancestors in mParentItem, built by recursing on the parent id.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.utils;

import com.sybefen.plugin.crm.selectobject.localproduct.beans.ProductCategoryInfo;
import com.sybefen.plugin.crm.db.DbHelper;
import com.sybefen.plugin.crm.db.dao.ProductCategoryDao;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class LocalProductUtils {

    /**
     * A null list yields an empty list. Each element costs a child query and a parent query, plus
     * the queries of its ancestors.
     */
    public static List<ProductEnumDetailInfo> convertToEnumDetailInfos(List<ProductCategoryInfo> productCategoryInfos) {
        List<ProductEnumDetailInfo> detailInfos = new ArrayList<>();
        if (productCategoryInfos != null) {
            for (int i = 0; i < productCategoryInfos.size(); i++) {
                ProductCategoryInfo categoryInfo = productCategoryInfos.get(i);
                detailInfos.add(convertToEnumDetailInfo(categoryInfo));
            }
        }
        return detailInfos;

    }

    public static ProductEnumDetailInfo convertToEnumDetailInfo(ProductCategoryInfo productCategoryInfo) {
        ProductCategoryDao productCategoryDao = DbHelper.getProductCategoryDao();
        ProductEnumDetailInfo enumDetailInfo = new ProductEnumDetailInfo();
        try {
            // Sets isHaveChild on the caller's object itself, so the passed-in record is changed
            // too.
            List<ProductCategoryInfo> childCategory = productCategoryDao.findByParentId(productCategoryInfo.id);
            if (childCategory != null && childCategory.size() > 0) {
                productCategoryInfo.isHaveChild = true;
            }
            // Recursing here converts the whole ancestor chain, and each level does its own child
            // and parent lookups.
            ProductCategoryInfo parentCategory = productCategoryDao.findById(productCategoryInfo.pId);
            if (parentCategory != null) {
                enumDetailInfo.mParentItem = convertToEnumDetailInfo(parentCategory);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // enumDetailInfo only held the parent; the returned item is a new one built from code,
        // name and the source record.
        ProductEnumDetailInfo result = new ProductEnumDetailInfo(productCategoryInfo.categoryCode, productCategoryInfo.name, productCategoryInfo);
        result.mParentItem = enumDetailInfo.mParentItem;
        return result;
    }

}
