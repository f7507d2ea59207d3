package com.mibetra.fs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.pluginapi.fileserver.HostFileService;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.sybefen.crmhost.StartApp;
import com.sybefen.crmserver.CrmServer;
import com.sybefen.fshttp.web.http.WebApiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Base of the screen tests: a CRM server stand-in answering from the test's own data folder. */
public abstract class ServerScreenTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    protected CrmServer server;
    private String savedUrl;

    @Before
    public void startServer() throws Exception {
        server = CrmServer.start(0, data.getRoot());
        // The host's file service, which web and add/edit screens bind, answers with its stand-in's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                IFileServer.g_FileServiceComponentName, new HostFileService().onBind(null));
        savedUrl = System.getProperty(WebApiUtils.URL_PROPERTY);
        System.setProperty(WebApiUtils.URL_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        if (savedUrl == null) {
            System.clearProperty(WebApiUtils.URL_PROPERTY);
        } else {
            System.setProperty(WebApiUtils.URL_PROPERTY, savedUrl);
        }
    }

    protected void answer(String path, String dataJson) throws Exception {
        File file = new File(data.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"code\":0,\"data\":" + dataJson + "}").getBytes(StandardCharsets.UTF_8));
    }

    protected List<String> settle(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StartApp.settle(server, root);
        List<String> texts = new ArrayList<>();
        StartApp.collectTexts(root, texts);
        return texts;
    }

    /** The body of the last call to controller/action, or null. */
    protected String sent(String controller, String action) {
        String body = null;
        for (CrmServer.Request r : server.requests()) {
            if (r.controller.equals(controller) && r.action.equals(action)) {
                body = r.body;
            }
        }
        return body;
    }

    /** The first view of this type in the tree, depth first. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (CrmServer.Request r : server.requests()) {
            calls.add(r.controller + "/" + r.action);
        }
        return calls;
    }
}
