/*
 * Product list fragment. It creates a ProductListPresenter, opens the detail screen when a row is
 * tapped, and lets the host activity apply a category filter or a cleared one through
 * applyClassifyFilter.
 */
package com.sybefen.plugin.crm.product;

import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.framework.CommonListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.product.presenter.ProductListPresenter;

import java.util.List;

public class ProductListFragment extends CommonListFragment<ProductInfo> {

    @Override
    protected CrmBaseListAbstract.Presenter buildPresenter() {
        // Delegates to createPresenter, so the presenter type can be changed by overriding that
        // one method.
        return createPresenter();
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @param getFiltersByTableNameResult represent the filter scene
     * @return A new instance of ProductListFragment.
     */
    public static ProductListFragment newInstance(GetFiltersByTableNameResult getFiltersByTableNameResult, boolean isPureList) {
        ProductListFragment fragment = new ProductListFragment();
        // Arguments are built by the base class helper, carrying the filter scene and the
        // pure-list flag.
        fragment.setArguments(createArguments(getFiltersByTableNameResult, isPureList));
        return fragment;
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        //跳转到产品信息界面
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are read back from the adapter by position; a null item is ignored, so no
                // detail screen opens.
                ProductInfo productInfo = (ProductInfo) parent.getItemAtPosition(position);
                if (productInfo != null) {
                    startActivity(ProductDetailAct.getIntent(fragmentActivity, productInfo.productID, productInfo));
                }
            }
        });
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Product;
    }

    protected CrmBaseListPresenter createPresenter() {
        // The presenter is a ProductListPresenter, which is what applyClassifyFilter checks for.
        return new ProductListPresenter(this);
    }

    public void applyClassifyFilter(List<ProductEnumDetailInfo> enumDetailInfos) {
        // Stores the categories on the fragment's own presenter and reloads with onRefresh.
        // ProductListActivity passes null on reset.
        if (presenter instanceof ProductListPresenter) {
            ((ProductListPresenter) presenter).setEnumDetailInfos(enumDetailInfos);
            onRefresh();
        }
    }
}
