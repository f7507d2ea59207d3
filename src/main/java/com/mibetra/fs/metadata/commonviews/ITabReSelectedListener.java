/*
 * One callback method with no arguments and no result.
 */
package com.mibetra.fs.metadata.commonviews;

/**
 * 监听Tab重复选中
 *
 */

public interface ITabReSelectedListener {

    void onTabReSelected();
}
