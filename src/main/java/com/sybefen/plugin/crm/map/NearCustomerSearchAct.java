/*
 * Hosts the nearby-customer search by building a NearCustomerSearchFrag from the coordinates,
 * scope and device location passed in through getIntent. It forwards each search keyword to that
 * fragment and switches it between following and not-received customers through two tabs. After
 * recreation the values come from saved state, otherwise from the intent, and onSaveInstanceState
 * stores them again. The tabs are hidden together with the content fragment.
 */
package com.sybefen.plugin.crm.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.beans.NearCustomerType;
import com.sybefen.plugin.crm.map.views.BaseTabLayout;
import com.sybefen.plugin.crm.map.views.TabLayout;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class NearCustomerSearchAct extends BaseWebSearchActivity {
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String LOCATION = "location";
    private static final String SEARCH_SCOPE = "search_scope";


    /**
     * Latitude and longitude travel as strings, unlike the numeric LatLng used by the list
     * fragment; the scope defaults to 0 when the extra is missing.
     */
    public static Intent getIntent(Context context, String latitude, String longitude, int scope,
                                   FsLocationResult location) {
        Intent i = new Intent(context, NearCustomerSearchAct.class);
        i.putExtra(LATITUDE, latitude);
        i.putExtra(LONGITUDE, longitude);
        i.putExtra(SEARCH_SCOPE, scope);
        i.putExtra(LOCATION, location);
        return i;
    }


    private NearCustomerSearchFrag mSearchFrag;


    private String mLat, mLng;
    private int mScope;
    private FsLocationResult mLocation;
    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_near_customer_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState != null) {
            mLat = savedInstanceState.getString(LATITUDE);
            mLng = savedInstanceState.getString(LONGITUDE);
            mScope = savedInstanceState.getInt(SEARCH_SCOPE);
            mLocation = savedInstanceState.getParcelable(LOCATION);
        } else {
            mLat = getIntent().getStringExtra(LATITUDE);
            mLng = getIntent().getStringExtra(LONGITUDE);
            mScope = getIntent().getIntExtra(SEARCH_SCOPE, 0);
            mLocation = getIntent().getParcelableExtra(LOCATION);
        }
        // The fragment is created here, so getContentFragment returns null and onSearchContent
        // cannot work until initData has run.
        mSearchFrag = NearCustomerSearchFrag.newInstance(mLat, mLng, mScope, mLocation);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(LATITUDE, mLat);
        outState.putString(LONGITUDE, mLng);
        outState.putInt(SEARCH_SCOPE, mScope);
        outState.putParcelable(LOCATION, mLocation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tab order matters: position 0 maps to FOLLOWING and any other position to NO_RECEIVE,
        // both in onItemSelected and in showTab.
        mTabLayout.addTab("跟进中");
        mTabLayout.addTab("未领取");
        mTabLayout.refresh();
        mTabLayout.setSelection(0);
        mTabLayout.setOnItemSelectedListener(new BaseTabLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View v, int position) {
                // Each tab change tells the fragment which customer type to search, and the
                // fragment is skipped while it has not been created yet.
                NearCustomerType type = position == 0 ? NearCustomerType.FOLLOWING : NearCustomerType.NO_RECEIVE;
                if (mSearchFrag != null) {
                    mSearchFrag.switchType(type);
                }
            }
        });
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Customer);
    }

    @Override
    protected Fragment getContentFragment() {
        return mSearchFrag;
    }

    @Override
    protected void onSearchContent(String key) {
        mSearchFrag.setKeyword(key);
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.CUSTOMER;
    }

    @Override
    protected void showContentFrag(boolean show) {
        super.showContentFrag(show);
        // The tabs are shown only while the result fragment is shown, so they disappear together
        // with it.
        mTabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTab(NearCustomerType type) {
        // Any type other than FOLLOWING selects the second tab.
        if (type == NearCustomerType.FOLLOWING) {
            mTabLayout.setSelection(0);
        } else {
            mTabLayout.setSelection(1);
        }
    }
}
