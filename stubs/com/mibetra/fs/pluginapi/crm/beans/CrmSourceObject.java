// Stand-in for the host app's CrmSourceObject: the plug-in's older copy (com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectExtendBean;
import com.sybefen.plugin.crm.ServiceObjectType;

import java.io.Serializable;

/**
 * 此类中可扩展复杂的对象
 */
public class CrmSourceObject implements  Serializable{
    /**
     * Keep this value stable so Java-serialized instances still deserialize.
     */
    private static final long serialVersionUID = -3211690546840167120L;
    /**
     * 该字段必填，默认值为sourceType枚举值
     */
    @JSONField(name = "M1")
    public int sourceTypeValue;
    /**
     * 一级路由字段，标识CRM资源类型
     */
    @JSONField(serialize = false, deserialize = false)
    public ServiceObjectType sourceType;

    /**
     * 二级路由字段，标识选择的来源的指定对象的ID
     */
    @JSONField(name = "M2")
    public String sourceID;
    /**
     * 三级路由字段，标识选择来源的场景
     */
    @JSONField(serialize = false, deserialize = false)
    public SelectObjectExtendBean extendBean;
    /**
     * 三级路由字段
     */
    @JSONField(serialize = false, deserialize = false)
    public Object sourceData;

    public CrmSourceObject() {
    }

    /**
     * Only M1 and M2 pass through JSON. sourceType is rebuilt here from the M1 value.
     */
    @JSONCreator
    public CrmSourceObject(@JSONField(name = "M1") int sourceTypeValue, @JSONField(name = "M2") String sourceID) {
        this.sourceTypeValue = sourceTypeValue;
        this.sourceType = ServiceObjectType.valueOf(sourceTypeValue);
        this.sourceID = sourceID;
    }

    /**
     * sourceType must not be null, because its value is read directly.
     */
    public CrmSourceObject(ServiceObjectType sourceType, String sourceID) {
        this.sourceType = sourceType;
        this.sourceTypeValue = sourceType.value;
        this.sourceID = sourceID;
    }


    public CrmSourceObject(ServiceObjectType sourceType, String sourceID, Object sourceData) {
        this.sourceType = sourceType;
        this.sourceTypeValue = sourceType.value;
        this.sourceID = sourceID;
        this.sourceData = sourceData;
    }

    /**
     * 添加的对象
     *
     * @param sourceData   三级路由字段BizObjDesc/ICrmBizDesc/ObjectData
     * @param extendBean 三级路由字段SelectObjectExtendBean
     */
    public static CrmSourceObject addSelect(Object sourceData,SelectObjectExtendBean extendBean) {
        // Leaves sourceType null and sourceTypeValue 0. Only the selection data is set.
        CrmSourceObject object = new CrmSourceObject();
        object.sourceData = sourceData;
        object.extendBean = extendBean;
        return object;
    }

}
