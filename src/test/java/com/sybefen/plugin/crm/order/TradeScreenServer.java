/*
 * A JUnit rule that, for each test, creates a temporary data folder, starts a CrmServer on it,
 * points the app's web-API URL property at that server, and binds the host file service. after()
 * undoes these steps. Answers are JSON files written under the folder at their controller/action
 * paths, so they can be written before the server starts or while it runs. requests() and body()
 * read what the server recorded. The static helpers walk a view tree to collect visible texts, to
 * find the first exact text match, or to tap the first adapter row holding a given item type.
 */
package com.sybefen.plugin.crm.order;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.fileserver.HostFileService;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.sybefen.crmhost.StartApp;
import com.sybefen.crmserver.CrmServer;
import com.sybefen.fshttp.web.http.WebApiUtils;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The CRM server stand-in on a test's own data folder for the trade screens' tests: answers to
 * write, the calls it received, and the screen's texts once the answers have arrived. The host's
 * file service, which add/edit forms bind, is bound to its stand-in.
 */
public class TradeScreenServer extends ExternalResource {
    /**
     * The TemporaryFolder is held directly rather than as a rule, so before() and after() decide
     * when it is created and deleted.
     */
    private final TemporaryFolder data = new TemporaryFolder();
    private CrmServer server;
    private String savedUrl;
    private File files;

    @Override
    protected void before() throws Throwable {
        data.create();
        files = data.newFolder("host-files");
        // The store property is set before the HostFileService below is created, so its uploads
        // land in host-files.
        System.setProperty(HostFileService.STORE_PROPERTY, files.getPath());
        // An empty filter answer is written for every screen that asks for filters. A test
        // replaces it by answering the same path again, as the payment footer test does.
        answer("FHE/EM1AEBL/UserFilter/GetFiltersByTableName", "{\"M1\":[],\"M2\":[],\"M3\":[]}");
        server = CrmServer.start(0, data.getRoot());
        StartApp.playDevice(RuntimeEnvironment.getApplication());
        // The previous URL is kept so after() can put it back, or clear the property if none was
        // set.
        savedUrl = System.getProperty(WebApiUtils.URL_PROPERTY);
        System.setProperty(WebApiUtils.URL_PROPERTY, server.url());
        // Binding to the file-service component returns the binder of a fresh HostFileService,
        // which the add/edit forms then use.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                IFileServer.g_FileServiceComponentName, new HostFileService().onBind(null));
    }

    @Override
    protected void after() {
        // The server stops first, then the properties are restored, and the folder is deleted
        // last, once nothing still reads from it.
        server.stop();
        System.clearProperty(HostFileService.STORE_PROPERTY);
        if (savedUrl == null) {
            System.clearProperty(WebApiUtils.URL_PROPERTY);
        } else {
            System.setProperty(WebApiUtils.URL_PROPERTY, savedUrl);
        }
        data.delete();
    }

    /** The folder where the host's file service stores this test's uploads. */
    public File files() {
        return files;
    }

    /** The answer to controller/action: {"code":0,"data":<data>}. */
    public void answer(String path, String data) throws Exception {
        // A path such as FHE/EM1ACRM/CRMRelation/GetSelectObjectList becomes nested folders ending
        // in GetSelectObjectList.json.
        File file = new File(this.data.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        // The data is inserted unquoted, so it must itself be JSON text. For example,
        // "\"unreadable\"" makes data a string.
        Files.write(file.toPath(), ("{\"code\":0,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** Lets the answers arrive and the main thread handle them. */
    public void settle() throws InterruptedException {
        int seen = -1;
        // Each round runs 100 ms of main-looper time and then sleeps 50 ms of real time for the
        // server's threads. Settling stops once the request count is unchanged between rounds, but
        // only after round 9. That gives at least 10 rounds and at most 40, which is 2 s of
        // sleeping.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            int now = server.requests().size();
            if (now == seen && i > 8) {
                break;
            }
            seen = now;
        }
        // A last idle runs whatever the final answers posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the start command settles a screen: frames are drawn, so scroll animations run. */
    public void settle(View root) throws InterruptedException {
        StartApp.settle(server, root);
    }

    public List<CrmServer.Request> requests() {
        return server.requests();
    }

    /** The body of the last call to controller/action (e.g. "FHE/EM1ACRM/Product/GetProductList"), or null. */
    public String body(String call) {
        String found = null;
        for (CrmServer.Request r : server.requests()) {
            // Later matches overwrite earlier ones, so the last call wins. In the payment footer
            // test, that is the next-page request.
            if (call.equals(r.controller + "/" + r.action)) {
                found = r.body;
            }
        }
        return found;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Blank texts are dropped and the rest are trimmed, so assertions compare trimmed
            // text.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The first view on the screen showing exactly this text, or null. */
    public static View find(View view, String text) {
        // contentEquals needs the whole text to match exactly. Unlike texts(), this ignores
        // visibility and does no trimming.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the first row of a list on the screen whose item is of the given type; false if none. */
    public static boolean tapFirst(View view, Class<?> itemType) {
        // Only lists that have an adapter are searched. Their items are checked before their child
        // views.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (itemType.isInstance(list.getItemAtPosition(i))) {
                    // The row view comes fresh from the adapter, so a row scrolled off screen can
                    // still be tapped.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
        // The search is depth-first in child order, and a list with no matching item still has its
        // children searched.
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (tapFirst(g.getChildAt(i), itemType)) {
                    return true;
                }
            }
        }
        return false;
    }
}
