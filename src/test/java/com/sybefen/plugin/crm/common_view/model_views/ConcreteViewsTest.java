/*
 * Exercises several form and filter row views inside a Robolectric activity and checks what each
 * row selects or shows. Each test calls the same listeners and methods that a tap or a returned
 * activity result would reach. Each test gets a fresh activity from setUp. Rows whose shown text
 * matters are attached to that activity through collect, which lays them out before reading their
 * texts. The cascade helper builds a two-list filter whose first list is filled before any pick,
 * and pick drives either list by its view id.
 */
package com.sybefen.plugin.crm.common_view.model_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.location.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.BatchAddView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DuplicateSeletedModel2;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.EditTextModel2;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.SelectAddressModel;
import com.sybefen.plugin.crm.custom_field.LookUpType;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.ReferRuleObj;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Form and filter rows of the CRM screens, driven the way a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class ConcreteViewsTest {
    /**
     * Rebuilt before every test, so no row or content view carries over from one test to the next.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so collect can later set
        // its content view and lay rows out on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A cascading filter whose first list holds "不限", two parents with children and one without. */
    private DuplicateSeletedModel2 cascade() {
        // Entry 0 has a null code, index 1 has two children, index 2 has one and index 3 has none;
        // the tests pick by these positions.
        DuplicateSeletedModel2 model = new DuplicateSeletedModel2(activity);
        List<EnumDetailInfo> first = new ArrayList<>();
        first.add(new EnumDetailInfo(null, "不限", null));
        first.add(new EnumDetailInfo("1", "华东", new ArrayList<>(Arrays.asList(
                new EnumDetailInfo("11", "上海", null), new EnumDetailInfo("12", "杭州", null)))));
        first.add(new EnumDetailInfo("2", "华南", new ArrayList<>(Arrays.asList(new EnumDetailInfo("21", "广州", null)))));
        first.add(new EnumDetailInfo("3", "其他", null));
        model.getFirstAdapter().setItems(first);
        return model;
    }

    /**
     * Takes the click listener the model set on the list with that view id and calls it with a
     * null row view, reusing the position as the row id, so the model must work without the
     * clicked view itself.
     */
    private static void pick(DuplicateSeletedModel2 model, int listId, int position) {
        ListView list = (ListView) model.getView().findViewById(listId);
        AdapterView.OnItemClickListener listener = list.getOnItemClickListener();
        listener.onItemClick(list, null, position, position);
    }

    @Test
    public void cascadeParentWithoutChildrenOpensOnlyTheBackRow() {
        DuplicateSeletedModel2 model = cascade();
        // Position 3 is the parent without children; its sub list still holds one row, and
        // choosing that parent alone leaves the filter with no selection.
        pick(model, R.id.crm_filter_views_listview, 3);
        ListView sub = (ListView) model.getView().findViewById(R.id.crm_filter_views_listview2);
        assertEquals(1, sub.getAdapter().getCount());
        assertTrue(model.isEmpty());
    }

    @Test
    public void cascadeOpeningAnotherParentDropsTheChildPickedUnderTheFirst() {
        DuplicateSeletedModel2 model = cascade();
        // Opens the parent with two children, picks sub-list position 2 and then sub-list row 0,
        // and finally opens the parent at index 2; the child chosen under the first parent must
        // not survive the switch.
        pick(model, R.id.crm_filter_views_listview, 1);
        pick(model, R.id.crm_filter_views_listview2, 2);
        pick(model, R.id.crm_filter_views_listview2, 0);
        pick(model, R.id.crm_filter_views_listview, 2);
        assertTrue(model.isEmpty());
    }

    @Test
    public void employeeLookupWithTwoPicksShowsTheSummary() {
        LookupModel model = new LookupModel(activity);
        ReferRuleObj rule = new ReferRuleObj();
        rule.mModelType = LookUpType.Employee;
        rule.mOnlyChooseOne = false;
        model.setReferRule(rule);
        model.setSelectedIds(Arrays.asList("1", "2"));
        model.setSelectedNames(Arrays.asList("张三", "李四"));
        // The rule allows several choices, and with two selected names the row must show a summary
        // of the first name, 等 and the count 2 rather than both names; collect attaches the row
        // first because the texts are read only after layout.
        assertTrue(collect(model.getView()).contains("张三等2个"));
    }

    @Test
    public void addressPickerOkWithoutIntentKeepsTheRowsLocation() {
        SelectAddressModel model = new SelectAddressModel(activity);
        // The value holds three parts split by "#%$"; the last one is the address text the row
        // must keep showing.
        model.setValue("120.5#%$30.25#%$老地址");
        model.setOverwriteAddress(false);
        final List<FsLocationResult> told = new ArrayList<>();
        model.setOnChangeLocationListener(new SelectAddressModel.OnChangeLocationListner() {
            @Override
            public void changeLocation(FsLocationResult result) {
                told.add(result);
            }
        });
        // The click starts the picker, so the result delivered next carries the model's own
        // requestCode.
        model.getView().performClick();
        // RESULT_OK with a null intent carries no location, so the listener must not be called and
        // the stored address must remain.
        model.onActivityResult(model.requestCode, Activity.RESULT_OK, null);
        assertEquals(0, told.size());
        assertTrue(collect(model.getView()).contains("老地址"));
    }

    @Test
    public void readOnlyLookupTappedAfterReselectionListsTheNewRecords() {
        // This LookupModel from the customfieldviews package is built on a FragmentActivity,
        // unlike the other rows in this class.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReferRuleObj rule = new ReferRuleObj();
        rule.mModelType = LookUpType.Customer;
        rule.mOnlyChooseOne = false;
        com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel model =
                new com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel(host, rule);
        model.setReadOnly(true);
        // Two parallel lists: the record ids and the names shown for them.
        model.setSelectedNames(Arrays.asList("c1", "c2", "c3"), Arrays.asList("甲", "乙", "丙"));
        model.getView().performClick();
        // Idling the main looper lets the dialog that the tap opens be shown before the selection
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
        model.setSelectedNames(Arrays.asList("c4", "c5"), Arrays.asList("丁", "戊"));
        model.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the dialog from the second tap, which must list the two new
        // names in order and not the three from before.
        ListAdapter shown = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(2, shown.getCount());
        assertEquals("丁", String.valueOf(shown.getItem(0)));
    }

    @Test
    public void batchAddViewIsBuiltOnTheContextItIsGiven() {
        // An anonymous subclass with no overrides; the test checks only that the context passed in
        // is the one the view reports.
        View view = new BatchAddView(activity) {
        };
        assertSame(activity, view.getContext());
    }

    @Test
    public void cloningARowLaidStraightIntoTheFormLaysOutTheRowAndItsClone() {
        ModelViewsController controller = new ModelViewsController(activity);
        EditTextModel2 row = new EditTextModel2(activity);
        UserDefinedFieldInfo field = new UserDefinedFieldInfo();
        field.mFieldcaption = "电话";
        row.setFieldData(field);
        row.setCloneable(true);
        // The row goes straight into the controller's container before any clone exists.
        controller.addModelViews(new ArrayList<ModelView>(Collections.singletonList(row)), false);
        // createNextView runs before the clone listener fires; after both, the container must hold
        // exactly the row and its clone.
        row.createNextView();
        row.cloneListener.onClone();
        assertEquals(2, controller.getContainer().getChildCount());
    }

    /** The texts the row shows once it is on screen. */
    private List<String> collect(View root) {
        // Setting the row as the content view attaches it to the window, and idling the main
        // looper runs posted work, so the texts read afterwards are the ones on screen.
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        // StartApp.collectTexts fills the list from the view tree under root.
        com.sybefen.crmhost.StartApp.collectTexts(root, texts);
        return texts;
    }
}
