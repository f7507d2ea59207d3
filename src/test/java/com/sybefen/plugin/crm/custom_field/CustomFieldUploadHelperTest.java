/*
 * Feeds CustomFieldUploadHelper lists of custom-field values together with a dynamic-proxy file
 * server. The proxy replies inside the upload call itself, so each run ends before startUpload
 * returns unless the server is set not to answer. The proxy records every path it is asked to
 * upload in uploadedPaths, and the helper's callback records each final outcome in outcomes. Tests
 * then compare both lists and the field values left behind. Type 10 values holding a local path or
 * a file URI are uploaded in list order, and each success turns the value into the server name
 * plus an extension.
 */
package com.sybefen.plugin.crm.custom_field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Before a custom-field form is saved, the pictures the user picked on the phone are uploaded one
 * by one and each picture field's value becomes the server's name for the file.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomFieldUploadHelperTest {

    /**
     * JUnit makes a new instance for each test, so these lists and the two switches below start
     * fresh every time.
     */
    private final List<String> uploadedPaths = new ArrayList<>();
    private final List<String> outcomes = new ArrayList<>();
    /** Upload number (0-based) at which the file server reports a failure, or -1. */
    private int failAt = -1;
    /** When false the file server never answers, so the run stays open. */
    private boolean answers = true;

    @Test
    public void onlyLocalPicturesAreUploadedAndGetTheServerName() throws Exception {
        UserDefineFieldDataInfo local = field(10, "/sdcard/DCIM/a.png");
        UserDefineFieldDataInfo uri = field(10, "file:///sdcard/DCIM/b");
        UserDefineFieldDataInfo remote = field(10, "N_201701_x.jpg");
        UserDefineFieldDataInfo text = field(2, "/not/a/picture.png");

        // The list puts a remote name and a non-picture field between the two local ones; only the
        // local path and the file URI, with its scheme removed, reach the server, in list order.
        helper().startUpload(Arrays.asList(local, remote, text, uri));

        assertEquals(Arrays.asList("/sdcard/DCIM/a.png", "/sdcard/DCIM/b"), uploadedPaths);
        // The server name TN_0 gains the local file's .png extension, while the URI without an
        // extension gets .jpg.
        assertEquals("TN_0.png", local.mFieldvalue.mValue);
        assertEquals("TN_1.jpg", uri.mFieldvalue.mValue);
        assertEquals("N_201701_x.jpg", remote.mFieldvalue.mValue);
        assertEquals("/not/a/picture.png", text.mFieldvalue.mValue);
        // Remote names and non-picture fields are left as they were, and one success is reported
        // for the whole run.
        assertEquals(Arrays.asList("success"), outcomes);
    }

    @Test
    public void aFailedUploadStopsTheRun() throws Exception {
        // The second upload, index 1, fails: the first value keeps its server name, the third is
        // never sent and keeps its path, and only a failure is reported.
        failAt = 1;
        UserDefineFieldDataInfo first = field(10, "/sdcard/1.jpg");
        UserDefineFieldDataInfo second = field(10, "/sdcard/2.jpg");
        UserDefineFieldDataInfo third = field(10, "/sdcard/3.jpg");

        helper().startUpload(Arrays.asList(first, second, third));

        assertEquals(Arrays.asList("/sdcard/1.jpg", "/sdcard/2.jpg"), uploadedPaths);
        assertEquals("TN_0.jpg", first.mFieldvalue.mValue);
        assertEquals("/sdcard/3.jpg", third.mFieldvalue.mValue);
        assertEquals(Arrays.asList("failure"), outcomes);
    }

    @Test
    public void aFormWithoutLocalPicturesSucceedsAtOnce() throws Exception {
        // Neither a remote name nor an empty value counts as a local picture, so nothing is sent
        // and success comes without any server call.
        helper().startUpload(Arrays.asList(field(10, "N_201701_x.jpg"), field(10, "")));

        assertEquals(0, uploadedPaths.size());
        assertEquals(Arrays.asList("success"), outcomes);
    }

    @Test
    public void aSecondRunWhileOneIsGoingIsRefused() throws Exception {
        // The server takes the first upload but never calls back, so the run is still open when
        // the second startUpload comes.
        answers = false;
        CustomFieldUploadHelper helper = helper();
        helper.startUpload(Arrays.asList(field(10, "/sdcard/1.jpg")));
        try {
            helper.startUpload(Arrays.asList(field(10, "/sdcard/2.jpg")));
            fail("a second run was started");
        } catch (IsUploadRunningException expected) {
        }
        // The refused run sends nothing.
        assertEquals(Arrays.asList("/sdcard/1.jpg"), uploadedPaths);
    }

    @Test
    public void aRunBeforeTheFileServiceConnectsFailsAndTheNextRunStarts() throws Exception {
        CustomFieldUploadHelper helper = helper();
        // With fileServer null, the first run must end in failure without sending anything, and
        // the helper must accept the next run once a server is set.
        helper.fileServer = null;

        helper.startUpload(Arrays.asList(field(10, "/sdcard/1.jpg")));
        helper.fileServer = fileServer();
        helper.startUpload(Arrays.asList(field(10, "/sdcard/2.jpg")));

        assertEquals(Arrays.asList("/sdcard/2.jpg"), uploadedPaths);
        assertEquals(Arrays.asList("failure", "success"), outcomes);
    }

    private CustomFieldUploadHelper helper() {
        CustomFieldUploadHelper helper = new CustomFieldUploadHelper(RuntimeEnvironment.getApplication(),
                new CustomFieldUploadHelper$UploadPicsCallback() {
                    @Override
                    public void onUploadSuccess() {
                        outcomes.add("success");
                    }

                    @Override
                    public void onUploadFailure() {
                        outcomes.add("failure");
                    }
                });
        // fileServer is assigned directly, so the tests need no service connection.
        helper.fileServer = fileServer();
        return helper;
    }

    /** A file server that answers each temp upload at once with "TN_<n>", or fails the chosen one. */
    private IFileServer fileServer() {
        // Any call other than the four-argument uploadTempFileASync throws, so a helper that used
        // another server method would fail the test.
        return (IFileServer) Proxy.newProxyInstance(IFileServer.class.getClassLoader(), new Class[]{IFileServer.class},
                (proxy, method, args) -> {
                    if (!isTempUpload(method)) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    // Arguments used: index 1 is the task id, index 2 the local path and index 3
                    // the status callback.
                    int taskId = (Integer) args[1];
                    uploadedPaths.add((String) args[2]);
                    IFileServer.ITempFileStatusCallBack callBack = (IFileServer.ITempFileStatusCallBack) args[3];
                    if (answers) {
                        // The path was just added, so size() - 1 is this upload's zero-based
                        // number, which chooses between failure and the name TN_<number>.
                        if (uploadedPaths.size() - 1 == failAt) {
                            callBack.onTempFileUploadFailed(taskId, args[2]);
                        } else {
                            callBack.onTempFileUploadSuccess(taskId, (Object) ("TN_" + (uploadedPaths.size() - 1)));
                        }
                    }
                    // The proxy returns null whatever the method's return type, because answers
                    // travel only through the callback.
                    return null;
                });
    }

    private static boolean isTempUpload(Method method) {
        // Matching the parameter count as well keeps any same-named method with other arguments
        // out.
        return method.getName().equals("uploadTempFileASync") && method.getParameterTypes().length == 4;
    }

    private static UserDefineFieldDataInfo field(int type, String value) {
        UserDefineFieldDataInfo info = new UserDefineFieldDataInfo();
        // Type 10 is what these tests use for picture fields, and type 2 for a field that is not
        // one.
        info.mFieldtype = type;
        info.mFieldvalue = new UserDefineFieldValueInfo();
        info.mFieldvalue.mValue = value;
        return info;
    }
}
