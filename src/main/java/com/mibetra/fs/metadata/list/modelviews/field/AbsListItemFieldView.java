/*
 * Base for one field row inside a list item, with title and content TextViews taken from a
 * subclass layout. setValue stores the value and asks a convert runner to apply the content
 * converter. The runner calls back display, which writes the result only if it was produced for
 * the value currently stored, so a late result for an earlier value is dropped. Through
 * IObjectDataFieldContext it gives converters the field definition and the bound record.
 */
package com.mibetra.fs.metadata.list.modelviews.field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.dataconverter.IDataConvertRunner;
import com.mibetra.fs.metadata.dataconverter.IDataConvertView;
import com.mibetra.fs.metadata.dataconverter.IDataConverter;
import com.mibetra.fs.metadata.dataconverter.SyncDataConvertRunner;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContentConverter;
import com.mibetra.fs.metadata.dataconverter.converter.IObjectDataFieldContext;
import com.mibetra.fs.metadata.list.modelviews.ListItemFieldArg;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;

public abstract class AbsListItemFieldView extends ModelView implements IDataConvertView, IObjectDataFieldContext,
        IListItemFieldView {
    /**
     * Subclass layouts need views with these ids. If one is absent, the matching TextView is null
     * and setText or setContentText does nothing.
     */
    protected static final int titleId = R.id.title;
    protected static final int contentId = R.id.content;
    protected TextView titleView;
    protected TextView contentView;

    private FormField formField;
    private IFieldContentConverter converter;
    /**
     * The value from the last setValue call, which display compares against.
     */
    private Object value;

    /**
     * Goes through getContentConverter, so a subclass that overrides it supplies the same
     * converter to both callers.
     */
    @Override
    public IFieldContentConverter getConverter() {
        return getContentConverter();
    }

    public AbsListItemFieldView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        titleView = (TextView) rootView.findViewById(titleId);
        contentView = (TextView) rootView.findViewById(contentId);
        return rootView;
    }

    protected abstract int getLayoutId();

    @Override
    public TextView getTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    @Override
    public void setText(CharSequence text) {
        TextView textView = getTextView();
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
        IDataConvertRunner runner = createConvertRunner();
        if (runner != null) {
            runner.convert(this, getContentConverter(), value, this);
        }
    }

    /**
     * By default a shared synchronous runner is used. Subclasses return a different runner to
     * change how conversion runs.
     */
    public IDataConvertRunner createConvertRunner() {
        return SyncDataConvertRunner.getInstance();
    }

    @Override
    public void display(Object value, Object result) {
        // only show the result if it belongs to the value currently bound
        if (MetaDataUtils.isEqualValue(value, this.value)) {
            setContentText(result == null ? "" : result.toString());
        }
    }

    public void setContentText(CharSequence text) {
        TextView textView = getContentView();
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    @Override
    public void setFormField(FormField formField) {
        this.formField = formField;
    }

    @Override
    public void setConverter(IFieldContentConverter converter) {
        this.converter = converter;
    }

    public IFieldContentConverter getContentConverter() {
        return converter;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Field getField() {
        return formField == null ? null : formField.to(Field.class);
    }

    @Override
    public ObjectData getObjectData() {
        return mArg != null && mArg instanceof ListItemFieldArg ? ((ListItemFieldArg) mArg).data : null;
    }
}
