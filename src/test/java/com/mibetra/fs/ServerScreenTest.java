/*
 * Base for screen tests that script the server's answers with answer, start an activity, call
 * settle to run its pending work and read the texts shown, then check the requests it made through
 * sent and calls. find and tap walk the view tree; click finds a view by its exact text through
 * the server rule.
 */
package com.mibetra.fs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybefen.crmhost.StartApp;
import com.sybefen.crmserver.CrmServer;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;

import java.util.ArrayList;
import java.util.List;

/** Base of the screen tests: the CRM server stand-in on the test's own data folder (TradeScreenServer). */
public abstract class ServerScreenTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh rule with its own
     * answers and recorded requests.
     */
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    protected void answer(String path, String dataJson) throws Exception {
        server.answer(path, dataJson);
    }

    protected List<String> settle(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Settling comes before collecting so the texts include whatever the answered calls drew.
        server.settle(root);
        List<String> texts = new ArrayList<>();
        StartApp.collectTexts(root, texts);
        return texts;
    }

    /** The body of the last call to controller/action, or null. */
    protected String sent(String controller, String action) {
        return server.body(controller + "/" + action);
    }

    /** The first view of this type in the tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Checks the view itself first, then each child subtree in order, so the first match in
        // pre-order wins.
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
        // One "controller/action" entry per recorded request, in the order requests() returns
        // them, for use in failure messages.
        for (CrmServer.Request r : server.requests()) {
            calls.add(r.controller + "/" + r.action);
        }
        return calls;
    }

    /** Clicks the nearest clickable view holding the text; false if none. */
    protected static boolean tap(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Climbs from the matching TextView through its parents and clicks the first one with
            // a listener, returning performClick's result.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        // A match with no clickable ancestor falls through here and returns false, so the search
        // goes on with the next sibling.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the first view showing exactly this text; fails when there is none. */
    protected static void click(View root, String text) {
        View v = TradeScreenServer.find(root, text);
        org.junit.Assert.assertNotNull("no " + text, v);
        v.performClick();
    }
}
