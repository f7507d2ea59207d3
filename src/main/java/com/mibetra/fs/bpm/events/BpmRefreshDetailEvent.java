package com.mibetra.fs.bpm.events;

/**
 * 流程详情页面刷新相关内容列表界面事件
 * 用于通知相关列表重新刷新
 */

public class BpmRefreshDetailEvent {
}
