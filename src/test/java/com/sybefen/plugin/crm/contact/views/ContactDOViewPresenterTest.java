/*
 * Builds the contact card that ContactDOViewPresenter creates for a contact DetailBean. It checks
 * that the card shows the contact's name and email when no mobile number is set. The card is
 * attached to an activity and the main looper is drained before its texts are gathered.
 */
package com.sybefen.plugin.crm.contact.views;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.crmhost.StartApp;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The contact card of a detail view. */
@RunWith(RobolectricTestRunner.class)
public class ContactDOViewPresenterTest {

    @Test
    public void aContactWithoutAMobileNumberShowsItsCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactInfo contact = new ContactInfo();
        contact.mShowName = "张三";
        contact.mShowEmail = "zhang@example.com";
        // createIfAccepted must accept a bean of type Contact, because the card is used without a
        // null check.
        CrmModelView card = new ContactDOViewPresenter().createIfAccepted(activity, new DetailBean(ServiceObjectType.Contact, contact));
        activity.setContentView(card.getView());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        StartApp.collectTexts(card.getView(), texts);
        assertTrue(texts.toString(), texts.contains("张三") && texts.contains("zhang@example.com"));
    }
}
