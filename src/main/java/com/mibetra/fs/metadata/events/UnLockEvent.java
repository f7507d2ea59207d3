package com.mibetra.fs.metadata.events;

/**
 * 解锁事件
 */
public class UnLockEvent {
}
