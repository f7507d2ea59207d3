/*
 * Activity that shows several add-or-edit forms for one object describe, each built from the
 * MultiEditConfig it receives, and returns the edited data to its caller. onCreate reads the
 * config from the launch intent or from saved state and turns it into one AddOrEditMViewArg per
 * form. It then starts the AddOrEditProvider and binds the args to a MultiFormMViewGroup. When
 * rendering ends on a fresh launch, formula and default-expression fields of every new-record form
 * are computed in one batch request. Saving checks validity, attachment uploads and pending
 * expressions, then returns the collected forms via setResult.
 */
package com.mibetra.fs.metadata.modify.master_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.BatchCalculateParam;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.dataconverter.converter.AreaDataConvertRunner;
import com.mibetra.fs.metadata.modify.AddOrEditProvider;
import com.mibetra.fs.metadata.modify.IAddOrEditProviderContainer;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.MultiFormMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.AddOrEditMViewArg;
import com.mibetra.fs.metadata.modify.modelviews.field.AbsEditableItemMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.MultiContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次只能编辑一个objectDescribe
 * mAddOrEditMViewArgs里每一个add or edit arg都可称为一个表单
 */
public class MetaMultiFormEditAct extends BaseActivity implements IAddOrEditProviderContainer, MultiFormMViewGroup.ActionListener {
    /**
     * Key for the serializable MultiEditConfig, used both in the launch intent and in the
     * saved-state bundle.
     */
    protected static final String MULTI_EDIT_CONFIG = "multi_edit_config";

    /**
     * Result extra key; its value is the ArrayList of MultiEditResultData, and it is left out when
     * no form produced a result.
     */
    public static final String MULTI_OBJ_DATA_RESULT = "multi_obj_data_result";

    protected MultiFormMViewGroup mMultiFormMViewGroup;
    /**
     * One arg per form; a form's index in this list is the key passed to getGroup and the key used
     * in the batch-calculation maps.
     */
    protected ArrayList<AddOrEditMViewArg> mAddOrEditMViewArgs;

    protected MultiEditConfig mConfig;

    protected AddOrEditProvider mAddOrEditProvider;

    protected boolean isInitFromReCreate = false;//标识是否是因为异常重新初始化
    /**
     * Makes sure the provider state is restored at most once per recreation.
     */
    protected boolean recoverDone = false;

    protected MultiContext mMultiContext;

    protected final String KEY_SAVE_PROVIDER_STATE = "KEY_SAVE_PROVIDER_STATE";
    protected final String KEY_SAVE_MULTIFORM_MODEL_STATE = "KEY_SAVE_MULTIFORM_MODEL_STATE";

    public MetaMultiFormEditAct() {
    }

    /**
     * Builds the launch intent; the activity finishes at once if the config extra is missing.
     */
    public static Intent getIntent(Context context, MultiEditConfig config) {
        Intent intent = new Intent(context, MetaMultiFormEditAct.class);
        intent.putExtra(MULTI_EDIT_CONFIG, config);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_multi_form_edit);

        mMultiContext = new MultiContext(this);
        // Any non-null saved bundle counts as recreation, which later skips the formula batch
        // calculation in onRenderEnd.
        isInitFromReCreate = (savedInstanceState != null);

        initData(savedInstanceState);
        // When the config is missing, initView never runs, so mMultiFormMViewGroup stays null;
        // onSaveInstanceState and onDestroy null-check it for that case.
        if (mConfig == null) {
            ToastUtils.show("缺少必要参数");
            finish();
        } else {
            mAddOrEditProvider = new AddOrEditProvider(mMultiContext, null, null, null, true);
            mAddOrEditProvider.start();
            initView();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The provider is read from the savedInstanceState argument, but the step only runs when
        // mActivitySavedInstanceState is also non-null; recoverDone keeps it from running twice.
        if (isInitFromReCreate && !recoverDone) {
            if (mActivitySavedInstanceState != null) {
                if (mAddOrEditProvider != null) {
                    mAddOrEditProvider.restoreInstanceState(savedInstanceState.getBundle(KEY_SAVE_PROVIDER_STATE));
                }
                recoverDone = true;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAddOrEditProvider != null) {
            // Each time the activity starts again, any upload the provider has pending is
            // cancelled.
            mAddOrEditProvider.cancelUpload();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so initData can read the config back from the bundle rather than the intent after
        // recreation.
        outState.putSerializable(MULTI_EDIT_CONFIG, mConfig);
        if (mAddOrEditProvider != null) {
            outState.putBundle(KEY_SAVE_PROVIDER_STATE, mAddOrEditProvider.assembleInstanceState());
        }
        if (mMultiFormMViewGroup != null) {
            Bundle bundle = mMultiFormMViewGroup.assembleInstanceState();
            outState.putBundle(KEY_SAVE_MULTIFORM_MODEL_STATE, bundle);
        }
    }

    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            mConfig = (MultiEditConfig) intent.getSerializableExtra(MULTI_EDIT_CONFIG);
        } else {
            mConfig = (MultiEditConfig) savedInstanceState.getSerializable(MULTI_EDIT_CONFIG);
        }
        if (mConfig != null) {
            // The form args are always rebuilt from the config, even after recreation; only the
            // view and provider state come from the saved bundle.
            mAddOrEditMViewArgs = mConfig.createEditMViewArgs();
        }
    }

    protected void initView() {
        initTitleEx();

        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        mMultiFormMViewGroup = createMultiFormMViewGroup(container);
        mMultiFormMViewGroup.setListener(this);
        container.addView(mMultiFormMViewGroup.getView());

        // The loading indicator stays until onRenderEnd dismisses it.
        showLoading();
        if (isInitFromReCreate) {
            if (mActivitySavedInstanceState != null) {
                // The saved model state is handed to the group before bindArgs runs.
                Bundle savedInstanceState = mActivitySavedInstanceState.getBundle(KEY_SAVE_MULTIFORM_MODEL_STATE);
                mMultiFormMViewGroup.restoreInstanceState(savedInstanceState);
            }
        }
        // The mode flag uses the same mapping as MultiEditConfig: 1 for edit, 2 for new.
        mMultiFormMViewGroup.bindArgs(mAddOrEditMViewArgs, mConfig.masterObjectDescribe, (mConfig.isEditType ? 1 : 2));
    }

    /**
     * Hook for subclasses that need a different MultiFormMViewGroup.
     */
    protected MultiFormMViewGroup createMultiFormMViewGroup(ViewGroup container){
        return new MultiFormMViewGroup(this, container);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        String title = mConfig.isEditType ? "编辑" : "新建";
        if (mConfig.objectDescribe != null) {
            title += mConfig.objectDescribe.getDisplayName();
        }
        updateTitle(title);
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
    }

    /**
     * Sends one batch request for the formula and default-expression fields of every new-record
     * form, then writes the returned values back through updateFormulaDefaultValue.
     */
    protected void initFormulaData() {
        if (mAddOrEditMViewArgs == null || mAddOrEditMViewArgs.isEmpty()) {
            return;
        }

        //只考虑新建场景的表达式
        List<Integer> createSceneKeysList = new ArrayList<>();
        // Collects the indices of new-record forms; for example, args [edit, new, new] give [1,
        // 2].
        for (int i = 0; i < mAddOrEditMViewArgs.size(); i++) {
            if (mAddOrEditMViewArgs.get(i).isCreateScene()) {
                createSceneKeysList.add(i);
            }
        }
        if(createSceneKeysList.isEmpty()){
            return;
        }

        //每个新建场景的表单结构肯定都是一样的，所以只用第一个layout来处理表达式就行了
        //有公式或者有默认值表达式
        List<FormField> formFields = MetaDataUtils.getLayoutFormFields(mAddOrEditMViewArgs.get(0).layout);
        MetaDataUtils.fillFieldMaps(formFields, mAddOrEditMViewArgs.get(0).objectDescribe);
        final List<String> fieldNames = new ArrayList<>();
        for (FormField formField : formFields) {
            // A field is sent if it is a FORMULA field or carries a default-value expression.
            if (formField.getFieldType() == FieldType.FORMULA || ModelViewUtils.isDefaultExpression(formField)) {
                fieldNames.add(formField.getFieldName());
            }
        }
        if (fieldNames.isEmpty()) {
            return;
        }

        // One param is enough because every form shares a single object describe.
        List<BatchCalculateParam> params = new ArrayList<>(1);
        BatchCalculateParam calculateParam = new BatchCalculateParam();
        calculateParam.objectDescribeApiName = mAddOrEditMViewArgs.get(0).objectDescribe.getApiName();
        calculateParam.fieldApiNameList = fieldNames;
        Map<String, Map<String, Object>> objectDataMap = new HashMap<>();
        // Each form's data goes under String.valueOf(index), for example "1" and "2", so the
        // response can be matched back to the form by its number.
        for (int key : createSceneKeysList) {
            AddOrEditMViewGroup group = mMultiFormMViewGroup.getGroup(key);
            if (group != null) {
                Map<String, Object> dataMap = new HashMap<>();
                if (group.getObjectData() != null && group.getObjectData().getMap() != null) {
                    dataMap.putAll(group.getObjectData().getMap());
                    MetaModifyUtil.removeSystemFields(new ObjectData(dataMap));//删掉系统字段
                }
                for (String fieldName : fieldNames) {
                    ModelView view = group.findView(fieldName);
                    if (view != null && view instanceof AbsEditableItemMView) {
                        // The parent values gathered from each remote-calculable field are merged
                        // over the form's own data.
                        Map<String, Object> instance = RemoteExpressionExecutor.collectParentValues(((AbsEditableItemMView) view).getRemoteCalculable());
                        dataMap.putAll(instance);
                    }
                }
                objectDataMap.put(String.valueOf(key), dataMap);
            }
        }
        calculateParam.objectDataMap = objectDataMap;
        params.add(calculateParam);

        showLoading();
        MetaDataRepository.getInstance().batchCalculate(params, new MetaDataSource.BatchExpCalCallBack() {
            @Override
            public void onSuccess(Map<String, Map<String, ObjectData>> objectDataMap) {
                // The response is keyed first by describe API name, then by the same form keys
                // that were sent.
                if (objectDataMap != null && !objectDataMap.isEmpty()) {
                    updateFormulaDefaultValue(fieldNames, objectDataMap.get(mAddOrEditMViewArgs.get(0).objectDescribe.getApiName()));
                }
                dismissLoading();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
                dismissLoading();
            }
        });
    }

    /**
     * Writes the calculated values into matching editable views; the RemoteExpressionExecutor is
     * disabled while these values are set and enabled again afterwards.
     */
    protected void updateFormulaDefaultValue(final List<String> fieldNames, Map<String, ObjectData> objectDataMap) {
        if (objectDataMap == null || objectDataMap.isEmpty()) {
            return;
        }
        RemoteExpressionExecutor.setDisabled(this, true);
        for (Map.Entry<String, ObjectData> dataEntry : objectDataMap.entrySet()) {
            // A key that is not a number becomes -1, and the entry is skipped when no group comes
            // back.
            AddOrEditMViewGroup group = mMultiFormMViewGroup.getGroup(MetaDataUtils.parseIntOrDefault(dataEntry.getKey(), -1));
            if (group == null || dataEntry.getValue() == null) {
                continue;
            }
            for (String fieldName : fieldNames) {
                ModelView view = group.findView(fieldName);
                if (!(view instanceof AbsEditableItemMView)) {
                    continue;
                }
                AbsEditableItemMView absEditableItemMView = (AbsEditableItemMView) view;
                // A field missing from the returned ObjectData is set to whatever get returns for
                // it.
                absEditableItemMView.setValue(dataEntry.getValue().get(fieldName));
            }
        }
        RemoteExpressionExecutor.setDisabled(this, false);
    }

    protected void onSaveClicked() {
        if (checkPrepared()) {
            // Attachment fields of each result are then filled from the provider's file uploader
            // before the results are returned.
            ArrayList<MultiEditResultData> resultDatas = mMultiFormMViewGroup.collectResults(true);
            for(MultiEditResultData resultData : resultDatas){
                MetaModifyUtil.fillUploadedAttachFields(resultData.objectData, mAddOrEditProvider.getFileUploader());
            }
            Intent intent = null;
            // With no results the intent stays null, so the caller gets RESULT_OK with no data.
            if(!resultDatas.isEmpty()){
                intent = new Intent();
                intent.putExtra(MULTI_OBJ_DATA_RESULT, resultDatas);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The checks run in order: form validity, attachments still uploading, then pending remote
     * expressions; the first one that fails shows a toast and blocks the save.
     */
    protected boolean checkPrepared() {
        if (!mMultiFormMViewGroup.isAllValid()) {
            ToastUtils.show(mMultiFormMViewGroup.getCheckerMessage());
            return false;
        }
        if (!mAddOrEditProvider.canDeleteFiles(mMultiFormMViewGroup.getAllAttachKeys())) {
            ToastUtils.show("附件上传中");
            return false;
        }
        MetaModifyUtil.clearEditFocus(MetaMultiFormEditAct.this);//在点击保存时失去焦点
        if (RemoteExpressionExecutor.getInstance(this).hasPending()) {
            ToastUtils.show("有表达式正在计算，请稍后再提交");
            return false;
        }
        return true;
    }

    @Override
    public void deleteEditGroup(AddOrEditMViewGroup group) {
        if (group != null) {
            mAddOrEditProvider.deleteFiles(group.getAttachKeys());
        }
    }

    @Override
    public void onOneEditGroupRenderEnd(AddOrEditMViewGroup group) {

    }

    @Override
    public void onRenderEnd() {
        // After recreation the formula batch is skipped, so restored values are not replaced by
        // newly calculated ones.
        mMultiFormMViewGroup.setMultiContext(mMultiContext);
        if (!isInitFromReCreate) {
            initFormulaData();
        }
        dismissLoading();
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches may hide the soft keyboard before normal dispatch goes on.
        MetaModifyUtil.hideInputOnTouch(this, this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        if (mAddOrEditProvider != null) {
            // The provider is told whether the activity is finishing or only being destroyed for
            // recreation, then the field is cleared.
            mAddOrEditProvider.release(isFinishing());
            mAddOrEditProvider = null;
        }
        // The expression executor and area-conversion tasks registered for this context are
        // released as well.
        RemoteExpressionExecutor.destroy(this);
        AreaDataConvertRunner.getInstance().removeTasksForContext(this);
        if (mMultiFormMViewGroup != null) {
            mMultiFormMViewGroup.destroy();
        }
        super.onDestroy();
    }

    @Override
    public AddOrEditProvider getAddOrEditProvider() {
        return mAddOrEditProvider;
    }
}
