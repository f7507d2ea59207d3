/*
 * Collects the user's entries for several visit actions and sends them to the server in one batch
 * save request. The action type, visit id and action id list arrive through the Intent built by
 * getIntent, or through the saved-state Bundle after the activity is recreated; both use the same
 * keys, and onSaveInstanceState writes the values back. When the user submits, ready checks these
 * values and turns each item of the batch collection into an ActionInfo with
 * createCommitActionInfo. It then shows a loading state and calls VisitService.batchSaveActions.
 * Success closes the screen with RESULT_OK, while failure keeps it open and shows the server
 * message.
 */
package com.sybefen.plugin.crm.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.attach.CrmAttachUploadImpl;
import com.sybefen.plugin.crm.custom_field.batch.AttachUploadKeyProvider;
import com.sybefen.plugin.crm.custom_field.batch.BaseBatchAddOrEditAct;
import com.sybefen.plugin.crm.custom_field.batch.BatchWithTitleAdapter;
import com.sybefen.plugin.crm.custom_field.batch.CustomBatchAdapter;
import com.sybefen.plugin.crm.custom_field.batch.CustomBatchView;
import com.sybefen.plugin.crm.custom_field.batch.beans.UDBatchCollection;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.ActionInfo;
import com.sybefen.plugin.crm.visit.beans.BatchSaveActionsResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 批量编辑拜访动作
 */

public class BatchAddOrEditVisitActionAct extends BaseBatchAddOrEditAct {
    /**
     * Each extra key is shared by getIntent, onSaveInstanceState and initData, so a fresh launch
     * and a recreation read the same values.
     */
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_VISIT_ID = "key_visit_id";
    private static final String KEY_ACTION_IDS = "key_action_ids";
    /**
     * Stays 0 when the extra is missing, and ready treats 0 as "no type" and submits nothing.
     */
    private int mActionType;
    private String mVisitId;
    /**
     * Null when the extra is absent, which also makes ready return without submitting.
     */
    private ArrayList<String> mActionIds;
    /**
     * Filled by createCommitActionInfo with one entry per collection item, and sent as the request
     * payload.
     */
    private List<ActionInfo> mActionInfo = new ArrayList<>();

    /**
     * Takes the target class as a parameter so a subclass of BaseBatchAddOrEditAct can be
     * launched. The batch collection is stored under "ud_batch_collection", the same key
     * onSaveInstanceState uses.
     */
    public static Intent getIntent(Context context, Class<? extends BaseBatchAddOrEditAct> cle,
                                   UDBatchCollection batchCollection, int type, String visitId, ArrayList<String> actionIds) {
        Intent intent = new Intent(context, cle);
        intent.putExtra("ud_batch_collection", batchCollection);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_VISIT_ID, visitId);
        intent.putStringArrayListExtra(KEY_ACTION_IDS, actionIds);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so all of this screen's state sits in the same Bundle that initData
        // reads back.
        outState.putSerializable("ud_batch_collection", mUDBatchCollection);
        outState.putInt(KEY_TYPE, mActionType);
        outState.putString(KEY_VISIT_ID, mVisitId);
        outState.putStringArrayList(KEY_ACTION_IDS, mActionIds);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A null Bundle means a fresh launch, so values come from the Intent. After recreation
        // they come from the Bundle instead. If there is no Intent, the fields keep their
        // defaults.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                mActionType = intent.getIntExtra(KEY_TYPE, 0);
                mVisitId = intent.getStringExtra(KEY_VISIT_ID);
                mActionIds = intent.getStringArrayListExtra(KEY_ACTION_IDS);
            }
        } else {
            mActionType = savedInstanceState.getInt(KEY_TYPE);
            mVisitId = savedInstanceState.getString(KEY_VISIT_ID);
            mActionIds = savedInstanceState.getStringArrayList(KEY_ACTION_IDS);
        }
    }

    @Override
    protected void ready() {
        // Incomplete launch data makes the method return silently, with no toast and no request.
        if (mActionType == 0 || TextUtils.isEmpty(mVisitId) || mActionIds == null) {
            return;
        }
        createCommitActionInfo();
        // The user is only warned when the built list is empty, for example when the collection
        // has no items.
        if (mActionInfo == null || (mActionInfo != null && mActionInfo.size() <= 0))
        {
            ToastUtils.show("拜访动作列表为空，不可提交。");
            return;
        }

        showLoading();
        VisitService.batchSaveActions(mActionType, mVisitId, mActionInfo, new WebApiExecutionCallback<BatchSaveActionsResult>() {
            @Override
            public void completed(Date expireTime, BatchSaveActionsResult result) {
                onSaved(expireTime, result);
            }

            // Gives fastjson the response type together with its generic parameter, which a plain
            // class literal cannot carry.
            public TypeReference<WebApiResponse<BatchSaveActionsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<BatchSaveActionsResult>>() {
                };
            }

            @Override
            public Class<BatchSaveActionsResult> getTypeReferenceFHE() {
                return BatchSaveActionsResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                // Loading is dismissed here as well as on success, so the screen is never left
                // blocked. The activity stays open, so the user can submit again.
                super.failed(failureType, errCode, errMsg);
                dismissLoading();
                ToastUtils.show(errMsg);
            }

            // Named onSaved rather than overriding anything; completed forwards to it. Finishing
            // with RESULT_OK tells the calling screen that the batch was saved.
            public void onSaved(Date expireTime, BatchSaveActionsResult result) {
                dismissLoading();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Each ActionInfo wraps a list holding exactly one UserDefineFieldDataListInfo for the
     * matching collection item.
     */
    private void createCommitActionInfo() {
        if (mUDBatchCollection.size() > 0) {
            mActionInfo.clear();
            for (int i = 0; i < mUDBatchCollection.size(); i++) {
                ActionInfo commitAction = new ActionInfo();
                List<UserDefineFieldDataListInfo> tmpInfoList = new ArrayList<>();
                UserDefineFieldDataListInfo tmpInfo = new UserDefineFieldDataListInfo();
                // Template id, edit flag and data id are only set when the item's descriptor is a
                // VisitFormRelationInfo. Otherwise they keep the defaults of new objects. For
                // example, an edited item with mDataId "d1" gets mEditFlag 2 and mDataid "d1",
                // while a new item gets 1 and "".
                if (mUDBatchCollection.getData(i).mBizObjDesc != null && mUDBatchCollection.getData(i).mBizObjDesc instanceof VisitFormRelationInfo) {
                    VisitFormRelationInfo formInfo = (VisitFormRelationInfo) mUDBatchCollection.getData(i).mBizObjDesc;

                    if (formInfo != null) {
                        commitAction.FormTemplateID = formInfo.formTemplateId;

                        if (mUDBatchCollection.getData(i).mIsEdit) {
                            // 2: modify existing data
                            tmpInfo.mEditFlag = 2;
                            tmpInfo.mDataid = formInfo.mDataId;
                        } else {
                            // 1: add new data
                            tmpInfo.mEditFlag = 1;
                            tmpInfo.mDataid = "";
                        }
                    }
                }
                // The field values are attached whatever the descriptor type, by assigning the
                // item's own list.
                tmpInfo.mUdfielddatas = mUDBatchCollection.getData(i).mDataInfos;
                tmpInfoList.add(tmpInfo);
                commitAction.mUDFieldDataLists = tmpInfoList;
                mActionInfo.add(commitAction);
            }
        }
    }

    @Override
    protected CustomBatchAdapter getAdapter() {
        // The uploader callback hands cells the activity's shared uploader and key provider, so
        // all rows use the same instances.
        return new BatchWithTitleAdapter(this, mUDBatchCollection, new CustomBatchView.IUploaderCallback() {
            @Override
            public CrmAttachUploadImpl getUploader() {
                return mUploader;
            }

            @Override
            public AttachUploadKeyProvider getKeyProvider() {
                // The provider is created lazily and stored in the field, so every later call
                // returns the same provider.
                if (mUploadKeyProvider == null)
                    mUploadKeyProvider = new AttachUploadKeyProvider();
                return mUploadKeyProvider;
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Set after super.initView so this title replaces whatever the base class sets.
        mCommonTitleView.setTitle("拜访动作批量编辑");
    }

    public static final int EDIT_BATCH_ACTION_REQUEST = 17;
}
