/*
 * Opens the form for adding or editing a contract, built on the shared custom-field form activity.
 * The three static builders set the extras that choose the mode: "is_edit_model", plus the
 * contract and its custom-field values when editing, or "is_added_to_detail" for the list's add
 * button. initData takes the contract from the launch intent, or from the bundle that
 * onSaveInstanceState wrote if the activity was recreated. getPresenter then passes that contract,
 * the mode flags and the field data to the presenter.
 */
package com.sybefen.plugin.crm.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.contract.contracts.AddOrEditContractContract;
import com.sybefen.plugin.crm.contract.presenter.AddOrEditContractPresenter;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;

public class AddOrEditContractActivity extends BaseUserDefinedAddOrEditAct<AddOrEditContractContract.Presenter> implements AddOrEditContractContract.View {
    /**
     * One key serves both the edit intent extra and the saved-state bundle, so initData reads the
     * contract under the same name from either source.
     */
    private static final String CONTRACT_INFO = "contract_info";

    private ContractInfo mContractInfo;
    private LookupModel mOrderLookupModel;
    private LookupModel mCustomerLookupModel;

    public static Intent getAddIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditContractActivity.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    /**
     * Only this builder puts a contract into the intent. With the add builders mContractInfo stays
     * null, and getAttachDataId then returns null.
     */
    public static Intent getEditIntent(Context context, ContractInfo contractInfo, ArrayList<UserDefineFieldDataInfo> dataInfos) {
        Intent intent = new Intent(context, AddOrEditContractActivity.class);
        intent.putExtra("is_edit_model", true);
        intent.putExtra(CONTRACT_INFO, contractInfo);
        intent.putExtra("defined_data_infos", dataInfos);
        return intent;
    }

    /**
     * Same as getAddIntent, plus the "is_added_to_detail" flag that the contract list's add button
     * uses.
     */
    public static Intent getAddedToDetailIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditContractActivity.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("is_added_to_detail", true);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the contract so it survives recreation; initData reads it back under the same key
        // whenever savedInstanceState is non-null.
        outState.putSerializable(CONTRACT_INFO, mContractInfo);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // The title follows the mode flag: the edit title when mIsEditModel is true, otherwise the
        // add-new title.
        mCommonTitleView.setTitle(getString(mIsEditModel ? R.string.edit_contract : R.string.add_new_contract));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On first launch the contract comes from the intent and is null for add intents. After
        // recreation the saved bundle is used instead.
        if (savedInstanceState == null) {
            mContractInfo = (ContractInfo) getIntent().getSerializableExtra(CONTRACT_INFO);
        } else
            mContractInfo = (ContractInfo) savedInstanceState.getSerializable(CONTRACT_INFO);
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.CONTRACT;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.CONTRACT;
    }

    @Override
    protected String getAttachDataId() {
        // Null in add mode, because no contract was passed and no contract id exists yet.
        return mContractInfo == null ? null : mContractInfo.contractID;
    }

    @Override
    protected AddOrEditContractContract.Presenter getPresenter() {
        // Reads mContractInfo, so it relies on initData having run first. The activity fills two
        // argument positions here.
        return new AddOrEditContractPresenter(this, FieldOwnerType.CONTRACT, mIsEditModel, mIsAddedToDetail, mDataInfos, this, mContractInfo);
    }
}
