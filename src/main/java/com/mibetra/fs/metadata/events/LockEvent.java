package com.mibetra.fs.metadata.events;

/**
 * 锁定事件
 */
public class LockEvent {
}
