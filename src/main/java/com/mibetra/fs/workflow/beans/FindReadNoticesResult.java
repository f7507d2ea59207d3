/*
 * Paged list of read-notice records mapped by fastjson, with the record list under M1 and the
 * paging info under M2. Both getter and setter carry the annotation, so reading and writing JSON
 * use the same keys.
 */
package com.mibetra.fs.workflow.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FindReadNoticesResult implements Serializable {
    /**
     * Null when the response has no M1.
     */
    private List<ReadNoticeObject> readNoticeObjects;
    private PageInfoObject pageInfoObject;

    @JSONField(name = "M1")
    public List<ReadNoticeObject> getReadNoticeObjects() {
        return readNoticeObjects;
    }
    @JSONField(name = "M1")
    public void setReadNoticeObjects(List<ReadNoticeObject> readNoticeObjects) {
        this.readNoticeObjects = readNoticeObjects;
    }
    @JSONField(name = "M2")
    public PageInfoObject getPageInfoObject() {
        return pageInfoObject;
    }
    @JSONField(name = "M2")
    public void setPageInfoObject(PageInfoObject pageInfoObject) {
        this.pageInfoObject = pageInfoObject;
    }
}
