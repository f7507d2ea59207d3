/*
 * Shows a preference as a clickable icon that steps through the preference's entry values, one per
 * tap. Each click advances the index, writes it to the preference, notifies the listener, then
 * reloadPreference re-reads the stored value and shows its large icon. The popup members of the
 * base type are left empty.
 */
package com.pelrofen.camera.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pelrofen.camera.SwitchPreference;

public class SwitchIndicatorButton extends IndicatorButtonInterface
        implements View.OnClickListener {
    /**
     * Position of the current value among the entry values; reloadPreference resets it from the
     * stored value.
     */
    private int mCurrentValueIndex = 0;
    private int mValueSize = 0;
    private SwitchPreference mPreference;
    private IndicatorButton.Listener mListener;

    public SwitchIndicatorButton(Context context, final SwitchPreference pref) {
        super(context);
        mPreference = pref;
        mValueSize = mPreference.getEntryValues().length;
        for (CharSequence cs : mPreference.getEntryValues()) {
        	Log.e("", mPreference.getKey() + "\t" + cs);
        }
        setScaleType(ImageView.ScaleType.CENTER);
        setClickable(true);

        setOnClickListener(this);
        reloadPreference();
    }

    @Override
    public void overrideSettings(final String... keyvalues) {
    }


    public void setSettingChangedListener(IndicatorButton.Listener listener) {
        mListener = listener;
    }

    @Override
    protected void initializePopup() {
    }

    @Override
    public AbstractSettingPopup getPopupWindow() {
        return null;
    }

    @Override
    public boolean dismissPopup() {
        return false;
    }

	@Override
	public void onClick(View v) {
		// Cycle to the next value, wrapping around to the first
		mCurrentValueIndex = (mCurrentValueIndex + 1) % mValueSize;
		mPreference.setValueIndex(mCurrentValueIndex);
		// The preference already holds the new index, so the listener sees the updated value; a
		// listener must be set before any click.
		mListener.onSettingChanged();
		
		reloadPreference();
	}

	@Override
	public void reloadPreference() {
		final int[] imageIds = mPreference.getLargeIconIds();
		final String value = mPreference.getValue();
		mCurrentValueIndex = mPreference.findIndexOfValue(value);
		
		Log.e("", "reloadPreference " + value + "\t" + mCurrentValueIndex);

		// Icons are picked by the same index as the entry values, so the icon array needs at least
		// as many items.
		setImageResource(imageIds[mCurrentValueIndex]);
	}
}
