/*
 * Shared base for list field presenters: onCreateView, onUpdateView and onDealResult cast the
 * untyped argument to ListItemFieldArg and forward to buildView, bindView and dealResult.
 * Subclasses supply only createView; buildView checks its view, then hands it the form field and a
 * converter from the factory, and bindView refreshes field, label and value. Producing a result is
 * not supported.
 */
package com.mibetra.fs.metadata.list.modelviews.field.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.dataconverter.DefaultContentDataConverterFac;
import com.mibetra.fs.metadata.dataconverter.IDataConverterFactory;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContentConverter;
import com.mibetra.fs.metadata.list.modelviews.ListItemFieldArg;
import com.mibetra.fs.metadata.list.modelviews.field.IListItemFieldView;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.presenter.BaseModelViewPresenter;

/**
 * 列表字段展示ModelViewPresenter.
 */
public abstract class BaseListFieldModelViewPresenter extends
        BaseModelViewPresenter<ListItemFieldArg, Void> {
    /**
     * Source of converters for buildView; getConverter returns null if this is null.
     */
    private IDataConverterFactory<IFieldContentConverter, FormField> converterFactory =
            new DefaultContentDataConverterFac();

    @Override
    protected ModelView onCreateView(Context context, Object arg) {
        return buildView(context, (ListItemFieldArg) arg);
    }

    @Override
    protected Object onDealResult(ModelView modelViewHolder, Object arg, boolean isLast) {
        return dealResult(modelViewHolder, (ListItemFieldArg) arg, isLast);
    }

    @Override
    protected void onUpdateView(ModelView modelViewHolder, Object arg) {
        bindView(modelViewHolder, (ListItemFieldArg) arg);
    }

    /**
     * The view is checked before the cast, so a wrong view type fails with an
     * IllegalStateException naming its class instead of a ClassCastException.
     */
    protected ModelView buildView(Context context, final ListItemFieldArg datum) {
        ModelView modelViewHolder = createView(context, datum);
        checkView(modelViewHolder);
        final IListItemFieldView listItemFieldView = (IListItemFieldView) modelViewHolder;
        listItemFieldView.setFormField(datum.formField);
        listItemFieldView.setConverter(getConverter(datum));
        return modelViewHolder;
    }

    /**
     * Requires datum.formField to be non-null, since its label is read; datum.value is passed to
     * the view as it is.
     */
    protected void bindView(ModelView modelView, final ListItemFieldArg datum) {
        checkView(modelView);
        final IListItemFieldView listItemFieldView = (IListItemFieldView) modelView;
        listItemFieldView.setFormField(datum.formField);
        listItemFieldView.setText(datum.formField.getLabel());
        listItemFieldView.setValue(datum.value);
    }

    /**
     * Always throws, so onDealResult never returns a value; being final, subclasses cannot change
     * this.
     */
    protected final Void dealResult(ModelView modelViewHolder, ListItemFieldArg datum, boolean isLast) {
        throw new IllegalStateException("This method should not be call");
    }

    protected abstract ModelView createView(Context context, final ListItemFieldArg datum);

    public IFieldContentConverter getConverter(final ListItemFieldArg datum) {
        return converterFactory == null ? null : converterFactory.getConverter(datum.formField);
    }

    /**
     * Null is rejected first, so the message for a wrong type can call getClass on the view.
     */
    protected void checkView(final ModelView modelView) {
        if (modelView == null) {
            throw new IllegalStateException("listItemFieldView must not be null");
        } else if (!(modelView instanceof IListItemFieldView)) {
            throw new IllegalStateException(modelView.getClass().getName() + " must be IListItemFieldView");
        }
    }
}
