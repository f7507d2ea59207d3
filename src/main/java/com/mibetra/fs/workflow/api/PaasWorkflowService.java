package com.mibetra.fs.workflow.api;

/**
 * Paas流程模块对外的api接口
 */
public class PaasWorkflowService {
}
