/*
 * Sent by BpmDataService as M6 or M7 in the instance list calls.
 */
package com.mibetra.fs.bpm.beans;

/**
 * 流程发起/待处理/相关 的状态
 */
public enum InstanceState {
    in_progress, pass, cancel, error, in_progress_or_error, pass_or_cancel
}
