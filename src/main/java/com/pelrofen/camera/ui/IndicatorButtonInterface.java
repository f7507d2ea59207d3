/*
 * Declares the contract of an indicator bar button as an ImageView: subclasses build their popup
 * in initializePopup, return it, dismiss it, reload the shown setting and accept overrides given
 * as varargs strings.
 */
package com.pelrofen.camera.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * A button of the camera's indicator bar that shows a setting and may open a popup to change it.
 */
public abstract class IndicatorButtonInterface extends ImageView
{
    public IndicatorButtonInterface(Context context)
    {
        super(context);
    }

    public abstract void overrideSettings(String... keyvalues);

    protected abstract void initializePopup();

    public abstract AbstractSettingPopup getPopupWindow();

    public abstract boolean dismissPopup();

    public abstract void reloadPreference();
}
