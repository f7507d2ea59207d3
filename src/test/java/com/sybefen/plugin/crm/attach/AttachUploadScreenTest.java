package com.sybefen.plugin.crm.attach;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.mibetra.fs.pluginapi.pic.bean.ImageBean;
import com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO;
import com.sybefen.plugin.crm.R;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.plugin.crm.order.TradeScreenServer;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A visit form's attachment field opens the attachment screen; the files the host's picker gives
 * are stored by the host's file service and the visit's Add request carries their temp paths; a
 * file that can't be read is shown failed. A photo field's two picked JPEGs are stored on submit
 * and sent as their temp paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachUploadScreenTest extends ServerScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Test
    public void visitSendsTheStoredPathsOfTwoPickedFilesAndAMissingFileFails() throws Exception {
        answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType",
                "{\"M1\":[{\"M1\":\"f1\",\"M4\":\"UDAtt1__c\",\"M5\":\"现场附件\",\"M6\":17,\"M12\":10}],\"M2\":1}");
        AddOrEditVisitAct add = Robolectric.buildActivity(AddOrEditVisitAct.class,
                AddOrEditVisitAct.getAddIntent(RuntimeEnvironment.getApplication())).setup().get();
        settle(add);
        clickable(TradeScreenServer.find(add.getWindow().getDecorView(), "现场附件")).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CrmAttachActivity.class.getName(), opened.intent.getComponent().getClassName());

        ActivityController<CrmAttachActivity> attach = Robolectric.buildActivity(CrmAttachActivity.class, opened.intent).setup();
        settle(attach.get());
        CommonTitleView title = find(attach.get().getWindow().getDecorView(), CommonTitleView.class);
        title.getRightLayout().getChildAt(title.getRightLayout().getChildCount() - 1).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(menu.getContentView(), ListView.class);
        items.performItemClick(null, 1, 1); // 附件: the host's file picker, which answers with a new intent
        File report = file("report.pdf", "quarterly numbers");
        File photo = file("shelf.jpg", "shelf photo bytes");
        ArrayList<FileInfo> picked = new ArrayList<>();
        picked.add(info(report));
        picked.add(info(photo));
        picked.add(info(new File(folder.getRoot(), "gone.txt")));
        attach.newIntent(new Intent().putExtra("fileinfo_key", picked));
        List<String> texts = settle(attach.get());
        assertTrue(texts.toString(), texts.contains("附件列表(2)") && texts.contains("report.pdf") && texts.contains("shelf.jpg"));
        assertTrue(texts.toString(), texts.contains("gone.txt") && texts.contains("上传失败"));
        TradeScreenServer.find(attach.get().getWindow().getDecorView(), "取消").performClick();
        settle(attach.get());

        attach.get().onBackPressed();
        shadowOf(add).receiveResult(opened.intent, shadowOf(attach.get()).getResultCode(), shadowOf(attach.get()).getResultIntent());
        settle(add);
        TradeScreenServer.find(add.getWindow().getDecorView(), "提交").performClick();
        settle(add);

        String body = sent("FHE/EM1ACRM", "Visit/AddVisit");
        assertNotNull(calls().toString(), body);
        List<String> paths = new ArrayList<>();
        Matcher m = Pattern.compile("TN_[0-9a-f]{32}").matcher(body);
        while (m.find()) {
            paths.add(m.group());
        }
        assertEquals(body, 2, paths.size());
        assertArrayEquals(Files.readAllBytes(report.toPath()), Files.readAllBytes(new File(server.files(), paths.get(0)).toPath()));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(server.files(), paths.get(1)).toPath()));
    }

    @Test
    public void visitSendsTheStoredPathsOfTwoPickedPhotos() throws Exception {
        answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType",
                "{\"M1\":[{\"M1\":\"f1\",\"M4\":\"UDPic1__c\",\"M5\":\"现场照片\",\"M6\":10}],\"M2\":1}");
        AddOrEditVisitAct add = Robolectric.buildActivity(AddOrEditVisitAct.class,
                AddOrEditVisitAct.getAddIntent(RuntimeEnvironment.getApplication())).setup().get();
        settle(add);
        GridView grid = find(add.getWindow().getDecorView(), GridView.class);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image_iv).performClick(); // add
        // The host's gallery answers with the two photos picked.
        ArrayList<ImageBean> photos = new ArrayList<>();
        photos.add(new ImageBean(photo("front.jpg")));
        photos.add(new ImageBean(photo("shelf.jpg")));
        shadowOf(add).callOnActivityResult(111, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("com.mibetra.fs.ui.message.IMAGES", photos));
        settle(add);
        TradeScreenServer.find(add.getWindow().getDecorView(), "提交").performClick();
        settle(add);

        String body = sent("FHE/EM1ACRM", "Visit/AddVisit");
        Set<String> paths = new LinkedHashSet<>();
        Matcher m = Pattern.compile("(TN_[0-9a-f]{32})\\.jpg").matcher(String.valueOf(body));
        while (m.find()) {
            paths.add(m.group(1));
        }
        assertEquals(calls() + " " + body, 2, paths.size());
        for (String path : paths) {
            assertTrue(path, new File(server.files(), path).length() > 0);
        }
    }

    private ImageObjectVO photo(String name) throws Exception {
        File f = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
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

    private static FileInfo info(File f) {
        FileInfo info = new FileInfo();
        info.Name = f.getName();
        info.Path = f.getPath();
        info.Size = f.length();
        return info;
    }

    /** The view that takes the taps for this label: the label or the row around it. */
    private static View clickable(View v) {
        assertNotNull(v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof ViewGroup) {
            v = (View) v.getParent();
        }
        return v;
    }
}
