package com.mibetra.fs.metadata.events;

/**
 * 登录事件
 */
public class SignInEvent {
}
