/*
 * Shows a read-only field whose text comes from a related record chosen in a parent field. When
 * the parent changes, onParentChanged uses the second entry of the quote field's list as the api
 * name to look up. It either converts the value from an ObjectData through QuoteConverter or takes
 * the display value from a SelectObjectBean. For address quotes, setContentText adds a locate icon
 * whenever there is text, and formatQuoteValue records a parsed location that a tap on the item
 * opens in the configured address service.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.QuoteField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.dataconverter.converter.IQuoteFieldContext;
import com.mibetra.fs.metadata.dataconverter.converter.QuoteConverter;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.relation.ParentChangeListener;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.location.PluginFsLocationResult;
import com.sybefen.location.api.FsLocationResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 类职能：常规引用字段MView
 */
public class QuoteMView extends AbsEditableItemMView implements ParentChangeListener {

    /**
     * Set only by formatQuoteValue for address quotes. Other parent changes do not clear it, and a
     * tap does nothing while it is null.
     */
    private FsLocationResult location;

    public QuoteMView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        // Registers this view so parent changes arrive at onParentChanged; a tap anywhere on the
        // item opens the stored location.
        setParentChangeListener(this);
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocation();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meta_item_info_view;
    }

    @Override
    public void onParentChanged(Object changeData) {
        // A null parent clears the text; objects of any other type leave the text unchanged.
        if (changeData == null) {
            setContentText("");
        } else if (changeData instanceof ObjectData) {
            setContentText(formatQuoteValue(getField().to(QuoteField.class), (ObjectData) changeData));
        } else if (changeData instanceof SelectObjectBean) {
            // Index 1 of the quote list is the api name looked up on the selected object.
            String apiName = getField().to(QuoteField.class).getQuoteFieldList().get(1);
            setContentText(((SelectObjectBean) changeData).findDisplayValueByApiName(apiName));
        }
    }

    @Override
    public void setContentText(CharSequence text) {
        super.setContentText(text);
        // The superclass text is set even before a field is bound; only the address icon handling
        // needs the field.
        if (getField() == null) {
            return;
        }
        QuoteField quoteField = getField().to(QuoteField.class);
        // For address quotes, actions are cleared each time and the icon is added back only for
        // non-empty text, so clearing the value also removes the icon.
        if (FieldType.ADDRESS.key.equals(quoteField.getQuoteFieldType())) {//如果引用关联地址字段，就显示导航的ICON
            clearActions();
            if (!TextUtils.isEmpty(text)) {
                addActionImage(R.drawable.address_locate, null);
            }
        }
    }

    private void openLocation() {
        if (location != null) {
            PluginFsLocationResult result = new PluginFsLocationResult(location.getLatitude(), location.getLongitude());
            result.setAddress(location.getAddress());
            MetaDataConfig.getOptions().getAddress().locate(getContext(), result);
        }
    }

    private String formatQuoteValue(QuoteField field, final ObjectData objectData) {
        String quoteFieldApiName = field.getQuoteFieldList().get(1);
        // The raw value feeds both the location parse and the converter below.
        Object value = objectData.get(quoteFieldApiName);
        if (FieldType.ADDRESS.key.equals(field.getQuoteFieldType())) {//引用地址字段时记录位置
            location = MetaDataUtils.parseLocationResult(value);
        }
        IQuoteFieldContext context = new IQuoteFieldContext() {
            @Override
            public ObjectDescribe getObjectDescribe() {
                // The describe is read from the record's extra value "objectDescribe" and cast
                // without a check.
                return (ObjectDescribe)objectData.getExtValue("objectDescribe");
            }

            @Override
            public ObjectData getObjectData() {
                return objectData;
            }

            @Override
            public Field getField() {
                return field;
            }
        };
        return new QuoteConverter().convert(objectData.get(quoteFieldApiName), context);
    }

    @Override
    public Object getValue() {
        // Returns null; the field's data is exposed through getValueMap.
        return null;
    }

    @NonNull
    public Map<String, Object> getValueMap() {
        Map<String, Object> dataMap = new HashMap<>();
        if (!isEmpty()) {
            // An empty item gives an empty map; otherwise there is one entry keyed by the field
            // name, holding the superclass value.
            dataMap.put(getFormField().getFieldName(), super.getValue());
        }
        return dataMap;
    }

}
