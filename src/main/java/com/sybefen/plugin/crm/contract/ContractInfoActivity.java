/*
 * Standalone page that lists a contract's fields, built on the shared custom-field info activity.
 * getIntent puts the contract, the custom-field templates and their values into the intent under
 * "info", "user_defined_template" and "user_defined_data". getPresenter hands the base class's
 * mInfo, mFieldInfos and mFieldDatas to the presenter. Attachments and the object type are both
 * reported as contract.
 */
package com.sybefen.plugin.crm.contract;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.contract.contracts.ContractInfoContract;
import com.sybefen.plugin.crm.contract.presenter.ContractInfoPresenter;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;

import java.util.ArrayList;

/**
 * 合同信息页
 */
@Deprecated
public class ContractInfoActivity extends BaseUserDefinedInfoAct<ContractInfo, ContractInfoContract.Presenter> implements ContractInfoContract.View {

    public static Intent getIntent(Context context, ContractInfo info, ArrayList<UserDefinedFieldInfo> tempates, ArrayList<UserDefineFieldDataInfo> datas) {
        Intent intent = new Intent(context, ContractInfoActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("user_defined_template", tempates);
        intent.putExtra("user_defined_data", datas);
        return intent;
    }

    @Override
    protected ContractInfoContract.Presenter getPresenter() {
        return new ContractInfoPresenter(this, mInfo, mFieldInfos, mFieldDatas);
    }

    @Override
    protected String getInfoId() {
        // Reads contractID straight from mInfo, so mInfo must already be set when this is called.
        return mInfo.contractID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.CONTRACT;
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("合同信息");
        // The back arrow acts like the system back key instead of simply finishing.
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Contract;
    }
}
