package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.widget.TextView;

import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

/**
 * Contract met by CRM field views: access to the UserDefinedFieldInfo tag, cloning, visibility,
 * required-field marking, touch interception and styling based on edit and read authority.
 * CustomFieldModelView supplies the shared behaviour for these methods.
 */
public interface IFieldModelView extends ICrmModelView {

    UserDefinedFieldInfo getTag();

    IFieldModelView cloneModel();

    IFieldModelView getCloneModel();

    void setCloneable(boolean cloneable);

    boolean isCloneable();

    void setOnCloneListener(OnCloneListener onCloneListener);

    boolean isVisible();

    void setVisible(boolean visible);

    void checkIsNullable(TextView tv);

    String filterNotNullPrefix(TextView tv);

    void addIInterceptTouchListener(InterceptTouchRootView.IInterceptTouchListener listener);

    void setTag(UserDefinedFieldInfo tag);

    void updateEditable(boolean isEdit);

    void setEditAbleStyle(boolean isEdit, TextView tvTitle, TextView tvContent);

    void setStyle(boolean isNarrowStyle, TextView tvTitle, TextView tvContent);

    boolean isReadAbleByFieldAuth();

    boolean isEditAbleByFieldAuth();


    /**
     * Callback that CustomFieldModelView stores through setOnCloneListener.
     */
    interface OnCloneListener {
        void onClone();
    }

}
