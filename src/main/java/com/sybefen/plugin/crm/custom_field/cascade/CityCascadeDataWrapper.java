/*
 * Holds one request's callback, the Handler its replies go to, and whether that Handler is on the
 * main thread.
 */
package com.sybefen.plugin.crm.custom_field.cascade;

import android.os.Handler;

public class CityCascadeDataWrapper {
    public Handler handler;
    public CityCascadeHandler.UpdateCascadeDataCallback callback;
    public boolean isMainThread;
}
