/*
 * Builds form field views on a bare Activity, outside any form, to check how they handle state. A
 * number field built by FormFieldMPresenterCtrl is cast to EditTextMView, and its
 * IRemoteCalculable locks and then restores the editor. A SignatureMView receives a cancelled
 * result that carries no data.
 */
package com.mibetra.fs.metadata.modify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.modify.modelviews.field.SignatureMView;
import com.mibetra.fs.metadata.modify.modelviews.field.presenter.FormFieldMPresenterCtrl;
import com.mibetra.fs.metadata.modify.remote_calculate.IRemoteCalculable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Field views of the add/edit form: their edit state around a server calculation, and results of their screens. */
@RunWith(RobolectricTestRunner.class)
public class FieldViewStateTest {
    /**
     * A plain activity, set up fresh before each test, that hosts the views.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aCalculatedFieldIsLockedWhileTheServerCalculatesAndWritableAgainAfter() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_name", "total");
        map.put("type", "number");
        map.put("label", "Total");
        FormFieldViewArg arg = new FormFieldViewArg(null, new Field(map), new FormField(), null, null, 1);
        // The cast holds because the presenters give a number field an EditTextMView.
        EditTextMView view = (EditTextMView) new FormFieldMPresenterCtrl().createModelView(activity, arg);
        // Starting writable gives the restore step a known state to return to.
        view.setDisabled(false);
        EditText editor = view.getEditText();
        IRemoteCalculable calculable = view.getRemoteCalculable();

        // As RemoteExpressionExecutor does: lock when the request goes out, restore when the result is in.
        calculable.updateEditState(true);
        assertFalse(editor.isEnabled());
        // isDisabled is still false from setDisabled(false), so passing it back enables the editor
        // again; locking must not change the field's own disabled flag.
        calculable.updateEditState(calculable.isDisabled());
        assertTrue(editor.isEnabled());
    }

    @Test
    public void backingOutOfTheSignaturePreviewIsNoError() {
        SignatureMView view = new SignatureMView(activity, true);
        // The view is built before the result arrives, as it would be on screen.
        view.getView();
        // Request code 2, a cancelled result and a null intent; the test passes as long as nothing
        // throws.
        view.onActivityResult(2, Activity.RESULT_CANCELED, null);
    }
}
