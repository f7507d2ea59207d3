/*
 * Hosts the address picker for customer locations. Callers build the launch Intent with one of the
 * getIntent overloads. initData reads those extras, or the saved copies after recreation, and
 * initView applies the title and top tip. loadFragment attaches a SelectAddressFrag that gets the
 * same request id and location-mode flag. When an add or edit screen returns RESULT_OK, its data
 * becomes this activity's result and the activity closes, so the caller gets the new or edited
 * address directly.
 */
package com.sybefen.plugin.crm.multiaddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.BaseSelectInvoiceOrAddressAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.BaseSelectInvoiceOrAddressListFrag;

public class SelectAddressAct extends BaseSelectInvoiceOrAddressAct {

    /**
     * These keys serve both the launch Intent and the saved-state Bundle, so both restore paths in
     * initData read the same names. ADDRESS_DATA is the result extra the fragment fills with the
     * chosen location.
     */
    public final static String RELATION_NAME = "relation_name";
    public final static String IS_SELECT_LOCATION = "is_select_location";
    public final static String TITLE = "title";
    public final static String TOP_TIPS = "top_tips";
    public final static String FS_LOCATION_RESULT = "fs_location_result";
    public final static String ADDRESS_DATA = "address_data";

    private String mRelationName;
    private String mTopTips;
    private SelectAddressFrag mFrag;
    private boolean isSelectLocation;
    private String title;
    private FsLocationResult mFsLocationResult;

    /**
     * onActivityResult handles KEY_ADD_ADDRESS and KEY_EDIT_ADDRESS; the edit request is started
     * by SelectAddressAdapter's edit action.
     */
    public final static int KEY_SELECT_ADDRESS = 0x4001;
    public final static int KEY_ADD_ADDRESS = 0x4002;
    public final static int KEY_EDIT_ADDRESS = 0x4003;

    public static final int REFRESH_DATA = 1;// 刷新数据

    public static Intent getIntent(Context context, String controllerTag, String relationName, String topTips, boolean isSelectLocation) {
        // Passes an empty title and no location result, so initView keeps the default title; the
        // tip is then added on top.
        final Intent intent = getIntent(context, controllerTag, relationName, "", null, isSelectLocation);
        intent.putExtra(TOP_TIPS, topTips);
        return intent;
    }

    public static Intent getIntent(Context context, String controllerTag, String relationName, boolean isSelectLocation) {
        return getIntent(context, controllerTag, relationName, "", null, isSelectLocation);
    }

    public static Intent getIntent(Context context, String controllerTag, String relationName, String title, FsLocationResult result, boolean isSelectLocation) {
        // The controller tag goes to the base builder twice, along with the customer-location
        // object type.
        final Intent intent = getIntent(context, SelectAddressAct.class, controllerTag, ServiceObjectType.CustomerLocation, controllerTag);
        intent.putExtra(IS_SELECT_LOCATION, isSelectLocation);
        intent.putExtra(RELATION_NAME, relationName);
        intent.putExtra(TITLE, title);
        intent.putExtra(FS_LOCATION_RESULT, result);
        return intent;
    }

    @Override
    protected void go2AddAct() {
        // Forwards the current location result and mode flag, so the add screen starts in the same
        // mode as the picker.
        final Intent intent = MultiAddressAct.getAddIntent(this, mRequestId, mRelationName, mFsLocationResult, isSelectLocation);
        startActivityForResult(intent, KEY_ADD_ADDRESS);
    }

    @Override
    protected BaseSelectInvoiceOrAddressListFrag loadFragment(int id) {
        // The instance kept in mFrag is reused, so repeated loads put the same fragment back in
        // the container instead of building a new one.
        if (null == mFrag) {
            mFrag = SelectAddressFrag.newInstance(mRequestId, isSelectLocation);
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(id, mFrag);
        // The commit is skipped once the activity is destroyed, and allowing state loss lets it
        // run after state has been saved; the fragment is returned in either case.
        if (!isDestroyed()) {
            transaction.commitAllowingStateLoss();
        }
        return mFrag;
    }

    @Override
    protected void initView() {
        super.initView();
        final TextView mTipsTv = ((TextView) findViewById(R.id.tv_tips));
        if (!TextUtils.isEmpty(title)) {
            mCommonTitleView.setTitle(title);
        }
        // An empty or null tip hides the bar and also clears its text, so a value from an earlier
        // call cannot linger.
        if (TextUtils.isEmpty(mTopTips)) {
            mTipsTv.setVisibility(View.GONE);
            mTipsTv.setText("");
        } else {
            mTipsTv.setVisibility(View.VISIBLE);
            mTipsTv.setText(mTopTips);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A fresh launch reads the Intent, while a recreated activity reads the Bundle written by
        // onSaveInstanceState.
        if (null == savedInstanceState) {
            final Intent intent = getIntent();
            mRelationName = intent.getStringExtra(RELATION_NAME);
            isSelectLocation = intent.getBooleanExtra(IS_SELECT_LOCATION, false);
            title = intent.getStringExtra(TITLE);
            mTopTips = intent.getStringExtra(TOP_TIPS);
            mFsLocationResult = intent.getParcelableExtra(FS_LOCATION_RESULT);
        } else {
            mRelationName = savedInstanceState.getString(RELATION_NAME);
            isSelectLocation = savedInstanceState.getBoolean(IS_SELECT_LOCATION);
            title = savedInstanceState.getString(TITLE);
            mTopTips = savedInstanceState.getString(TOP_TIPS);
            mFsLocationResult = savedInstanceState.getParcelable(FS_LOCATION_RESULT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_SELECT_LOCATION, isSelectLocation);
        outState.putString(RELATION_NAME, mRelationName);
        outState.putString(TITLE, title);
        outState.putString(TOP_TIPS, mTopTips);
        outState.putParcelable(FS_LOCATION_RESULT, mFsLocationResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes leave the picker open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case KEY_ADD_ADDRESS:
                case KEY_EDIT_ADDRESS:
                    setResult(resultCode, data);
                    finish();
                    break;
                default:
            }
        }
    }
}
