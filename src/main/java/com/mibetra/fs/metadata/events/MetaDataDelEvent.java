package com.mibetra.fs.metadata.events;

/**
 * 对象删除数据事件
 */
public class MetaDataDelEvent {
}
