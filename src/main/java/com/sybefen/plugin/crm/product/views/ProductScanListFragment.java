/*
 * Shows a fixed list of scanned products that the hosting ProductScanListActivity supplies, with
 * pull-to-refresh, load-more and the pulled-out header all turned off. Tapping a row opens that
 * product's detail screen. buildPresenter returns no presenter, so the rows come only from the
 * host activity in onListReady.
 */
package com.sybefen.plugin.crm.product.views;

import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.framework.CommonListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.product.ProductDetailAct;
import com.sybefen.plugin.crm.product.ProductScanListActivity;

public class ProductScanListFragment extends CommonListFragment<ProductInfo> {

    public static ProductScanListFragment newInstance() {
        return new ProductScanListFragment();
    }


    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Product;
    }


    @Override
    protected void onListReady() {
        // The base setup runs first, so the list view exists before the listener and flags below
        // are applied to it.
        super.onListReady();
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is cast to ProductInfo, and a null item is ignored rather than
                // opening a detail screen.
                ProductInfo item = (ProductInfo) parent.getItemAtPosition(position);
                if (item != null) {
                    startActivity(ProductDetailAct.getIntent(fragmentActivity, item.productID, item));
                }
            }
        });
        // Every pull gesture and the pulled-out header are switched off, because the rows come
        // from the host activity and not from a request.
        getListView().setPullLoadEnable(false);
        getListView().setPullRefreshEnable(false);
        getListView().setEnablePullLoad(false);
        getListView().setPullOutHeadViewEnable(false);

        // the scanned products are handed over by the hosting activity
        if (fragmentActivity instanceof ProductScanListActivity) {
            // With any other host activity the list is left as the base fragment set it up.
            updateList(((ProductScanListActivity) fragmentActivity).getProductInfos());
        }

    }

    @Override
    protected CrmBaseListAbstract.Presenter buildPresenter() {
        return null;
    }
}
