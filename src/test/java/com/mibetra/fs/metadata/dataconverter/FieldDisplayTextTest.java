/*
 * Parses one detail response into a describe and a record, then renders single fields through the
 * converter that DefaultContentDataConverterFac picks. Each test checks the text for the stored
 * value, or for a value passed in instead, and a quote field is rendered directly with
 * QuoteConverter.
 */
package com.mibetra.fs.metadata.dataconverter;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.metadata.beans.FindByApiNameResult;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.fields.QuoteField;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContext;
import com.mibetra.fs.metadata.dataconverter.converter.IQuoteFieldContext;
import com.mibetra.fs.metadata.dataconverter.converter.QuoteConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A record and its describe as the detail service sends them, shown field by field the way the
 * detail and list rows do: the converter the factory picks for the field turns the stored value
 * into text.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldDisplayTextTest {
    /**
     * SIGNED is replaced in parseResponse by a millisecond time, so the date field holds a number
     * like the other stored timestamps.
     */
    private static final String RESPONSE = "{"
            + "\"M1\":{\"api_name\":\"AccountObj\",\"display_name\":\"客户\",\"fields\":{"
            + "\"status\":{\"api_name\":\"status\",\"type\":\"select_one\",\"label\":\"状态\",\"options\":["
            + "{\"value\":\"1\",\"label\":\"启用\"},{\"value\":\"2\",\"label\":\"停用\",\"not_usable\":true}]},"
            + "\"tags\":{\"api_name\":\"tags\",\"type\":\"select_many\",\"label\":\"标签\",\"options\":["
            + "{\"value\":\"a\",\"label\":\"甲\"},{\"value\":\"b\",\"label\":\"乙\"},{\"value\":\"c\",\"label\":\"丙\"}]},"
            + "\"vip\":{\"api_name\":\"vip\",\"type\":\"boolean\",\"label\":\"重要\"},"
            + "\"amount\":{\"api_name\":\"amount\",\"type\":\"currency\",\"label\":\"金额\"},"
            + "\"rate\":{\"api_name\":\"rate\",\"type\":\"percentile\",\"label\":\"比例\"},"
            + "\"record_type\":{\"api_name\":\"record_type\",\"type\":\"record_type\",\"label\":\"业务类型\",\"options\":["
            + "{\"api_name\":\"default__c\",\"label\":\"预设\"}]},"
            + "\"signed_on\":{\"api_name\":\"signed_on\",\"type\":\"date\",\"label\":\"签约日\",\"date_format\":\"yyyy/MM/dd\"},"
            + "\"remark\":{\"api_name\":\"remark\",\"type\":\"text\",\"label\":\"备注\"}}},"
            + "\"M8\":{\"_id\":\"d1\",\"name\":\"甲公司\",\"status\":\"1\",\"tags\":[\"c\",\"a\"],\"vip\":true,"
            + "\"amount\":\"1E+3\",\"rate\":\"12.5\",\"record_type\":\"default__c\",\"signed_on\":SIGNED,"
            + "\"remark\":\"老客户\"}}";

    private ObjectDescribe describe;
    private ObjectData data;
    private long signedOn;

    @Before
    public void parseResponse() throws Exception {
        // The time is parsed in the JVM's default zone, and the converter is expected to format it
        // back to the same calendar day.
        signedOn = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse("2017-03-08 10:30").getTime();
        FindByApiNameResult result = JSON.parseObject(RESPONSE.replace("SIGNED", String.valueOf(signedOn)), FindByApiNameResult.class);
        describe = result.getObjectDescribe();
        data = new ObjectData(result.getObjectDataMap());
    }

    /**
     * Builds the form field the way a screen does and gives the converter a context that supplies
     * only the field.
     */
    private String shown(String fieldName, Object value) {
        final Field field = describe.getFields().get(fieldName);
        FormField formField = new FormFieldViewArg(describe, field, null, value, data, null, 0).formField;
        return new DefaultContentDataConverterFac().getConverter(formField).convert(value, new IFieldContext() {
            @Override
            public Field getField() {
                return field;
            }
        });
    }

    private String shown(String fieldName) {
        return shown(fieldName, data.get(fieldName));
    }

    @Test
    public void choicesShowTheLabelsOfTheStoredValues() {
        assertEquals("启用", shown("status"));
        // an option that may no longer be picked is not shown
        assertEquals("", shown("status", "2"));
        // labels follow the options' order
        assertEquals("甲,丙", shown("tags"));
        assertEquals("预设", shown("record_type"));
    }

    @Test
    public void numbersAndFlagsAreWrittenOut() {
        assertEquals("是", shown("vip"));
        // Only a true value gives the first text; the string "1" counts as false.
        assertEquals("否", shown("vip", "1"));
        // Scientific notation is written out: "1E+3" becomes 1000.
        assertEquals("1000", shown("amount"));
        assertEquals("12.5%", shown("rate"));
        // A value that already ends in % does not get a second one.
        assertEquals("12.5%", shown("rate", "12.5%"));
    }

    @Test
    public void datesUseTheFieldsFormatAndEmptyValuesShowDashes() {
        assertEquals("2017/03/08", shown("signed_on"));
        assertEquals("--", shown("signed_on", null));
        // Both null and 0 count as empty for a date.
        assertEquals("--", shown("signed_on", 0));
    }

    @Test
    public void otherFieldsShowTheValueAndNothingForNull() {
        assertEquals("老客户", shown("remark"));
        assertEquals("", shown("remark", null));
        // The record's id and name come from its _id and name entries.
        assertEquals("d1", data.getID());
        assertEquals("甲公司", data.getName());
    }

    @Test
    public void aQuoteWhoseFieldTheQuotedDescribeLacksShowsTheValue() {
        // The quoted path points at another object, and the describe used here has no such field,
        // so the stored text is shown as it is.
        final QuoteField quote = new QuoteField(JSON.parseObject("{\"api_name\":\"shop_city\",\"type\":\"quote\",\"quote_field\":\"shop__r.city\"}"));
        String shown = new QuoteConverter().convert("杭州", new IQuoteFieldContext() {
            @Override
            public ObjectDescribe getObjectDescribe() {
                return describe;
            }

            @Override
            public ObjectData getObjectData() {
                return data;
            }

            @Override
            public Field getField() {
                return quote;
            }
        });
        assertEquals("杭州", shown);
    }
}
