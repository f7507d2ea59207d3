/*
 * Template for presenting a form field as a model view. onCreateView picks the edit or the info
 * view from the argument's mode, checks that it implements the matching interface, and calls init.
 * It then binds the field and applies style, disabled and required state, checker, converter,
 * hint, label, subtext and content description. onUpdateView sends edit views to updateEditView
 * and info views to fillView. onDealResult packs the field's name, type and value read through
 * getFieldValue. Subclasses supply the two view factories and may override filling, updating and
 * value reading.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.FormFieldViewResult;
import com.mibetra.fs.metadata.dataconverter.DefaultContentDataConverterFac;
import com.mibetra.fs.metadata.dataconverter.IDataContentConverterFac;
import com.mibetra.fs.metadata.dataconverter.converter.IConverterView;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContentConverter;
import com.mibetra.fs.metadata.modify.DefaultDataCheckerFactory;
import com.mibetra.fs.metadata.modify.DefaultStyleManager;
import com.mibetra.fs.metadata.modify.IFieldContentCheckerFac;
import com.mibetra.fs.metadata.modify.IStyleManager;
import com.mibetra.fs.metadata.modify.checker.IDataCheckerView;
import com.mibetra.fs.metadata.modify.checker.IFieldContentChecker;
import com.mibetra.fs.metadata.modify.modelviews.IEditableItemView;
import com.mibetra.fs.metadata.modify.modelviews.IFormItemView;
import com.mibetra.fs.metadata.modify.modelviews.IInfoItemView;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.presenter.BaseModelViewPresenter;

public abstract class BaseFieldMViewPresenter extends BaseModelViewPresenter<FormFieldViewArg, FormFieldViewResult> {
    /**
     * Each presenter instance creates its own default style manager, converter factory and checker
     * factory.
     */
    private IStyleManager styleManager = new DefaultStyleManager();
    private IDataContentConverterFac converterFactory = new DefaultContentDataConverterFac();
    private IFieldContentCheckerFac checkerFactory = new DefaultDataCheckerFactory();

    @Override
    protected final FormFieldViewResult onDealResult(ModelView modelView,
                                                     Object argObj, boolean isUnset) {
        // Results are built only for editable views: checkEditable throws for any view that does
        // not implement IEditableItemView.
        FormFieldViewArg arg = (FormFieldViewArg) argObj;
        checkEditable(modelView);
        FormFieldViewResult result = new FormFieldViewResult();
        result.value = getFieldValue(modelView, arg);
        result.fieldName = arg.formField.getFieldName();
        result.fieldType = arg.formField.getFieldType();
        return result;
    }

    /**
     * By default the value is read from the view, so the view must implement IEditableItemView.
     * Subclasses override this when the value comes from elsewhere.
     */
    public Object getFieldValue(ModelView modelView, FormFieldViewArg arg) {
        return ((IEditableItemView) modelView).getValue();
    }

    protected void fillView(ModelView modelView, FormFieldViewArg arg) {
        ((IFormItemView) modelView).setValue(arg.value);
    }

    @Override
    protected final ModelView onCreateView(Context context, Object argObj) {
        FormFieldViewArg arg = (FormFieldViewArg) argObj;
        ModelView modelView;
        // Modify mode builds the edit view, which must implement IEditableItemView; otherwise the
        // info view must implement IInfoItemView. Either check throws IllegalStateException for a
        // null view or a wrong type.
        if (arg.isModifyType()) {
            modelView = createEditView(context, arg);
            checkEditable(modelView);
        } else {
            modelView = createInfoView(context, arg);
            checkInfo(modelView);
        }
        modelView.init();
        IFormItemView formItemView = (IFormItemView) modelView;
        formItemView.bindField(arg.formField);
        formItemView.setPresenter(this);
        if (arg.isModifyType()) {
            // Edit views get style 1 and info views get style 0.
            styleManager.applyStyle(modelView, 1);
            IEditableItemView editableItemView = (IEditableItemView) modelView;
            editableItemView.setDisabled(arg.formField.isReadOnly());
            editableItemView.setRequired(arg.formField.isRequired());
            // Only views that implement IDataCheckerView are given a checker from the factory.
            if (modelView instanceof IDataCheckerView) {
                ((IDataCheckerView) modelView).setChecker(getChecker(arg));
            }
        } else {
            styleManager.applyStyle(modelView, 0);
        }

        if (modelView instanceof IConverterView) {
            IConverterView converterView = (IConverterView) modelView;
            // A converter the view already set, for example in its constructor, is kept; only a
            // missing one is taken from the factory.
            if (converterView.getConverter() == null) {
                converterView.setConverter(getConverter(arg));
            }
        }

        // A read-only field in edit mode shows no hint; in every other case the hint text depends
        // on the field and the mode.
        if (arg.isModifyType() && arg.formField.isReadOnly()) {
            //只读hint不显示
            formItemView.setHint(null);
        } else {
            String hint = MetaDataUtils.getHintTextWithMode(arg.formField, arg.isModifyType());
            formItemView.setHint(hint);
        }

        //必填
        if (arg.isModifyType() && arg.formField.isRequired()) {
            ModelViewUtils.setRequiredLabel(formItemView.getTitleView(), arg.formField.getLabel());
        } else {
            formItemView.setText(arg.formField.getLabel());
        }
        formItemView.setSubText(arg.formField.getHelperText());

        // For views that have a value view, the field name becomes its content description.
        if (formItemView.getValueView() != null) {
            formItemView.getValueView().setContentDescription(arg.formField.getFieldName());
        }
        modelView.setTag("field");

        return modelView;
    }

    protected abstract ModelView createInfoView(Context context, FormFieldViewArg arg);

    protected abstract ModelView createEditView(Context context, FormFieldViewArg arg);

    /**
     * Throws for a null view or for a view that does not implement IEditableItemView;
     * onCreateView, onUpdateView and onDealResult all rely on it.
     */
    private void checkEditable(ModelView editModelView) {
        if (editModelView == null) {
            throw new IllegalStateException("editModelView must not be null");
        }
        if (!(editModelView instanceof IEditableItemView)) {
            throw new IllegalStateException(editModelView.getClass().getName()
                    + " must be IEditableItemView");
        }
    }

    private void checkInfo(ModelView infoModelView) {
        if (infoModelView == null) {
            throw new IllegalStateException("infoModelView must not be null");
        }
        if (!(infoModelView instanceof IInfoItemView)) {
            throw new IllegalStateException(infoModelView.getClass().getName()
                    + " must be IInfoItemView");
        }
    }

    /**
     * By default the edit view simply receives the raw value; subclasses override this to add
     * formatting or bindings.
     */
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        ((IFormItemView) modelView).setValue(arg.value);
    }

    public IFieldContentConverter getConverter(FormFieldViewArg arg) {
        return converterFactory.getConverter(arg.formField);
    }

    public IFieldContentChecker getChecker(FormFieldViewArg arg) {
        return checkerFactory.create(arg.formField);
    }

    @Override
    protected final void onUpdateView(ModelView modelView, Object argObj) {
        FormFieldViewArg arg = (FormFieldViewArg) argObj;
        if (arg.isModifyType()) {
            checkEditable(modelView);
            updateEditView(modelView, arg);
            // For a read-only field in edit mode, the root view's click listener is cleared after
            // the update, so tapping it does nothing.
            if(arg.formField.isReadOnly()){
                modelView.getView().setOnClickListener(null);
            }
        } else {
            checkInfo(modelView);
            fillView(modelView, arg);
        }
    }


}
