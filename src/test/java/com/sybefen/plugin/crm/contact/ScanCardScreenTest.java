/*
 * Drives the card-scanning path across three activities under Robolectric. The contact list
 * launches the scan screen, the scan screen launches the capture screen, and the test hands each
 * result back itself with receiveResult. The card text the scanner reads is set as the system
 * property BCR_Service.SETTING before the run and cleared after each test. scanCard returns the
 * ScanAddConfig that the list puts into the add-contact intent, so the tests assert on the contact
 * built from the card. A separate test gives the capture screen a gallery image whose content URI
 * has no file path and expects a toast, not a finished screen.
 */
package com.sybefen.plugin.crm.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageButton;

import com.mibetra.fs.ServerScreenTest;
import com.pelrofen.BCR_Service_SDK.BCR_Service;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.metadata.scanmp.beans.ScanAddConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

/** Contact list → 扫名片: the card is taken and read, and the contact made from it keeps the card's address. */
@RunWith(RobolectricTestRunner.class)
public class ScanCardScreenTest extends ServerScreenTest {

    @After
    public void clearCard() {
        // The property is process-wide, so clearing it keeps one test's card from being read by
        // the next.
        System.clearProperty(BCR_Service.SETTING);
    }

    @Test
    public void theCardsAddressReachesTheNewContact() throws Exception {
        // The card string holds numbered fields separated by semicolons, and the test checks that
        // the address field ends up on the contact entity.
        ScanAddConfig config = scanCard("0=王五;6=13800000000;11=北京市海淀区中关村大街1号");
        assertTrue(config != null
                && "北京市海淀区中关村大街1号".equals(config.getLocalContactEntity().getAddress()));
    }

    @Test
    public void theNewContactIsIndexedByTheInitialOfItsName() throws Exception {
        ScanAddConfig config = scanCard("0=王五;6=13800000000;11=北京市海淀区中关村大街1号");
        assertNotNull(config);
        // The contact's name spell is expected to be only the lowercase initial of the name.
        assertEquals("w", config.getLocalContactEntity().getNameSpell());
    }

    /** Scans the card from the contact list and returns what the add screen is opened with. */
    private ScanAddConfig scanCard(String card) throws Exception {
        System.setProperty(BCR_Service.SETTING, card);
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted up front so no permission request interrupts the chain of
        // activities.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class,
                new Intent(app, ContactListActivity.class)).setup().get();
        settle(list);

        // Under Robolectric each launch is recorded rather than started, so the test pulls the
        // pending intent from the shadow and builds the next activity from it.
        ContactAction.startMp2Page(list);
        ShadowActivity.IntentForResult toScan = shadowOf(list).getNextStartedActivityForResult();
        Mp2Activity scan = Robolectric.buildActivity(Mp2Activity.class, toScan.intent).setup().get();
        ShadowActivity.IntentForResult toCamera = shadowOf(scan).getNextStartedActivityForResult();
        BCRCaptureActivityEx camera = Robolectric.buildActivity(BCRCaptureActivityEx.class, toCamera.intent).setup().get();
        // Clicks the ImageButton that find returns from the capture screen's view tree; the
        // capture screen may finish only later, hence the polling loop below.
        find(camera.getWindow().getDecorView(), ImageButton.class).performClick();
        // Polls up to 100 times at 50 ms, about five seconds, and idles the main looper each round
        // so work posted back can run; the loop stops as soon as the capture screen is finishing.
        for (int i = 0; i < 100 && !camera.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The capture screen's own result code and intent go to the scan screen under the intent
        // it was launched with, as the framework would deliver them.
        shadowOf(scan).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        settle(scan);

        // The scan screen must report RESULT_OK before its result is forwarded to the list.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // The card's contact goes back to the list, which opens the add screen with it.
        shadowOf(list).receiveResult(toScan.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        settle(list);
        Intent add = shadowOf(list).getNextStartedActivity();
        // calls() is the failure message, so a missing add screen shows which server calls were
        // made.
        assertNotNull(calls().toString(), add);
        // The add screen receives the scanned contact as a serialized extra under this key.
        return (ScanAddConfig) add.getSerializableExtra("scan_add_config");
    }

    @Test
    public void aPickedImageWithoutAFilePathIsReportedAsAReadFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A JPEG whose provider gives no file path for it.
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The content resolver returns these bytes for the URI, so the image can be opened even
        // though it has no path.
        shadowOf(app.getContentResolver()).registerInputStream(image,
                new ByteArrayInputStream(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0}));
        // The capture screen is started directly here, with INTENT_EXTRA_NEED_RETURN set, and not
        // through the list and scan screens.
        BCRCaptureActivityEx camera = Robolectric.buildActivity(BCRCaptureActivityEx.class,
                new Intent(app, BCRCaptureActivityEx.class).putExtra(BCRCaptureActivityEx.INTENT_EXTRA_NEED_RETURN, true)).setup().get();
        // onPickImage is called with a null argument and is expected to launch a picker for a
        // result.
        camera.onPickImage(null);
        ShadowActivity.IntentForResult toGallery = shadowOf(camera).getNextStartedActivityForResult();
        shadowOf(camera).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The loop also stops at the first toast, so the checks run as soon as the failure is
        // shown.
        for (int i = 0; i < 100 && !camera.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // A failed read must leave the capture screen open, and the toast must show the
        // read-failure text asking the user to try again.
        assertFalse(camera.isFinishing());
        assertEquals("图片读取失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
