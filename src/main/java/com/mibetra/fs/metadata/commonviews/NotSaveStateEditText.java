/*
 * A SizeControlEditText that opts out of the framework's saving and restoring of instance state,
 * so that mechanism does not carry its content over when the activity is recreated.
 */
package com.mibetra.fs.metadata.commonviews;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.mibetra.fs.sizectrlviews.SizeControlEditText;

public class NotSaveStateEditText extends SizeControlEditText {

    public NotSaveStateEditText(Context context) {
        super(context);
    }

    public NotSaveStateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotSaveStateEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * The empty body skips onSaveInstanceState for this view, so nothing is stored under its id.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {

    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {

    }
}
