/*
 * Two tests of the related products list. The first launches the list with the return-order intent
 * in new-order mode for one return product and checks that its name shows. The second launches the
 * list for an order with two products and replaces the fragment's picked set with only one of
 * them. After confirming, the total in the result intent must be recomputed from the remaining
 * line.
 */
package com.sybefen.plugin.crm.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.R;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.plugin.crm.order.beans.TradeProductInfo;
import com.sybefen.plugin.crm.product.beans.OrderTotalInfoBean;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Related products: the list opens from the return order's own launch, and an order's total follows
 * the products left picked.
 */
@RunWith(RobolectricTestRunner.class)
public class RelatedProductsScreenTest extends ServerScreenTest {

    @Test
    public void opensTheReturnProductsOfANewReturnOrder() throws Exception {
        RelativeProductsData product = new RelativeProductsData("", "", false, 1);
        product.getInfo().mProductInfo.productID = "pr1";
        product.getInfo().mProductInfo.mShowName = "Blue widget";
        product.getInfo().mExtraInfo.mAmount = 2;
        // The return price and amount are filled in, but only the shown name is asserted.
        product.returnPrice = "12.50";
        List<RelativeProductsData> products = new ArrayList<>();
        products.add(product);

        // Passes order id o1, the product list, an empty trade product list, the new-return-order
        // mode and a total of 25.00; the closing false flag stands as given.
        Activity act = Robolectric.buildActivity(RelatedProductsListActivity.class,
                RelatedProductsListActivity.getReturnOrderIntent(RuntimeEnvironment.getApplication(), "o1", products,
                        new ArrayList<TradeProductInfo>(), RelatedProductsListActivity.FROM_RETURN_ORDER_NEW,
                        new OrderTotalInfoBean(100, "25.00", "25.00"), false)).setup().get();

        List<String> texts = settle(act);
        assertTrue(texts.toString(), texts.contains("Blue widget"));
    }

    @Test
    public void unpickingAProductLowersTheOrderTotal() throws Exception {
        List<RelativeProductsData> products = new ArrayList<>();
        // pr1 sells at 10 and pr2 at 5, each with amount 2, so both picked give 10 × 2 + 5 × 2 =
        // 30, matching the starting total below.
        for (String[] p : new String[][]{{"pr1", "10"}, {"pr2", "5"}}) {
            RelativeProductsData product = new RelativeProductsData("", "", false, 1);
            product.getInfo().mProductInfo.productID = p[0];
            product.getInfo().mProductInfo.mShowName = p[0];
            product.getInfo().mExtraInfo.salePrice = p[1];
            product.getInfo().mExtraInfo.mAmount = 2;
            products.add(product);
        }
        // The order total handed in is 30.00, which covers both lines; the last argument is null.
        RelatedProductsListActivity act = Robolectric.buildActivity(RelatedProductsListActivity.class,
                RelatedProductsListActivity.getAddIntentForOrder(RuntimeEnvironment.getApplication(), products,
                        new OrderTotalInfoBean(100, "30.00", "30.00"), null)).setup().get();
        settle(act);
        // The fragment is found by its container id only after settle has let the activity attach
        // it.
        RelatedProductListFragment list = (RelatedProductListFragment) act
                .getSupportFragmentManager().findFragmentById(R.id.related_products_list_container);

        // Only pr1 at price 10 with amount 2 is kept, which stands for pr2 being unpicked.
        SelectProductInfo kept = new SelectProductInfo();
        kept.mProductInfo.productID = "pr1";
        kept.mExtraInfo.salePrice = "10";
        kept.mExtraInfo.mAmount = 2;
        List<SelectProductInfo> picked = new ArrayList<>();
        picked.add(kept);
        list.updateSelectedProducts(picked);
        // Confirms with a null view; the result intent is built from the picks at this moment.
        act.onClickConfirm(null);

        // Expected total 10 × 2 = 20 for pr1 alone, down from 30; the default of -1 would show
        // that the extra is missing.
        assertEquals(20.0, shadowOf(act).getResultIntent().getDoubleExtra(RelatedProductsListActivity.TOTAL_MONEY, -1), 0.001);
    }
}
