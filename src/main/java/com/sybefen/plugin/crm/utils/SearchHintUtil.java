/*
 * Picks the hint text for a search box from the object type, returning a generic prompt for null
 * or unlisted types. The ServiceObjectType overload unwraps to the CoreObjType version, so both
 * give the same text for the same core type.
 */
package com.sybefen.plugin.crm.utils;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.ServiceObjectType;

public class SearchHintUtil {
    /*
     * 通过coreType 获取搜索对象的  searchHint
     * */
    public static String getSearchHint(CoreObjType coreType) {
        // The generic prompt is returned for a null type and for any CoreObjType not listed below.
        String searchHint = "请输入";
        // The null check is needed because switching on a null enum would throw
        // NullPointerException.
        if (coreType != null)
            switch (coreType) {
                case SalesClue:
                    searchHint = "搜索姓名、公司、电话";
                    break;
                case Customer:
                    searchHint = "搜索客户名称";
                    break;
                case Contact:
                    searchHint = "搜索联系人姓名、手机号";
                    break;
                case Product:
                    searchHint = "搜索产品名称";
                    break;
                case Opportunity:
                    searchHint = "请输入商机名称";
                    break;
                case Visit:
                    searchHint = "搜索拜访客户名称";
                    break;
                case Payment:
                    searchHint = "搜索回款编号";
                    break;
                case Refund:
                    searchHint = "搜索退款编号";
                    break;
                case Bill:
                    searchHint = "搜索开票申请编号";
                    break;
                case Order:
                    searchHint = "搜索销售订单编号";
                    break;
                case ReturnOrder:
                    searchHint = "搜索退货单编号";
                    break;
                case Contract:
                    searchHint = "搜索合同编号";
                    break;
                case MarketingEvent:
                    searchHint = "搜索市场活动名称";
                    break;
                case Inventory:
                    searchHint = "搜索盘点客户名称";
                    break;
            }
        return searchHint;
    }
    /*
    * 通过serviceObjectType 获取搜索对象的  searchHint
    * */

    public static String getSearchHint(ServiceObjectType serviceObjectType) {
        // serviceObjectType must not be null. A null coreObjType inside it gets the generic
        // prompt.
        return getSearchHint(serviceObjectType.coreObjType);
    }
}
