/*
 * Declares the operations of one node in a linked set of cascade fields: parent and child links,
 * lookup of an enum entry by code, disabling itself or its children, a result string, notify with
 * a code, and access to the cascade data map and relations. No behaviour is defined here;
 * implementers supply all of it.
 */
package com.sybefen.plugin.crm.custom_field.cascade;

import com.sybefen.plugin.crm.custom_field.beans.CascadeEnumRelation;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.List;
import java.util.Map;

public interface ICascade {
    
    EnumDetailInfo findDetailInfoByCode(String code);

    String getFieldName();

    String getFieldCaption();

    void bindParent(ICascade parent);

    void addChild(ICascade cascade);

    void disable();

    void disableChildren();

    List<String> getChildrenNames();

    String getResult();

    ICascade getParent();

    boolean hasParent();

    boolean hasChildren();

    void notifyRecursively(String code);

    void setCascadeDatas(Map<String, List<EnumDetailInfo>> map);

    void setCurrentDatas(List<EnumDetailInfo> list, boolean isFilter);

    List<CascadeEnumRelation> getCascadeRelations();

    Map<String, List<EnumDetailInfo>> getCascadeDatas();

}
