/*
 * Shows the products found by a scan. The list arrives as an intent extra and is saved in the
 * instance state, so it survives recreation. The screen hosts a ProductScanListFragment, and
 * getProductInfos exposes the list as a non-null value.
 */
package com.sybefen.plugin.crm.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.product.views.ProductScanListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductScanListActivity extends BaseActivity {

    private static final String KEY_PRODUCT_INFOS = "key_product_infos";//产品列表

    private List<ProductInfo> mProductInfos;
    private ProductScanListFragment mListFrag;

    public static Intent getIntent(Context context,List<ProductInfo> infos) {
        Intent intent = new Intent(context, ProductScanListActivity.class);
        // The cast requires the caller's list to be Serializable, for example an ArrayList; any
        // other list type makes this line throw ClassCastException.
        intent.putExtra(KEY_PRODUCT_INFOS, (Serializable) infos);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_product_scan_list);
        // initData must run before initView, so the list is in place before the fragment is
        // attached.
        initData(savedInstanceState);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list so that initData can restore it from the bundle after recreation.
        outState.putSerializable(KEY_PRODUCT_INFOS, (Serializable) mProductInfos);
    }


    private void initData(Bundle savedInstanceState) {
        // On a first launch the list comes from the intent; on recreation it comes from the saved
        // bundle.
        if (null == savedInstanceState) {
            mProductInfos = (List<ProductInfo>) getIntent().getSerializableExtra(KEY_PRODUCT_INFOS);
        } else {
            mProductInfos = (List<ProductInfo>) savedInstanceState.getSerializable(KEY_PRODUCT_INFOS);
        }
    }

    private void initView() {
        initTitleCommon();

        mListFrag = ProductScanListFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_container, mListFrag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initTitleCommon() {
        super.initTitleCommon();
        mCommonTitleView.setTitle("查询结果");
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns the stored list, or a new empty list each time when none was passed.
     */
    public List<ProductInfo> getProductInfos(){
        if(mProductInfos!=null){
            return mProductInfos;
        }
        return new ArrayList<>();
    }
}
