/*
 * Serializable bean pairing an ObjectDescribe with its related-list name and label, a field api
 * name and a list of MultiLayout entries, each public field bound to the JSON key in its
 * annotation.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DetailObjectDescribe implements Serializable {
    @JSONField(name = "objectDescribe")
    public ObjectDescribe objectDescribe;
    @JSONField(name = "related_list_name")
    public String relatedListName;
    @JSONField(name = "related_list_label")
    public String relatedListLabel;
    @JSONField(name = "fieldApiName")
    public String fieldApiName;
    @JSONField(name = "layoutList")
    public List<MultiLayout> layoutList;

}
