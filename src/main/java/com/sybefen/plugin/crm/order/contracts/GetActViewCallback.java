/*
 * Lets an Activity hand its root view to code that only holds this callback.
 */
package com.sybefen.plugin.crm.order.contracts;

import android.view.View;

/**
 * Act实现回调方法，用于获取act的根布局
 */
public interface GetActViewCallback {
    View getActRootView();

}
