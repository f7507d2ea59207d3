/*
 * Starts a CrmServer over a temporary folder that holds the reply file for the visit form list,
 * and points WebApiUtils.URL_PROPERTY at it for the length of each test. Each test builds
 * ActionSelectAct through getIntent, waits until the list holds three forms, taps rows, calls
 * confirmSelection and reads the result extras. The first test passes f2 and f3 as preselected ids
 * in multi-choice mode; the second passes none with the last getIntent flag set to true.
 * startServer and stopServer bracket every test, so the property is restored even when an
 * assertion fails.
 */
package com.sybefen.plugin.crm.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sybefen.crmserver.CrmServer;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.item_views.ActionBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picking visit actions: the screen lists the server's visit forms with the caller's ids checked,
 * a tap toggles a form, and saving returns the checked forms beside the ids the caller passed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionSelectActTest {
    /**
     * TemporaryFolder gives each test a fresh root and deletes it afterwards, so the file written
     * in startServer never carries over between tests.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private CrmServer server;
    private String savedUrl;

    @Before
    public void startServer() throws Exception {
        // The file sits under the folder at the request path with a .json suffix, and that folder
        // is the root passed to CrmServer.start.
        File file = new File(data.getRoot(), "FHE/EM1ACRM/Visit/GetVisitFormList.json");
        file.getParentFile().mkdirs();
        // Three forms f1, f2 and f3 are listed in this order, which fixes the row positions tapped
        // below.
        Files.write(file.toPath(), ("{\"code\":0,\"data\":{\"M1\":["
                + "{\"M1\":\"f1\",\"M2\":\"Shelf check\"},"
                + "{\"M1\":\"f2\",\"M2\":\"Order taking\"},"
                + "{\"M1\":\"f3\",\"M2\":\"Photos\"}]}}").getBytes(StandardCharsets.UTF_8));
        server = CrmServer.start(0, data.getRoot());
        // The previous value is kept so stopServer can restore it, or clear the property when none
        // existed.
        savedUrl = System.getProperty(WebApiUtils.URL_PROPERTY);
        // server.url() is read after start, so it reports whatever port the server was given.
        System.setProperty(WebApiUtils.URL_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // The server is stopped before the property is put back, so later tests see the URL they
        // had before.
        server.stop();
        if (savedUrl == null) {
            System.clearProperty(WebApiUtils.URL_PROPERTY);
        } else {
            System.setProperty(WebApiUtils.URL_PROPERTY, savedUrl);
        }
    }

    @Test
    public void savingReturnsTheCheckedFormsAndThePreselectedIds() throws Exception {
        // f2 and f3 start checked.
        ArrayList<String> preselected = new ArrayList<>(Arrays.asList("f2", "f3"));
        Intent intent = ActionSelectAct.getIntent(RuntimeEnvironment.getApplication(),
                ServiceObjectType.VisitAction.value, preselected, false);
        ActionSelectAct act = Robolectric.buildActivity(ActionSelectAct.class, intent).setup().get();
        ListView list = (ListView) act.findViewById(R.id.list);
        // The reply comes over a real socket, so the loop idles the main looper 50 ms and sleeps
        // 50 ms, up to 100 times (about 10 s), until the adapter has 3 rows.
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Fails here if the server never answered within the wait.
        assertEquals(3, list.getAdapter().getCount());

        // Check "Shelf check", uncheck "Photos".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Row 2 is "Photos", preselected, so this tap unchecks it; row 0 was checked above and f2
        // is left as it was.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // confirmSelection is called directly instead of tapping a save button.
        act.confirmSelection();

        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        // The checked ids come back in list order: f1 newly checked and f2 kept, with f3 gone.
        assertEquals(Arrays.asList("f1", "f2"), result.getStringArrayListExtra(ActionSelectAct.ACTION_SELECTED_ID_KEY));
        // The preselected extra returns the caller's list unchanged, f3 included, even though f3
        // was unchecked.
        assertEquals(preselected, result.getSerializableExtra(ActionSelectAct.ACTION_PRE_SELECTED_ID_KEY));
        List<String> names = new ArrayList<>();
        for (Object bean : (List<?>) result.getSerializableExtra(ActionSelectAct.ACTION_SELECT_KEY)) {
            names.add(((ActionBean) bean).mName);
        }
        // The ActionBean extra holds the same two forms in the same order, read by name.
        assertEquals(Arrays.asList("Shelf check", "Order taking"), names);
    }

    @Test
    public void singleChoiceKeepsOnlyTheLastTappedForm() throws Exception {
        // The last argument true is the mode this test checks, where the second tap replaces the
        // first.
        ActionSelectAct act = Robolectric.buildActivity(ActionSelectAct.class, ActionSelectAct.getIntent(
                RuntimeEnvironment.getApplication(), ServiceObjectType.VisitAction.value, new ArrayList<String>(), true))
                .setup().get();
        ListView list = (ListView) act.findViewById(R.id.list);
        // Same wait as above: up to about 10 s for the three forms to arrive.
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Row 1 is tapped after row 0, so only f2 should remain checked.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        act.confirmSelection();

        assertEquals(Arrays.asList("f2"),
                shadowOf(act).getResultIntent().getStringArrayListExtra(ActionSelectAct.ACTION_SELECTED_ID_KEY));
    }
}
