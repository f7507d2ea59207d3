/*
 * Tests cover the attachment uploader's queue and an attachment row's view. The first test
 * replaces the file server with a dynamic proxy that records the task id of each
 * uploadTempFileASync call and does nothing else, so an upload finishes only when the test calls
 * onTempFileUploadSuccess. The second fills the adapter's progress map for one row and reads the
 * state text that row shows.
 */
package com.mibetra.fs.metadata.attach;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.attach.adapter.NewAttachAdapter;
import com.mibetra.fs.metadata.attach.bean.AttachListItem;
import com.mibetra.fs.metadata.attach.bean.FileUploadVo;
import com.mibetra.fs.metadata.beans.fields.RefDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Attachments picked one after another upload one at a time, each once, and all end up in the box.
 * An uploading row of a 50 MB file shows its sizes in bytes and its percent.
 */
@RunWith(RobolectricTestRunner.class)
public class MetaFileUploaderQueueTest {

    @Test
    public void aFileAddedWhileAnotherUploadsWaitsItsTurn() {
        final List<Integer> uploads = new ArrayList<>();
        IMetaDataFileServer server = (IMetaDataFileServer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMetaDataFileServer.class}, (proxy, method, args) -> {
                    if (method.getName().equals("uploadTempFileASync")) {
                        // The second argument is the task id that addTask returned.
                        uploads.add((Integer) args[1]);
                    }
                    return null;
                });
        MetaFileUploader uploader = new MetaFileUploader(server);

        int first = uploader.addTask(RuntimeEnvironment.getApplication(), "a.pdf", "/sdcard/a.pdf", new FileUploadVo(false, 10, "box"));
        int second = uploader.addTask(RuntimeEnvironment.getApplication(), "b.pdf", "/sdcard/b.pdf", new FileUploadVo(false, 20, "box"));
        // While the first upload is pending, the second task only waits.
        assertEquals(Arrays.asList(first), uploads);

        uploader.onTempFileUploadSuccess(first, "tmp/a");
        // Reporting the first upload as done starts the second, and each task is uploaded once.
        assertEquals(Arrays.asList(first, second), uploads);
        uploader.onTempFileUploadSuccess(second, "tmp/b");

        List<String> paths = new ArrayList<>();
        for (RefDocument document : uploader.getDocuments("box")) {
            paths.add(document.getPath());
        }
        // The documents of "box" keep the order they were added in, each with its temporary path.
        assertEquals(Arrays.asList("tmp/a", "tmp/b"), paths);
    }

    @Test
    public void anUploadingRowOfALargeFileShowsItsSizesAndHalfDone() {
        AttachListItem item = new AttachListItem();
        item.state = 2;
        item.taskId = 7;
        item.name = "video.mp4";
        NewAttachAdapter adapter = new NewAttachAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(item)));
        // 25,000,000 of 50,000,000 bytes shows as 25.00 MB of 50.00 MB, so a megabyte here is
        // 1,000,000 bytes, and the percent is 50.
        NewAttachAdapter.Progress half = adapter.new Progress(25000000, 50000000);
        // Progress is keyed by the row's taskId, 7.
        adapter.getProgressMap().put(7, half);
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals("25.00 MB/50.00 MB", ((TextView) row.findViewById(R.id.tv_attach_state)).getText().toString());
        assertEquals(50, half.getPercent());
    }
}
