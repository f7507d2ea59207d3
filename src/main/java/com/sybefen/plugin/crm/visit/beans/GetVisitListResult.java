/*
 * Carries a list of visits plus two counters under the short wire keys M1 to M3. fastjson can
 * build it either through the annotated constructor or by setting the public fields.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;

import java.io.Serializable;
import java.util.List;

public class GetVisitListResult implements Serializable {
    @JSONField(name = "M1")
    public List<VisitInfo> visitInfos;
    @JSONField(name = "M2")
    public int totalCount;
    /**
     * The counts are plain ints, so a missing M2 or M3 key decodes as zero rather than null.
     */
    @JSONField(name = "M3")
    public int finishCount;

    public GetVisitListResult() {

    }

    @JSONCreator
    public GetVisitListResult(@JSONField(name = "M1") List<VisitInfo> visitInfos, @JSONField(name = "M2") int totalCount, @JSONField(name = "M3") int finishCount) {
        this.visitInfos = visitInfos;
        this.totalCount = totalCount;
        this.finishCount = finishCount;
    }
}
