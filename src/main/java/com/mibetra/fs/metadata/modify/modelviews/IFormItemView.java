/*
 * Declares what every form field view offers: binding a FormField and a presenter, setting title,
 * value, hint and sub text, and exposing its container and text views. AddOrEditMViewGroup indexes
 * such views by the field name from getFormField.
 */
package com.mibetra.fs.metadata.modify.modelviews;

import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.modify.modelviews.field.presenter.BaseFieldMViewPresenter;

/**
 * 表单项的基础接口
 */
public interface IFormItemView {
    void bindField(FormField field);

    void setPresenter(BaseFieldMViewPresenter presenter);

    void setText(CharSequence text);

    void setValue(Object value);

    void setHint(CharSequence hint);

    void setSubText(CharSequence hint);

    ViewGroup getItemContainer();

    TextView getTitleView();

    TextView getValueView();

    TextView getHintView();

    FormField getFormField();
}
