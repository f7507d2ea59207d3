/*
 * Screen for filling in the custom fields of a visit action, in add or edit mode. The launch
 * intent carries the visit and action ids, and initData restores them from the Intent or from
 * saved state; the presenter gets the same ids. On the first onResume the action info is fetched
 * once. Its first field-data entry supplies the field values and the data id, and so decides add
 * or edit mode. Its permission list decides whether the title's right-side layout is shown. The
 * presenter reads the mode and data id back through isAdd and getDataId.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.GetActionInfoResult;
import com.sybefen.plugin.crm.visit.contracts.AddOrEditVisitActionContract;
import com.sybefen.plugin.crm.visit.presenters.AddOrEditVisitActionPresenter;
import com.sybefen.plugin.crm.visit.visitflow.helper.DataTransformHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddOrEditVisitActionAct extends BaseUserDefinedAddOrEditAct<AddOrEditVisitActionContract.Presenter> implements AddOrEditVisitActionContract.View {

    /**
     * These keys serve both as Intent extra names and as saved-state keys, so initData can read
     * either source the same way.
     */
    public static final String KEY_VISIT_ID = "key_visit_id";
    public static final String KEY_VISIT_ACTION_ID = "key_visit_action_id";
    private String mVisitId;
    private String mActionId;
    //如果是编辑,mDataId 将使用mActionId
    private String mDataId;
    /**
     * Starts in add mode. It only changes when the server returns at least one field-data entry,
     * in handleActionInfo.
     */
    private boolean mIsAdd = true;
    /**
     * Guards onResume so the action info is requested once per activity instance, not on every
     * return to the screen.
     */
    private boolean needRefresh=true;

    /**
     * No visit or action id is put in, so initData reads null for both, and mDataId stays null
     * until the server answers.
     */
    public static Intent getAddIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditVisitActionAct.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    public static Intent getEditIntent(Context context, String visitId, String visitActionId) {
        Intent intent = new Intent(context, AddOrEditVisitActionAct.class);
        intent.putExtra("is_edit_model", true);
        intent.putExtra(KEY_VISIT_ID, visitId);
        intent.putExtra(KEY_VISIT_ACTION_ID, visitActionId);
        return intent;
    }

    /**
     * The title text follows the base class's mIsEditModel. The right-side layout starts hidden
     * and is only made visible in handleActionInfo once edit permission is confirmed.
     */
    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(getString(mIsEditModel ?
                R.string.crm_update_visit_action : R.string.crm_add_visit_action));
        //拜访行动暂不支持显示隐藏字段
        mIsNotShowShowOrHideLayout = true;
        mCommonTitleView.getRightLayout().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On a fresh launch the ids come from the Intent; after recreation they come from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            mVisitId = getIntent().getStringExtra(KEY_VISIT_ID);
            mActionId = getIntent().getStringExtra(KEY_VISIT_ACTION_ID);
        } else {
            mVisitId = savedInstanceState.getString(KEY_VISIT_ID);
            mActionId = savedInstanceState.getString(KEY_VISIT_ACTION_ID);
        }
        // In edit mode the data id is first assumed to be the action id. handleActionInfo later
        // replaces it with the data id the server returns.
        mDataId = mActionId;
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.VISIT_ACTION;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.VISIT_ACTION;
    }

    @Override
    protected String getAttachDataId() {
        return mDataId;
    }

    /**
     * The presenter receives the visit and action ids held at the time it is built, along with the
     * VISIT_ACTION owner type.
     */
    @Override
    protected AddOrEditVisitActionContract.Presenter getPresenter() {
        return new AddOrEditVisitActionPresenter(this, FieldOwnerType.VISIT_ACTION, true,
                mIsAddedToDetail, this, mVisitId, mActionId);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(needRefresh){
            // The flag is cleared before the request is sent, so later resumes never reload,
            // whether this load succeeds or fails.
            needRefresh=false;
            showLoading();
            VisitService.getActionInfo(1, mActionId, mVisitId, new WebApiExecutionCallback<GetActionInfoResult>() {
                @Override
                public void completed(Date expireTime, GetActionInfoResult result) {
                    handleActionInfo(expireTime,result);
                }

                // The anonymous TypeReference subclass keeps the full generic type
                // WebApiResponse<GetActionInfoResult>, so fastjson can parse the nested result.
                public TypeReference<WebApiResponse<GetActionInfoResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetActionInfoResult>>() {
                    };
                }

                @Override
                public Class<GetActionInfoResult> getTypeReferenceFHE() {
                    return GetActionInfoResult.class;
                }

                @Override
                public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                    super.failed(failureType, errCode, errMsg);
                    dismissLoading();
                    ToastUtils.show(errMsg);
                }

                // Example: if the first entry's data id is "abc", the screen switches to edit mode
                // with that id. If it is empty, add mode is used. If the list is null or empty,
                // the mode and mDataId keep their earlier values.
                public void handleActionInfo(Date expireTime, GetActionInfoResult result) {
                    dismissLoading();
                    List<UserDefineFieldDataInfo> userDefineFieldDataInfos=new ArrayList<>();
                    if(result.userDefineFieldDatas != null && result.userDefineFieldDatas.size() != 0){
                        userDefineFieldDataInfos=result.userDefineFieldDatas.get(0).mUdfielddatas;
                        mDataId=result.userDefineFieldDatas.get(0).mDataid;
                        if(TextUtils.isEmpty(mDataId)){
                            mIsAdd=true;
                        }else{
                            mIsAdd=false;
                        }
                    }
                    // The base class is switched to the mode decided above before the custom field
                    // views are rebuilt with the field definitions and values.
                    setIsEditModel(!mIsAdd);
                    updateCustomViews(result.userDefinedFields,userDefineFieldDataInfos);
                    //显示隐藏编辑权限
                    if (DataTransformHelper.hasVisitActionEditAuth(result.mAuthList)) {
                        mCommonTitleView.getRightLayout().setVisibility(View.VISIBLE);
                    } else {
                        mCommonTitleView.getRightLayout().setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

    }


    /**
     * Part of the view contract; the presenter asks for this to choose between adding and
     * updating.
     */
    @Override
    public boolean isAdd() {
        return mIsAdd;
    }

    @Override
    public String getDataId() {
        return mDataId;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // putSerializable stores the String ids, and initData reads them back with getString under
        // the same keys.
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_VISIT_ID, mVisitId);
        outState.putSerializable(KEY_VISIT_ACTION_ID, mActionId);
    }
}
