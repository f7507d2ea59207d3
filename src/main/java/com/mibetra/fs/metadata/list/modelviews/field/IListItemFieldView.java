/*
 * The contract a list row uses for its field children: they receive the field definition, title
 * text and value, and expose the title view so the row can hide it.
 */
package com.mibetra.fs.metadata.list.modelviews.field;

import android.widget.TextView;

import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.dataconverter.converter.IConverterView;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContentConverter;

public interface IListItemFieldView extends IConverterView<IFieldContentConverter> {
    void setFormField(FormField field);

    void setText(CharSequence text);

    void setValue(Object value);

    TextView getTextView();
}
