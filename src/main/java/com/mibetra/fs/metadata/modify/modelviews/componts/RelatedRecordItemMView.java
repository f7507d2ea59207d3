/*
 * Shows one related record as a card of three text lines (poster, time and message), using the
 * fields that a RelatedRecordComponent names. bind keeps a copy of the record's data. For each of
 * the three lines it looks up the matching Field in the object describe and passes both to
 * setFieldText. setFieldText merges their attribute maps into one FormField and picks a text
 * converter for it. On sale_log components the time line skips the converter and is formatted
 * against the server clock. Tapping the card opens the record by a route chosen from the
 * component's api name.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.time.NetworkTime;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefObjectData;
import com.mibetra.fs.metadata.beans.components.RelatedRecordComponent;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.dataconverter.DefaultContentDataConverterFac;
import com.mibetra.fs.metadata.dataconverter.IDataConverterFactory;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContentConverter;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContext;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 还兼容销售记录条目
 */
public class RelatedRecordItemMView extends ModelView {
    private TextView nameText;
    private TextView titleText;
    private TextView contentText;
    private RelatedRecordComponent component;
    private ObjectDescribe objectDescribe;
    private ObjectData objectData;
    /**
     * Factory that picks a converter from the merged FormField; getConverter falls back to plain
     * toString when it returns null.
     */
    private IDataConverterFactory<IFieldContentConverter, FormField> converterFactory = new DefaultContentDataConverterFac();

    public RelatedRecordItemMView(Context context) {
        super(context);
        init();
    }

    /**
     * Each FormField's field name keys both the describe's field map and the record's data. This
     * needs onCreateView to have already set the three TextViews.
     */
    public void bind(RefObjectData data, ObjectDescribe objectDescribe, RelatedRecordComponent component) {
        // The copy is kept for the click listener, which later reads its ID.
        this.objectData = new ObjectData(data.getObjectData());
        this.objectDescribe = objectDescribe;
        this.component = component;
        FormField fiedPoster = component.getUser();
        final FormField fieldLastRecordTime = component.getOperationTime();
        FormField fieldContent = component.getMessage();
        Map<String, Field> fieldMap = objectDescribe.getFields();
        setFieldText(nameText, fieldMap.get(fiedPoster.getFieldName()), fiedPoster, this.objectData.get(fiedPoster.getFieldName()));
        setFieldText(titleText, fieldMap.get(fieldLastRecordTime.getFieldName()), fieldLastRecordTime, this.objectData.get(fieldLastRecordTime.getFieldName()));
        setFieldText(contentText, fieldMap.get(fieldContent.getFieldName()), fieldContent, this.objectData.get(fieldContent.getFieldName()));
    }

    /**
     * Builds a fresh FormField so the describe field and the layout form field are merged without
     * changing either one.
     */
    private void setFieldText(final TextView textView, final Field field, FormField formField, Object o) {
        FormField fieldBase = new FormField(new HashMap<String, Object>());
        if (field.getMap() != null) {
            fieldBase.getMap().putAll(field.getMap());
        }
        // This map is put last, so on a duplicate key the layout form field's value wins over the
        // describe field's.
        if (formField.getMap() != null) {
            fieldBase.getMap().putAll(formField.getMap());
        }

        // The identity check limits this branch to the time line, and only for sale_log
        // components.
        if (textView == titleText && component != null && "sale_log".equals(component.getApiName())) {
            Date serviceDate = new Date(NetworkTime.getInstance(MetaDataConfig.getContext()).getServiceDateTime());
            // A null value becomes the empty string before parsing; the result is then used as
            // epoch milliseconds.
            long logDate = MetaDataUtils.parseLongOrZero(o == null ? "" : o.toString());
            String date = DateTimeUtils.formatForStream(new Date(logDate), serviceDate);
            // If the stream format gives an empty string, the time falls back to formatTime3.
            textView.setText(TextUtils.isEmpty(date) ? DateTimeUtils.formatTime3(MetaDataConfig.getContext(), logDate) : date);
            return;
        }
        IFieldContentConverter converter = getConverter(fieldBase);
        // The converter is chosen by the merged map, but its context hands back only the describe
        // Field.
        String name = converter.convert(o, new IFieldContext() {
            @Override
            public Field getField() {
                return field;
            }
        });
        textView.setText(name);
    }

    private IFieldContentConverter getConverter(FormField field) {
        IFieldContentConverter converter = converterFactory.getConverter(field);
        // The fallback turns null into "" and anything else into its toString.
        return converter == null ? new IFieldContentConverter() {
            @Override
            public String convert(Object obj, IFieldContext context) {
                return obj == null ? "" : obj.toString();
            }
        } : converter;
    }

    @Override
    public boolean isEmpty() {
        // Always reports content, so the container never treats an item as empty.
        return false;
    }

    @Override
    protected View onCreateView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.meta_layout_record_log_card_item, null);
        nameText = (TextView) rootView.findViewById(R.id.name_text);
        titleText = (TextView) rootView.findViewById(R.id.title);
        contentText = (TextView) rootView.findViewById(R.id.content);
        rootView.setOnClickListener(new CardClickListener());
        return rootView;
    }

    class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // sale_log opens the object viewer with the ID parsed to an int. operation_log does
            // nothing on tap. Any other kind asks the navigator for a detail intent and does
            // nothing if it gets null. The Activity cast requires the view to be built with an
            // Activity context.
            if ("sale_log".equals(component.getApiName())) {
                MetaDataConfig.getOptions().getOperation().startViewObject((Activity) getContext(), MetaDataUtils.parseIntOrZero(objectData.getID()));
            } else if (!"operation_log".equals(component.getApiName())) {
                Intent intent = MetaDataConfig.getOptions().getNavigator().getDetailIntent(getContext(), objectDescribe.getApiName(), objectData.getID());
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
    }
}
