// Stand-in for the host app's ObjFieldType: the plug-in's older copy (com.mibetra.fs.metadata.modify.backfill.annotations.ObjFieldType) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.customfieldannotations;

/**
 * Chooses which BackFillInfo slot Builder.add(Object, String) writes.
 */
public enum ObjFieldType {
    //回填到value，拿回去继续请求数据
    ID,
    //回填到content，作为显示的内容
    CONTENT
}
