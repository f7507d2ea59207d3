/*
 * Duplicate-search result for one object type: the type code (M1), the total match count (M2), the
 * matched records (M3) and the fields used for the check (M4). totalCount is a separate server
 * value, not computed from the size of searchInfo, so a caller paging with startNum and pageSize
 * should read it rather than count the list.
 */
package com.sybefen.plugin.crm.checkrepeat.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class DuplicateSearchObjectInfo implements Serializable {

    /**
     * An int code, the same kind as in CheckRepeatArgInfo, not a ServiceObjectType.
     */
    private int objectType;
    // 查重到的记录总数
    private int totalCount;
    // 查重到的记录信息
    private List<CheckRepeatResultInfo> searchInfo;
    // 对象的查重字段
    private List<UserDefinedFieldInfo> duplicateSearchFields;

    @JSONField(name = "M1")
    public int getObjectType() {
        return objectType;
    }

    @JSONField(name = "M1")
    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    @JSONField(name = "M2")
    public int getTotalCount() {
        return totalCount;
    }

    @JSONField(name = "M2")
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @JSONField(name = "M3")
    public List<CheckRepeatResultInfo> getSearchInfo() {
        return searchInfo;
    }

    @JSONField(name = "M3")
    public void setSearchInfo(List<CheckRepeatResultInfo> searchInfo) {
        this.searchInfo = searchInfo;
    }

    @JSONField(name = "M4")
    public List<UserDefinedFieldInfo> getDuplicateSearchFields() {
        return duplicateSearchFields;
    }

    @JSONField(name = "M4")
    public void setDuplicateSearchFields(List<UserDefinedFieldInfo> duplicateSearchFields) {
        this.duplicateSearchFields = duplicateSearchFields;
    }
}
