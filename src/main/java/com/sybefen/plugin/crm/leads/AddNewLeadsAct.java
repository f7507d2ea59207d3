/*
 * Shows a form of custom fields for a new lead and saves it. Field definitions come from the
 * cached leads field list, are refetched when SyncInfoManager marks them stale, and are rendered
 * as model views by a ModelViewsController; an optional lead pool passed in the intent preselects
 * the pool field. Saving checks required fields, collects the field data, uploads any files
 * through the upload helper, and only on upload success sends the addLeads request. Every failure
 * goes through onAddLeadsFailed, which also marks leads fields for resync. The helper is bound to
 * the file server in onCreate and unbound in onDestroy.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_controller.LeadsAction;
import com.sybefen.plugin.crm.common_view.ObservableScrollView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SingleChoiceModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUploadHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUploadHelper$UploadPicsCallback;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.IsUploadRunningException;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.AddLeadsResult;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolBaseInfo;
import com.sybefen.plugin.crm.sync.SyncInfoManager;
import com.sybefen.plugin.crm.utils.HelperDocManager;

import java.util.Date;
import java.util.List;

public class AddNewLeadsAct extends BaseActivity {
    /**
     * Extra key for an optional LeadsPoolBaseInfo read by parseIntent; the static
     * getIntent(Context) factory puts no extras.
     */
    private static final String KEY_LP_BASE_INFO = "lp_base_info";
    //自定义字段
    List<UserDefinedFieldInfo> fieldInfos;
    private ModelViewsController modelViewsController;
    /**
     * Recreated by every initCustomViews call; onAddNewLeadsClick reads it both for the
     * required-field check and for collecting the data to send.
     */
    private List<ModelView> modelViewList;

    private ObservableScrollView mScrollView;
    View mBgView;
    private DialogFragment mEnsureDialog;
    private LeadsPoolBaseInfo mLeadsPoolBaseInfo;//线索池基本信息
    /**
     * The callback chains the save: upload success sends the lead using mNewDataInfos, and upload
     * failure reports an upload-failure message through the shared failure path.
     */
    private CustomFieldUploadHelper mUploadHelper = new CustomFieldUploadHelper(this, new CustomFieldUploadHelper$UploadPicsCallback() {
        @Override
        public void onUploadSuccess() {
            addNewLeads();
        }

        @Override
        public void onUploadFailure() {
            onAddLeadsFailed("上传文件失败");
        }
    });
    /**
     * Set in onAddNewLeadsClick before the upload starts and read by addNewLeads after it
     * succeeds, so the request sends the same snapshot that was uploaded.
     */
    private List<UserDefineFieldDataInfo> mNewDataInfos;

    public static Intent getIntent(Context context) {
        Intent it = new Intent(context, AddNewLeadsAct.class);
        return it;
    }

    private void parseIntent(Intent intent) {
        if (null != intent) {
            mLeadsPoolBaseInfo = (LeadsPoolBaseInfo) intent.getSerializableExtra(KEY_LP_BASE_INFO);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because initCustomViews reads mLeadsPoolBaseInfo to preselect
        // the pool field.
        parseIntent(getIntent());
        setContentView(R.layout.add_leads_act);
        initData(savedInstanceState);
        initView();
        // The form is first built from cached fields; when they are stale, updateDefinedFields
        // rebuilds it once the fresh definitions arrive.
        if (SyncInfoManager.needUpdate(FieldOwnerType.LEADS)) {
            updateDefinedFields();
        }
        // Paired with unbindFileServer in onDestroy.
        mUploadHelper.bindFileServer();
    }

    private void initData(Bundle savedInstanceState) {
        fieldInfos = DataManager.getInstance().getFieldInfoCache().getFieldInfos(FieldOwnerType.LEADS);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards new intents to the model views; the controller is created in initView during
        // onCreate.
        modelViewsController.dispatchIntent(intent);
    }

    private void initView() {
        mScrollView = (ObservableScrollView) findViewById(R.id.sv_content);
        // Moves the background up by the scroll offset, e.g. y = 120 gives a top margin of -120,
        // so the background scrolls with the content. mBgView is looked up right after this,
        // before any scroll event is delivered.
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBgView.getLayoutParams();
                layoutParams.setMargins(0, -y, 0, 0);
                mBgView.setLayoutParams(layoutParams);
            }
        });
        mBgView = findViewById(R.id.v_content_bg);
        initTitle();
        modelViewsController = new ModelViewsController(this, (ViewGroup) findViewById(R.id.mvc_container));
        initCustomViews();
    }

    final void initCustomViews() {
        // Clears existing views first, so a rebuild after updateDefinedFields replaces the form
        // instead of appending a second copy.
        modelViewsController.clearViews();
        modelViewList = CustomFieldUtils.createModelViews(this, fieldInfos, null, AddNewLeadsAct.class);
        for (ModelView mv : modelViewList) {
            UserDefinedFieldInfo fieldInfo = (UserDefinedFieldInfo) mv.getBoundData();
            // Only the SalesCluePoolID field gets a default, and it is cast to SingleChoiceModel,
            // so that field must be created as a single-choice view.
            if ("SalesCluePoolID".equals(fieldInfo.mFieldname)) {
                SingleChoiceModel scm = (SingleChoiceModel) mv;
                // An index of -1 means nothing is selected; the pool from the intent is applied
                // only in that case and only when one was passed.
                if (scm.getSelectedIndex() == -1 && mLeadsPoolBaseInfo != null) {//默认选中某个线索池
                    scm.setSelection(CustomFieldUtils.findEnumSelection(fieldInfo.mEnumdetails, mLeadsPoolBaseInfo.mPoolId));
                }
            }
        }
        modelViewsController.addModelViews(modelViewList, true);
    }

    private void initTitle() {
        initTitleCommon();
        mCommonTitleView.setTitle(getString(R.string.lead));
        mCommonTitleView.addImageAction(R.drawable.help_question_icon, getResources().getDimensionPixelSize(R.dimen.title_icon_height), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelperDocManager.showHelperDoc(AddNewLeadsAct.this, HelperDocManager.HelperDoc.NEW_LEADS);
            }
        });
        mCommonTitleView.addLeftAction(getString(R.string.cancel_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel shares onBackPressed, so it also returns RESULT_CANCELED.
                onBackPressed();
            }
        });
        mCommonTitleView.addRightAction(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddNewLeadsClick();
            }
        });
    }

    final void onAddNewLeadsClick() {
        // A null result means every required field is filled; otherwise the returned text is
        // inserted into the toast message.
        String msg = CustomFieldUtils.checkRequiredFields(modelViewList);
        if (null != msg) {//必填校验不通过,弹个toast提示
            ToastUtils.show(getString(R.string.item_not_null_tip2, msg));
            return;
        }

        // The loading indicator stays up through both the upload and the request; handleResult or
        // onAddLeadsFailed dismisses it.
        showLoading();
        mNewDataInfos = CustomFieldUtils.getFieldDataInfos(modelViewList);
        try {
            // The lead is not sent here but from the helper's onUploadSuccess callback.
            mUploadHelper.startUpload(mNewDataInfos);
        } catch (IsUploadRunningException e) {
            e.printStackTrace();
            onAddLeadsFailed("上传文件失败");
        }
    }

    /**
     * 录入新线索
     */
    final void addNewLeads() {
        // The type reference and class let the web layer parse the response body into an
        // AddLeadsResult.
        LeadsService.addLeads(mNewDataInfos, new WebApiExecutionCallback<AddLeadsResult>() {
            @Override
            public void completed(Date expired, AddLeadsResult addLeadsResult) {
                handleResult(expired, addLeadsResult);
            }

            @Override
            public TypeReference<WebApiResponse<AddLeadsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<AddLeadsResult>>() {
                };
            }

            @Override
            public Class<AddLeadsResult> getTypeReferenceFHE() {
                return AddLeadsResult.class;
            }

            public void handleResult(Date expired, AddLeadsResult addLeadsResult) {
                dismissLoading();
                // A non-null result counts as success: it posts a leads event, returns RESULT_OK
                // and closes. A null result only shows the failure toast and, unlike
                // onAddLeadsFailed, does not mark fields for resync.
                if (addLeadsResult != null) {
                    LeadsAction.postLeadsEvent();
                    ToastUtils.show(getString(R.string.add_leads_success));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.show(getString(R.string.add_leads_fail));
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                super.failed(failureType, errorCode, errorMessage);
                // Network or server failures reuse the shared path, showing the server's message
                // when it has one.
                onAddLeadsFailed(errorMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (modelViewsController != null) {
            // Lets model views that started other screens, such as pickers, receive their results;
            // the null check covers results arriving before initView.
            modelViewsController.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    final void onAddLeadsFailed(String errorMessage) {
        dismissLoading();
        // Any failed save marks leads field definitions stale, so the next time this screen opens
        // it refetches them before the form is used again.
        SyncInfoManager.setNeedUpdate(FieldOwnerType.LEADS, true);
        // A null or empty message falls back to the generic add-failure string.
        if (TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(getString(R.string.add_leads_fail));
        } else {
            ToastUtils.show(errorMessage);
        }
    }

    private void updateDefinedFields() {
        showLoading();
        CustomFieldHelper.updateCustomField(FieldOwnerType.LEADS, new CustomFieldHelper.UpdateCustomFieldCallback() {
            @Override
            public void onUpdateSuccess(List<UserDefinedFieldInfo> fieldInfoList) {
                dismissLoading();
                // Replaces the cached definitions and rebuilds the form, which also discards
                // anything typed into the old views.
                fieldInfos = fieldInfoList;
                initCustomViews();
            }

            @Override
            public void onUpdateFailure() {
                // On failure the form built from cached definitions stays in use.
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate.
        mUploadHelper.unbindFileServer();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void showEnsureExitDialog() {
        // The first call creates and shows the dialog through showConfirmDialog; later calls show
        // the same fragment again.
        if (mEnsureDialog == null) {
            mEnsureDialog = DialogFragmentWrapper.showConfirmDialog(this, "要舍弃已填写的内容吗？",
                    getString(R.string.cancel_text), "舍弃",
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Discard closes the screen with RESULT_CANCELED, while the negative
                            // button only dismisses the dialog.
                            dismissEnsureExitDialog();
                            setResult(RESULT_CANCELED);
                            finish();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dismissEnsureExitDialog();
                        }
                    });
        } else {
            mEnsureDialog.show(getSupportFragmentManager(), null);
        }
    }

    final void dismissEnsureExitDialog() {
        if (mEnsureDialog != null) {
            mEnsureDialog.dismiss();
        }
    }
}
