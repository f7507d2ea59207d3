/*
 * Older activity form of the lead detail screen, built on the generic user-defined-info activity.
 * getIntent packs the lead and its field template and data as extras, and the base class provides
 * mInfo, mFieldInfos and mFieldDatas used here. getPresenter builds the lead presenter from those
 * three. The remaining overrides give the title, the lead's salesClueID as id, and the lead type
 * for attachments and service calls.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.leads.contract.LeadsInfoContract;
import com.sybefen.plugin.crm.leads.presenter.LeadsInfoPresenter;

import java.util.ArrayList;

/***
 * 线索详情页
 */
@Deprecated
public class LeadsInfoAct extends BaseUserDefinedInfoAct<LeadsEntity, LeadsInfoContract.Presenter> implements LeadsInfoContract.View {

    /**
     * The two lists are passed as ArrayList so they can be stored as intent extras.
     */
    public static Intent getIntent(Context context, LeadsEntity info, ArrayList<UserDefinedFieldInfo> userDefinedFields, ArrayList<UserDefineFieldDataInfo> userDefinedDatas) {
        Intent intent = new Intent(context, LeadsInfoAct.class);
        intent.putExtra("info", info);
        intent.putExtra("user_defined_template", userDefinedFields);
        intent.putExtra("user_defined_data", userDefinedDatas);
        return intent;
    }

    @Override
    protected void initTitleEx(){
        super.initTitleEx();
        mCommonTitleView.setTitle(getString(R.string.leads_info));
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected LeadsInfoContract.Presenter getPresenter() {
        return new LeadsInfoPresenter(this, mInfo, mFieldInfos, mFieldDatas);
    }

    @Override
    protected String getInfoId() {
        return mInfo.salesClueID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.LEAD;
    }

    @Override
    public ServiceObjectType getServiceObjectType(){
        return ServiceObjectType.SalesClue;
    }
}
