/*
 * Drives the input filters by editing the Editable directly, just as typing or pasting does, and
 * checks the text that results.
 */
package com.afollestad.materialdialogs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input filters of the phone and number fields, as a user edits the text. */
@RunWith(RobolectricTestRunner.class)
public class EditInputUtilsTest {

    @Test
    public void digitsTypedOverASelectedPartReplaceIt() {
        EditText phone = new EditText(RuntimeEnvironment.getApplication());
        EditInputUtils.setTwoDecimalInput(phone);
        phone.setText("13800001111");
        // Swaps the four characters at positions 3 to 6 for four digits, so the length stays 11
        // and the filter must accept the whole replacement.
        phone.getText().replace(3, 7, "2222");
        assertEquals("13822221111", phone.getText().toString());
    }

    @Test
    public void aPointTypedNearTheStartOfALongNumberKeepsTheDecimalLimit() {
        EditText plain = new EditText(RuntimeEnvironment.getApplication());
        EditInputUtils.setDecimalInput(plain, 2);
        EditText signed = new EditText(RuntimeEnvironment.getApplication());
        EditInputUtils.setOptionalSignedDecimalInput(signed, 2, true);
        for (EditText amount : new EditText[]{plain, signed}) {
            amount.setText("123456");
            // Putting a point after the first digit would leave five decimals ("1.23456"). The
            // test passes whether the filter rejects the point or trims the digits after it.
            amount.getText().insert(1, ".");
            String text = amount.getText().toString();
            // Decimals are length minus the point's index minus 1, so "1.23456" gives 7-1-1 = 5,
            // which fails.
            assertFalse(text, text.contains(".") && text.length() - text.indexOf('.') - 1 > 2);
        }
    }
}
