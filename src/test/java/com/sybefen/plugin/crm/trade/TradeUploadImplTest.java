/*
 * Builds TradeUploadImpl over an IFileServer proxy that only records the id passed to
 * uploadTempFileASync and returns null, so "started" shows which uploads launched and in what
 * order. The upload callbacks are then called by hand in place of the file server. One test
 * cancels the first task and reports its failure, expecting the second to launch next. The other
 * reports a success with a null path, retries, and expects exactly one attach request holding the
 * later path.
 */
package com.sybefen.plugin.crm.trade;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mibetra.fs.pluginapi.fileserver.IFileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The trade attachment queue: one upload at a time, the next starting when one ends. */
@RunWith(RobolectricTestRunner.class)
public class TradeUploadImplTest {
    /**
     * Filled by the proxy below in call order, so a duplicate launch would show as a repeated id.
     */
    private final List<Integer> started = new ArrayList<>();
    /**
     * args[1] is taken as the task id and compared with the ids addTask returns.
     */
    private final TradeUploadImpl uploader = new TradeUploadImpl((IFileServer) Proxy.newProxyInstance(
            IFileServer.class.getClassLoader(), new Class<?>[]{IFileServer.class}, (proxy, method, args) -> {
                // Calls to every other method fall through and return null.
                if (method.getName().equals("uploadTempFileASync")) {
                    started.add((Integer) args[1]);
                }
                return null;
            }), 0);
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCancelledUploadThatFailsStartsTheNextOne() {
        int first = uploader.addTask(context, "a.jpg", "/sdcard/a.jpg");
        int second = uploader.addTask(context, "b.jpg", "/sdcard/b.jpg");

        // The cancel and then the failure callback for the same id; the assertion after both
        // expects the second task launched exactly once, right after the first.
        uploader.cancelTask(first);
        uploader.onTempFileUploadFailed(first, "cancelled");

        assertEquals(Arrays.asList(first, second), started);
    }

    @Test
    public void aRetryAfterASuccessWithNoPathRecordsTheAttachment() {
        int task = uploader.addTask(context, "a.jpg", "/sdcard/a.jpg");
        // The null-path success comes first, so the single request expected later must come from
        // the retry's path.
        uploader.onTempFileUploadSuccess(task, null);

        uploader.retryTask(context, task);
        uploader.onTempFileUploadSuccess(task, "temp/a.jpg");

        // A size of 1 shows that the earlier null-path success added no request of its own.
        assertEquals(1, uploader.getAttachRequests().size());
        assertEquals("temp/a.jpg", uploader.getAttachRequests().get(0).mTempFileName);
    }
}
