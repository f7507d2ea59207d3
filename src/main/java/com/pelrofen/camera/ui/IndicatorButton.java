/*
 * Adds a Listener type with a single no-argument onSettingChanged callback and leaves the
 * inherited abstract methods to subclasses.
 */
package com.pelrofen.camera.ui;

import android.content.Context;

/**
 * An indicator button whose setting change is reported to a listener.
 */
public abstract class IndicatorButton extends IndicatorButtonInterface
{
    public interface Listener
    {
        void onSettingChanged();
    }

    public IndicatorButton(Context context)
    {
        super(context);
    }
}
