/*
 * Drives FCSearchBar through typing, a search, clearing and a cancel. It records the listener's
 * callbacks in order to show which event each button sends, depending on whether the field has
 * text.
 */
package com.sybefen.fscommon_res.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.sybefen.fscommon_res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FCSearchBarTest {

    @Test
    public void theRightButtonSearchesWhileTextIsPresentAndCancelsOnceCleared() {
        FCSearchBar bar = new FCSearchBar(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<String>();
        bar.setFCSearchListener(new FCSearchListener() {
            @Override
            public void onSearch(String text) {
                events.add("search:" + text);
            }

            @Override
            public void onTextChanged(CharSequence text) {
                events.add("text:" + text);
            }

            @Override
            public void onClear() {
                events.add("clear");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        EditText editText = bar.getSearchEditTextView();

        editText.setText(" crm ");
        bar.findViewById(R.id.search_or_cancel).performClick();
        bar.findViewById(R.id.search_del_or_voice).performClick();
        // The right button searches while there is text and cancels once the field is empty. The
        // left button clears the field, which first fires onTextChanged with empty text and then
        // onClear.
        bar.findViewById(R.id.search_or_cancel).performClick();

        // setText reports the raw text with its spaces, while the search receives it trimmed.
        assertEquals(Arrays.asList("text: crm ", "search:crm", "text:", "clear", "cancel"), events);
        assertEquals("", editText.getText().toString());
    }
}
