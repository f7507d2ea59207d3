/*
 * Static helpers for metadata-driven forms: looking up select options, turning a layout, an object
 * describe and object data into view-argument lists, converting and parsing loose values,
 * formatting dates and numbers, and wiring a few Android views. The view-argument builders form a
 * chain. buildComponentViewArgs wraps each layout component, buildSectionViewArgs expands one
 * component into its sections, and buildSectionFormFieldViewArgs expands a section into per-field
 * arguments. Those per-field arguments merge the describe's field definitions into fresh copies.
 * No method keeps state between calls; the only shared value is the separator constant used by
 * getFieldApiNames.
 */
package com.mibetra.fs.metadata.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.ComponentType;
import com.mibetra.fs.metadata.beans.components.FormComponent;
import com.mibetra.fs.metadata.beans.components.GroupComponent;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.formfields.RenderType;
import com.mibetra.fs.metadata.beans.sections.Section;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewArg;
import com.mibetra.fs.metadata.modify.modelviews.section.beans.SectionViewArg;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.lidroid.xutils.util.FSNetUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MetaDataUtils {
    /**
     * Marks both the start and the end of a field reference inside an expression string parsed by
     * getFieldApiNames.
     */
    public static final Character SEPARATOR_CHAR = '$';

    /**
     * Linear scan comparing with TextUtils.equals, so a null value matches an option whose value
     * is null. Returns the first match's position, or -1 when options is null or nothing matches.
     */
    public static int indexOfOptionValue(List<Option> options, String value) {
        if (options != null) {
            Option option;
            for (int i = 0; i < options.size(); i++) {
                option = options.get(i);
                if (TextUtils.equals(option.getValue(), value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same first-match rule as indexOfOptionValue, but returns the Option itself, or null.
     */
    public static Option findOptionByValue(List<Option> options, String value) {
        if (options != null) {
            for (int i = 0; i < options.size(); ++i) {
                Option option = options.get(i);
                if (TextUtils.equals(option.getValue(), value)) {
                    return option;
                }
            }
        }
        return null;
    }

    /**
     * The extra text is read from the data key made of the field name plus "__o" and appended
     * after a full-width colon. For example, label "Other", field "f" and f__o = "x" give
     * "Other：x". A missing key leaves the label followed by the colon alone.
     */
    public static String buildOptionLabelWithData(Option option, String fName, ObjectData objectData) {
        if (option == null) return "";

        if (objectData == null) {
            return option.getLabel();
        } else {
            String key = fName + "__o";

            String background = objectData.getString(key);
            if (background == null) background = "";

            return option.getLabel() + "：" + background;
        }
    }

    /**
     * Result order follows values, and values with no matching option are dropped. A null values
     * list returns null, while null options give an empty list, since every lookup returns -1.
     */
    public static List<Integer> getOptionIndexes(List<Option> options, List<String> values) {
        if (values == null) {
            return null;
        }
        List<Integer> indexes = new ArrayList<>(values.size());
        for (String value : values) {
            int index = indexOfOptionValue(options, value);
            if (index >= 0) {
                indexes.add(index);
            }
        }
        return indexes;
    }

    /**
     * Labels come out in options order, not values order, and each option appears at most once
     * even if its value repeats in values.
     */
    public static List<String> getLabelsByValues(List<String> values, List<Option> options) {
        List<String> labels = new ArrayList<>();
        if (values == null || options == null) {
            return labels;
        }
        for (Option option : options) {
            if (values.contains(option.getValue())) {
                labels.add(option.getLabel());
            }
        }
        return labels;
    }

    public static List<String> getOptionValues(List<Option> options) {
        List<String> values = new ArrayList<>();
        if (options != null) {
            for (Option option : options) {
                values.add(option.getValue());
            }
        }
        return values;
    }

    /**
     * The component's backing map is rewrapped as a FormComponent to read its sections. Returns
     * null, not an empty list, when there are no sections; callers must handle that.
     */
    public static List<SectionViewArg> buildSectionViewArgs(ComponentViewArg componentViewArg) {
        FormComponent formComponent = new FormComponent(componentViewArg.component.getMap());
        List<Section> sections = formComponent.getFieldSection();
        List<SectionViewArg> sectionViewArgs = null;
        if (sections != null) {
            sectionViewArgs = new ArrayList<>(sections.size());
            for (Section section : sections) {
                sectionViewArgs.add(new SectionViewArg(section, componentViewArg.objectDescribe,
                        componentViewArg.objectData, componentViewArg.component, componentViewArg.actionType));
            }
        }
        return sectionViewArgs;
    }

    /**
     * 构建SectionViewArg中FormFields信息
     */
    public static List<FormFieldViewArg> buildSectionFormFieldViewArgs(SectionViewArg sectionViewArg) {
        // A null argument or a null section yields an empty list. The section's index is passed
        // through in the action slot with fromCtl false, so a field named "name" is kept here.
        List<FormFieldViewArg> formFieldViewArgs;
        if (sectionViewArg != null && sectionViewArg.section != null) {
            formFieldViewArgs = buildFormFieldViewArgsForComponent(sectionViewArg.objectData,
                    sectionViewArg.describe, sectionViewArg.component, sectionViewArg.section.getFormFields(),
                    sectionViewArg.index, false);
        } else {
            formFieldViewArgs = new ArrayList<>();
        }
        return formFieldViewArgs;
    }

    /**
     * The standalone path: no component, and fromCtl true, so the "name" field is skipped.
     */
    public static List<FormFieldViewArg> buildFormFieldViewArgs(ObjectData objectData, ObjectDescribe objectDescribe, List<FormField> formFields, int action) {
        return buildFormFieldViewArgsForComponent(objectData, objectDescribe, null, formFields, action, true);
    }

    private static List<FormFieldViewArg> buildFormFieldViewArgsForComponent(ObjectData objectData, ObjectDescribe objectDescribe,
                                                                             Component component, List<FormField> formFields,
                                                                             int action, boolean fromCtl) {
        // Null or empty formFields return a new empty list before the describe is read.
        if (formFields == null || formFields.isEmpty()) {
            return new ArrayList<>();
        }
        List<FormFieldViewArg> formFieldViewArgs = new ArrayList<>();
        // fieldMaps and groupMapCollection are two views of the describe's field definitions, one
        // keyed by api name for lookup and one for the area-group scan.
        Map<String, Map> fieldMaps = new HashMap<>();
        Map<String, AreaGroupField> areaFieldMap = new HashMap<>();
        // 描述中所有字段的信息
        Collection<Map> groupMapCollection = new ArrayList<>();
        if (objectDescribe != null && objectDescribe.getFieldMaps() != null) {
            groupMapCollection.addAll(objectDescribe.getFieldMaps().values());
            fieldMaps.putAll(objectDescribe.getFieldMaps());
        }
        // Indexes each area group by the api name of its country field. The map is copied into the
        // AreaGroupField so the describe's own map is not shared, and a later group with the same
        // country name replaces an earlier one.
        for (Map map : groupMapCollection) {
            if (FieldType.GROUP.key.equals(map.get("type"))
                    && "area".equals(map.get("group_type"))) {
                final AreaGroupField areaGroupField = new AreaGroupField(new HashMap<>(map));
                areaFieldMap.put(areaGroupField.getAreaCountryFieldName(), areaGroupField);
            }
        }
        for (FormField formField : formFields) {
            // Only the fromCtl path drops the "name" field; the section path keeps it.
            if ("name".equals(formField.getFieldName()) && fromCtl) {
                continue;
            }
            final Field field = new Field(new HashMap<>()); // 使用全新的Field,不修改描述中的原始数据

            // A form field missing from the describe still gets an argument, backed by an empty
            // Field.
            if(fieldMaps.get(formField.getFieldName())!=null) {
                field.getMap().putAll(fieldMaps.get(formField.getFieldName()));
            }

            // A country field that belongs to an area group is replaced by one argument for the
            // whole group. The synthetic FormField carries over only read-only and required, and
            // the value is null, so the group reads its parts from objectData itself.
            if (FieldType.COUNTRY.key.equals(field.getType())) {
                // 如果是区域国家字段则使用转换后的国家字段
                final Field areaCountryField = areaFieldMap.get(field.getApiName());
                if (areaCountryField != null) {
                    final FormField areaFormField = new FormField();
                    areaFormField.setFieldName(areaCountryField.getApiName());
                    areaFormField.setReadOnly(formField.isReadOnly());
                    areaFormField.setRequired(formField.isRequired());
                    formFieldViewArgs.add(new FormFieldViewArg(objectDescribe, areaCountryField,
                            areaFormField, null, objectData, component, action));
                    continue;
                }
            } else if (FieldType.PROVINCE.key.equals(field.getType())
                    || FieldType.CITY.key.equals(field.getType())
                    || FieldType.DISTRICT.key.equals(field.getType())) {
                continue; // 地区相关字段都忽略
            }
            // The field's current value is read from objectData by field name, or left null when
            // there is no data.
            formFieldViewArgs.add(new FormFieldViewArg(objectDescribe, field, formField,
                    objectData != null ? objectData.get(formField.getFieldName()) : null,
                    objectData, component, action));
        }
        return formFieldViewArgs;
    }

    /**
     * One ComponentViewArg per layout component in layout order, all sharing the same describe,
     * data and action. A null layout gives an empty list.
     */
    public static List<ComponentViewArg> buildComponentViewArgs(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout, int actionType) {
        List<ComponentViewArg> componentViewArgs = new ArrayList<>();
        if (layout != null) {
            for (Component component : (List<Component>) (List) layout.getComponents()) {
                componentViewArgs.add(new ComponentViewArg(component, objectDescribe, objectData, actionType));
            }
        }
        return componentViewArgs;
    }

    /**
     * 根据字段的formField信息创建hintText
     */
    public static String getHintText(final FormField formField) {
        return getHintTextWithMode(formField, true);
    }

    /**
     * In view mode (saveModel false) the text depends only on whether the field type is an input
     * type, and read-only is ignored. In save mode the input or select prompt is chosen the same
     * way, but a read-only field gets an empty hint. A null field type counts as a selection
     * field.
     */
    public static String getHintTextWithMode(FormField formField, boolean saveModel) {
        if (formField == null) {
            return "";
        }
        final FieldType fieldType = formField.getFieldType();
        if (!saveModel) {
            return fieldType != null && fieldType.isInputType ? "未填写" : "未选择";
        }
        String hint = fieldType != null && fieldType.isInputType ? "请输入" : "请选择";
        if (formField.isReadOnly()) {
            hint = "";
        }
        return hint;
    }

    /**
     * 校验是否为空
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    /**
     * The message is passed through String.valueOf, so a null message becomes the text "null".
     */
    public static <T> T requireNonNullWithMessage(T obj, @Nullable Object message) {
        if (obj == null)
            throw new NullPointerException(String.valueOf(message));
        return obj;
    }

    /**
     * While the text can scroll, the touch listener stops the parent (for example a scrolling
     * page) from stealing the gesture, and it releases the parent again on ACTION_UP. Returning
     * false lets the EditText still handle the touch itself.
     */
    public static void setupScrollableEditText(final EditText editText) {
        if (editText != null) {
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (isEditTextScrollable(editText)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    return false;
                }
            });
        }
    }

    private static boolean isEditTextScrollable(EditText editText) {
        int scrollY = editText.getScrollY();
        // Vertical overflow is the text layout height minus the visible content height. For
        // example, a layout of 300 in a view of 200 with paddings of 10 and 10 shows 180, so the
        // overflow is 120.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        // Zero overflow means the text fits exactly, so nothing can scroll.
        if (scrollRange == 0) {
            return false;
        }
        // After the decrement, 120 becomes 119, and at scrollY 0 the check 0 < 119 is true. Text
        // shorter than the view gives a negative range, and both tests fail while scrollY is 0.
        scrollRange--;
        return scrollY > 0 || scrollY < scrollRange;
    }

    /**
     * 将Integer类别列表转换为String列表
     */
    public static List<String> integersToStrings(List<Integer> list) {
        // Null input returns null. Null entries are skipped, so the result can be shorter than the
        // input.
        List<String> strings = null;
        if (list != null) {
            strings = new ArrayList<>();
            for (Integer value : list) {
                if (value != null) {
                    strings.add(value.toString());
                }
            }
        }
        return strings;
    }

    public static List<Integer> stringsToIntegers(List<String> list) {
        List<Integer> integers = null;
        if (list != null) {
            // Parsing happens inside one try. At the first entry Integer.parseInt rejects, the
            // loop stops and the integers already added are returned. Null entries are skipped,
            // not parsed.
            try {
                integers = new ArrayList<>();
                for (String value : list) {
                    if (value != null) {
                        integers.add(Integer.parseInt(value));
                    }
                }
            } catch (Exception e) {
            }
        }
        return integers;
    }

    /**
     * 将未知类型的对象转为Integer列表
     */
    public static List<Integer> toIntegerList(Object value) {
        // A List has its entries stringified, with nulls dropped. Any other non-empty toString
        // value becomes a single entry. Null returns null, while an empty string leads to an empty
        // list.
        List<Integer> resultList = null;
        if (value != null) {
            List<String> list = new ArrayList<>();
            if (value instanceof List) {
                list = toStringList((List) value);
            } else if (!TextUtils.isEmpty(value.toString())) {
                list.add(value.toString());
            }
            resultList = MetaDataUtils.stringsToIntegers(list);
        }
        return resultList;
    }

    /**
     * 将Object列表转换为List<String>
     */
    public static List<String> toStringList(List list) {
        List<String> result = null;
        if (list != null) {
            result = new ArrayList<>();
            for (Object o : list) {
                if (o != null) {
                    result.add(o.toString());
                }
            }
        }
        return result;
    }

    /**
     * 构造BackFillInfos对象用于后填充数据
     */
    public static BackFillInfos buildBackFillInfos(String fieldName, ObjectData data, boolean editable) {
        // Returns null when the field name is empty or there is no data. Otherwise it builds a
        // single-entry set whose value is the whole ObjectData, not one field's value.
        if (TextUtils.isEmpty(fieldName) || data == null) {
            return null;
        }
        BackFillInfos.Builder builder = BackFillInfos.builder();
        builder.add(buildBackFillInfo(fieldName, data, editable));
        return builder.build();
    }

    /**
     * 构造BackFillInfo对象用于后填充数据
     */
    public static BackFillInfo buildBackFillInfo(String fieldName, Object value, boolean editable) {
        BackFillInfo info = null;
        // A null value gives null instead of an info object, so callers adding the result must
        // expect it.
        if (value == null) {
            return null;
        }
        info = new BackFillInfo();
        info.editable = editable;
        info.fieldName = fieldName;
        info.value = value;
        return info;
    }

    /**
     * 判断对象或其字符串形式是否为空
     */
    public static boolean isEmptyValue(Object value) {
        // True for null or for a value whose toString is empty. A whitespace-only string counts as
        // not empty.
        return !(value != null && !TextUtils.isEmpty(value.toString()));
    }

    public static String stripNonNumeric(String str) {
        return filterNumeric(str, true);
    }

    /**
     * The kept set is digits, '-' and '.'. When allowChar is false the escaped hyphen is removed
     * from the pattern, which leaves "[^0-9.]", so minus signs are stripped too. For example
     * "-1,234.5a" gives "-1234.5" with allowChar true and "1234.5" with it false. Null or empty
     * input is returned as is.
     */
    public static String filterNumeric(String str, boolean allowChar) {
        if (!TextUtils.isEmpty(str)) {
            String regex = "[^0-9\\-.]";
            if (!allowChar) {
                regex = regex.replace("\\-", "");
            }
            str =  str.replaceAll(regex, "");
        }
        return str;
    }

    /**
     * Any string the BigDecimal constructor accepts passes, including exponent forms such as
     * "1e3". Null and empty return false.
     */
    public static boolean isDecimal(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                new BigDecimal(str);
                return true;
            } catch (NumberFormatException e) {
                // ignored
            }
        }
        return false;
    }

    /**
     * Collects each name enclosed between a pair of separators, in first-seen order and without
     * duplicates. For "$a__r.b$+$c$" the result is [a, c]: anything from the first dot on is
     * dropped, and "__r" is removed.
     */
    public static ArrayList<String> getFieldApiNames(String expression) {
        ArrayList<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(expression)) {
            Set<String> nameSet = new LinkedHashSet<>();
            // push adds at the head, so the collected characters are in reverse and get reversed
            // again before joining.
            ArrayDeque<Character> deque = new ArrayDeque<>();
            boolean grabing = false;

            char[] expressionChars = expression.toCharArray();
            for (char exprChar : expressionChars) {
                if (SEPARATOR_CHAR.charValue() == exprChar) {
                    // An empty deque at a separator opens a reference, and a non-empty one closes
                    // it. So "$$" never closes an empty name; "$$x$" yields "x".
                    if (deque.isEmpty()) {
                        grabing = true;     // 抓取状态
                    } else {
                        ArrayList<Character> characters = new ArrayList<>(deque);
                        Collections.reverse(characters);
                        String name = TextUtils.join("", characters);
                        // Keeps only the part before the first '.' and removes every "__r". For
                        // example "a__r.b" becomes "a".
                        name = name.split("\\.")[0].replace("__r", "");
                        nameSet.add(name);
                        grabing = false;
                        deque.clear();
                    }
                } else if (grabing) {
                    deque.push(exprChar);
                }
            }
            names.addAll(nameSet);
        }
        return names;
    }

    /**
     * 去掉小数的末尾的零
     */
    public static String trimTrailingZeros(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else if (!str.contains("e") && !str.contains("E")) {
            int pos = str.indexOf(".");
            if (pos >= 0) {
                // Zeros are removed only while a character remains after the dot position. "1.500"
                // becomes "1.5", and "2.00" becomes "2.", which the next step then turns into "2".
                while (pos < str.length() - 1 && str.endsWith("0")) {
                    str = str.substring(0, str.length() - 1);
                }
            }
            // Drops a dangling dot. A string with no dot has indexOf -1, which never equals length
            // - 1 for a non-empty string, so "100" is unchanged.
            if (str.indexOf(".") == str.length() - 1) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    public static String formatDateTime(Object object, String dateFormat, String defaultValue) {
        String result = (defaultValue == null ? "" : defaultValue);
        if (object != null) {
            // The object's string form is read as epoch milliseconds. A string that is not an
            // integer parses to 0 and so produces the default.
            long time = MetaDataUtils.parseLongOrZero(object.toString());
            // These listed values, and 0, all return the default instead of a formatted date.
            if (time != 0 && time != -1
                    && time != -1000 && time != 946656000000L) {
                String pattern = "yyyy-MM-dd HH:mm";
                if (!TextUtils.isEmpty(dateFormat)) {
                    pattern = dateFormat;
                }
                // A null or empty dateFormat falls back to "yyyy-MM-dd HH:mm", and formatting uses
                // Locale.CHINA with the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                result = sdf.format(time);
            }
        }
        return result;
    }

    /**
     * Returns 0 for empty input or any parse failure, so 0 cannot be told apart from a real
     * epoch-zero date.
     */
    public static long parseDateMillis(String dateString, String dateFormat) {
        long millis = 0;
        if (!TextUtils.isEmpty(dateString) && !TextUtils.isEmpty(dateFormat)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.CHINA);
                millis = format.parse(dateString).getTime();
            } catch (Exception ignored) {
            }
        }
        return millis;
    }

    public static int parseIntOrZero(String value) {
        return parseIntOrDefault(value, 0);
    }

    /**
     * Any exception, including one for null or non-numeric text, leaves the passed default in
     * place.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            defaultValue = Integer.parseInt(value);
        } catch (Exception ignored) {

        }
        return defaultValue;
    }

    public static long parseLongOrZero(String value) {
        return parseLongOrDefault(value, 0);
    }

    /**
     * Same rule as parseIntOrDefault but with Long.parseLong, so values beyond the int range
     * parse.
     */
    public static long parseLongOrDefault(String value, long defaultValue) {
        try {
            defaultValue = Long.parseLong(value);
        } catch (Exception ignored) {

        }
        return defaultValue;
    }

    /**
     * The string must split into exactly three parts on the literal "#%$". The first part is the
     * longitude, the second the latitude and the third the address. For example
     * "120.1#%$30.2#%$addr" gives longitude 120.1 and latitude 30.2. Any other part count, or a
     * value that is not a String, returns null.
     */
    public static FsLocationResult parseLocationResult(Object value) {
        if (value != null && value instanceof String) {
            String strValue = (String) value;
            if (!TextUtils.isEmpty(strValue)) {
                String[] values = TextUtils.split(strValue, "\\#\\%\\$");
                if (values.length == 3) {
                    FsLocationResult result = new FsLocationResult();
                    result.setLatitude(MetaDataUtils.parseDoubleOrZero(values[1]));
                    result.setLongitude(MetaDataUtils.parseDoubleOrZero(values[0]));
                    result.setAddress(values[2]);
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * An unparseable or null value prints its stack trace and yields 0, so a bad coordinate
     * becomes 0.
     */
    public static double parseDoubleOrZero(String value) {
        double latLng;
        try {
            latLng = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            latLng = 0;
        }
        return latLng;
    }

    /**
     * The popup's height is set to the space from the anchor's bottom edge to the screen's bottom
     * edge before it is shown. For example, with a screen height of 1920 from
     * FSScreen.getScreenHeight(), an anchor at y 400 and a height of 100, the popup is 1420 tall.
     */
    public static void showPopupBelowView(PopupWindow popupWindow, View parentView) {
        int[] pos = new int[2];
        parentView.getLocationOnScreen(pos);
        int offsetY = parentView.getHeight();

        int popupHeight = FSScreen.getScreenHeight() - offsetY - pos[1];
        popupWindow.setHeight(popupHeight);
        popupWindow.showAsDropDown(parentView);
    }

    /**
     * 统一处理图片信息URL
     *
     * @param id            显示图片的ID
     * @param imageSize     显示图片的尺寸类型(1、2、3)
     * @param objectApiName 对象的apiName
     */
    public static String getImageUrl(String id, int imageSize, String objectApiName) {
        // An empty id is returned unchanged, without a URL being built.
        if (!TextUtils.isEmpty(id)) {
            String urlSuffix = "";

            if (isOldSfaObject(objectApiName)) {//老SFA
                // In this branch the extension is cut at the first dot. Size 3 appends the
                // thumbnail suffix, and sizes 1, 2 and any other size leave the bare id.
                if (id.contains(".")) { //去掉扩展名
                    id = id.substring(0, id.indexOf("."));
                }

                switch (imageSize) {
                    case 1:
                        urlSuffix = "";
                        break;
                    case 2:
                        urlSuffix = "";
                        break;
                    case 3:
                        urlSuffix = ".thumb.1.jpg";
                        break;
                    default:
                        break;
                }

            } else {
                // In this branch "2.jpg" is the default, so sizes other than 1, 2 or 3 get the
                // size-2 suffix.
                urlSuffix = "2.jpg";
                switch (imageSize) {
                    case 1:
                        urlSuffix = "1.jpg";
                        break;
                    case 2:
                        urlSuffix = "2.jpg";
                        break;
                    case 3:
                        urlSuffix = "3.jpg";
                        break;
                    default:
                        break;
                }
            }

            // The id with its suffix is handed to WebApiUtils.getImgUrl, which builds the returned
            // URL.
            id = WebApiUtils.getImgUrl(id + urlSuffix);
        }

        return id;
    }

    /**
     * Decided by the isOldSFAObj flag of the CoreObjType that CoreObjType.valueOfApiName returns
     * for the api name.
     */
    public static boolean isOldSfaObject(String apiName) {
        final CoreObjType coreObjType = CoreObjType.valueOfApiName(apiName);
        return coreObjType.isOldSFAObj;
    }

    /**
     * Department names are looked up from headImg through the current user's contacts delegate.
     * Remark and department names are joined with " - ", a blank part is left out, and "--" is
     * shown when both are blank.
     */
    public static void setRemarkAndDepNamesText(TextView textView, String headImg, String remark) {
        StringBuilder builder = new StringBuilder();
        String depNames = FSContextManager.getCurUserContext().getContactsDataDelegate().getDepNames(headImg);
        if (!TextUtils.isEmpty(remark) && remark.trim().length() > 0) {
            builder.append(remark);
        }
        if (!TextUtils.isEmpty(depNames) && depNames.trim().length() > 0) {
            if (builder.length() > 0) {
                builder.append(" - ");
            }
            builder.append(depNames);
        }

        if (TextUtils.isEmpty(builder)) {
            textView.setText("--");
        } else {
            textView.setText(builder.toString());
        }
    }

    public static boolean isNetworkUnavailable() {
        // Any net type of zero or below from FSNetUtils counts as no network.
        return FSNetUtils.getInstance().getNetType() <= 0;
    }

    public static String getNetworkUnavailableMessage() {
        return "当前网络不可用，请检查设置";
    }

    /**
     * Mutates each FormField in place by copying its describe definition into its map, which
     * overwrites keys both share. The field name is tried first and the api name is the fallback;
     * fields with neither, or with no describe entry, are left as they are.
     */
    public static void fillFieldMaps(List<FormField> formFields, ObjectDescribe objectDescribe) {
        if (formFields == null || objectDescribe == null || objectDescribe.getFieldMaps() == null) {
            return;
        }
        for (FormField formField : formFields) {
            String fieldName = formField.getFieldName();
            if (TextUtils.isEmpty(fieldName)) {
                fieldName = formField.getApiName();
            }
            if (!TextUtils.isEmpty(fieldName)) {
                Map map = objectDescribe.getFieldMaps().get(fieldName);
                if (map != null) {
                    formField.getMap().putAll(map);
                }
            }
        }
    }

    @NonNull
    public static List<FormField> getLayoutFormFields(Layout layout) {
        return collectLayoutFormFields(layout, true, null);
    }

    @NonNull
    public static List<FormField> getLayoutFormFieldsByRenderType(Layout layout, RenderType renderType) {
        return collectLayoutFormFields(layout, false, renderType);
    }

    /**
     * 获取布局中所有FormComponent(包括分组中的)各Section的FormFields,getAll为false时按renderType过滤
     */
    @NonNull
    private static List<FormField> collectLayoutFormFields(Layout layout, boolean getAll, RenderType renderType) {
        List<FormField> collectFormFields = new ArrayList<>();
        if (layout != null) {
            final List<Component> components = (List<Component>) (List) layout.getComponents();
            if (components != null) {
                for (Component component : components) {
                    if (component.getType() == ComponentType.FORM) {
                        collectFormFields.addAll(collectSectionFormFields(component.to(FormComponent.class), getAll, renderType));
                    } else if (component.getType() == ComponentType.GROUP) {
                        // 补齐分组中的Form信息
                        GroupComponent groupComponent = component.to(GroupComponent.class);
                        List<Component> groupChildren = groupComponent.getChildComponent();
                        if (groupChildren == null) {
                            continue;
                        }
                        for (Component itemComponent : groupChildren) {
                            if (itemComponent.getType() == ComponentType.FORM) {
                                collectFormFields.addAll(collectSectionFormFields(itemComponent.to(FormComponent.class), getAll, renderType));
                            }
                        }
                    }
                }
            }
        }
        return collectFormFields;
    }

    @NonNull
    private static List<FormField> collectSectionFormFields(FormComponent formComponent, boolean getAll, RenderType renderType) {
        List<FormField> collectFormFields = new ArrayList<>();
        if (formComponent != null) {
            List<Section> sections = formComponent.getFieldSection();
            if (sections != null) {
                for (Section section : sections) {
                    List<FormField> sectionFormFields = section.getFormFields();
                    if (sectionFormFields != null) {
                        if (getAll) {
                            collectFormFields.addAll(sectionFormFields);
                        } else {
                            for (FormField field : sectionFormFields) {
                                // Compared with ==, so a null renderType matches only fields whose
                                // render type is also null.
                                if (field.getRenderType() == renderType) {
                                    collectFormFields.add(field);
                                }
                            }
                        }
                    }
                }
            }
        }
        return collectFormFields;
    }

    /**
     * Two nulls are equal and one null is unequal; otherwise the first value's equals decides.
     */
    public static boolean isEqualValue(Object value1, Object value2) {
        if (value1 == null || value2 == null) {
            return value1 == null && value2 == null;
        }
        return value1.equals(value2);
    }

    /**
     * Each key is searched only at the current tree level. A match appends its name, with "/"
     * between names, and moves to that item's children. For example keys ["1","11"] with item 1
     * "A" whose child 11 is "B" give "A/B". A key with no match is skipped and the level stays the
     * same.
     */
    public static String getEnumLabelPath(List<EnumDetailInfo> enumList, List<String> keys) {
        if (enumList == null || enumList.isEmpty() || keys == null || keys.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            // Ends the walk once a matched item has no children, so any later keys are ignored.
            if (enumList == null || enumList.isEmpty()) {
                break;
            }
            for (EnumDetailInfo item : enumList) {
                if (TextUtils.equals(item.mItemcode, key)) {
                    if (builder.length() > 0) {
                        builder.append("/");
                    }
                    builder.append(item.mItemname);
                    enumList = item.mChildren;
                    break;
                }
            }
        }
        return builder.toString();
    }

    /**
     * A null type returns an empty list without reading the source. Otherwise the source must be
     * non-null, and matches keep their source order.
     */
    public static List<Component> filterComponentsByType(List<Component> sourceComponents, ComponentType componentType) {
        List<Component> filteringComponents;
        if (componentType == null) {
            filteringComponents = new ArrayList<>();
        } else {
            filteringComponents = new ArrayList<>();
            for (Component item : sourceComponents) {
                if (item.getType() == componentType) {
                    filteringComponents.add(item);
                }
            }
        }
        return filteringComponents;
    }
}
