/*
 * Opens two AddOrEditMarketingEventAct forms and finds the service connections they bound by
 * diffing the application's bound connections against a snapshot. It then posts a LogoutEvent and
 * counts how many of those connections were unbound. Connections made before the forms opened are
 * never counted.
 */
package com.sybefen.plugin.crm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;
import android.os.Looper;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.refresh_event.LogoutEvent;
import com.sybefen.plugin.crm.marketingevent.AddOrEditMarketingEventAct;

import de.greenrobot.event.core.PublisherEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/** Logging out, as the host announces it, releases the image uploads of every open form. */
@RunWith(RobolectricTestRunner.class)
public class LogoutScreenTest extends ServerScreenTest {

    @Test
    public void logoutReleasesTheImageUploadsOfTwoOpenForms() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The snapshot comes first, so bindings from earlier setup can be removed from the forms'
        // connections.
        List<ServiceConnection> before = new ArrayList<>(app.getBoundServiceConnections());
        for (int i = 0; i < 2; i++) {
            settle(Robolectric.buildActivity(AddOrEditMarketingEventAct.class,
                    AddOrEditMarketingEventAct.getAddedToDetailIntent(RuntimeEnvironment.getApplication())).setup().get());
        }
        List<ServiceConnection> forms = new ArrayList<>(app.getBoundServiceConnections());
        forms.removeAll(before);
        // Each form binds the file service twice: its attachments and its image uploads.
        assertEquals(forms.toString(), 4, forms.size());

        PublisherEvent.post(new LogoutEvent());
        // The idle runs whatever handling the event posted to the main thread before the unbound
        // connections are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ServiceConnection> released = new ArrayList<>(forms);
        // Only the forms' own connections are compared against the unbound list, and exactly two
        // of the four must be released, not all of them.
        released.retainAll(app.getUnboundServiceConnections());
        assertEquals(released.toString(), 2, released.size());
    }
}
