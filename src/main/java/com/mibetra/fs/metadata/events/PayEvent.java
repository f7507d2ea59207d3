package com.mibetra.fs.metadata.events;

/**
 * 支付事件
 */
public class PayEvent {
}
