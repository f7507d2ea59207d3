/*
 * Carries the visit ID returned after adding a visit (JSON key M1). When that value is a
 * comma-separated list, it is also split into visitIdList so callers can ask whether several
 * visits were created.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddVisitResult implements Serializable {
    /**
     * Excluded from JSON in both directions and filled only by the annotated constructor.
     */
    @JSONField(deserialize = false, serialize = false)
    public List<String> visitIdList = new ArrayList<String>();
    @JSONField(name = "M1")
    public String visitId;

    public AddVisitResult() {
    }

    @JSONCreator
    public AddVisitResult(@JSONField(name = "M1") String visitId) {
        this.visitId = visitId;
        try {
            // "a,b" yields two IDs and replaces the list, while a single "a" yields length 1 and
            // keeps the empty list. A null visitId throws here, the empty catch swallows it, and
            // the list stays empty.
            String[] ids = visitId.split(",");
            if (ids != null && ids.length > 1) {
                // Arrays.asList returns a fixed-size list backed by the array, so adding to or
                // removing from visitIdList afterwards throws.
                visitIdList = Arrays.asList(ids);
            }
        } catch (Exception e) {
        }

    }

    /**
     * True only when the split found at least two IDs. The no-argument constructor never fills the
     * list, so in that case this returns false.
     */
    public boolean multiIds() {
        if (visitIdList != null && visitIdList.size() > 1) {
            return true;
        }
        return false;
    }
}
