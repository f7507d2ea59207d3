package com.mibetra.fs.metadata.events;

/**
 * 退出登录事件
 */
public class SignOutEvent {
}
