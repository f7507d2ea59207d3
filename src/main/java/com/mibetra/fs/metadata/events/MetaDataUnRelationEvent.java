package com.mibetra.fs.metadata.events;

/**
 * 取消关联事件
 */
public class MetaDataUnRelationEvent {
}
