package com.mibetra.fs.metadata.events;

/**
 * 恢复数据事件
 */

public class MetaDataRecoverEvent {
}
