/*
 * Base presenter for related-list rows that turns each FormFieldViewArg into an
 * IListItemFieldView. On creation it gets the view from the subclass's createItemView and gives it
 * the form field and a content converter. On update it sets the label and value, and dealing with
 * a result yields null by default. checkView runs at both creation and update and throws
 * IllegalStateException unless the view is non-null and implements IListItemFieldView.
 */
package com.mibetra.fs.metadata.detail.relatedlist.modelviews.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.dataconverter.DefaultContentDataConverterFac;
import com.mibetra.fs.metadata.dataconverter.IDataConverterFactory;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContentConverter;
import com.mibetra.fs.metadata.list.modelviews.field.IListItemFieldView;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.presenter.BaseModelViewPresenter;

public abstract class BaseRelatedItemMViewPresenter extends BaseModelViewPresenter<FormFieldViewArg, Void> {
    /**
     * Picks a converter for each form field. getConverter returns null if this factory is null.
     */
    private IDataConverterFactory<IFieldContentConverter, FormField> converterFactory = new DefaultContentDataConverterFac();

    @Override
    protected ModelView onCreateView(Context context, Object args) {
        return createBoundView(context,(FormFieldViewArg) args);
    }

    @Override
    protected Object onDealResult(ModelView modelView, Object args, boolean isReuse) {
        return dealResult(modelView,(FormFieldViewArg) args,isReuse);
    }

    @Override
    protected void onUpdateView(ModelView modelView, Object args) {
        bindViewData(modelView,(FormFieldViewArg) args);
    }

    /**
     * args.formField must be non-null here, because its label is read. RelatedTextMViewPresenter's
     * accept turns away args without one.
     */
    protected final void bindViewData(ModelView modelView, FormFieldViewArg args) {
        checkView(modelView);
        IListItemFieldView listItemFieldView = (IListItemFieldView) modelView;
        listItemFieldView.setText(args.formField.getLabel());
        listItemFieldView.setValue(args.value);
    }

    /**
     * Subclasses cannot override this; they only supply the view through createItemView. The form
     * field and converter are set once here, while the label and value are set on each update in
     * bindViewData.
     */
    protected final ModelView createBoundView(Context context, FormFieldViewArg args) {
        ModelView view = createItemView(context,args);
        checkView(view);
        IListItemFieldView listItemFieldView = (IListItemFieldView) view;
        listItemFieldView.setFormField(args.formField);
        listItemFieldView.setConverter(getConverter(args));
        return view;
    }

    /**
     * The default returns null; subclasses may override it.
     */
    protected Void dealResult(ModelView modelView, FormFieldViewArg args, boolean isReuse){
        return null;
    }

    public IFieldContentConverter getConverter(FormFieldViewArg args) {
        FormField formField = args.formField;
        return converterFactory == null ? null : converterFactory.getConverter(formField);
    }

    public abstract ModelView createItemView(Context context, FormFieldViewArg args) ;

    protected void checkView(ModelView modelView) {
    	if (modelView == null) {
            throw new IllegalStateException("listItemFieldView must not be null");
        }
        if (!(modelView instanceof IListItemFieldView)) {
            throw new IllegalStateException(modelView.getClass().getName() + " must be IListItemFieldView");
        }
    }
}
