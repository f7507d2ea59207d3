package com.sybefen.plugin.crm.utils;

/**
 * 便捷调试工具类
 */
public class EasyDebugTool {
}
