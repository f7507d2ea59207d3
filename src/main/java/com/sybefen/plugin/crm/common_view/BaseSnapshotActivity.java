/*
 * Read-only screen showing a snapshot of a CRM record's custom fields. The log id and record
 * arrive in the launch Intent from getIntent, or from the saved state after recreation. initData
 * copies the record's id, object type and data into the fields that SnapshotPresenter is built
 * from. Before field views render, each one loses its click handler and its arrows or icons, and
 * the title comes from the object type's description.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.contract.SnapshotContract;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SelectAddressModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.common_view.presenter.SnapshotPresenter;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;

import java.util.List;

/**
 * 快照通用头基类
 */
public class BaseSnapshotActivity extends BaseUserDefinedInfoAct<Object, SnapshotContract.Presenter>
        implements SnapshotContract.View {

    protected static final String LOG_ID = "log_id";
    protected static final String DETAIL_BEAN = "detail_bean";
    protected static final String SERVICE_OBJECT_TYPE = "service_object_type";
    protected static final String OBJECT_ID = "object_id";
    protected String mLogId;
    protected DetailBean mDetailBean;
    protected ServiceObjectType mObjectType;
    protected String mObjectId;

    /**
     * The detail bean goes in as a Serializable extra and is read back with getSerializableExtra
     * in initData.
     */
    public static Intent getIntent(Context context, String logId, DetailBean detailBean) {
        Intent intent = new Intent(context, BaseSnapshotActivity.class);
        intent.putExtra(LOG_ID, logId);
        intent.putExtra(DETAIL_BEAN, detailBean);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A null bundle means a fresh launch, so values come from the Intent. Otherwise they come
        // from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            mLogId = getIntent().getStringExtra(LOG_ID);
            mDetailBean = (DetailBean) getIntent().getSerializableExtra(DETAIL_BEAN);
        } else {
            mLogId = savedInstanceState.getString(LOG_ID);
            mDetailBean = (DetailBean) savedInstanceState.getSerializable(DETAIL_BEAN);
        }
        // Without a detail bean, mObjectId, mObjectType and mInfo stay unset and the title is
        // empty.
        if (mDetailBean != null) {
            mObjectId = mDetailBean.objId;
            mObjectType = mDetailBean.objectType;
            mInfo = mDetailBean.obj;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves exactly the two values initData reads back, so a recreated screen restores without
        // the Intent.
        outState.putString(LOG_ID, mLogId);
        outState.putSerializable(DETAIL_BEAN, mDetailBean);
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> customFieldModelViews) {
        super.onPreModelViewsRender(customFieldModelViews);
        for (CustomFieldModelView view : customFieldModelViews) {
            // Removing the click listener makes every field non-interactive. The branches below
            // also hide arrows and icons for the kinds that show them, and other kinds only lose
            // the listener.
            view.getView().setOnClickListener(null);
            if (view instanceof LookupModel) {
                ((LookupModel) view).setArrowVisible(false);
            } else if (view instanceof TextModel) {
                ((TextModel) view).clearIcons();
            } else if (view instanceof SelectAddressModel) {
                ((SelectAddressModel) view).setAddressIconVisible(false);
            } else if (view instanceof AttachModel) {
                ((AttachModel) view).setArrowVisible(false);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleCommon();
        mCommonTitleView.setTitle(getTitleByType());
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected SnapshotContract.Presenter getPresenter() {
        // Builds a new presenter from the fields set in initData plus mFieldInfos and mFieldDatas
        // held by the base class.
        return new SnapshotPresenter(this, mInfo, mFieldInfos, mFieldDatas, mObjectId, mObjectType, mLogId);
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return null;
    }

    @Override
    protected String getInfoId() {
        return mObjectId;
    }

    /**
     * True for a null model, a null or empty name list, or names that are all null or empty. For
     * example, ["", null] counts as empty and ["", "A"] does not.
     */
    protected boolean isLookupModelEmpty(LookupModel mLookupModel) {
        if (mLookupModel == null) return true;
        List<String> names = mLookupModel.getSelectedNames();
        if (names == null || names.size() == 0) return true;
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return false;
            }
        }
        return true;
    }


    private String getTitleByType() {
        // Example: an object type described as Customer gives the title Customer信息.
        return mDetailBean != null ? mDetailBean.objectType.description + "信息" : "";
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        // Always reports Snapshot, whatever the snapshotted record's type in mObjectType.
        return ServiceObjectType.Snapshot;
    }

    @Override
    public void exit() {
        finish();
    }
}
