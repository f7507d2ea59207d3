/*
 * Holds the product lines of a return order together with custom field definitions under "M2" and
 * lists of custom field values under "M3"; the constructor stores each list as given. Unlike
 * GetReturnOrderProductListResult, it declares Serializable and adds the two custom field lists.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class GetReturnOrderProductListV542Result implements Serializable {

    public GetReturnOrderProductListV542Result() {

    }

    @JSONCreator
    public GetReturnOrderProductListV542Result(@JSONField(name = "M1") List<ReturnOrderProductInfo> returnOrderProducts,
                                               @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                               @JSONField(name = "M3") List<UserDefineFieldDataListInfo> userDefineFieldDataLists) {
        this.returnOrderProducts = returnOrderProducts;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDataLists = userDefineFieldDataLists;
    }

    @JSONField(name = "M1")
    public List<ReturnOrderProductInfo> returnOrderProducts;

    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;

    /**
     * Entries are kept in the order received; nothing in this class pairs them with
     * returnOrderProducts, so any matching by position or id must be done by whoever reads them.
     */
    @JSONField(name = "M3")
    public List<UserDefineFieldDataListInfo> userDefineFieldDataLists;
}
