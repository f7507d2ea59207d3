package com.mibetra.fs.metadata.events;

/**
 * 关联事件
 */
public class MetaDataRelationEvent {
}
