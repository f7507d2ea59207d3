/*
 * Deprecated info page for a visit and its user-defined fields. getIntent packs the visit, field
 * templates and field data into extras. getPresenter hands the base-class fields mInfo,
 * mFieldInfos and mFieldDatas to a new VisitInfoPresenter.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.visit.contracts.VisitInfoContract;
import com.sybefen.plugin.crm.visit.presenters.VisitInfoPresenter;

import java.util.ArrayList;

@Deprecated
public class VisitInfoAct extends BaseUserDefinedInfoAct<VisitInfo, VisitInfoContract.Presenter> implements VisitInfoContract.View {
    /**
     * Extras use the keys "info", "user_defined_template" and "user_defined_data"; the lists are
     * passed as Serializable ArrayLists.
     */
    public static Intent getIntent(Context context, VisitInfo visitInfo, ArrayList<UserDefinedFieldInfo> fieldInfos, ArrayList<UserDefineFieldDataInfo> fieldDatas) {
        Intent intent = new Intent(context, VisitInfoAct.class);
        intent.putExtra("info", visitInfo);
        intent.putExtra("user_defined_template", fieldInfos);
        intent.putExtra("user_defined_data", fieldDatas);
        return intent;
    }


    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Visit;
    }

    @Override
    protected VisitInfoContract.Presenter getPresenter() {
        // Builds a new presenter on every call from the current base-class fields.
        return new VisitInfoPresenter(this, mInfo, mFieldInfos, mFieldDatas);
    }

    @Override
    protected String getInfoId() {
        // Needs mInfo to be non-null, or it throws NullPointerException.
        return mInfo.visitId;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.VISIT;
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("拜访信息");
        // The back arrow behaves like the system back key.
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
