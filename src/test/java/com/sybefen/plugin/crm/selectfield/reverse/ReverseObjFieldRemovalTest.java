package com.sybefen.plugin.crm.selectfield.reverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mibetra.fs.pluginapi.crm.controller.objfield.CrmObjFieldPicker;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAdapter;
import com.sybefen.plugin.crm.selectobject.selectedpage.mvp.SelectedPageContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The review page of picked field values: rows checked there and removed leave the picker, and the
 * page is redrawn from what the picker still holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ReverseObjFieldRemovalTest {

    private final CrmObjFieldPicker picker = new CrmObjFieldPicker();
    private final ShownPage page = new ShownPage();
    private ReverseObjFieldAdapter adapter;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Picks a, b and c in one batch; the true flag stands as given.
        picker.pickBatch(new ArrayList<IObjFieldInfo>(Arrays.asList(field("a"), field("b"), field("c"))), true);
        final ReverseObjFieldPresenter presenter = new ReverseObjFieldPresenter(page);
        adapter = new ReverseObjFieldAdapter(context, new BaseSelectedObjAdapter.IRemoveSelectedData<IObjFieldInfo>() {
            @Override
            public void remove(List<IObjFieldInfo> selected) {
                // Removal goes through the presenter, so the picker and the page both change.
                presenter.deleteList(selected);
            }
        });
        // start makes the presenter push the picked list to the page, filling shown before the
        // adapter reads it.
        presenter.start();
        adapter.updateItems(page.shown);
    }

    @Test
    public void removingACheckedRowUnpicksOnlyThatValue() {
        // Builds row 1, value b, so its checkbox can be clicked.
        View row = adapter.getView(1, null, new FrameLayout(context));
        row.findViewById(R.id.cb_select).performClick();

        assertTrue(adapter.hasSelection());
        // One of three rows is checked: there is a selection, but not all rows are selected.
        assertFalse(adapter.isAllSelected());

        adapter.removeSelected();

        // Only b is gone, and the order a, c holds in both the picker and the redrawn page.
        assertEquals(Arrays.asList("a", "c"), ids(picker.getSelectedList()));
        assertEquals(Arrays.asList("a", "c"), ids(page.shown));
        // No checked state is left over after removal.
        assertFalse(adapter.hasSelection());
    }

    @Test
    public void selectAllThenRemoveEmptiesThePicker() {
        adapter.selectAll(true);
        assertTrue(adapter.isAllSelected());

        adapter.removeSelected();

        // All three values are unpicked, and the page was redrawn with an empty list.
        assertEquals(0, picker.getSelectedCount());
        assertTrue(page.shown.isEmpty());
    }

    @Test
    public void tappingACheckedRowAgainUnchecksIt() {
        View row = adapter.getView(0, null, new FrameLayout(context));
        View checkBox = row.findViewById(R.id.cb_select);
        checkBox.performClick();
        // A second click on the same checkbox unchecks it.
        checkBox.performClick();

        assertFalse(adapter.hasSelection());
        adapter.removeSelected();
        // With nothing checked, removal leaves all three values picked.
        assertEquals(3, picker.getSelectedCount());
    }

    /**
     * Maps fields to their uniqueId values in list order for comparison with plain string lists.
     */
    private static List<String> ids(List<IObjFieldInfo> fields) {
        List<String> ids = new ArrayList<>();
        for (IObjFieldInfo f : fields) {
            ids.add(f.uniqueId());
        }
        return ids;
    }

    /**
     * A minimal field whose id is its uniqueId and whose description is "field " plus the id.
     */
    private static IObjFieldInfo field(final String id) {
        return new IObjFieldInfo() {
            @Override
            public String uniqueId() {
                return id;
            }

            @Override
            public String getFieldDescription() {
                return "field " + id;
            }
        };
    }

    /** Stands in for the page's fragment: hands out the picker and keeps the list it is told to show. */
    private class ShownPage implements ReverseObjFieldContract.FieldReverseView {
        /**
         * Replaced on every updateView, so a test always sees the latest list pushed.
         */
        List<IObjFieldInfo> shown = new ArrayList<>();

        @Override
        public CrmObjFieldPicker getPicker() {
            // Hands the presenter the same picker the test filled and later inspects.
            return picker;
        }

        @Override
        public void updateView(List<IObjFieldInfo> list) {
            // Copies the list so later changes to the presenter's list do not reach shown.
            shown = new ArrayList<>(list);
        }

        @Override
        public void setPresenter(SelectedPageContract.SelectedPagePresenter<IObjFieldInfo> presenter) {
        }

        @Override
        public void deleteAction() {
        }

        @Override
        public void checkAllAction() {
        }

        @Override
        public boolean isAllChecked() {
            return false;
        }
    }
}
