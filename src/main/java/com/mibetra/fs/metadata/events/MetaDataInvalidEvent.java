package com.mibetra.fs.metadata.events;

/**
 * 数据作废事件
 */
public class MetaDataInvalidEvent {
}
