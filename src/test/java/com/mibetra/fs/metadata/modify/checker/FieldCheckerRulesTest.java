/*
 * Builds FormFields from maps, asks DefaultDataCheckerFactory for each field's checker and calls
 * checkField(value, context, checkEmpty). A false result leaves getMessage holding the field's
 * label, a space and the reason, compared here as exact strings. The context reports emptiness
 * apart from the value, so each test sets both to match.
 */
package com.mibetra.fs.metadata.modify.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.modify.DefaultDataCheckerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The edit form asks the checker the factory picks for each field whether the field's content may
 * be saved; a refusal leaves its message for the form to show.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldCheckerRulesTest {

    /**
     * Defaults come first, and keyValues are then read in pairs, key and value, so a pair can add
     * a limit or override a default.
     */
    private static FormField field(String type, String label, boolean required, Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        map.put("api_name", "f");
        map.put("type", type);
        map.put("label", label);
        map.put("is_required", required);
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return new FormField(map);
    }

    /**
     * isEmpty reports the flag given here, not anything derived from the value passed to
     * checkField; getField converts the FormField to a Field on every call.
     */
    private static IFieldCheckerContext context(final FormField formField, final boolean empty) {
        return new IFieldCheckerContext() {
            @Override
            public boolean isEmpty() {
                return empty;
            }

            @Override
            public Field getField() {
                return formField.to(Field.class);
            }
        };
    }

    private static IFieldContentChecker checker(FormField formField) {
        // A new factory is used for every checker.
        return new DefaultDataCheckerFactory().create(formField);
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedOnSave() {
        FormField name = field("text", "名称", true, "max_length", 10);
        IFieldContentChecker checker = checker(name);
        // true as the last argument asks for the empty check, as on save; the message is the label
        // followed by 未填写.
        assertFalse(checker.checkField("", context(name, true), true));
        assertEquals("名称 未填写", checker.getMessage().toString());
        // while typing (no empty check asked) and once filled, it passes
        assertTrue(checker.checkField("", context(name, true), false));
        assertTrue(checker.checkField("甲", context(name, false), true));

        FormField owner = field("employee", "负责人", true);
        // A required employee field with a null value is refused as well.
        assertFalse(checker(owner).checkField(null, context(owner, true), true));
        FormField note = field("text", "备注", false, "max_length", 10);
        // A field that is not required passes while empty, even with the empty check asked.
        assertTrue(checker(note).checkField("", context(note, true), true));
    }

    @Test
    public void textLongerThanTheFieldAllowsIsRefused() {
        FormField name = field("text", "名称", false, "max_length", 3);
        IFieldContentChecker checker = checker(name);
        // max_length 3: abc has 3 characters and passes, abcd has 4 and is refused, and the
        // message names the limit.
        assertTrue(checker.checkField("abc", context(name, false), true));
        assertFalse(checker.checkField("abcd", context(name, false), true));
        assertEquals("名称 文本长度不能超过3", checker.getMessage().toString());
    }

    @Test
    public void numbersMustFitTheFieldsDigits() {
        // length 4 bounds the integer digits and decimal_places 2 the digits after the point.
        FormField amount = field("currency", "金额", false, "length", 4, "decimal_places", 2, "max_length", 6);
        IFieldContentChecker checker = checker(amount);
        // 1,234.56 passes: the comma is not counted, leaving 4 integer digits and 2 decimals.
        assertTrue(checker.checkField("1,234.56", context(amount, false), true));
        // 12345 has 5 integer digits, one more than length allows.
        assertFalse(checker.checkField("12345", context(amount, false), true));
        assertEquals("金额 整数长度不能超过 4 位", checker.getMessage().toString());
        // 1.234 has 3 digits after the point, one more than decimal_places allows.
        assertFalse(checker.checkField("1.234", context(amount, false), true));
        assertEquals("金额 小数长度不能超过 2 位", checker.getMessage().toString());
        // A second point makes the value unreadable as a number, and that is reported before any
        // length.
        assertFalse(checker.checkField("1.2.3", context(amount, false), true));
        assertEquals("金额 数字格式错误", checker.getMessage().toString());
    }

    @Test
    public void aRequiredOtherOptionNeedsItsText() {
        // The field itself is not required; the requirement comes from its other option.
        FormField status = field("select_one", "来源", false);
        Map<String, Object> other = new HashMap<>();
        other.put("value", "other");
        other.put("label", "其他");
        other.put("is_required", true);
        Option otherOption = new Option(other);
        IFieldContentChecker checker = checker(status);
        // The value pairs the chosen option with the text typed for it; the option is required, so
        // empty text is refused with a message naming the field.
        assertFalse(checker.checkField(Arrays.asList(otherOption, ""), context(status, false), true));
        assertEquals("请输入 来源 其他选项的内容", checker.getMessage().toString());
        // The same option with text filled in passes.
        assertTrue(checker.checkField(Arrays.asList(otherOption, "展会"), context(status, false), true));
    }
}
