/*
 * Formats a quote field's value by handing it to the converter of the field it quotes. The field's
 * quote path needs at least two entries, and the second names the target field inside the describe
 * supplied by an IQuoteFieldContext. If that context, describe or field is absent,
 * convertQuoteValue falls back to the raw string, with special handling for address values. The
 * delegate receives a synthetic object-data context that pairs the quoted record with the target
 * field, so record-based converters such as lookups can read display values.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.QuoteField;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.dataconverter.DefaultContentDataConverterFac;
import com.mibetra.fs.metadata.dataconverter.IDataContentConverterFac;

import java.util.List;

public class QuoteConverter implements IFieldContentConverter{
    /**
     * Created lazily on the first convert call and reused after that.
     */
    private IDataContentConverterFac converterFac;
    @Override
    public String convert(Object originValue, IFieldContext fieldContext) {
        if(converterFac==null){
            converterFac=new DefaultContentDataConverterFac();
        }
        QuoteField quoteField = fieldContext.getField().to(QuoteField.class);
        List<String> quoteFieldList=quoteField.getQuoteFieldList();
        // With fewer than two path entries there is no target field name to resolve, so the raw
        // value is shown.
        if(quoteFieldList.size()<2){
            return originValue==null?"":originValue.toString();
        }
        if (!(fieldContext instanceof IQuoteFieldContext)) {
            return convertQuoteValue(originValue,quoteField);
        }

        IQuoteFieldContext quoteFieldContext= (IQuoteFieldContext) fieldContext;
        ObjectDescribe quoteObjectDescribe = quoteFieldContext.getObjectDescribe();

        if(quoteObjectDescribe == null){
            return convertQuoteValue(originValue,quoteField);
        }
        final ObjectData quoteObjectData = quoteFieldContext.getObjectData();
        final Field quoteFinalField=quoteObjectDescribe.getFields().get(quoteFieldList.get(1));
        if(quoteFinalField == null){
            return convertQuoteValue(originValue,quoteField);
        }

        IObjectDataFieldContext objectDataFieldContext=new IObjectDataFieldContext() {
            @Override
            public ObjectData getObjectData() {
                return quoteObjectData;
            }

            @Override
            public Field getField() {
                return quoteFinalField;
            }
        };
        // The target field is viewed as a FormField so the factory can choose its converter; the
        // result is cast to String.
        FormField field= quoteFinalField.to(FormField.class);

        IFieldContentConverter converter = converterFac.getConverter(field);
        return (String) converter.convert(originValue, objectDataFieldContext);
    }

    private String convertQuoteValue(Object originValue,QuoteField quoteField){
        if(originValue ==null){
            return "";
        }
        if(FieldType.ADDRESS.key.equals(quoteField.getQuoteFieldType())){
            // TextUtils.split treats its second argument as a regex, so the escaped pattern
            // matches the literal separator #%$; "a#%$b#%$c" splits into a, b, c, and c is shown.
            String[]  addessValues= TextUtils.split(originValue.toString(),"\\#\\%\\$");
            if(addessValues.length>2){
                return addessValues[2];
            }else{
                return originValue.toString();
            }

        }
        return originValue.toString();
    }
}
