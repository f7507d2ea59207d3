/*
 * Applies the SizeController font rate to a TextView's text size. Construction sets the flag,
 * applies any XML override, then rescales the size the superclass took from attributes. Afterwards
 * setTextSize multiplies by the rate and getTextSize divides by it, so callers handle unscaled
 * sizes. SizeController is consulted on each call rather than cached.
 */
package com.mibetra.fs.sizectrlviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text size is multiplied by SizeController's font rate, unless scaling is turned
 * off for this view or for the class or package of the hosting context.
 */
public class SizeControlTextView extends TextView
{

    /**
     * True unless the allowControl attribute or setAllowControl clears it.
     */
    private boolean allowControl;
    private boolean isUsingOrg;

    public SizeControlTextView(Context context)
    {
        super(context);
        isUsingOrg = false;
        allowControl = true;
        applyTextScale();
    }

    public SizeControlTextView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        isUsingOrg = false;
        allowControl = true;
        // initAttrs runs first so that an XML allowControl of false prevents the constructor's
        // rescale.
        initAttrs(attributeset, 0);
        applyTextScale();
    }

    public SizeControlTextView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        isUsingOrg = false;
        allowControl = true;
        initAttrs(attributeset, i);
        applyTextScale();
    }

    private void initAttrs(AttributeSet attributeset, int i)
    {
        // Reads the SizeController styleable using the given default style attribute; allowControl
        // defaults to true when it is absent.
        TypedArray typedarray = getContext().obtainStyledAttributes(attributeset, com.mibetra.fs.sizectrlviews.R.styleable.SizeController, i, 0);
        setAllowControl(typedarray.getBoolean(com.mibetra.fs.sizectrlviews.R.styleable.SizeController_allowControl, true));
        // Recycling hands the TypedArray back to the system once its value is read.
        typedarray.recycle();
    }

    public boolean isAllowControl()
    {
        return allowControl;
    }

    public void setAllowControl(boolean flag)
    {
        // Changing the flag does not resize the current text; only later size calls use it, and
        // invalidate just redraws.
        allowControl = flag;
        invalidate();
    }

    private boolean canControl()
    {
        // Scaling applies only when allowControl is set. If an exclusion list exists, neither the
        // context's class name nor its package name may be on it.
        return isAllowControl() && (!SizeController.getInstance().hasNotControlPkgs() || !SizeController.getInstance().isPkgNotAllowed(getContext().getClass().getName()) && !SizeController.getInstance().isPkgNotAllowed(getContext().getPackageName()));
    }

    private void applyTextScale()
    {
        // With the rate at 1 the constructor leaves the size untouched.
        if (!SizeController.getInstance().isDefaultFontSize())
        {
            if (canControl())
            {
                // Reads the raw pixel size from TextView, because the overridden getTextSize would
                // divide by the rate.
                float textSize = super.getTextSize();
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size from XML is scaled once. For
                // example, 20px at rate 1.2 becomes 24px.
                setTextSize(0, textSize);
            }
            isUsingOrg = false;
        }
    }

    /**
     * Any unit is kept and only the number is scaled: 16sp at rate 1.25 is stored as 20sp.
     */
    @Override
    public void setTextSize(int i, float f)
    {
        // Callers pass unscaled sizes and the rate is applied here.
        if (!SizeController.getInstance().isDefaultFontSize() && canControl())
            super.setTextSize(i, f * SizeController.getInstance().getFontSizeRate());
        else
            super.setTextSize(i, f);
        isUsingOrg = false;
    }

    @Override
    public void setTextSize(float f)
    {
        // TextView forwards this call to setTextSize(COMPLEX_UNIT_SP, f), which the override above
        // scales.
        super.setTextSize(f);
        isUsingOrg = false;
    }

    /**
     * The rate is read at call time, so after a rate change the value read back no longer matches
     * the one set.
     */
    @Override
    public float getTextSize()
    {
        // Divides by the rate so callers read back the size they set, e.g. 24px at rate 1.2 reads
        // as 20.
        if (!SizeController.getInstance().isDefaultFontSize() && canControl())
            if (isUsingOrg)
                return super.getTextSize();
            else
                return super.getTextSize() / SizeController.getInstance().getFontSizeRate();
        else
            return super.getTextSize();
    }
}
