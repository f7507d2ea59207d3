/*
 * Builds a three-level category chain, selects its deepest node in the static picker, clears the
 * selection and checks that both ancestors lose their in-path flag. The picker's state is static,
 * so the test resets it at the end.
 */
package com.sybefen.plugin.crm.product;

import static org.junit.Assert.assertFalse;

import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.product.controller.ProductClassifyPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** Category picker: clearing a selection takes every level above it out of the path. */
@RunWith(RobolectricTestRunner.class)
public class ProductClassifyPickerTest {

    @Test
    public void clearingASelectionThreeLevelsDeepClearsItsWholePath() {
        // The leaf gets an empty children list, and middle and top each wrap the level below, so
        // the path runs top, middle, leaf.
        ProductEnumDetailInfo leaf = new ProductEnumDetailInfo("c3", "Bolts", new ArrayList<ProductEnumDetailInfo>());
        ProductEnumDetailInfo middle = new ProductEnumDetailInfo("c2", "Fasteners", new ArrayList<>(Collections.singletonList(leaf)));
        ProductEnumDetailInfo top = new ProductEnumDetailInfo("c1", "Hardware", new ArrayList<>(Collections.singletonList(middle)));
        ProductClassifyPicker.setItems(new ArrayList<>(Collections.singletonList(top)));

        // Selecting the leaf marks its ancestors as in the path, and clearing must unmark them
        // all.
        ProductClassifyPicker.setSelectedItem(leaf);
        ProductClassifyPicker.clearSelection();

        assertFalse(top.mIsInPath);
        assertFalse(middle.mIsInPath);
        // Resets the shared static picker so the next test does not start with these items.
        ProductClassifyPicker.reset();
    }
}
