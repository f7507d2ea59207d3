package com.sybefen.plugin.crm.attach.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A record's attachments (上传 → 附件): the picked file is stored by the host's file service, added to
 * the record with its temp path, and listed among the record's attachments, not as pending.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmDetailAttachScreenTest extends ServerScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Test
    public void uploadedFileIsAddedToTheRecordAndListed() throws Exception {
        answer("FHE/EM1ACRM/Attach/GetAttachList", "{\"M1\":[{\"M1\":\"a1\",\"M2\":\"contract.pdf\",\"M3\":12,\"M7\":\"N_201601_04_c9d3\"}]}");
        ActivityController<CrmDetailAttachAct> act = Robolectric.buildActivity(CrmDetailAttachAct.class,
                CrmDetailAttachAct.getIntent(RuntimeEnvironment.getApplication(), "c1", AttachSrc.CUSTOMER, true, true, null)).setup();
        settle(act.get());
        CommonTitleView title = find(act.get().getWindow().getDecorView(), CommonTitleView.class);
        title.getRightLayout().getChildAt(title.getRightLayout().getChildCount() - 1).performClick(); // 上传
        ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        menu.performItemClick(null, 2, 2); // 附件: the host's file picker, which answers with a new intent
        File contract = new File(folder.getRoot(), "contract.pdf");
        Files.write(contract.toPath(), "signed contract".getBytes(StandardCharsets.UTF_8));
        FileInfo picked = new FileInfo();
        picked.Name = contract.getName();
        picked.Path = contract.getPath();
        ArrayList<FileInfo> files = new ArrayList<>();
        files.add(picked);
        act.newIntent(new Intent().putExtra("fileinfo_key", files));
        List<String> texts = settle(act.get());

        String added = sent("FHE/EM1ACRM", "Attach/AddAttach");
        Matcher m = Pattern.compile("TN_[0-9a-f]{32}").matcher(String.valueOf(added));
        assertTrue(calls() + " " + added, m.find() && added.contains("contract.pdf"));
        assertArrayEquals(Files.readAllBytes(contract.toPath()), Files.readAllBytes(new File(server.files(), m.group()).toPath()));
        assertTrue(texts.toString(), texts.contains("附件列表(1)") && texts.contains("contract.pdf"));
        assertFalse(texts.toString(), texts.contains("上传失败") || texts.contains("待上传文件(1)"));
    }
}
