package com.mibetra.fs.metadata.events;

/**
 * 取消关联菜单事件
 */
public class UnRelationMenuEvent {
}
