/*
 * Drives SingleChoosePresenter on a Robolectric context for an enum field with options A and B.
 * createView builds the choice view from the field and the last query, and getResult reads the
 * selection back as a FilterModelResultArg whose valueCondition is checked. The tests cover an
 * option picked by hand, a value restored from a previous query, the empty and not-empty
 * comparisons, a sent empty condition fed back in, and no previous query giving no condition.
 */
package com.sybefen.plugin.crm.filter.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.modelviews.SingleChoiceModel2;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The condition a list's single-choice filter sends: the chosen option's item code, or the
 * empty / not-empty comparisons, restored from the last query when the filter is shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChooseFilterConditionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SingleChoosePresenter presenter = new SingleChoosePresenter();

    /**
     * Every test uses this field: name "Level", fieldType 6, and two options. Conditions carry the
     * item codes A and B; the captions are only shown.
     */
    private static FilterItemInfo levelField() {
        FilterItemInfo item = new FilterItemInfo();
        item.fieldName = "Level";
        item.fieldCaption = "客户级别";
        item.fieldType = 6;
        item.enumDetails = new ArrayList<>(Arrays.asList(
                new EnumDetailInfo("A", "重要", null),
                new EnumDetailInfo("B", "普通", null)));
        return item;
    }

    /**
     * Reads the result right after creating the view, with nothing clicked, so what comes back is
     * exactly what the view preselected from lastQuery.
     */
    private FilterConditionInfo conditionAfterShowing(List<FilterConditionInfo> lastQuery) {
        FilterModelViewArg arg = new FilterModelViewArg(levelField(), lastQuery, null);
        CrmModelView view = presenter.createView(context, arg);
        FilterModelResultArg result = (FilterModelResultArg) presenter.getResult(view, arg);
        return result.valueCondition;
    }

    @Test
    public void chosenOptionIsSentAsItsItemCode() {
        FilterItemInfo field = levelField();
        FilterModelViewArg arg = new FilterModelViewArg(field, null, null);
        SingleChoiceModel2 view = (SingleChoiceModel2) presenter.createView(context, arg);
        // The three presets (不限, 为空, 不为空) come first, so "普通" is the fifth row.
        view.selectIndex(view.getItemCount() + 1);

        // Comparison 1 is what a chosen option is sent with, the same value
        // lastQueryValueIsSelectedAgain feeds in.
        FilterConditionInfo condition = ((FilterModelResultArg) presenter.getResult(view, arg)).valueCondition;
        assertEquals("Level", condition.fieldName);
        assertEquals("B", condition.filterValue);
        assertEquals(1, condition.comparison);
    }

    @Test
    public void lastQueryValueIsSelectedAgain() {
        FilterConditionInfo last = new FilterConditionInfo("Level", 1, "A");
        FilterConditionInfo condition = conditionAfterShowing(Collections.singletonList(last));
        assertEquals("A", condition.filterValue);
        assertEquals(1, condition.comparison);
    }

    @Test
    public void emptyAndNotEmptyAreSentAsComparisonsWithoutValue() {
        // A previous condition with comparison 9 and a null value selects the empty preset. The
        // condition sent back carries "" as its value, not null.
        FilterConditionInfo empty = conditionAfterShowing(Collections.singletonList(new FilterConditionInfo("Level", 9, null)));
        assertEquals(9, empty.comparison);
        assertEquals("", empty.filterValue);

        FilterConditionInfo notEmpty = conditionAfterShowing(Collections.singletonList(new FilterConditionInfo("Level", 10, null)));
        assertEquals(10, notEmpty.comparison);
    }

    @Test
    public void sentEmptyConditionIsRestoredAsEmpty() {
        FilterConditionInfo sent = conditionAfterShowing(Collections.singletonList(new FilterConditionInfo("Level", 9, null)));
        // The condition produced from comparison 9 is fed back in, so a condition whose value is
        // "" must still be recognised as empty.
        FilterConditionInfo again = conditionAfterShowing(Collections.singletonList(sent));
        assertEquals(9, again.comparison);
    }

    @Test
    public void unrestrictedFilterSendsNoCondition() {
        // With no previous query the unrestricted preset is selected, and getResult leaves
        // valueCondition null.
        assertNull(conditionAfterShowing(null));
    }
}
