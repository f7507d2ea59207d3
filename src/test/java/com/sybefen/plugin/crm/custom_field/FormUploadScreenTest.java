package com.sybefen.plugin.crm.custom_field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.CrmAttachActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** A visit form refuses 提交 while its attachment still uploads, and sends once the upload is done. */
@RunWith(RobolectricTestRunner.class)
public class FormUploadScreenTest extends ServerScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void formWaitsForItsAttachmentUpload() throws Exception {
        answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType",
                "{\"M1\":[{\"M1\":\"f1\",\"M4\":\"UDAtt1__c\",\"M5\":\"现场附件\",\"M6\":17,\"M12\":10}],\"M2\":1}");
        AddOrEditVisitAct add = Robolectric.buildActivity(AddOrEditVisitAct.class,
                AddOrEditVisitAct.getAddIntent(RuntimeEnvironment.getApplication())).setup().get();
        settle(add);
        View root = add.getWindow().getDecorView();
        tap(root, "现场附件");
        ShadowActivity.IntentForResult opened = shadowOf(add).getNextStartedActivityForResult();
        ActivityController<CrmAttachActivity> attach = Robolectric.buildActivity(CrmAttachActivity.class, opened.intent).setup();
        settle(attach.get());
        File report = folder.newFile("report.pdf");
        Files.write(report.toPath(), "quarterly numbers".getBytes("UTF-8"));
        FileInfo info = new FileInfo();
        info.Name = report.getName();
        info.Path = report.getPath();
        info.Size = report.length();
        // The host's picker answers; its upload's completion waits on the paused main looper.
        attach.newIntent(new Intent().putExtra("fileinfo_key", new ArrayList<>(Collections.singletonList(info))));
        attach.get().onBackPressed();
        shadowOf(add).receiveResult(opened.intent, shadowOf(attach.get()).getResultCode(), shadowOf(attach.get()).getResultIntent());
        TradeScreenServer.find(root, "提交").performClick();
        assertEquals(add.getString(R.string.attach_not_uploaded_yet), ShadowToast.getTextOfLatestToast());
        settle(add);
        assertEquals(calls().toString(), 0, Collections.frequency(calls(), "FHE/EM1ACRM/Visit/AddVisit"));

        TradeScreenServer.find(root, "提交").performClick();
        settle(add);
        assertEquals(calls().toString(), 1, Collections.frequency(calls(), "FHE/EM1ACRM/Visit/AddVisit"));
    }
}
