/*
 * Converts a formula value with the converter of the formula's return type. It copies the formula
 * field's map into a new FormField and overwrites "render_type" and "type" with the return type's
 * key. It then asks the factory for that field's converter. It passes itself as the context, so
 * the delegate reads the rewritten field through getField.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.formfields.FormulaFormField;
import com.mibetra.fs.metadata.beans.formfields.RenderType;
import com.mibetra.fs.metadata.dataconverter.DefaultContentDataConverterFac;
import com.mibetra.fs.metadata.dataconverter.IDataContentConverterFac;

import java.util.HashMap;

/**
 * Description : Converts a formula value with the converter of the formula's return type;
 * a value of "N/A" is shown as is.
 */
public class FormulaConverter implements IFieldContentConverter, IFieldContext {

    /**
     * Built on first use rather than in a field initializer; DefaultContentDataConverterFac's
     * constructor creates a FormulaConverter, so eager creation here would recurse without end.
     */
    private IDataContentConverterFac converterFactory;
    /**
     * Overwritten on every convert call before the delegate reads it through getField.
     */
    private Field field;
    private final String notAvailable = "N/A";

    @Override
    public String convert(Object data, IFieldContext fieldContext) {
        // Text equal to "N/A" after trimming, such as " N/A ", is shown as "N/A" without any
        // conversion.
        if (data != null && TextUtils.equals(notAvailable, data.toString().trim())) {
            return notAvailable;
        }
        if (converterFactory == null) {
            converterFactory = new DefaultContentDataConverterFac();
        }
        FormulaFormField formulaFormField = fieldContext.getField().to(FormulaFormField.class);
        RenderType renderType = formulaFormField.getReturnType();
        // Works on a copy, so the formula field's own map is left unchanged by the overrides
        // below.
        FormField formField = new FormField(new HashMap());
        formField.getMap().putAll(formulaFormField.getMap());
        // Both keys get the return type's key, so the rewritten field describes the returned value
        // rather than the formula.
        formField.getMap().put("render_type", renderType.key);
        formField.getMap().put("type", renderType.key);
        field = formField.to(Field.class);
        IFieldContentConverter converter = converterFactory.getConverter(formField);
        return converter.convert(data, this);
    }

    @Override
    public Field getField() {
        return field;
    }
}
