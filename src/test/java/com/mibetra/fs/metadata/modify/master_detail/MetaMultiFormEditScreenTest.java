/*
 * Checks that MetaMultiFormEditAct, started through its own getIntent with a null MultiEditConfig,
 * has finished itself by the end of setup instead of throwing.
 */
package com.mibetra.fs.metadata.modify.master_detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The multi-record edit screen of detail objects. */
@RunWith(RobolectricTestRunner.class)
public class MetaMultiFormEditScreenTest {

    @Test
    public void withoutItsConfigTheScreenClosesCleanly() {
        // The cast fixes which getIntent signature the null is passed to.
        Intent intent = MetaMultiFormEditAct.getIntent(RuntimeEnvironment.getApplication(), (MultiEditConfig) null);
        ActivityController<MetaMultiFormEditAct> controller = Robolectric.buildActivity(MetaMultiFormEditAct.class, intent).setup();
        assertTrue(controller.get().isFinishing());
        // destroy completes the lifecycle once the finishing state has been asserted.
        controller.destroy();
    }
}
