/*
 * Adds a header row to the base batch view. initViews builds the field model views, adds a title
 * view carrying a delete icon, and then renders the fields. setData fills the title from the
 * item's business object after the base class has refreshed the field values. Tapping the icon
 * reports the view's current adapter position to whichever IOnTitleClickListener has been
 * registered.
 */
package com.sybefen.plugin.crm.custom_field.batch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel1;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.batch.beans.UDBatchData;

/**
 * 带标题栏（含删除按钮）的批量view
 */
public class BatchWithTitleView extends CustomBatchView {
    /**
     * Assigned inside initViews, which the base constructor calls. The field has no initializer,
     * so that assignment is not overwritten when this class's own field setup runs after the super
     * constructor returns.
     */
    private CustomFieldModelView titleView;

    public BatchWithTitleView(Context context, int position, ServiceObjectType objType, boolean isEdit, UDBatchData batchData) {
        super(context, position, objType, isEdit, batchData);
    }

    @Override
    public void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        fieldModelViews = controller.createEditModelViews(context, batchData.mFieldInfos, batchData.mDataInfos, true, this.getClass());
        // Added as the first child of this vertical layout before the field models are rendered.
        titleView = getTitleView();
        addView(titleView.getView());
        renderer.renderModelViews(CrmModelViewUtils.toICrmModelViews(CustomFieldUtils.toCrmModelViews(CustomFieldUtils.filterRenderModels(fieldModelViews))), true);
    }

    @Override
    public void setData(int position, final UDBatchData batchData) {
        super.setData(position, batchData);
        /*必须在setdata后面调用*/
        if (batchData != null && batchData.mBizObjDesc != null) {
            titleView.setTitle(batchData.mBizObjDesc.mainField());
        }
    }

    private CustomFieldModelView getTitleView() {
        DivTextModel1 model = new DivTextModel1(context);
        ImageView closeIv = new ImageView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 45 * 0.4f gives 18 dp for both width and height, which FSScreen.dip2px converts to
        // pixels.
        lp.width = FSScreen.dip2px(45 * 0.4f);
        lp.height = FSScreen.dip2px(45 * 0.4f);
        closeIv.setLayoutParams(lp);
        closeIv.setImageResource(R.drawable.inventory_product_delete);
        closeIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so after setData rebinds a recycled view the
                // current position is reported. Taps do nothing until a listener has been set.
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(position);
                }
            }
        });
        model.addRightView(closeIv);
        return model;
    }

    private IOnTitleClickListener titleClickListener;

    public void setOnTitleClickListener(IOnTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    interface IOnTitleClickListener {
        void onTitleClick(int position);
    }

}
