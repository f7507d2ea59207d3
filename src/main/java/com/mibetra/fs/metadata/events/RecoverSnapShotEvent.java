package com.mibetra.fs.metadata.events;

/**
 * 恢复快照事件
 */
public class RecoverSnapShotEvent {
}
