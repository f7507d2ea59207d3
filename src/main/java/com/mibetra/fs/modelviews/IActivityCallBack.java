/*
 * Adds new-intent delivery to the result callback that ActivityCallBackSender notifies.
 */
package com.mibetra.fs.modelviews;

import android.content.Intent;

/**
 * Receiver of the result of an activity it started through {@link ActivityCallBackSender}.
 */
public interface IActivityCallBack extends IActivityResult {
    void onNewIntent(Intent intent);
}
