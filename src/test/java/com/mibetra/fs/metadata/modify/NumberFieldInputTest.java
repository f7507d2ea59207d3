/*
 * Each test builds a fresh editor with editor(type, length, decimalPlaces), feeds it characters
 * one at a time through typed, and reads back what was kept, so every expectation shows which key
 * presses are refused.
 */
package com.mibetra.fs.metadata.modify;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.modify.modelviews.field.presenter.FormFieldMPresenterCtrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The add/edit form builds a number or currency field's editor through the form's presenters; the
 * editor keeps what is typed within the field's integer length and decimal places and drops '+'.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberFieldInputTest {
    /**
     * A plain activity, set up fresh before each test, that hosts the editors.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private EditText editor(String type, int length, int decimalPlaces) {
        Map<String, Object> map = new HashMap<>();
        map.put("api_name", "amount");
        map.put("type", type);
        map.put("label", "金额");
        // length bounds the digits before the point and decimal_places the digits after it, as the
        // expectations below show.
        map.put("length", length);
        map.put("decimal_places", decimalPlaces);
        FormFieldViewArg arg = new FormFieldViewArg(null, new Field(map), new FormField(), null, null, 1);
        // The cast holds because the presenters give number and currency fields an EditTextMView.
        EditTextMView view = (EditTextMView) new FormFieldMPresenterCtrl().createModelView(activity, arg);
        return view.getEditText();
    }

    /** Types the text key by key, as the keyboard hands it to the editor. */
    private static String typed(EditText editText, String text) {
        // Cleared first, so the same editor can be typed into again with a clean start.
        editText.setText("");
        for (int i = 0; i < text.length(); i++) {
            // Each character reaches the editor as its own append, the way separate keystrokes do.
            editText.append(text.substring(i, i + 1));
        }
        return editText.getText().toString();
    }

    @Test
    public void decimalsBeyondTheFieldsPlacesAreCut() {
        EditText number = editor("number", 6, 2);
        // With 2 decimal places, the third decimal digit 5 is refused, leaving 12.34.
        assertEquals("12.34", typed(number, "12.345"));
        // A leading minus is kept.
        assertEquals("-3.5", typed(number, "-3.5"));
        // a field without decimals takes no point
        assertEquals("12", typed(editor("number", 6, 0), "12."));
    }

    @Test
    public void moreIntegerDigitsThanTheLengthAreRefused() {
        EditText currency = editor("currency", 3, 2);
        // Exactly 3 integer digits and 2 decimals fill the field completely and are all kept.
        assertEquals("999.99", typed(currency, "999.99"));
        // With length 3, the digits 1, 0 and 0 fit and the fourth digit is refused, leaving 100.
        assertEquals("100", typed(currency, "1000"));
    }

    @Test
    public void aPlusSignIsDropped() {
        // The '+' is dropped and the 5 after it is kept.
        assertEquals("5", typed(editor("number", 6, 2), "+5"));
    }
}
