/*
 * Static helpers over the product and product-category DAOs. The sync methods apply a server delta
 * by deleting the given IDs before saving or updating the received rows, and they let DbException
 * reach the caller. The paged queries catch that exception, log it and return null.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.sync;

import android.util.Log;

import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.selectobject.localproduct.beans.ProductCategoryInfo;
import com.sybefen.plugin.crm.selectobject.localproduct.beans.ShortProductInfo;
import com.sybefen.plugin.crm.db.DbHelper;
import com.sybefen.plugin.crm.db.dao.ProductCategoryDao;
import com.sybefen.plugin.crm.db.dao.ProductDao;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class LocalProductDBOp {

    private static final String TAG = LocalProductDBOp.class.getSimpleName().toString();

    public static void syncProducts(List<ShortProductInfo> shortProductInfos, List<String> deletedRecordIds) throws DbException {
        ProductDao productDao = DbHelper.getProductDao();
        // Deleting first means an ID present in both lists ends up saved again.
        productDao.deleteByIds(deletedRecordIds);
        productDao.saveOrUpdateAllWithoutTran(shortProductInfos);
    }

    /**
     * ProductCategorySyncRunnable calls this between its own beginTransaction and endTransaction
     * calls.
     */
    public static void syncProductCategories(List<ProductCategoryInfo> productCategoryInfos, List<String> deletedRecordIds) throws DbException {
        ProductCategoryDao productCategoryDao = DbHelper.getProductCategoryDao();
        productCategoryDao.deleteByIds(deletedRecordIds);
        productCategoryDao.saveOrUpdateAllWithoutTran(productCategoryInfos);
        // rebuildPaths runs after the save so it works on the updated categories.
        productCategoryDao.rebuildPaths(productCategoryInfos);
    }

    /**
     * A DbException is logged and yields null; SelectLocalProductPst.toSelectProductInfos turns
     * that null into an empty list.
     */
    public static List<ShortProductInfo> queryProductsByRange(int startIndex, int endIndex) {
        List<ShortProductInfo> result = null;
        try {
            result = DbHelper.getProductDao().findPage(startIndex, endIndex);
        } catch (DbException e) {
            e.printStackTrace();
            FCLog.w(TAG, Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Same null-on-failure contract as queryProductsByRange, with the keyword filtering left to
     * the DAO.
     */
    public static List<ShortProductInfo> queryProductsByRangeAndKeyword(int startIndex, int endIndex, String keyword) {
        List<ShortProductInfo> result = null;
        try {
            result = DbHelper.getProductDao().findPageByKeyword(startIndex, endIndex, keyword);
        } catch (DbException e) {
            e.printStackTrace();
            FCLog.w(TAG, Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Same null-on-failure contract, filtered by the given category objects.
     */
    public static List<ShortProductInfo> queryProductsByRangeAndCategories(int startIndex, int endIndex, List<ProductCategoryInfo> categories) {
        List<ShortProductInfo> result = null;
        try {
            result = DbHelper.getProductDao().findPageByCategories(startIndex, endIndex, categories);
        } catch (DbException e) {
            e.printStackTrace();
            FCLog.w(TAG, Log.getStackTraceString(e));
        }
        return result;
    }
}
