package com.sybefen.plugin.crm;

/**
 * CRM模块的Engine统计ID
 */

public class StatEngineIds {
}
