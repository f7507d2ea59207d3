/*
 * Top-level reply to both CheckRepeatService search calls. It holds the match-mode code (M1),
 * whether creating is permitted (M2), and one DuplicateSearchObjectInfo per searched object type
 * (M3). Missing keys leave 0, false and null.
 */
package com.sybefen.plugin.crm.checkrepeat.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DuplicateSearchByTypeResult implements Serializable {

    // 匹配策略，取值见 DuplicateMode
    private int duplicateMode;
    // 是否有新建权限，true：有；false：没有
    private boolean createPermission;
    /**
     * Per-object-type results. The list is null when M3 is absent from the reply.
     */
    private List<DuplicateSearchObjectInfo> dsObjectInfos;

    /**
     * Returned as a raw int. DuplicateMode.valueOf(int) turns it into a constant and yields UnKnow
     * for any code other than 0, 1 or 2.
     */
    @JSONField(name = "M1")
    public int getDuplicateMode() {
        return duplicateMode;
    }

    @JSONField(name = "M1")
    public void setDuplicateMode(int duplicateMode) {
        this.duplicateMode = duplicateMode;
    }

    @JSONField(name = "M2")
    public boolean isCreatePermission() {
        return createPermission;
    }

    @JSONField(name = "M2")
    public void setCreatePermission(boolean createPermission) {
        this.createPermission = createPermission;
    }

    @JSONField(name = "M3")
    public List<DuplicateSearchObjectInfo> getDsObjectInfos() {
        return dsObjectInfos;
    }

    @JSONField(name = "M3")
    public void setDsObjectInfos(List<DuplicateSearchObjectInfo> dsObjectInfos) {
        this.dsObjectInfos = dsObjectInfos;
    }
}
