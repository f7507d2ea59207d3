/*
 * Older read-only screen for a contact's fields, marked deprecated. It launches from an intent
 * carrying the contact with its custom-field template and data, which are handed to a
 * ContactInfoPresenter. Before the base class renders its custom-field views, this screen appends
 * a footer group (owner, creator, create time, update time, status) and fills it from the contact.
 * Tapping the owner or creator row opens that user's profile.
 */
package com.sybefen.plugin.crm.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel1;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.contact.contracts.ContactInfoContract;
import com.sybefen.plugin.crm.contact.presenters.ContactInfoPresenter;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ContactInfoAct extends BaseUserDefinedInfoAct<ContactInfo, ContactInfoContract.Presenter>
        implements ContactInfoContract.View {

    private ClickModel mOwnerModel;
    private ClickModel mCreatorModel;
    private TextModel mCreateTimeModel;
    private TextModel mUpdateTimeModel;
    private TextModel mStatModel;


    public static Intent getIntent( Context context, ContactInfo info, List<UserDefinedFieldInfo> fieldInfos
            , List<UserDefineFieldDataInfo> fieldDataInfos ) {
        Intent intent = new Intent(context, ContactInfoAct.class);
        intent.putExtra("info", info);
        // Both lists are cast to Serializable to be stored as extras. Callers must pass
        // serializable list types such as ArrayList, or this throws ClassCastException.
        intent.putExtra("user_defined_template", (Serializable) fieldInfos);
        intent.putExtra("user_defined_data", (Serializable) fieldDataInfos);
        return intent;
    }

    @Override
    protected ContactInfoContract.Presenter getPresenter() {
        return new ContactInfoPresenter(this, mInfo, mFieldInfos, mFieldDatas);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("联系人信息");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPreModelViewsRender( List<CustomFieldModelView> customFieldModelViews ) {
        super.onPreModelViewsRender(customFieldModelViews);
        // getOtherModelViews must run before refreshFoot, because it creates the models that
        // refreshFoot fills. In the reverse order those fields would still be null.
        customFieldModelViews.addAll(getOtherModelViews());
        refreshFoot(mInfo);
    }

    private void refreshFoot( ContactInfo detail ) {
        // A null contact leaves the footer values unset.
        if ( detail != null ) {
            mOwnerModel.loadData(detail.mOwnerName);
            CustomFieldUtils.bindClickValue(mCreatorModel, detail.mCreatorName);
            // Both times are formatted by DateTimeUtils.getSystemTime, with this activity as the
            // context.
            CustomFieldUtils.bindTextValue(mCreateTimeModel, DateTimeUtils.getSystemTime(this, detail.mCreateTime));
            CustomFieldUtils.bindTextValue(mUpdateTimeModel, DateTimeUtils.getSystemTime(this, detail.mUpdateTime));
            // Status 99 shows the first label; any other value shows the second.
            mStatModel.setContentText(99 == detail.mStatus ? "已作废" : "正常");
        }
    }

    private List<CustomFieldModelView> getOtherModelViews() {
        List<CustomFieldModelView> customFieldModelViews = new ArrayList<CustomFieldModelView>();

        // The group starts with a divider row that serves as its heading, followed by five rows in
        // display order.
        DivTextModel1 otherModel = new DivTextModel1(this);
        otherModel.setTitle("其它");
        customFieldModelViews.add(otherModel);

        mOwnerModel = createClickModel("负责人");
        mCreatorModel = createClickModel("创建人");
        mCreateTimeModel = createTextModel("创建时间");
        mUpdateTimeModel = createTextModel("最后修改时间");
        mStatModel = createTextModel("状态");

        customFieldModelViews.add(mOwnerModel);
        customFieldModelViews.add(mCreatorModel);
        customFieldModelViews.add(mCreateTimeModel);
        customFieldModelViews.add(mUpdateTimeModel);
        customFieldModelViews.add(mStatModel);

        // Listeners are attached only after the models exist, because they call getView() on each
        // one.
        setClickListener();
        return customFieldModelViews;
    }

    private void setClickListener() {
        mOwnerModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // An id of 0 counts as no user, so the tap does nothing. mInfo is read at tap
                // time, so the current contact is used.
                if ( mInfo != null && mInfo.mOwnerID != 0 ) {
                    Shell.go2UserProfile((Context) ContactInfoAct.this, mInfo.mOwnerID);

                }
            }
        });
        mCreatorModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if ( mInfo != null && mInfo.mCreatorID != 0 ) {
                    Shell.go2UserProfile((Context) ContactInfoAct.this, mInfo.mCreatorID);

                }
            }
        });
    }

    @Override
    protected void onModelViewCreated( CustomFieldModelView itemModelView, View itemView ) {
        super.onModelViewCreated(itemModelView, itemView);
        if ( itemModelView.getTag() == null ) {
        }
    }

    @Override
    protected String getInfoId() {
        // Requires mInfo to be non-null; a null mInfo throws NullPointerException here.
        return mInfo.mContactID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.CONTACT;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Contact;
    }
}
