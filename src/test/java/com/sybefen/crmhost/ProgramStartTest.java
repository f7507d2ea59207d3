/*
 * Starts the whole program in Robolectric against a CrmServer that answers from a temporary folder
 * of JSON files. It checks the Application, the metadata config, the launcher, and the home screen
 * built from the server's replies. startServer writes two replies, starts the server and points
 * WebApiUtils.URL_PROPERTY at it, and stopServer stops it and restores the property. The test
 * relies on StartApp.settle to wait for the traffic and on StartApp.collectTexts to read what is
 * shown.
 */
package com.sybefen.crmhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.sybefen.crmserver.CrmServer;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.HomeActivity;
import com.sybefen.plugin.crm.metadataImpl.AccountService;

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
import java.util.ArrayList;
import java.util.List;

/**
 * The program starts from the manifest: the host Application runs App.onCreate, the launcher is
 * the CRM home, and the home asks the server for its permissions and card layout and shows the
 * cards the layout names, in the layout's order, where no licence right is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private CrmServer server;
    /**
     * The URL property as it was before the test, null when it was unset, so stopServer can
     * restore it exactly.
     */
    private String savedUrl;

    @Before
    public void startServer() throws Exception {
        // Replies use a code and data envelope. The test never reads these fields directly and
        // only sees their effect on the cards and the menu.
        answer("FHE/EM1ACRM/HomePage/GetHomePermissions",
                "{\"code\":0,\"data\":{\"M1\":true,\"M2\":true,\"M10\":[{\"M1\":5037,\"M2\":1}],\"M12\":\"[]\"}}");
        // Three cards in order: PS_Target and PS_NotKnownHere with M2 1, then BI_funnel with M2 2,
        // a loopback M4 and M7 120. The M3 titles are what the test looks for among the texts.
        answer("FHE/EM1ACRM/HomePage/GetHomePageLayout",
                "{\"code\":0,\"data\":{\"M1\":["
                        + "{\"M1\":\"PS_Target\",\"M2\":1,\"M3\":\"Monthly target\"},"
                        + "{\"M1\":\"PS_NotKnownHere\",\"M2\":1,\"M3\":\"Card of a newer version\"},"
                        + "{\"M1\":\"BI_funnel\",\"M2\":2,\"M3\":\"Sales funnel\",\"M4\":\"http://127.0.0.1/bi#/rpt\",\"M7\":120}]}}");
        // server.url() reports where the server ended up listening, whichever port start chose.
        server = CrmServer.start(0, data.getRoot());
        savedUrl = System.getProperty(WebApiUtils.URL_PROPERTY);
        // Every request the program makes in this test is checked on this server, so the property
        // has to point there before the home screen is built.
        System.setProperty(WebApiUtils.URL_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        if (savedUrl == null) {
            // clearProperty is used because System.setProperty throws NullPointerException on a
            // null value.
            System.clearProperty(WebApiUtils.URL_PROPERTY);
        } else {
            System.setProperty(WebApiUtils.URL_PROPERTY, savedUrl);
        }
    }

    @Test
    public void startsFromTheManifestIntoTheCrmHomeWithTheServersCards() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof HostApplication);
        // The manifest's Application and App.getInstance are the same object. The metadata config
        // set up during start then names its database and account service.
        assertSame(application, App.getInstance());
        assertEquals("EM1ACRMUdobj", MetaDataConfig.getDbName());
        assertTrue(MetaDataConfig.getOptions().getAccount() instanceof AccountService);

        // The launcher comes from the package manager, as the manifest declares it, rather than
        // from naming HomeActivity directly.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        View root = home.getWindow().getDecorView();
        // settle waits until the server's request count stops changing, so both home requests have
        // been made before they are checked.
        StartApp.settle(server, root);

        List<String> calls = new ArrayList<>();
        for (CrmServer.Request r : server.requests()) {
            // Requests are reduced to controller/action strings so the checks ignore order and
            // repeats.
            calls.add(r.controller + "/" + r.action);
        }
        assertTrue(calls.toString(), calls.contains("FHE/EM1ACRM/HomePage/GetHomePermissions"));
        assertTrue(calls.toString(), calls.contains("FHE/EM1ACRM/HomePage/GetHomePageLayout"));

        List<String> texts = new ArrayList<>();
        StartApp.collectTexts(root, texts);
        // Texts come in depth-first view order, so the first visible one is the title.
        assertEquals("CRM", texts.get(0));
        // The card of a type this version doesn't know and the BI card follow the layout's order;
        // the monthly target card needs a licence right, which the licence stand-in refuses.
        int unknown = texts.indexOf("Card of a newer version");
        int bi = texts.indexOf("Sales funnel");
        // unknown > 0 also rules out the title position, and bi > unknown keeps the layout's
        // order.
        assertTrue(texts.toString(), unknown > 0 && bi > unknown);
        // The exact string the unknown card shows in place of its content.
        assertTrue(texts.toString(), texts.contains("新类型的卡片，需要更新版本查看"));
        assertFalse(texts.toString(), texts.contains("Monthly target"));

        // Once the permissions arrive, the menu holds only licensed entries: none here.
        View menu = home.findViewById(R.id.homeMenuLayout);
        for (int id : new int[]{R.id.menu_1, R.id.menu_2, R.id.menu_3, R.id.menu_4, R.id.menu_5}) {
            // INVISIBLE rather than GONE: the five slots keep their space but show nothing.
            assertEquals(View.INVISIBLE, menu.findViewById(id).getVisibility());
        }
    }

    private void answer(String path, String json) throws Exception {
        // Each reply is a file at its path plus .json under the data folder, and mkdirs creates
        // the folders named in the path.
        File file = new File(data.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
