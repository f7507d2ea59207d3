/*
 * Checks that AutoFitTextView finishes fitting a label that cannot fit, and keeps its text size at
 * or above 10dp.
 */
package com.mibetra.fs.workflow.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibetra.fs.common_utils.FSScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The label of the approval buttons shrinks its text to fit, down to 10dp. */
@RunWith(RobolectricTestRunner.class)
public class AutoFitTextViewTest {

    @Test
    public void aLabelWiderThanItsNarrowButtonStopsAtTheSmallestSize() throws Exception {
        final AutoFitTextView label = new AutoFitTextView(RuntimeEnvironment.getApplication());
        // 40 pixels of horizontal padding on a 10 pixel width leaves no room for text, so no size
        // fits and fitting has to stop at its lower bound.
        label.setPadding(20, 0, 20, 0);
        label.setText("变更审批人");
        // Laid out on its own thread, so a fit that never ends fails here instead of hanging.
        Thread fit = new Thread(new Runnable() {
            @Override
            public void run() {
                label.layout(0, 0, 10, 40);
            }
        });
        fit.setDaemon(true);
        fit.start();
        // join waits at most ten seconds, and because the thread is a daemon, a thread still
        // running after that does not keep the JVM alive.
        fit.join(10000);
        assertFalse("the fit never ends", fit.isAlive());
        // getTextSize is in pixels, so the 10dp floor goes through dp2px before the comparison.
        assertTrue(String.valueOf(label.getTextSize()), label.getTextSize() >= FSScreen.dp2px(10f));
    }
}
