/*
 * Picks the display converter for a form field. The constructor fills a map from field type to
 * converter instances that are then reused on every call. getConverter tries, in this order: a
 * null field, the creator and modifier field names, the nested-employee render type, and the type
 * map. It falls back to DefaultContentDataConverter. One LookupConverter serves both MASTER_DETAIL
 * and OBJECT_REFERENCE, and one NumberConverter serves both NUMBER and CURRENCY.
 */
package com.mibetra.fs.metadata.dataconverter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.formfields.RenderType;
import com.mibetra.fs.metadata.dataconverter.converter.AddressConverter;
import com.mibetra.fs.metadata.dataconverter.converter.BooleanConverter;
import com.mibetra.fs.metadata.dataconverter.converter.CountConverter;
import com.mibetra.fs.metadata.dataconverter.converter.DateConverter;
import com.mibetra.fs.metadata.dataconverter.converter.DateTimeConverter;
import com.mibetra.fs.metadata.dataconverter.converter.DepartmentConverter;
import com.mibetra.fs.metadata.dataconverter.converter.DuplicateConverter;
import com.mibetra.fs.metadata.dataconverter.converter.EmployeeConverter;
import com.mibetra.fs.metadata.dataconverter.converter.EmployeeNestConverter;
import com.mibetra.fs.metadata.dataconverter.converter.FormulaConverter;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContentConverter;
import com.mibetra.fs.metadata.dataconverter.converter.LookupConverter;
import com.mibetra.fs.metadata.dataconverter.converter.MultiChoiceConverter;
import com.mibetra.fs.metadata.dataconverter.converter.NumberConverter;
import com.mibetra.fs.metadata.dataconverter.converter.PercentConverter;
import com.mibetra.fs.metadata.dataconverter.converter.QuoteConverter;
import com.mibetra.fs.metadata.dataconverter.converter.RecordTypeConverter;
import com.mibetra.fs.metadata.dataconverter.converter.SingleChoiceConverter;
import com.mibetra.fs.metadata.dataconverter.converter.TimeConverter;

import java.util.Map;

public class DefaultContentDataConverterFac implements IDataContentConverterFac {

    /**
     * Each converter here is created once per factory, so any state a converter keeps is shared by
     * all fields of that type.
     */
    private Map<FieldType, IFieldContentConverter> converters;
    private IFieldContentConverter lookupConverter;
    private IFieldContentConverter numberConverter;

    public DefaultContentDataConverterFac() {
        converters = new ArrayMap<>();
        converters.put(FieldType.EMPLOYEE, new EmployeeConverter());
        converters.put(FieldType.DEPARTMENT, new DepartmentConverter());
        converters.put(FieldType.DUPLICATE, new DuplicateConverter());
        converters.put(FieldType.TIME, new TimeConverter());
        converters.put(FieldType.DATE_TIME, new DateTimeConverter());
        converters.put(FieldType.DATE, new DateConverter());
        converters.put(FieldType.SELECT_ONE, new SingleChoiceConverter());
        converters.put(FieldType.SELECT_MANY, new MultiChoiceConverter());
        converters.put(FieldType.RECORD_TYPE, new RecordTypeConverter());
        converters.put(FieldType.BOOLEAN, new BooleanConverter());
        converters.put(FieldType.ADDRESS, new AddressConverter());
        converters.put(FieldType.PERCENTILE, new PercentConverter());
        converters.put(FieldType.QUOTE, new QuoteConverter());
        converters.put(FieldType.FORMULA, new FormulaConverter());
        converters.put(FieldType.COUNT, new CountConverter());
        // Kept in a field so the same instance can be registered under two field types.
        lookupConverter = new LookupConverter();
        converters.put(FieldType.MASTER_DETAIL, lookupConverter);
        converters.put(FieldType.OBJECT_REFERENCE, lookupConverter);
        numberConverter = new NumberConverter();
        converters.put(FieldType.NUMBER, numberConverter);
        converters.put(FieldType.CURRENCY, numberConverter);

    }

    @Override
    public IFieldContentConverter getConverter(FormField field) {
        // Callers must handle a null result for a null field.
        if (field == null) {
            return null;
        }
        // The name checks override the declared type: a field whose field name or api name is
        // "created_by" or "last_modified_by" gets the employee converter even if its type is, for
        // example, a text type.
        if (TextUtils.equals("last_modified_by", field.getFieldName())
                || TextUtils.equals("created_by", field.getFieldName())
                || TextUtils.equals("last_modified_by", field.getApiName())
                || TextUtils.equals("created_by", field.getApiName())) {
            return converters.get(FieldType.EMPLOYEE);
        }
        IFieldContentConverter converter;
        // Checked before the type map, so this render type wins over any field type; unlike the
        // map entries, a new instance is built on each call.
        if (field.getRenderType() == RenderType.EMPLOYEE_NEST) {
            return new EmployeeNestConverter();
        }
        converter = converters.get(field.getFieldType());
        // A type with no entry, such as plain text, gets a fresh DefaultContentDataConverter, so
        // the result is never null for a non-null field.
        if (converter == null) {
            converter = new DefaultContentDataConverter();
        }
        return converter;
    }
}
