package com.mibetra.fs.metadata.events;

/**
 * 更新事件
 */
public class MetaDataUpdateEvent {
}
