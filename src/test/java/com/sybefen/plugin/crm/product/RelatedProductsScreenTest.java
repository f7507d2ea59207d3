package com.sybefen.plugin.crm.product;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mibetra.fs.ServerScreenTest;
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

/** Related products of a return order: the list opens from the return order's own launch. */
@RunWith(RobolectricTestRunner.class)
public class RelatedProductsScreenTest extends ServerScreenTest {

    @Test
    public void opensTheReturnProductsOfANewReturnOrder() throws Exception {
        RelativeProductsData product = new RelativeProductsData("", "", false, 1);
        product.getInfo().mProductInfo.productID = "pr1";
        product.getInfo().mProductInfo.mShowName = "Blue widget";
        product.getInfo().mExtraInfo.mAmount = 2;
        product.returnPrice = "12.50";
        List<RelativeProductsData> products = new ArrayList<>();
        products.add(product);

        Activity act = Robolectric.buildActivity(RelatedProductsListActivity.class,
                RelatedProductsListActivity.getReturnOrderIntent(RuntimeEnvironment.getApplication(), "o1", products,
                        new ArrayList<TradeProductInfo>(), RelatedProductsListActivity.FROM_RETURN_ORDER_NEW,
                        new OrderTotalInfoBean(100, "25.00", "25.00"), false)).setup().get();

        List<String> texts = settle(act);
        assertTrue(texts.toString(), texts.contains("Blue widget"));
    }
}
