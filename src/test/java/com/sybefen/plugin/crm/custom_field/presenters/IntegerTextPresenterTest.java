/*
 * Builds an integer field's show view with one value, then hands that same view a second value
 * through updateView, and checks that the view's content text follows the second value instead of
 * keeping the first.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.ExtendProp;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** A shown integer field that is reused for another record shows that record's value. */
@RunWith(RobolectricTestRunner.class)
public class IntegerTextPresenterTest {

    @Test
    public void aReusedShowViewShowsTheNewValue() {
        IntegerTextPresenter presenter = new IntegerTextPresenter();
        TextModel view = (TextModel) presenter.createView(Robolectric.buildActivity(Activity.class).setup().get(), arg("5"));

        // Only the view object is reused here, because arg builds fresh beans on each call, so
        // nothing but the view's own state could carry the old 5 forward.
        presenter.updateView(view, arg("7"));

        assertEquals("7", view.getContentView().getText().toString());
    }

    /**
     * Builds the smallest argument the presenter gets in this test: a field info of type 4 with an
     * empty ExtendProp instead of null, and a data info whose value holds the text to show.
     */
    private static FieldModelViewArg arg(String value) {
        FieldModelViewArg arg = new FieldModelViewArg();
        arg.fieldInfo = new UserDefinedFieldInfo();
        arg.fieldInfo.mFieldtype = 4;
        arg.fieldInfo.extendPropEntity = new ExtendProp();
        arg.dataInfo = new UserDefineFieldDataInfo();
        arg.dataInfo.mFieldvalue = new UserDefineFieldValueInfo();
        arg.dataInfo.mFieldvalue.mValue = value;
        return arg;
    }
}
