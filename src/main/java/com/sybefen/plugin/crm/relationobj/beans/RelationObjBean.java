/*
 * Serializable holder for one related-object card: the source record's data, name, id and type,
 * the target objectType, its ObjectWithFunc and count, and the rows in dataList.
 * AttachROViewPresenter reads sourceObjType, objectType and sourceDataId from it.
 */
package com.sybefen.plugin.crm.relationobj.beans;

import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.sybefen.plugin.crm.ServiceObjectType;

import java.io.Serializable;
import java.util.List;

public class RelationObjBean implements Serializable {
    private static final long serialVersionUID = 8028321898978385326L;
    public ICrmBizDesc sourceData;
    public String sourceDataName;
    public String sourceDataId;
    public ServiceObjectType sourceObjType;
    public ServiceObjectType objectType;
    public ObjectWithFunc objectWithFunc;
    public ObjectRelationCount count;
    public List dataList;
}
