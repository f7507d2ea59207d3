package com.mibetra.fs.metadata.events;

/**
 * 添加成员事件
 */

public class MetaDataAddMemberEvent {
}
