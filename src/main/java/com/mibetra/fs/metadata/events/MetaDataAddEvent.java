/*
 * Event object carrying a newly created ObjectData in its public objectData field.
 */
package com.mibetra.fs.metadata.events;

import com.mibetra.fs.metadata.beans.ObjectData;

/**
 * 对象新建数据事件
 */

public class MetaDataAddEvent {
    public ObjectData objectData;

    public MetaDataAddEvent(ObjectData objectData) {
        this.objectData = objectData;
    }
}
