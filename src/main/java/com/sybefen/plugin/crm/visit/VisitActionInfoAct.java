/*
 * Shows a visit action's form data through the shared user-defined field screen, titled and typed
 * as a visit action. getIntent puts the relation info, field templates and field values into
 * extras. getPresenter passes the base class's mInfo, mFieldInfos and mFieldDatas to a
 * VisitActionInfoPresenter. After the base initData runs, one header field is inserted at the top
 * of the template list, and the form template id serves as the info id.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.visit.contracts.VisitActionInfoContract;
import com.sybefen.plugin.crm.visit.presenters.VisitActionInfoPresenter;

import java.util.ArrayList;

public class VisitActionInfoAct extends BaseUserDefinedInfoAct<VisitFormRelationInfo, VisitActionInfoContract.Presenter>
        implements VisitActionInfoContract.View {

    /**
     * The extras use the keys info, user_defined_template and user_defined_data; the two lists are
     * ArrayLists so they can be stored in the intent.
     */
    public static Intent getIntent(Context context, VisitFormRelationInfo info,
                                   ArrayList<UserDefinedFieldInfo> userDefinedFieldInfos, ArrayList<UserDefineFieldDataInfo> dataInfos) {
        Intent intent = new Intent(context, VisitActionInfoAct.class);
        intent.putExtra("info", info);
        intent.putExtra("user_defined_template", userDefinedFieldInfos);
        intent.putExtra("user_defined_data", dataInfos);
        return intent;
    }

    @Override
    protected VisitActionInfoContract.Presenter getPresenter() {
        return new VisitActionInfoPresenter(this, mInfo, mFieldInfos, mFieldDatas);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // super.initData runs first, and mFieldInfos must be non-null when it returns because
        // addOneFiled inserts into it.
        super.initData(savedInstanceState);
        addOneFiled();
    }

    @Override
    protected String getInfoId() {
        // The form template id, not a record id, identifies this info; mInfo must be set by the
        // time this is called.
        return mInfo.formTemplateId;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.VISIT_ACTION;
    }
    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("\u62dc\u8bbf\u52a8\u4f5c\u4fe1\u606f");
        // Back goes through onBackPressed instead of finish, so any back handling in the activity
        // chain also runs for this button.
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitActionInfoAct.this.onBackPressed();
            }
        });
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.VisitAction;
    }

    /**
     * Inserts a field with only a caption and type 1 at index 0, so it comes before every template
     * field. Each call adds another one; initData is the only caller here.
     */
    public void addOneFiled(){
        UserDefinedFieldInfo fieldInfo=new UserDefinedFieldInfo();
        fieldInfo.mFieldcaption = "\u57fa\u672c\u4fe1\u606f";
        fieldInfo.mFieldtype = 1;
        mFieldInfos.add(0,fieldInfo);
    }

}
