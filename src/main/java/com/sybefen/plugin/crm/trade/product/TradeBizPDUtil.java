/*
 * Turns deleted and selected product lists into one list of TradeProductRequest edits, with all
 * deletes placed before adds and updates. mEditFlag is 3 for delete, 1 for add and 2 for update.
 */
package com.sybefen.plugin.crm.trade.product;

import android.text.TextUtils;

import com.sybefen.plugin.crm.trade.beans.TradeProductInfo;
import com.sybefen.plugin.crm.trade.beans.TradeProductRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售订单业务相关的产品工具类
 */
public class TradeBizPDUtil {

    /**
     * Either list may be null or empty, and the result is never null. For example, a deleteList
     * holding one item with trade product id T1, plus a saveList holding one new product and one
     * with id T2, gives [delete T1, add, update T2].
     */
    public static List<TradeProductRequest> buildTradeProductRequests(List<TradeProductInfo> deleteList,
                                                                      List<TradeProductInfo> saveList) {
        List<TradeProductRequest> result = new ArrayList<>();
        if (!isListEmpty(deleteList)) {
            List<TradeProductRequest> deleteRequestList = buildDeleteRequests(deleteList);
            result.addAll(deleteRequestList);
        }
        if (!isListEmpty(saveList)) {
            List<TradeProductRequest> saveRequestList = buildSaveRequests(saveList);
            result.addAll(saveRequestList);
        }
        return result;
    }

    private static boolean isListEmpty(List<TradeProductInfo> list) {
        return list == null || list.size() < 1;
    }

    private static List<TradeProductRequest> buildDeleteRequests(List<TradeProductInfo> deleteList) {
        List<TradeProductRequest> requestList = new ArrayList<>();
        // Repeats the empty check, so a null list still yields an empty result when this method is
        // called directly.
        if (deleteList == null || deleteList.size() <= 0) {
            return requestList;
        }

        for (int i = 0; i < deleteList.size(); i++) {
            TradeProductInfo deleteInfo = deleteList.get(i);
            // Deleted products without a trade product id produce no request at all.
            if (!TextUtils.isEmpty(deleteInfo.mTradeProductID)) {
                TradeProductRequest deleteRequest = new TradeProductRequest();
                deleteRequest.mEditFlag = 3;
                deleteRequest.mTradeProductID = deleteInfo.mTradeProductID;
                deleteRequest.mProductID = deleteInfo.mProductID;
                requestList.add(deleteRequest);
            }
        }
        return requestList;
    }

    private static List<TradeProductRequest> buildSaveRequests(List<TradeProductInfo> saveList) {
        List<TradeProductRequest> requestList = new ArrayList<>();
        for (TradeProductInfo info : saveList) {
            TradeProductRequest saveRequest = new TradeProductRequest();
            // A missing trade product id marks the product as an add, and no id is sent. Otherwise
            // it becomes an update keyed by that id.
            if (TextUtils.isEmpty(info.mTradeProductID)) {
                saveRequest.mEditFlag = 1;//add
            } else {
                saveRequest.mEditFlag = 2;//update
                saveRequest.mTradeProductID = info.mTradeProductID;
            }
            // Product id, amount and discount are copied for both adds and updates.
            saveRequest.mProductID = info.mProductID;
            saveRequest.mAmount = info.mAmount;
            saveRequest.mDiscount = info.mDiscount;
            requestList.add(saveRequest);
        }
        return requestList;
    }
}
