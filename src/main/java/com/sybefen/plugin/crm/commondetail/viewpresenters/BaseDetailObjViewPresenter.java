/*
 * Builds an ObjModelView for a DetailBean and fills it from the bean's obj through subclass hooks.
 * createViewInstance sets the title, subtitle, right icon and footer once, hiding each part whose
 * hook gives nothing. bindView supplies the items, title, lock state and left bar color. Both
 * methods skip the obj-dependent steps when obj is null.
 */
package com.sybefen.plugin.crm.commondetail.viewpresenters;

import android.content.Context;
import android.text.TextUtils;

import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.relationobj.ObjModelView;

import java.util.List;

/**
 * Renders a DetailBean's obj, cast unchecked to T, into an ObjModelView. Subclasses supply the
 * items and title. The optional hooks hide the subtitle, icon and footer by default, and
 * extractResult always yields null.
 */
public abstract class BaseDetailObjViewPresenter<T> extends ModelViewPresenter<DetailBean, Object> implements IDetailObjViewPresenter {

    /**
     * Tag for the debug line logged when a bean has no obj.
     */
    private static final String logTag = BaseDetailObjViewPresenter.class.getSimpleName().toString();


    @Override
    protected void bindView(CrmModelView modelView, DetailBean detailBean) {
        // Views of any other type are left untouched. The left bar is colored even when obj is
        // null, so detailBean.objectType and its extendObjType must be non-null.
        if (modelView instanceof ObjModelView) {
            if (detailBean.obj != null) {
                ((ObjModelView) modelView).bindItems(createItems(modelView.getContext(), (T) detailBean.obj));
                // The title is set again on every bind, replacing the one set at creation.
                modelView.setTitle(getTitle((T) detailBean.obj));
                ((ObjModelView) modelView).setLockVisible(isHighlighted((T) detailBean.obj));
            }
            ((ObjModelView) modelView).getLeftBar().setBackgroundColor(detailBean.objectType.extendObjType.color);
        }
    }


    @Override
    protected CrmModelView createViewInstance(Context context, DetailBean detailBean) {


        ObjModelView modelView = new ObjModelView(context);
        if (detailBean.obj != null) {
            modelView.setTitle(getTitle((T) detailBean.obj));


            //副标题默认不显示
            if (!TextUtils.isEmpty(getSubtitle((T) detailBean.obj))) {
                // getSubtitle runs twice, once for the check and once for loading, so an override
                // must return the same value both times.
                modelView.loadData(getSubtitle((T) detailBean.obj));
            } else {
                modelView.setSubtitleVisible(false);
            }


            // 右侧图标默认不显示
            if (getIconRes() > 0) {
                // Only a positive id counts as an icon, so the default 0 hides it.
                modelView.setRightImage(getIconRes());
            } else {
                modelView.setRightImgVisible(false);
            }

            // 底部默认不显示
            if (!TextUtils.isEmpty(getFooter((T) detailBean.obj))) {
                modelView.setSecondTitle(getFooter((T) detailBean.obj));
            } else {
                modelView.setSecondTitleVisible(false);
            }
        } else {
            CrmLog.d(logTag, "onCreateView commonObjData.data == null!");
        }

        return modelView;
    }

    @Override
    protected Object extractResult(CrmModelView modelView, DetailBean detailBean) {
        return null;
    }

    /**
     * Called on each bind with a non-null obj, and the list goes straight to bindItems.
     */
    protected abstract List<ObjItemData> createItems(Context context, T objData);

    public abstract String getTitle(T objData);


    public String getSubtitle(T objData) {
        return null;
    }

    public int getIconRes() {
        return 0;
    }

    public String getFooter(T objData) {
        return null;
    }

    public boolean isHighlighted(T objData) {
        return false;
    }

}
