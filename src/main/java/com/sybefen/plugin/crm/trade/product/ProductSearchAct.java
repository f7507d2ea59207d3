/*
 * Product search screen that hosts AllProductFrag inside the shared web-search activity and
 * forwards each search key to it. The launch extras select either selection mode, which passes the
 * products already chosen, or view-only mode.
 */
package com.sybefen.plugin.crm.trade.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.trade.beans.TradeProductInfo;

import java.io.Serializable;
import java.util.List;

public class ProductSearchAct extends BaseWebSearchActivity {
    private static final String KEY_SELECTED_DATAS = "selected_datas";
    private static final String KEY_ONLY_VIEW = "only_view";

    private AllProductFrag mFragment;
    List<TradeProductInfo> mSelectedDatas;
    private boolean mOnlyView;

    public static Intent getIntent(Context context, List<TradeProductInfo> selectedData) {
        Intent intent = new Intent(context, ProductSearchAct.class);
        intent.putExtra(KEY_SELECTED_DATAS, (Serializable) selectedData);
        intent.putExtra(KEY_ONLY_VIEW, false);
        return intent;
    }

    /**
     * A view-only launch carries no selected list, so mSelectedDatas is parsed as null.
     */
    public static Intent getViewIntent(Context context) {
        Intent intent = new Intent(context, ProductSearchAct.class);
        intent.putExtra(KEY_ONLY_VIEW, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNewBgVisibility(true);
        setHintStr(getString(R.string.product_t14));
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            mSelectedDatas = (List<TradeProductInfo>) intent.getSerializableExtra(KEY_SELECTED_DATAS);
            mOnlyView = intent.getBooleanExtra(KEY_ONLY_VIEW, false);
        }
    }

    @Override
    protected Fragment getContentFragment() {
        // The intent is re-read on every call, but the fragment is created only once. Later calls
        // return the same instance built with the first call's arguments.
        parseIntent(getIntent());
        if (mFragment == null) {
            mFragment = AllProductFrag.newSearchInstance(20, mSelectedDatas, mOnlyView);
        }
        return mFragment;
    }

    @Override
    protected void onSearchContent(String searchKey) {
        // mFragment is assigned only in getContentFragment, so this depends on that having run
        // first.
        mFragment.setSearchStr(searchKey);
    }

    @Override
    protected BaseWebSearchActivity.SearchType getSearchKey() {
        return BaseWebSearchActivity.SearchType.PRODUCT;
    }
}
