/*
 * Abstract base activity for adding or editing a related product on top of the user-defined-field
 * add/edit framework. On a fresh launch initData reads the product data, title, list index and
 * field definitions from the launching intent; after recreation it reads them from the saved-state
 * bundle under the same keys. getPresenter builds the presenter lazily once the field data list is
 * present. The title bar gets a cancel action that finishes the activity and a save action that
 * calls onSaveClick.
 */
package com.sybefen.plugin.crm.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.product.contracts.AddOrEditOrderProductContract;
import com.sybefen.plugin.crm.product.presenter.AddOrEditOrderProductPresenter;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAddOrEditRelativeProductAct extends BaseUserDefinedAddOrEditAct<AddOrEditOrderProductContract.Presenter>
        implements AddOrEditOrderProductContract.View {

    protected UserDefineFieldDataListInfo mUserDefineFieldDataListInfo;
    protected List<UserDefinedFieldInfo> mUserDefinedFieldInfoList = new ArrayList<>();

    protected String mTitleName;
    protected RelativeProductsData mData;

    protected List<UserDefineFieldDataInfo> preDefiendDataInfoList = new ArrayList<>();

    protected String[] preDefinedFields;

    /**
     * -1 when no index was passed in or stored.
     */
    protected int product_index;
    /**
     * Parsed from the product info's price string with SafeStrUtils.parseDoubleSafe.
     */
    protected double price;


    @Override
    protected AddOrEditOrderProductContract.Presenter getPresenter() {
        // Returns null until the field data list is loaded. The first call after that creates the
        // presenter, and every later call reuses it.
        if (mPresenter == null && mUserDefineFieldDataListInfo != null) {
            mPresenter = new AddOrEditOrderProductPresenter(this,
                    getFieldOwnerType(),
                    mIsEditModel,
                    mIsAddedToDetail,
                    mUserDefinedFieldInfoList,
                    mUserDefineFieldDataListInfo.mUdfielddatas,
                    this);
        }
        return mPresenter;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.PRODUCT;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The base class initialises first, then this class fills in its own fields.
        super.initData(savedInstanceState);

        // A null bundle means a first launch, so values come from the intent; otherwise they are
        // restored from saved state. Both branches use identical key strings, including the
        // spelling "filed", and any code writing the bundle must match them.
        if (savedInstanceState == null){

            Intent intent = getIntent();
            if (intent != null) {
                mData = (RelativeProductsData) intent.getSerializableExtra("product_info");
                price = SafeStrUtils.parseDoubleSafe(mData.getInfo().mProductInfo.price);
                mTitleName = intent.getStringExtra("title_name");
                // Defaults to -1 when the extra is absent.
                product_index = intent.getIntExtra("product_index", -1);
                mUserDefineFieldDataListInfo = (UserDefineFieldDataListInfo) intent.getSerializableExtra("user_defined_field_data_list_info");
                // Unchecked cast of the serialized list to the field definition type.
                mUserDefinedFieldInfoList = (List<UserDefinedFieldInfo>) intent.getSerializableExtra("user_defined_filed_infos");
            }
        }else {
            mData = (RelativeProductsData) savedInstanceState.getSerializable("product_info");
            price = SafeStrUtils.parseDoubleSafe(mData.getInfo().mProductInfo.price);
            mTitleName = savedInstanceState.getString("title_name");
            product_index = savedInstanceState.getInt("product_index",-1);
            mUserDefineFieldDataListInfo = (UserDefineFieldDataListInfo) savedInstanceState.getSerializable("user_defined_field_data_list_info");
            mUserDefinedFieldInfoList = (List<UserDefinedFieldInfo>) savedInstanceState.getSerializable("user_defined_filed_infos");
        }

    }

    @Override
    protected void initTitleEx() {
        initTitleCommon();
        // A null title is shown as an empty string.
        mCommonTitleView.setTitle(mTitleName == null ? "" : mTitleName);
        // Cancel closes the screen without saving; save hands off to onSaveClick.
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.addRightAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
        // Sets the base-class flag mIsNotShowShowOrHideLayout as part of the title setup.
        mIsNotShowShowOrHideLayout = true;
    }

    @Override
    public boolean isDataPrepared() {
        return true;
    }

    @Override
    public void setResult(List<UserDefineFieldDataInfo> data) {

    }
}
