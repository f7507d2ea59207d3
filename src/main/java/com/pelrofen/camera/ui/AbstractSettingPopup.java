/*
 * Gives setting popups a RelativeLayout base built from XML attributes, and requires each one to
 * implement reloadPreference.
 */
package com.pelrofen.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The popup an indicator button opens to change its setting.
 */
public abstract class AbstractSettingPopup extends RelativeLayout
{
    public AbstractSettingPopup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public abstract void reloadPreference();
}
