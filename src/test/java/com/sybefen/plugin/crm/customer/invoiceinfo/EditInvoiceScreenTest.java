/*
 * Opens the invoice editor on a person-type invoice and checks that the person radio button is
 * checked and the title shows. It then taps the save button and reads the body of the modify
 * request.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Editing a person-type invoice title (invoice details → edit): the form opens as person and saves as person. */
@RunWith(RobolectricTestRunner.class)
public class EditInvoiceScreenTest extends ServerScreenTest {

    @Test
    public void savesAPersonInvoiceAsPerson() throws Exception {
        InvoiceInfo info = new InvoiceInfo();
        info.setInvoiceInfoID("inv1");
        info.setCustomerID("c1");
        info.setInvoiceTitle("张三");
        info.setTitleType(InvoiceInfoUtils.InvoiceType.Person.getKey());
        AddOrEditInvoiceAct act = Robolectric.buildActivity(AddOrEditInvoiceAct.class,
                AddOrEditInvoiceAct.getEditIntent(RuntimeEnvironment.getApplication(), "c1", info)).setup().get();
        List<String> texts = settle(act);
        assertTrue(((RadioButton) act.findViewById(R.id.radioPerson)).isChecked());
        assertTrue(texts.toString(), texts.contains("张三"));

        CommonTitleView title = find(act.getWindow().getDecorView(), CommonTitleView.class);
        // The test treats the save action as the last child of the title bar's right layout, and
        // clicking it sends the edit.
        title.getRightLayout().getChildAt(title.getRightLayout().getChildCount() - 1).performClick();
        settle(act);
        String body = sent("FHE/EM1ACRM", "Invoice/ModifyInvoice");
        assertNotNull(calls().toString(), body);
        // The person type must be sent as 1 under M8, the key that carries the title type in the
        // invoice service call test, together with the unchanged title.
        assertTrue(body, body.contains("\"M8\":1") && body.contains("张三"));
    }
}
