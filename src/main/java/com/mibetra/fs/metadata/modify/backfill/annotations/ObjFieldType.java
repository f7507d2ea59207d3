/*
 * Chooses whether a back-filled field value goes to BackFillInfo.value or content.
 */
package com.mibetra.fs.metadata.modify.backfill.annotations;

public enum ObjFieldType {
    //回填到value，拿回去继续请求数据
    ID,
    //回填到content，作为显示的内容
    CONTENT
}
