package com.mibetra.fs.metadata.modify;

import android.app.Activity;

import com.mibetra.fs.metadata.modify.modelviews.field.SignatureMView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Field views of the add/edit form: their edit state around a server calculation, and results of their screens. */
@RunWith(RobolectricTestRunner.class)
public class FieldViewStateTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void backingOutOfTheSignaturePreviewIsNoError() {
        SignatureMView view = new SignatureMView(activity, true);
        view.getView();
        view.onActivityResult(2, Activity.RESULT_CANCELED, null);
    }
}
