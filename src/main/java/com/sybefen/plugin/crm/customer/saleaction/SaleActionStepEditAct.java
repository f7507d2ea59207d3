/*
 * Creates or edits one sale-process stage and returns the saved stage to the caller. Intent extras
 * are read in onCreate, and the stage fragment is built from them. On save, the fields are
 * optionally validated, and the fragment's data is collected into mData. The shared mUploadHelper
 * then uploads user-defined field pictures, followed by customer field pictures, and only then
 * does addStageInfo send the request. The file server is bound in onCreate and unbound in
 * onDestroy, which brackets every upload.
 */
package com.sybefen.plugin.crm.customer.saleaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.custom_field.CustomFieldUploadHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUploadHelper$UploadPicsCallback;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.IsUploadRunningException;
import com.sybefen.plugin.crm.customer.saleaction.api.SaleActionService;
import com.sybefen.plugin.crm.customer.saleaction.beans.AddSaleActionStageResult;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageInfoByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.beans.UpdateSaleActionStageResult;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailNetWorkEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 销售流程 新建或修改某一阶段
 */
public class SaleActionStepEditAct extends BaseActivity {
    /**
     * Created in loadFragment during onCreate; the save handler, onNewIntent and onActivityResult
     * dereference it, so they rely on onCreate having run first.
     */
    SaleActionStepInfoFrag mFragment;

    /**
     * Extra keys shared by getIntent and parseIntent; SALEACTIONSTAGEINFO is also the key under
     * which the saved result is returned to the caller.
     */
    private static final String SALEACTIONSTAGEINFO = "saleaction_stageinfo";
    private static final String CURRENTSTAGEORDER = "current_stageorder";
    private static final String CUSTOMERID = "customer_id";
    private static final String ISADD = "is_add";
    private static final String IS_NEEDCHECK = "is_needcheck";

    /**
     * Starts as the stage passed in the intent and is replaced by the fragment's collected data on
     * each save; the upload callback and addStageInfo read its field lists.
     */
    GetSaleActionStageInfoByIDResult mData;
    private int mCurrentStageOrder;
    private String mCustomerID;
    private boolean mIsAdd;
    boolean mIsNeedCheck;
    /**
     * False while user-defined field pictures upload and true while customer field pictures
     * upload; both outcomes reset it so the next save starts with the first pass.
     */
    boolean mSecondUpload = false;

    // 先上传自定义字段图片，再上传客户字段图片，两次都成功后提交
    CustomFieldUploadHelper mUploadHelper = new CustomFieldUploadHelper(this, new CustomFieldUploadHelper$UploadPicsCallback() {
        @Override
        public void onUploadSuccess() {
            // Trace: save uploads user-defined fields, success arrives with the flag false, the
            // flag flips and customer fields upload, then the second success resets the flag and
            // submits.
            if (!mSecondUpload) {
                mSecondUpload = true;
                try {
                    mUploadHelper.startUpload(mData.mCustomerFieldDatas);
                } catch (IsUploadRunningException e) {
                    e.printStackTrace();
                }
            } else {
                mSecondUpload = false;
                addStageInfo();
            }
        }

        @Override
        public void onUploadFailure() {
            // Resetting here means a retried save begins again with the user-defined field
            // pictures rather than skipping to customer fields.
            mSecondUpload = false;
            dismissLoading();
            ToastUtils.show("图片上传失败");
        }
    });

    /**
     * Packs the arguments under the same keys parseIntent reads back; the stage result travels as
     * a Serializable extra.
     */
    public static Intent getIntent(Context context, String customerID, GetSaleActionStageInfoByIDResult data, int currentStageOrder, boolean isAdd, boolean isNeedCheck) {
        Intent intent = new Intent(context, SaleActionStepEditAct.class);
        intent.putExtra(SALEACTIONSTAGEINFO, data);
        intent.putExtra(CURRENTSTAGEORDER, currentStageOrder);
        intent.putExtra(CUSTOMERID, customerID);
        intent.putExtra(ISADD, isAdd);
        intent.putExtra(IS_NEEDCHECK, isNeedCheck);
        return intent;
    }

    private void parseIntent(Intent data) {
        if (data != null) {
            mData = (GetSaleActionStageInfoByIDResult) data.getSerializableExtra(SALEACTIONSTAGEINFO);
            // Missing extras fall back to stage order 1 and false flags; a null intent leaves
            // every field at its default, including a null mData.
            mCurrentStageOrder = data.getIntExtra(CURRENTSTAGEORDER, 1);
            mCustomerID = data.getStringExtra(CUSTOMERID);
            mIsAdd = data.getBooleanExtra(ISADD, false);
            mIsNeedCheck = data.getBooleanExtra(IS_NEEDCHECK, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_saleaction_step_edit);

        // Must come before the title and fragment, because the title shows mCurrentStageOrder and
        // the fragment is built from mData.
        parseIntent(getIntent());
        initTitleEx();
        loadFragment();
        mUploadHelper.bindFileServer();
    }

    @Override
    protected void initTitleEx() {

        super.initTitleEx();
        // For example, stage order 3 gives the title "第3阶段".
        mCommonTitleView.setTitle("第" + mCurrentStageOrder + "阶段");
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.addRightAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checking is on, both field lists are merged and the first invalid field
                // name is toasted; returning here aborts before the loading indicator appears.
                if (mIsNeedCheck) {
                    List customFields = new ArrayList<>();
                    customFields.addAll(mFragment.getUserDefineFields());
                    customFields.addAll(mFragment.getCustomerFields());
                    String fieldName = CustomFieldUtils.getFirstInvalidFieldName(customFields);
                    if (fieldName != null) {
                        ToastUtils.show(getString(R.string.cfCheckFail, fieldName));
                        return;
                    }
                }
                // This loading indicator is dismissed by an upload failure, a request failure or a
                // successful save.
                showLoading();
                try {
                    // Replacing mData here means both upload passes and the final request use the
                    // edited values, not the ones passed in.
                    mData = mFragment.collectData();
                    mUploadHelper.startUpload(mData.mUserDefineFieldDatas);
                } catch (IsUploadRunningException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the user-defined fields view receives new intents; it is checked for null because
        // the fragment may not have created it.
        if (mFragment.getUserDefineFieldsView() != null) {
            mFragment.getUserDefineFieldsView().onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both field views get every result, so whichever one launched the child activity can pick
        // up its own request code.
        if (mFragment.getUserDefineFieldsView() != null) {
            mFragment.getUserDefineFieldsView().onActivityResult(requestCode, resultCode, data);
        }
        if (mFragment.getCustomerFieldsView() != null) {
            mFragment.getCustomerFieldsView().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUploadHelper.unbindFileServer();
    }

    private void loadFragment() {
        // The fragment is seeded with mData from the intent, before any edits.
        mFragment = SaleActionStepInfoFrag.newInstance(SaleActionStepEditAct.class, mData, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFL, mFragment).commit();
    }

    /**
     * Final step after both picture passes, sending the sale action and stage IDs, the customer
     * ID, both field lists and the check flag.
     */
    final void addStageInfo() {
        SaleActionService.addSaleActionStage(mData.mSaleActionStageInfo.mSaleActionID,
                mData.mSaleActionStageInfo.mSaleActionStageID,
                mCustomerID, mData.mUserDefineFieldDatas,
                mIsNeedCheck, mData.mCustomerFieldDatas,
                new WebApiExecutionCallback<AddSaleActionStageResult>() {
                    @Override
                    public void completed(Date time, AddSaleActionStageResult result) {
                        onSaveSucceeded(time, result);
                    }

                    // These two methods give the response type used to parse the reply: a full
                    // generic reference and the bare result class.
                    public TypeReference<WebApiResponse<AddSaleActionStageResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<AddSaleActionStageResult>>() {
                        };
                    }

                    public Class<AddSaleActionStageResult> getTypeReferenceFHE() {
                        return AddSaleActionStageResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        // The server message is toasted and loading cleared; the activity stays
                        // open so the user can save again.
                        super.failed(failureType, httpCode, errorMessage);
                        ToastUtils.show(errorMessage);
                        dismissLoading();
                    }

                    // Wraps the returned stage info and user-defined data as an
                    // UpdateSaleActionStageResult under the shared key and marks the result OK.
                    public void onSaveSucceeded(Date time, AddSaleActionStageResult result) {
                        dismissLoading();
                        ToastUtils.show("保存成功");
                        Intent intent = new Intent();
                        intent.putExtra(SaleActionStepEditAct.SALEACTIONSTAGEINFO,
                                new UpdateSaleActionStageResult(result.mSaleActionStageInfo, result.mUserDefineFieldDatas));
                        setResult(RESULT_OK, intent);
                        // The customer detail refresh event fires only when customer fields were
                        // part of this save.
                        if (mData.mCustomerFieldDatas != null && mData.mCustomerFieldDatas.size() != 0)
                            PublisherEvent.post(new CustomerDetailNetWorkEvent());
                        finish();
                    }
                });
    }
}
