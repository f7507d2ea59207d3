/*
 * A Runnable that installs a TouchDelegate on view, sending touches inside rect to target; all
 * three fields must be set before run.
 */
package com.sybefen.plugin.crm.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class CrmViewUtil$4 implements Runnable {
    View view;
    Rect rect;
    View target;

    public void run() {
        view.setTouchDelegate(new TouchDelegate(rect, target));
    }
}
