/*
 * Holds one pushed reminder with its text, creation time, the linked notice object, and custom
 * field data with definitions. Two checks report whether that notice object can supply a name, or
 * both an entity id and an object id.
 */
package com.sybefen.plugin.crm.remind.beans;

import android.text.TextUtils;

import com.mibetra.fs.workflow.beans.ReadNoticeObject;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class PushRemindItemData implements Serializable {
    public String title;              //信息标题
    public String content;            //信息摘要
    public String detailContent;      //信息详细
    public long time;                 //建立时间
    public ReadNoticeObject readNoticeObject;
    public List<UserDefineFieldDataInfo> dataInfos;
    public List<UserDefinedFieldInfo> fieldInfos;
    public int pageNum;

    public boolean hasObjName() {
        return readNoticeObject != null && !TextUtils.isEmpty(readNoticeObject.getName());
    }

    /**
     * Both ids must be non-empty; a null notice object or either id null or empty gives false.
     */
    public boolean hasEntityIdAndObjId() {
        return readNoticeObject != null && !TextUtils.isEmpty(readNoticeObject.getEntityId()) && !TextUtils.isEmpty(readNoticeObject.getObjectId());
    }
}
