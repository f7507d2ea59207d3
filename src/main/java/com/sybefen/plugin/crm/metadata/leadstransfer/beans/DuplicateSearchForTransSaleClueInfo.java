/*
 * One entry of a duplicate-search result. It carries a match mode, an object type and the matched
 * objects, and fastjson maps them to M1, M2 and M3 through the accessors. The three mode constants
 * give the integer codes 1, 2 and 3 for comparison against the mode read from M1.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchObjectInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 重复搜索结果
 */

public class DuplicateSearchForTransSaleClueInfo implements Serializable {
    public static final int MODE_SAME = 1;
    public static final int MODE_LIKE = 2;
    public static final int MODE_NONE = 3;

    /**
     * Stays 0 when M1 is missing from the response, and 0 matches none of the MODE constants.
     */
    private int duplicateMode;
    private int objectType;
    /**
     * Stays null, not empty, when M3 is missing, so readers should check for null before
     * iterating.
     */
    private List<DuplicateSearchObjectInfo> dSObjectInfos;

    @JSONField(name = "M1")
    public int getDuplicateMode() {
        return duplicateMode;
    }

    @JSONField(name = "M1")
    public void setDuplicateMode(int duplicateMode) {
        this.duplicateMode = duplicateMode;
    }

    @JSONField(name = "M2")
    public int getObjectType() {
        return objectType;
    }

    @JSONField(name = "M2")
    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    @JSONField(name = "M3")
    public List<DuplicateSearchObjectInfo> getdSObjectInfos() {
        return dSObjectInfos;
    }

    @JSONField(name = "M3")
    public void setdSObjectInfos(List<DuplicateSearchObjectInfo> dSObjectInfos) {
        this.dSObjectInfos = dSObjectInfos;
    }

}
