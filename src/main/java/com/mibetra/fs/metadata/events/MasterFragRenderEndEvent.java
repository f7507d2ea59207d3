package com.mibetra.fs.metadata.events;

/**
 * Master Frag 渲染结束事件
 */
public class MasterFragRenderEndEvent {
}
