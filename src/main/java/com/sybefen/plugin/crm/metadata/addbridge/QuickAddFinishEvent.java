package com.sybefen.plugin.crm.metadata.addbridge;

/**
 * 快捷新建结束事件，AddBridgePresenter结束时发出
 * @see AddBridgePresenter
 */
public class QuickAddFinishEvent {
}
