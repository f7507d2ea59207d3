/*
 * Presents custom fields with type code 10 as a MultiPicChoiceModel image grid, in both edit and
 * show modes. createViewInstance and createViewForMode are overridden so that view creation goes
 * through createViewWithAuth. When a view is built or refilled, its images come from
 * MultiImageUtils.collectImageBeans applied to the record's dataInfo. readValue writes the view's
 * images, watermark text and watermark flag back into the record.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.MultiPicChoiceModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

import java.util.ArrayList;
import java.util.List;

public class PicturePresenter extends BaseFieldModelViewPresenter {
    @Override
    protected CrmModelView createViewInstance(Context context, Object obj) {
        // The cast requires obj to be a FieldModelViewArg, and creation is routed to
        // createViewForMode.
        return createViewForMode(context, (FieldModelViewArg) obj);
    }

    @Override
    public boolean accepts(Object obj) {
        return isPictureField((FieldModelViewArg) obj);
    }

    public boolean isPictureField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 10;
    }

    @Override
    protected CustomFieldModelView createViewForMode(Context context, FieldModelViewArg arg) {
        // The choice of mode is left to createViewWithAuth, which this class does not override.
        return createViewWithAuth(context, arg);
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg obj) {
        // The context is cast to Activity, so this view can only be built from an Activity
        // context. The third constructor argument is false here and true in show mode.
        MultiPicChoiceModel picChoiceModel = new MultiPicChoiceModel((Activity) context,
                                                                     MultiImageUtils.collectImageBeans(obj.dataInfo), false, obj.targetClass);
        picChoiceModel.setHint("点击添加图片");
        picChoiceModel.setImages(MultiImageUtils.collectImageBeans(obj.dataInfo));
        return picChoiceModel;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        // Show mode uses the same constructor with true as the third argument, and the context
        // must again be an Activity.
        CustomFieldModelView modelView = new MultiPicChoiceModel((Activity) context, MultiImageUtils.collectImageBeans(arg.dataInfo), true, arg.targetClass);
        ((MultiPicChoiceModel) modelView).setImages(MultiImageUtils.collectImageBeans(arg.dataInfo));
        modelView.setHint("未上传");
        return modelView;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        // A refill replaces the view's images with a new collection built from dataInfo; with a
        // different view type, nothing happens.
        if (modelView instanceof MultiPicChoiceModel) {
            ((MultiPicChoiceModel) modelView).setImages(MultiImageUtils.collectImageBeans(arg.dataInfo));
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof MultiPicChoiceModel) {
            ((MultiPicChoiceModel) modelView).setImages(MultiImageUtils.collectImageBeans(arg.dataInfo));
        }
    }

    @Override
    protected void readValue(CustomFieldModelView modelView, UserDefineFieldDataInfo toBeFilled) {
        if (modelView instanceof MultiPicChoiceModel) {
            MultiPicChoiceModel picChoiceModel = (MultiPicChoiceModel) modelView;
            List<GeneralStatePathImageBean> addPics = new ArrayList<>();
            // The images are copied into a new list, so the record does not hold the view's own
            // list. getImages must not return null, or addAll throws.
            addPics.addAll(picChoiceModel.getImages());
            toBeFilled.mMultiImageBeans = addPics;
            // The watermark text is read from the view and stored even when the watermark flag
            // ends up false.
            toBeFilled.mFieldvalue.mWaterMarkStr = picChoiceModel.getWaterMark();
            // The flag comes from the view's tag object, so getTag must return non-null here.
            if (picChoiceModel.getTag().isWaterMark) {
                toBeFilled.mIsWatermark = true;
            } else {
                toBeFilled.mIsWatermark = false;
            }
        }
    }
}
