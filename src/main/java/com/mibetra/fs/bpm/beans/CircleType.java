/*
 * Filter value that BpmDataService.getInstanceList sends as M6.
 */
package com.mibetra.fs.bpm.beans;

public enum CircleType {
    /**
     * 类型：全部，我负责的，查看子集
     */
    ALL, CHILD, SELF
}
