/*
 * Tests attachment upload on a new visit form, on a record's attachment screen and in one list
 * row. attachmentsOfANewVisit opens the visit form, taps its attachment field and builds the
 * attachment screen from the captured intent, storing the form and that intent in fields. pick
 * then plays the upload menu and delivers files as a new intent, and backToTheVisit returns the
 * screen's result to the form. Each test afterwards reads the request bodies for temp paths of the
 * form TN_ plus 32 hex digits and compares the bytes stored under server.files() with the picked
 * files.
 */
package com.sybefen.plugin.crm.attach;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.mibetra.fs.pluginapi.pic.bean.ImageBean;
import com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO;
import com.sybefen.plugin.crm.R;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.plugin.crm.attach.adapter.NewAttachAdapter;
import com.sybefen.plugin.crm.attach.beans.AttachListItem;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.attach.old.CrmDetailAttachAct;
import com.sybefen.plugin.crm.visit.AddOrEditVisitAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A visit form's attachment field opens the attachment screen; the files the host's picker gives
 * are stored by the host's file service and the visit's Add request carries their temp paths; a
 * file that can't be read is shown failed. The form refuses 提交 while its attachment still
 * uploads, and sends once the upload is done. A photo field's two picked JPEGs are stored on
 * submit and sent as their temp paths. A record's attachments (上传 → 附件): the picked file is
 * stored, added to the record with its temp path, and listed among the record's attachments, not
 * as pending. An uploading row of a 50 MB file shows its sizes in bytes and its percent.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachUploadScreenTest extends ServerScreenTest {
    /**
     * Every file the helpers write lives here and is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * form, add and opened are set by attachmentsOfANewVisit and read by backToTheVisit and the
     * tests, so that helper must run first.
     */
    private ActivityController<AddOrEditVisitAct> form;
    private AddOrEditVisitAct add;
    private ShadowActivity.IntentForResult opened;

    @Test
    public void visitSendsTheStoredPathsOfTwoPickedFilesAndAMissingFileFails() throws Exception {
        ActivityController<CrmAttachActivity> attach = attachmentsOfANewVisit();
        File report = file("report.pdf", "quarterly numbers");
        File photo = file("shelf.jpg", "shelf photo bytes");
        // Item 1 is the menu row used on this screen. The third FileInfo points at a path never
        // written, so it has no content and a size of 0.
        pick(attach, 1, info(report), info(photo), info(new File(folder.getRoot(), "gone.txt")));
        List<String> texts = settle(attach.get());
        // The list header counts 2, so the unreadable file is shown as failed but not counted
        // among the listed attachments.
        assertTrue(texts.toString(), texts.contains("附件列表(2)") && texts.contains("report.pdf") && texts.contains("shelf.jpg"));
        assertTrue(texts.toString(), texts.contains("gone.txt") && texts.contains("上传失败"));
        click(attach.get().getWindow().getDecorView(), "取消");
        settle(attach.get());

        backToTheVisit(attach.get());
        settle(add);
        click(add.getWindow().getDecorView(), "提交");
        settle(add);

        String body = sent("FHE/EM1ACRM", "Visit/AddVisit");
        assertNotNull(calls().toString(), body);
        List<String> paths = new ArrayList<>();
        // Paths are collected in the order they appear in the body, which the next asserts expect
        // to be the pick order: report first, then photo.
        Matcher m = Pattern.compile("TN_[0-9a-f]{32}").matcher(body);
        while (m.find()) {
            paths.add(m.group());
        }
        assertEquals(body, 2, paths.size());
        // The stored copy under server.files() must match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(report.toPath()), Files.readAllBytes(new File(server.files(), paths.get(0)).toPath()));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(server.files(), paths.get(1)).toPath()));
    }

    @Test
    public void formWaitsForItsAttachmentUpload() throws Exception {
        ActivityController<CrmAttachActivity> attach = attachmentsOfANewVisit();
        // The host's picker answers; its upload's completion waits on the paused main looper.
        pick(attach, 1, info(file("report.pdf", "quarterly numbers")));
        backToTheVisit(attach.get());
        View root = add.getWindow().getDecorView();
        click(root, "提交");
        // The first submit comes while the upload's completion is still queued, so it must be
        // refused with the not-yet-uploaded toast.
        assertEquals(add.getString(R.string.attach_not_uploaded_yet), ShadowToast.getTextOfLatestToast());
        settle(add);
        // Settling lets the upload finish, and the refused submit must not have queued an AddVisit
        // call in the meantime.
        assertEquals(calls().toString(), 0, Collections.frequency(calls(), "FHE/EM1ACRM/Visit/AddVisit"));

        click(root, "提交");
        settle(add);
        // A second submit after the upload is done must send exactly one AddVisit.
        assertEquals(calls().toString(), 1, Collections.frequency(calls(), "FHE/EM1ACRM/Visit/AddVisit"));
    }

    @Test
    public void aFilePickedAfterTheFormBelowWasClosedStillUploads() throws Exception {
        ActivityController<CrmAttachActivity> attach = attachmentsOfANewVisit();
        // The first file's upload is under way (its answer waits on the paused main looper) when
        // the system closes the visit form below the attachment screen, which resets its uploader.
        pick(attach, 1, info(file("report.pdf", "quarterly numbers")));
        // Runs the form through its full teardown while the attachment screen stays alive.
        form.pause().stop().destroy();
        File photo = file("shelf.jpg", "shelf photo bytes");
        pick(attach, 1, info(photo));
        settle(attach.get());

        List<String> stored = new ArrayList<>();
        // Stored file names aren't known here, so the files are matched by their contents.
        for (File f : server.files().listFiles()) {
            stored.add(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        assertTrue(stored.toString(), stored.contains("shelf photo bytes"));
    }

    @Test
    public void visitSendsTheStoredPathsOfTwoPickedPhotos() throws Exception {
        // Gives the new visit form one custom photo field.
        answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType",
                "{\"M1\":[{\"M1\":\"f1\",\"M4\":\"UDPic1__c\",\"M5\":\"现场照片\",\"M6\":10}],\"M2\":1}");
        AddOrEditVisitAct add = Robolectric.buildActivity(AddOrEditVisitAct.class,
                AddOrEditVisitAct.getAddIntent(RuntimeEnvironment.getApplication())).setup().get();
        settle(add);
        GridView grid = find(add.getWindow().getDecorView(), GridView.class);
        // The grid's last cell is the add cell; its image view opens the gallery.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image_iv).performClick(); // add
        // The host's gallery answers with the two photos picked.
        ArrayList<ImageBean> photos = new ArrayList<>();
        photos.add(new ImageBean(photo("front.jpg")));
        photos.add(new ImageBean(photo("shelf.jpg")));
        // Delivers the gallery's answer to the form under request code 111, as if the host gallery
        // had returned it.
        shadowOf(add).callOnActivityResult(111, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("com.mibetra.fs.ui.message.IMAGES", photos));
        settle(add);
        click(add.getWindow().getDecorView(), "提交");
        settle(add);

        String body = sent("FHE/EM1ACRM", "Visit/AddVisit");
        Set<String> paths = new LinkedHashSet<>();
        // String.valueOf turns a null body into "null", so a missing request fails on the count
        // with a message rather than with an exception. The set keeps each path once even if the
        // body repeats it.
        Matcher m = Pattern.compile("(TN_[0-9a-f]{32})\\.jpg").matcher(String.valueOf(body));
        while (m.find()) {
            paths.add(m.group(1));
        }
        assertEquals(calls() + " " + body, 2, paths.size());
        for (String path : paths) {
            // Each path must name a non-empty file the server stored.
            assertTrue(path, new File(server.files(), path).length() > 0);
        }
    }

    @Test
    public void uploadedFileIsAddedToTheRecordAndListed() throws Exception {
        // The record already has one attachment, contract.pdf.
        answer("FHE/EM1ACRM/Attach/GetAttachList", "{\"M1\":[{\"M1\":\"a1\",\"M2\":\"contract.pdf\",\"M3\":12,\"M7\":\"N_201601_04_c9d3\"}]}");
        ActivityController<CrmDetailAttachAct> act = Robolectric.buildActivity(CrmDetailAttachAct.class,
                CrmDetailAttachAct.getIntent(RuntimeEnvironment.getApplication(), "c1", AttachSrc.CUSTOMER, true, true, null)).setup();
        settle(act.get());
        File contract = file("contract.pdf", "signed contract");
        // On this screen the upload menu's file row is item 2.
        pick(act, 2, info(contract));
        List<String> texts = settle(act.get());

        String added = sent("FHE/EM1ACRM", "Attach/AddAttach");
        Matcher m = Pattern.compile("TN_[0-9a-f]{32}").matcher(String.valueOf(added));
        // m.find must succeed before m.group can be read on the next line; the && order ensures
        // that.
        assertTrue(calls() + " " + added, m.find() && added.contains("contract.pdf"));
        assertArrayEquals(Files.readAllBytes(contract.toPath()), Files.readAllBytes(new File(server.files(), m.group()).toPath()));
        assertTrue(texts.toString(), texts.contains("附件列表(1)") && texts.contains("contract.pdf"));
        // After the upload the file must count as a listed attachment, neither failed nor waiting
        // in the pending section.
        assertFalse(texts.toString(), texts.contains("上传失败") || texts.contains("待上传文件(1)"));
    }

    @Test
    public void uploadingRowOfALargeFileShowsItsSizesAndHalfDone() {
        AttachListItem item = new AttachListItem();
        item.state = 2;
        // taskId 7 is the key under which the adapter looks up this row's progress.
        item.taskId = 7;
        item.name = "video.mp4";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewAttachAdapter adapter = new NewAttachAdapter(activity, new ArrayList<>(Collections.singletonList(item)));
        // Progress is an inner class, so it needs an adapter instance. 25,000,000 of 50,000,000
        // bytes gives 50 percent, and the expected text 25.00 MB/50.00 MB shows sizes divided by
        // 1,000,000.
        NewAttachAdapter.Progress half = adapter.new Progress(25000000, 50000000);
        adapter.getProgressMap().put(7, half);
        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals("25.00 MB/50.00 MB", ((TextView) row.findViewById(R.id.tv_attach_state)).getText().toString());
        assertEquals(50, half.getPercent());
    }

    /** A new visit whose attachment field 现场附件 is tapped: the attachment screen it opens. */
    private ActivityController<CrmAttachActivity> attachmentsOfANewVisit() throws Exception {
        // Defines the attachment field whose label 现场附件 is tapped below.
        answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType",
                "{\"M1\":[{\"M1\":\"f1\",\"M4\":\"UDAtt1__c\",\"M5\":\"现场附件\",\"M6\":17,\"M12\":10}],\"M2\":1}");
        form = Robolectric.buildActivity(AddOrEditVisitAct.class,
                AddOrEditVisitAct.getAddIntent(RuntimeEnvironment.getApplication())).setup();
        add = form.get();
        settle(add);
        tap(add.getWindow().getDecorView(), "现场附件");
        // The form starts the attachment screen for a result; the captured intent is kept in
        // opened for backToTheVisit.
        opened = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CrmAttachActivity.class.getName(), opened.intent.getComponent().getClassName());
        ActivityController<CrmAttachActivity> attach = Robolectric.buildActivity(CrmAttachActivity.class, opened.intent).setup();
        settle(attach.get());
        return attach;
    }

    /** Back from the attachment screen: the visit form gets its result. */
    private void backToTheVisit(Activity attach) {
        // onBackPressed lets the attachment screen set its result. receiveResult then hands that
        // result to the form together with the original intent, so the form sees its own request.
        attach.onBackPressed();
        shadowOf(add).receiveResult(opened.intent, shadowOf(attach).getResultCode(), shadowOf(attach).getResultIntent());
    }

    /** 上传 (the title's last action) → the menu's item 附件: the host's file picker, which answers with a new intent. */
    private static void pick(ActivityController<? extends Activity> act, int item, FileInfo... files) {
        // The last child of the title's right layout is the upload action. The row at index item
        // in the pop-up picks the source, and newIntent delivers the FileInfo list under
        // fileinfo_key as the host picker's reply.
        CommonTitleView title = find(act.get().getWindow().getDecorView(), CommonTitleView.class);
        title.getRightLayout().getChildAt(title.getRightLayout().getChildCount() - 1).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), ListView.class).performItemClick(null, item, item);
        act.newIntent(new Intent().putExtra("fileinfo_key", new ArrayList<>(Arrays.asList(files))));
    }

    private ImageObjectVO photo(String name) throws Exception {
        File f = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a real 40 by 30 JPEG, so the photo file is non-empty and can be decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageObjectVO vo = new ImageObjectVO();
        vo.data = f.getPath();
        vo.display_name = name;
        return vo;
    }

    private File file(String name, String content) throws Exception {
        File f = new File(folder.getRoot(), name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Size is read from the file, so a file that doesn't exist gets 0.
     */
    private static FileInfo info(File f) {
        FileInfo info = new FileInfo();
        info.Name = f.getName();
        info.Path = f.getPath();
        info.Size = f.length();
        return info;
    }
}
