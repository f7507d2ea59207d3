/*
 * Holds one reminder record parsed by fastjson from keys M1 to M8, plus display copies of its
 * three texts and a local expand flag. The annotated constructor stores each raw text and derives
 * its show version through FieldAuthUtils.getShowStr, so the show fields are filled only on that
 * path.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

import java.io.Serializable;

/**
 * 提醒记录信息.
 */
public class RemindRecordInfo implements Serializable {
    @JSONField(name = "M1")
    public String remindRecordID;
    @JSONField(name = "M2")
    public int type;
    @JSONField(name = "M3")
    public String title;
    /**
     * Show fields carry no JSONField key; the annotated constructor fills them, and the no-arg
     * constructor leaves them null.
     */
    public String mShowTitle;
    @JSONField(name = "M4")
    public String content;
    public String mShowContent;
    @JSONField(name = "M5")
    public String content2;
    public String mShowContent2;
    @JSONField(name = "M6")
    public String dataID;
    @JSONField(name = "M7")
    public long createTime;
    @JSONField(name = "M8")
    public boolean isUnRead;
    /**
     * Private expand flag with no JSONField key; it starts false and changes only through
     * setExpand.
     */
    private boolean mIsExpand = false;

    public RemindRecordInfo() {
    }

    @JSONCreator
    public RemindRecordInfo(@JSONField(name = "M1") String remindRecordID, @JSONField(name = "M2") int type, @JSONField(name = "M3") String title,
                            @JSONField(name = "M4") String content, @JSONField(name = "M5") String content2, @JSONField(name = "M6") String dataID,
                            @JSONField(name = "M7") long createTime, @JSONField(name = "M8") boolean isUnRead) {
        this.remindRecordID = remindRecordID;
        this.type = type;
        this.title = title;
        this.mShowTitle = FieldAuthUtils.getShowStr(title);
        this.content = content;
        this.mShowContent = FieldAuthUtils.getShowStr(content);
        this.content2 = content2;
        this.mShowContent2 = FieldAuthUtils.getShowStr(content2);
        this.dataID = dataID;
        this.createTime = createTime;
        this.isUnRead = isUnRead;
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void setExpand(boolean expand) {
        mIsExpand = expand;
    }

}
