/*
 * Shows an area group field as one text row. It reports the area group as its field and converts
 * values with an AreaConverter, run by AreaDataConvertRunner instead of the default synchronous
 * runner.
 */
package com.mibetra.fs.metadata.list.modelviews.field;

import android.content.Context;

import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;
import com.mibetra.fs.metadata.dataconverter.IDataConvertRunner;
import com.mibetra.fs.metadata.dataconverter.IDataConverter;
import com.mibetra.fs.metadata.dataconverter.converter.AreaConverter;
import com.mibetra.fs.metadata.dataconverter.converter.AreaDataConvertRunner;
import com.mibetra.fs.metadata.dataconverter.converter.IAreaFieldContext;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContentConverter;

public class ListItemAreaMView extends ListItemTextFieldMView implements IAreaFieldContext {

    /**
     * Stays null until setAreaField is called, and getField returns null until then. The setter
     * returns this for chaining.
     */
    private AreaGroupField areaField;

    @Override
    public Field getField() {
        return getAreaField();
    }

    @Override
    public IFieldContentConverter getConverter() {
        return getContentConverter();
    }

    public ListItemAreaMView(Context context) {
        super(context);
    }

    public ListItemAreaMView setAreaField(AreaGroupField areaField) {
        this.areaField = areaField;
        return this;
    }

    @Override
    public IDataConvertRunner createConvertRunner() {
        return AreaDataConvertRunner.getInstance();
    }

    @Override
    public IFieldContentConverter getContentConverter() {
        return new AreaConverter();
    }


    @Override
    public AreaGroupField getAreaField() {
        return areaField;
    }
}
