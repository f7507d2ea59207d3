package com.sybefen.plugin.crm.leads.controller;

/**
 * 线索状态修改.
 */

public interface ILeadsUpdate {
}
