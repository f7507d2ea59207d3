/*
 * Lays out and edits one batch entry as a vertical list of custom-field model views. The
 * constructor creates the controller and renderer, registers a display listener, and calls
 * initViews, which builds the model views from the entry's field and data infos and renders them.
 * Once all views are displayed, an asynchronous preprocess runs. When it ends, current values are
 * pushed out, clone chains get change listeners, and attachment and multi-picture models are
 * configured. setData rebinds the view to another position and data with suppressChanges set, so
 * writing values does not echo back through modelResultListener.
 */
package com.sybefen.plugin.crm.custom_field.batch;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.CrmAttachUploadImpl;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.InterceptTouchRootView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.MultiPicChoiceModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtilsEnhance;
import com.sybefen.plugin.crm.custom_field.IPreprocessCustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.batch.beans.UDBatchData;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.FieldModelViewController;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量view的基类
 */
public class CustomBatchView extends LinearLayout {
    protected int position = -1;//当前view所处在adapter的位置
    protected Context context;
    protected ServiceObjectType objectType;
    protected boolean isEdit;
    protected UDBatchData batchData;
    protected FieldModelViewController controller;
    public List<CustomFieldModelView> fieldModelViews;
    protected CustomFieldMVRenderer renderer;
    protected IUploaderCallback uploaderCallback;
    protected boolean suppressChanges;//setData期间不回调字段变化
    protected FsLocationResult location;
    /**
     * Rebuilt by bindFieldModels and given the location both there and in setLocation, so the
     * location applies whichever of the two happens last.
     */
    protected List<MultiPicChoiceModel> multiPicModels = new ArrayList<>();

    public CustomBatchView(Context context, int position, ServiceObjectType objectType, boolean isEdit, UDBatchData batchData) {
        super(context);
        this.position = position;
        this.context = context;
        this.objectType = objectType;
        this.isEdit = isEdit;
        this.batchData = batchData;
        controller = new FieldModelViewController();
        renderer = new CustomFieldMVRenderer(this.context, this);
        renderer.setShowAllFields(true);
        // Registered before initViews starts rendering, so the listener is in place for the
        // display callbacks that rendering produces.
        setupRenderer();

        // initViews is overridable and runs inside this constructor, so a subclass override
        // executes before the subclass's own field initializers.
        initViews();
    }

    private void setupRenderer() {
        renderer.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListener() {
            @Override
            public void onModelViewDisplayed(final ICrmModelView modelView, View modelViewRoot) {
                if (modelView.getView() == null)
                    return;
                // Made focusable so that the requestFocus issued on touch in
                // setModelViewInterceptTouchListener can take effect.
                modelView.getView().setFocusable(true);
                modelView.getView().setFocusableInTouchMode(true);
                setModelViewInterceptTouchListener(modelView);
            }

            @Override
            public void onAllModelViewDisplayed(final List<ICrmModelView> displayedItems) {
                // actionId stays empty when there is no business object. A VisitFormRelationInfo
                // supplies its action id, and any other descriptor supplies its id.
                String actionId = "";
                if (batchData.mBizObjDesc != null) {
                    if (batchData.mBizObjDesc instanceof VisitFormRelationInfo) {
                        actionId = ((VisitFormRelationInfo) batchData.mBizObjDesc).getActionId();
                    } else {
                        actionId = batchData.mBizObjDesc.id();
                    }
                }
                CustomFieldUtilsEnhance.preprocessAsync(
                        actionId,
                        fieldModelViews,
                        new IPreprocessCustomFieldModelView() {
                            @Override
                            public void onBegin() {
                            }

                            @Override
                            public void onEnd() {
                                // Runs only after preprocessing ends. The displayed custom-field
                                // views, narrowed by filterCloneModels, get their values pushed
                                // and listeners attached before bindFieldModels configures the
                                // attachment and picture models.
                                setOnCloneModelChangeListener(
                                        CustomFieldUtils.filterCloneModels(CustomFieldUtils.filterCustomFieldViews(CrmModelViewUtils.toCrmModelViews(displayedItems))));
                                bindFieldModels();
                            }
                        });
            }
        });
    }

    private void setModelViewInterceptTouchListener(final ICrmModelView modelView) {
        if (modelView instanceof CustomFieldModelView) {
            CustomFieldModelView customFieldModelView = (CustomFieldModelView) modelView;
            customFieldModelView.addIInterceptTouchListener(new InterceptTouchRootView.IInterceptTouchListener() {
                @Override
                public void onInterceptTouchBiz() {
                    // Focus is requested first. Then the current position and the field name go to
                    // the item touch listener, with an empty string when the view has no tag.
                    modelView.getView().requestFocus();
                    if (itemTouchListener != null) {
                        itemTouchListener.setTouchPosition(position,
                                ((CustomFieldModelView) modelView).getTag() == null ? "" : ((CustomFieldModelView) modelView).getTag().mFieldname);
                    }
                }
            });
        }
    }

    /**
     * 同步字段数据，并监听各克隆model的变化
     *
     * @param fieldModelViews FieldViews
     */
    private void setOnCloneModelChangeListener(final List<CustomFieldModelView> fieldModelViews) {
        //监听变化
        if (fieldModelViews != null && !fieldModelViews.isEmpty()) {
            for (final CustomFieldModelView fieldModelView : fieldModelViews) {
                //update field info
                if (!suppressChanges) {
                    final CustomFieldModelView finalFieldModelView = fieldModelView;
                    // Outside setData, each view's current value is pushed to the listener at
                    // once, so the stored data reflects the view even before any change event
                    // fires.
                    if (modelResultListener != null) {
                        modelResultListener.updateFieldDataInfo(position, fieldModelView.getTag().mFieldname, CustomFieldUtils.getFieldDataInfo(finalFieldModelView));
                    }
                }

                //数据变化时候，保存dataInfo数据
                List<CustomFieldModelView> modelViews = new ArrayList<>();
                // Collects the chain reachable through getClone, starting at the first clone
                // rather than the view itself. For a view v whose clone c1 has clone c2, the list
                // becomes [c1, c2].
                CustomFieldModelView temp = fieldModelView.getClone();
                while (true) {
                    if (temp == null) {
                        break;
                    }
                    modelViews.add(temp);
                    temp = temp.getClone();
                }
                for (final CustomFieldModelView customFieldModelView : modelViews) {
                    // Existing listeners are cleared, so repeated calls leave one listener per
                    // clone. Each listener reports the original view's data under the original
                    // view's field name.
                    customFieldModelView.removeAllChangeListeners();
                    customFieldModelView.addOnChangeListener(new ICrmModelView.OnChangeListener() {
                        @Override
                        public void onChanged() {
                            if (!suppressChanges) {
                                if (modelResultListener != null) {
                                    modelResultListener.updateFieldDataInfo(position, fieldModelView.getTag().mFieldname, CustomFieldUtils.getFieldDataInfo(fieldModelView));
                                }
                            }
                        }
                    });
                }
            }

        }
    }

    //处理业务逻辑需要处理model
    private void bindFieldModels() {
        // Cleared first so that repeated calls do not collect the same picture models twice.
        multiPicModels.clear();
        // j counts attachment models only, so the k-th one gets upload key (position, k). For
        // fields text, attach, pic, attach at position 3, the keys come from getUploadKey(3, 0)
        // and getUploadKey(3, 1). setData repeats this numbering, so the keys follow a position
        // change.
        int j = 0;
        for (CustomFieldModelView modelView : fieldModelViews) {
            final UserDefinedFieldInfo fieldInfo = modelView.getTag();
            if (modelView instanceof MultiPicChoiceModel) {
                multiPicModels.add((MultiPicChoiceModel) modelView);
            } else if (modelView instanceof AttachModel) {
                AttachModel attachModel = (AttachModel) modelView;
                // uploaderCallback is dereferenced without a null check, so setIUploaderCallback
                // must have been called before this runs.
                attachModel.setInstanceId(uploaderCallback.getKeyProvider().getUploadKey(position, j++));
                // The type is EDIT when editing an existing record and NEW otherwise. The data id
                // comes from the business object of the batchData passed to the constructor, or is
                // null when there is none.
                attachModel.setCallback(new AttachModel.Callback() {
                    @Override
                    public AttachModel.Type getType() {
                        return isEdit ? AttachModel.Type.EDIT : AttachModel.Type.NEW;
                    }

                    @Override
                    public CrmAttachUploadImpl getUploader() {
                        return uploaderCallback.getUploader();
                    }

                    @Override
                    public String getDataId() {
                        return batchData.mBizObjDesc != null ?
                                batchData.mBizObjDesc.id()
                                : null;
                    }

                    @Override
                    public AttachSrc getAttachSource() {
                        return AttachSrc.fromObjType(objectType);
                    }

                    @Override
                    public UserDefinedFieldInfo getFieldInfo() {
                        return fieldInfo;
                    }
                });
            }
        }
        // Applies the location known so far. A later setLocation call reapplies it to the same
        // list.
        CustomFieldUtils.setAddressToPicChoices(location, multiPicModels);
    }

    public void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Built once from the constructor's batchData; after that, only values change, through
        // setData. Only the filtered list is rendered, while fieldModelViews keeps every model,
        // and that full list is what setData and the listeners walk.
        fieldModelViews = controller.createEditModelViews(context, batchData.mFieldInfos, batchData.mDataInfos, true, this.getClass());
        renderer.renderModelViews(CrmModelViewUtils.toICrmModelViews(CustomFieldUtils.toCrmModelViews(CustomFieldUtils.filterRenderModels(fieldModelViews))), true);
    }

    public void setData(int position, UDBatchData data) {
        // Held for the whole refresh so that change and clone listeners stay quiet while values
        // are written. It is cleared at the end.
        suppressChanges = true;
        this.position = position;
        ArrayList<UserDefineFieldDataInfo> dataInfoList = data.mDataInfos;
        if (fieldModelViews != null && !fieldModelViews.isEmpty()) {
            // Indexes the data by field name. If two entries share a name, the later one wins, and
            // a field with no entry is updated with a null data info.
            Map<String, UserDefineFieldDataInfo> dataMap = new HashMap<>();
            if (dataInfoList != null && !dataInfoList.isEmpty()) {
                for (UserDefineFieldDataInfo dataInfo : dataInfoList) {
                    dataMap.put(dataInfo.mFieldname, dataInfo);
                }
            }
            for (final CustomFieldModelView fieldModelView : fieldModelViews) {
                if (fieldModelView.getTag() != null) {
                    controller.updateModelView(fieldModelView, createFieldArg(fieldModelView.getTag(), dataMap.get(fieldModelView.getTag().mFieldname)));
                }
            }
        }
        if (fieldModelViews != null) {
            int j = 0;
            for (CustomFieldModelView view : fieldModelViews) {
                if (view instanceof AttachModel) {
                    AttachModel attachModel = (AttachModel) view;
                    // Recomputed with the new position, using the same numbering as
                    // bindFieldModels.
                    attachModel.setInstanceId(uploaderCallback.getKeyProvider().getUploadKey(this.position, j++));
                }
            }
        }
        suppressChanges = false;

    }

    protected FieldModelViewArg createFieldArg(UserDefinedFieldInfo fieldInfo, UserDefineFieldDataInfo dataInfo) {
        FieldModelViewArg fieldModelViewArg = new FieldModelViewArg();
        fieldModelViewArg.fieldInfo = fieldInfo;
        fieldModelViewArg.dataInfo = dataInfo;
        // Always edit mode. isNewRecord is the inverse of isEdit, and targetClass is the runtime
        // class, so the titled subclass passes its own class.
        fieldModelViewArg.mode = FieldModelViewArg.Type.EDIT;
        fieldModelViewArg.targetClass = this.getClass();
        fieldModelViewArg.isNewRecord = !isEdit;
        return fieldModelViewArg;
    }

    /**
     * 添加修改监听
     */
    protected void addChangeListeners() {
        // Does nothing until a result listener exists, or when there are no model views. These
        // listeners sit on the top-level views, while clones get theirs in
        // setOnCloneModelChangeListener.
        if (modelResultListener == null) {
            return;
        }
        if (fieldModelViews == null || fieldModelViews.isEmpty()) {
            return;
        }
        for (final CustomFieldModelView fieldModelView : fieldModelViews) {
            fieldModelView.addOnChangeListener(new ICrmModelView.OnChangeListener() {
                @Override
                public void onChanged() {
                    if (!suppressChanges) {
                        modelResultListener.updateFieldDataInfo(position, fieldModelView.getTag().mFieldname, CustomFieldUtils.getFieldDataInfo(fieldModelView));
                    }
                }
            });
        }
    }

    public void setLocation(FsLocationResult location) {
        this.location = location;
        CustomFieldUtils.setAddressToPicChoices(this.location, multiPicModels);
    }

    public void setIUploaderCallback(IUploaderCallback callback) {
        uploaderCallback = callback;
    }

    protected IOnModelResultChangeListener modelResultListener;

    /**
     * Setting the listener also attaches change listeners to the model views, which exist once
     * construction has run initViews.
     */
    public void setModelResultChangeListener(IOnModelResultChangeListener listener) {
        this.modelResultListener = listener;
        addChangeListeners();
    }

    protected IOnItemTouchListener itemTouchListener;

    public void setOnItemTouchListener(IOnItemTouchListener listener) {
        this.itemTouchListener = listener;
    }

    /**
     * Supplies the shared uploader and the key provider used to number attachment uploads per
     * position.
     */
    public interface IUploaderCallback {
        CrmAttachUploadImpl getUploader();

        AttachUploadKeyProvider getKeyProvider();
    }

    interface IOnItemTouchListener {
        void setTouchPosition(int position, String fieldName);
    }

    interface IOnModelResultChangeListener {
        void updateFieldDataInfo(int position, String fieldName, UserDefineFieldDataInfo fieldDataInfo);
    }


}
