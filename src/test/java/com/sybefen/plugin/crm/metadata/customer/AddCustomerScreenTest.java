/*
 * The first test gives the add-customer screen a describe answer with one required text field in a
 * single form section, and turns filing off. It types a name into the field found by content
 * description, taps the last button in the title bar, and checks the Add action's body. The second
 * opens the form with an address, sends it to the background, and checks that the saved state can
 * be written to a parcel.
 */
package com.sybefen.plugin.crm.metadata.customer;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.plugin.crm.metadata.customer.activity.AddOrEditCustomerAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The add-customer form: the AccountObj layout's name field, submit sends AccountObj's Add action with the typed name. */
@RunWith(RobolectricTestRunner.class)
public class AddCustomerScreenTest extends ServerScreenTest {

    @Test
    public void submitsTheTypedCustomerName() throws Exception {
        // M1 is the object's describe, with fields keyed by api name. M5 is the layout, whose form
        // component lists which fields appear. The name field is required, and the label is
        // expected with a leading asterisk.
        answer("FHE/EM1ACRMUdobj/defObjApi/findDescribeByApiName", "{"
                + "\"M1\":{\"api_name\":\"AccountObj\",\"display_name\":\"客户\",\"fields\":{\"name\":{\"api_name\":\"name\",\"type\":\"text\","
                + "\"label\":\"客户名称\",\"is_required\":true,\"max_length\":100}}},"
                + "\"M5\":{\"components\":[{\"type\":\"form\",\"api_name\":\"form_component\","
                + "\"field_section\":[{\"header\":\"基本信息\",\"form_fields\":[{\"field_name\":\"name\",\"render_type\":\"text\",\"is_required\":true}]}]}]}}");
        // Filing off ("M2" not "1"): submit goes straight to the Add action.
        answer("FHE/EM1ACRM/BasicSetting/GetCustomerFilingCheckerIDs", "{\"M1\":[],\"M2\":\"0\"}");
        // Opens a blank add form with record type default__c and no address.
        Intent intent = AddOrEditCustomerAct.getAddIntent(RuntimeEnvironment.getApplication(), "default__c", null, false);

        AddOrEditCustomerAct act = Robolectric.buildActivity(AddOrEditCustomerAct.class, intent).setup().get();
        List<String> texts = settle(act);
        assertTrue(texts.toString(), texts.contains("新建客户"));
        assertTrue(texts.toString(), texts.contains("* 客户名称"));

        View root = act.getWindow().getDecorView();
        ArrayList<View> nameViews = new ArrayList<>();
        // The field is found by its content description, which this test expects to equal the
        // field's api name.
        root.findViewsWithText(nameViews, "name", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ((EditText) nameViews.get(0)).setText("北辰贸易");
        CommonTitleView title = find(root, CommonTitleView.class);
        // The submit button is taken to be the last child of the title bar's right layout.
        title.getRightLayout().getChildAt(title.getRightLayout().getChildCount() - 1).performClick();
        settle(act);

        // The body may be null when no Add call was made, hence the null check before contains.
        String body = sent("FHE/EM1ANCRM/API/v1/object/AccountObj/action", "Add");
        assertTrue(String.valueOf(body), body != null && body.contains("北辰贸易"));
    }

    @Test
    public void aFormOpenedWithAnAddressCanBeSentToTheBackground() throws Exception {
        Address address = new Address(Locale.CHINA);
        address.setLongitude(116.40);
        address.setLatitude(39.90);
        address.setFeatureName("1 Main St");
        ActivityController<AddOrEditCustomerAct> controller = Robolectric.buildActivity(AddOrEditCustomerAct.class,
                AddOrEditCustomerAct.getAddIntent(RuntimeEnvironment.getApplication(), "default__c", address, false)).setup();
        settle(controller.get());

        // Going to the background: the screen's state is saved and the system writes it to a parcel.
        Bundle state = new Bundle();
        // Pause, then save state, then stop: the order the system uses when a screen leaves the
        // foreground.
        controller.pause().saveInstanceState(state).stop();
        Parcel parcel = Parcel.obtain();
        // writeToParcel throws if any saved value cannot be parcelled, so the test fails on
        // anything the screen put in its state that cannot be written.
        state.writeToParcel(parcel, 0);
        // A positive size only shows that something was written; the main check is that the write
        // did not throw.
        assertTrue(parcel.dataSize() > 0);
        // recycle returns the parcel to the pool once the test is done with it.
        parcel.recycle();
    }
}
