/*
 * Static helpers for custom-field form views. One path turns model views into field data: the
 * shared FieldModelViewController converts them, removeDuplicateFields keeps one entry per field
 * name and owner type, and filterVisibleFields drops values without show right. Another path
 * builds back-fill maps from an annotated source object or a Bundle. mergeBackFillData then merges
 * those maps, together with the current user for owner fields, into field data. Other helpers wire
 * views together: they link lookup parents to children, validate email on focus loss, and evaluate
 * calculated-field formulas whose results are posted to the UI thread.
 */
package com.sybefen.plugin.crm.custom_field;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.customfieldannotations.ObjField;
import com.mibetra.fs.pluginapi.crm.customfieldannotations.ObjFieldType;
import com.mibetra.fs.pluginapi.crm.customfieldannotations.ObjsField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.type.ServiceSelectType;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CalculateFormulaModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.CalculateModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.MultiPicChoiceModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.FieldModelViewController;
import com.sybefen.plugin.crm.utils.ArithHelper;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomFieldUtils {

    /**
     * One converter instance shared by every static call in this class; the three getFieldData
     * methods all go through it.
     */
    private static FieldModelViewController fieldModelViewController = new FieldModelViewController();

    /**
     * Returns the caption of the first view, in list order, that is marked required, is visible,
     * has no value and is editable under field auth. Returns null when none matches or the list is
     * null; views without a tag are skipped.
     */
    public static String getRequiredEmptyFieldCaption(List<CustomFieldModelView> customFieldModelViews) {
        String fieldCaption = null;
        if (customFieldModelViews != null) {
            for (CustomFieldModelView view : customFieldModelViews) {
                UserDefinedFieldInfo fieldInfo = view.getTag();
                if (fieldInfo != null && fieldInfo.mIsnotnull && view.isVisible() && view.isEmpty() && view.isEditAbleByFieldAuth()) {
                    fieldCaption = fieldInfo.mFieldcaption;
                    break;
                }


            }
        }
        return fieldCaption;
    }

    /**
     * Unlike getRequiredEmptyFieldCaption, visibility comes from the field's modify_IsVisible flag
     * rather than from the view, and field auth is not checked. Fields lacking extendPropEntity
     * are skipped.
     */
    public static String getVisibleRequiredEmptyFieldCaption(List<CustomFieldModelView> customFieldModelViews) {
        String fieldCaption = null;
        if (customFieldModelViews != null) {
            for (CustomFieldModelView view : customFieldModelViews) {
                UserDefinedFieldInfo fieldInfo = view.getTag();
                if (fieldInfo != null && fieldInfo.extendPropEntity != null && fieldInfo.extendPropEntity.modify_IsVisible && fieldInfo.mIsnotnull && view.isEmpty()) {
                    fieldCaption = fieldInfo.mFieldcaption;
                    break;
                }

            }
        }
        return fieldCaption;
    }

    /**
     * Maps exactly "0000" and "00" to one fixed replacement string; every other input, null
     * included, is returned unchanged.
     */
    public static String normalizeUnknownValue(String str) {
        String ret;
        if ("0000".equals(str) || "00".equals(str)) {
            ret = "\u672a\u77e5";
        } else {
            ret = str;
        }
        return ret;
    }

    /**
     * Runs a single view through the same pipeline as getFieldDataList and returns its one entry.
     * get(0) throws when the view yields no data or its value fails the show-right check, so
     * callers need a view with visible data.
     */
    public static UserDefineFieldDataInfo getFieldDataInfo(CustomFieldModelView customFieldModelView) {

        List<CustomFieldModelView> customFieldModelViews = new ArrayList<CustomFieldModelView>();
        customFieldModelViews.add(customFieldModelView);
        List<UserDefineFieldDataInfo> fieldDataList = fieldModelViewController.convertAll(toCrmModelViews(customFieldModelViews));
        //去除重复的字段
        fieldDataList = removeDuplicateFields(fieldDataList);
        //去除不可见的字段值
        fieldDataList = filterVisibleFields(fieldDataList);
        return fieldDataList.get(0);
    }

    public static List<UserDefineFieldDataInfo> getFieldDataList(List<CustomFieldModelView> customFieldModelViews) {
        List<UserDefineFieldDataInfo> fieldDataList = fieldModelViewController.convertAll(toCrmModelViews(customFieldModelViews));
        //去除重复的字段
        fieldDataList = removeDuplicateFields(fieldDataList);
        //去除不可见的字段值
        return filterVisibleFields(fieldDataList);
    }

    /**
     * Same pipeline as getFieldDataList; only the converter call differs, using convertNonEmpty
     * instead of convertAll.
     */
    public static List<UserDefineFieldDataInfo> getFieldDataListByRule(List<CustomFieldModelView> customFieldModelViews) {
        List<UserDefineFieldDataInfo> fieldDataList = fieldModelViewController.convertNonEmpty(toCrmModelViews(customFieldModelViews));
        //去除重复的字段
        fieldDataList = removeDuplicateFields(fieldDataList);
        //去除不可见的字段值
        return filterVisibleFields(fieldDataList);
    }

    //值为空时隐藏
    public static void bindTextValue(TextModel textModel, String value) {
        // Hides the whole row, not just the text; the previous text is left in place while the row
        // is hidden.
        if (TextUtils.isEmpty(value)) {
            textModel.getView().setVisibility(View.GONE);
        } else {
            textModel.getView().setVisibility(View.VISIBLE);
            textModel.getContentView().setText(value);
        }
    }

    //值为空时隐藏
    public static void bindClickValue(ClickModel clickModel, String value) {
        if (TextUtils.isEmpty(value)) {
            clickModel.getView().setVisibility(View.GONE);
        } else {
            clickModel.getView().setVisibility(View.VISIBLE);
            clickModel.loadData(value);
        }
    }

    /**
     * Collects the non-empty values of fields with type 18 or named Mobile, Tel or Phone, in list
     * order, skipping fields whose auth for this object type is 0. Returns null, not an empty
     * list, for a null input; every entry needs a non-null mFieldvalue.
     */
    public static List<String> getPhoneValues(ServiceObjectType objectType, List<UserDefineFieldDataInfo> fieldDataList) {
        List<String> result = new ArrayList<>();
        if (fieldDataList == null) {
            return null;
        }
        for (UserDefineFieldDataInfo info : fieldDataList) {
            if (info.mFieldtype == 18 || TextUtils.equals(info.mFieldname, "Mobile")
                    || TextUtils.equals(info.mFieldname, "Tel") || TextUtils.equals(info.mFieldname, "Phone")) {
                if (!TextUtils.isEmpty(info.mFieldvalue.mValue)) {
                    if (UDFAuthDataHelper.findFieldAuth(objectType.value, info.mFieldname) == 0) {//字段隐藏了
                        continue;
                    }
                    result.add(info.mFieldvalue.mValue);
                }
            }
        }
        return result;
    }

    /**
     * Same as getPhoneValues, but selects by field type 19 only.
     */
    public static List<String> getEmailValues(ServiceObjectType objectType, List<UserDefineFieldDataInfo> fieldDataList) {
        List<String> result = new ArrayList<>();
        if (fieldDataList == null) {
            return null;
        }
        for (UserDefineFieldDataInfo info : fieldDataList) {
            if (info.mFieldtype == 19) {
                if (!TextUtils.isEmpty(info.mFieldvalue.mValue)) {
                    if (UDFAuthDataHelper.findFieldAuth(objectType.value, info.mFieldname) == 0) {//字段隐藏了
                        continue;
                    }
                    result.add(info.mFieldvalue.mValue);
                }
            }
        }
        return result;

    }


    /**
     * Adds field data for definitions the existing data lacks. Existing entries are indexed by
     * name and owner type. Each definition can get an owner entry from the current user, and a
     * back-fill entry when the map has its name and no existing entry matches. New entries are
     * appended to the given list, which is created if null, so the result is null only when the
     * list was null and nothing was added.
     */
    public static List<UserDefineFieldDataInfo> mergeBackFillData(Map<String, BackFillInfo> backfillData,
                                                                  List<UserDefinedFieldInfo> udfDefeinList,
                                                                  List<UserDefineFieldDataInfo> userDefineFieldDataInfos) {
        //key = fieldname_ownerType
        Map<String, UserDefineFieldDataInfo> defineFieldDataInfoHashMap = new HashMap<>();
        if (userDefineFieldDataInfos != null) {
            for (UserDefineFieldDataInfo info : userDefineFieldDataInfos) {
                String key = buildFieldKey(info);
                defineFieldDataInfoHashMap.put(key, info);
            }
        }

        if (udfDefeinList != null && !udfDefeinList.isEmpty()) {
            for (UserDefinedFieldInfo udfInfo : udfDefeinList) {

                //如果字段是所有人 需要自动回填
                if ((TextUtils.equals(udfInfo.mFieldname, "OwnerID") || TextUtils.equals(udfInfo.mFieldname, "BelongerID")) && udfInfo.mFieldtype == 16) {
                    User currentUser = Shell.getCurrentUser();
                    if (currentUser != null) {
                        ArrayList<String> names = new ArrayList<>();
                        names.add(currentUser.getName());
                        UserDefineFieldDataInfo dataInfo = null;
                        if (defineFieldDataInfoHashMap.get(buildFieldKey(udfInfo)) == null) {
                            dataInfo = new UserDefineFieldDataInfo();
                        } else {
                            dataInfo = defineFieldDataInfoHashMap.get(buildFieldKey(udfInfo));
                        }

                        dataInfo.mFieldname = udfInfo.mFieldname;
                        dataInfo.mOwnerType = udfInfo.mOwnertype;
                        dataInfo.mFieldvalue = new UserDefineFieldValueInfo();
                        dataInfo.mFieldvalue.mValue = String.valueOf(currentUser.getId());
                        dataInfo.mFieldvalue.mNames = names;
                        if (userDefineFieldDataInfos == null) {
                            userDefineFieldDataInfos = new ArrayList<>();
                        }
                        userDefineFieldDataInfos.add(dataInfo);
                    }


                }
                if (backfillData != null) {
                    //如果字段名字相同，值又为null，则需要回填
                    BackFillInfo backFillInfo = backfillData.get(udfInfo.mFieldname);
                    UserDefineFieldDataInfo valueToCovertMap = defineFieldDataInfoHashMap.get(buildFieldKey(udfInfo));

                    // A back-fill entry applies only if no existing data has this key and the
                    // entry carries a value or a content.
                    if (null != backFillInfo && null == valueToCovertMap && (backFillInfo.value != null || backFillInfo.content != null)) {
                        UserDefineFieldDataInfo dataInfo = new UserDefineFieldDataInfo();
                        if (userDefineFieldDataInfos == null) {
                            userDefineFieldDataInfos = new ArrayList<>();
                        }
                        userDefineFieldDataInfos.add(dataInfo);
                        dataInfo.mFieldname = udfInfo.mFieldname;
                        dataInfo.mOwnerType = udfInfo.mOwnertype;
                        dataInfo.mFieldvalue = new UserDefineFieldValueInfo();

                        //是否可编辑
                        if (!backFillInfo.editable) {
                            udfInfo.fieldAuth = 1;
                        }

                        // Only String values are taken; any other value type, such as a Long id,
                        // leaves targetValue empty. Content also accepts Long, which becomes its
                        // decimal text, e.g. 42L gives "42".
                        String targetValue = "";
                        if (backFillInfo.value instanceof String) {
                            targetValue = (String) backFillInfo.value;
                        }

                        String targetContent = "";
                        if (backFillInfo.content instanceof String) {
                            targetContent = (String) backFillInfo.content;
                        } else if (backFillInfo.content instanceof Long) {
                            targetContent = String.valueOf(backFillInfo.content);
                        }

                        // Type 16 stores the value plus a one-name list, types 8 and 13 store only
                        // the value, and all other types store the content. Example: type 16 with
                        // value "1001" and null content gives mValue "1001" and names ["--"].
                        switch (udfInfo.mFieldtype) {
                            case 16:
                                if (TextUtils.isEmpty(targetContent) && !TextUtils.isEmpty(targetValue)) {
                                    //如果content为null,value不为null，让它等于"--" 保证显示出来
                                    targetContent = "--";
                                }
                                dataInfo.mFieldvalue.mValue = targetValue;
                                ArrayList<String> names = new ArrayList<>();
                                names.add(targetContent); //所有人要显示名字
                                dataInfo.mFieldvalue.mNames = names;
                                break;
                            case 8:
                            case 13:
                                dataInfo.mFieldvalue.mValue = targetValue;
                                break;
                            default:
                                dataInfo.mFieldvalue.mValue = targetContent;
                                break;
                        }
                    }
                }
            }
        }
        return userDefineFieldDataInfos;
    }

    /**
     * Both overloads build the same key format, so data and definitions meet in one map; e.g. name
     * Tel with owner type 2 gives "Tel_2".
     */
    private static String buildFieldKey(UserDefineFieldDataInfo dataInfo) {
        return dataInfo.mFieldname + "_" + dataInfo.mOwnerType;
    }

    private static String buildFieldKey(UserDefinedFieldInfo udfInfo) {
        return udfInfo.mFieldname + "_" + udfInfo.mOwnertype;
    }

    /**
     * Delegates using the numeric value of the object type.
     */
    public static Map<String, BackFillInfo> getBackFillInfos(ServiceObjectType objectType, Object sourceData) {
        return getBackFillInfosFromObject(objectType.value, sourceData);
    }


    /**
     * Reads each declared field of sourceData that carries ObjsField. For every ObjField whose
     * target resolves to objectType or to UnKnow, it records the field's value under the target
     * field name. Only fields declared on the object's own class are read, not inherited ones.
     * Fields without show right are set to null on sourceData itself, so the caller's object is
     * changed.
     */
    public static Map<String, BackFillInfo> getBackFillInfosFromObject(int objectType, Object sourceData) {
        Map<String, BackFillInfo> backFillInfoMap = new HashMap<>();
        if (sourceData != null) {
            Field[] declaredFields = sourceData.getClass().getDeclaredFields();
            final int fieldLen = declaredFields.length;
            Field field;
            ObjsField objsField;
            ObjField[] objFields;
            ObjField objField;
            for (int i = 0; i < fieldLen; i++) {
                field = declaredFields[i];
                objsField = field.getAnnotation(ObjsField.class);
                if (objsField != null) {
                    objFields = objsField.objFields();
                    ServiceObjectType tmpType;
                    // Type and name reset for each Java field. Within one field, an ObjField with
                    // an empty name or null type inherits them from the previous matching
                    // ObjField. Example: (name "Name", ID, editable) followed by (empty name,
                    // CONTENT, not editable) fill one BackFillInfo "Name" with the field value as
                    // both value and content, and editable false.
                    ObjFieldType fieldType = ObjFieldType.CONTENT;
                    String targetFieldName = "";
                    for (int j = 0, length = objFields.length; j < length; j++) {
                        objField = objFields[j];
                        tmpType = ServiceObjectType.valueOfCore(objField.target());
                        // Targets that do not resolve, or that resolve to another object type, are
                        // ignored.
                        if (tmpType != null && (tmpType.value == objectType || tmpType.value == ServiceObjectType.UnKnow.value)) {
                            ObjFieldType declaredType = objField.fieldType();
                            String declaredName = objField.targetFieldName();
                            boolean editable = objField.editable();
                            //未声明的名称和类型沿用上一个注解的
                            if (!TextUtils.isEmpty(declaredName)) {
                                targetFieldName = declaredName;
                            }

                            if (declaredType != null) {
                                fieldType = declaredType;
                            }

                            // Several ObjFields or Java fields naming the same target share one
                            // BackFillInfo; editable stays true only if all of them are editable.
                            if (!TextUtils.isEmpty(targetFieldName)) {
                                BackFillInfo backFillInfo = backFillInfoMap.get(targetFieldName);
                                if (backFillInfo == null) {
                                    backFillInfo = new BackFillInfo();
                                    backFillInfo.fieldName = targetFieldName;
                                    backFillInfo.editable = editable;
                                    backFillInfoMap.put(targetFieldName, backFillInfo);
                                } else {
                                    backFillInfo.editable = backFillInfo.editable && editable;
                                }

                                //处理字段权限
                                field.setAccessible(true);
                                // The show-right check looks only at String, Integer and Long
                                // values; values of other types always pass. Access failures are
                                // printed and processing continues.
                                try {
                                    Object value = field.get(sourceData);
                                    boolean hasAuth = true;
                                    if (value instanceof String) {
                                        hasAuth = FieldAuthUtils.isHasShowRight((String) value);
                                    } else if (value instanceof Integer) {
                                        hasAuth = FieldAuthUtils.isHasShowRight((Integer) value);
                                    } else if (value instanceof Long) {
                                        hasAuth = FieldAuthUtils.isHasShowRight((Long) value);
                                    }

                                    if (!hasAuth) {
                                        //清除无权限的字段
                                        field.set(sourceData, null);
                                    }
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }

                                // Re-reads the field after the possible clearing, so a field
                                // without show right contributes nothing. ID-typed annotations
                                // fill value and all others fill content; a null field leaves both
                                // as they were.
                                field.setAccessible(true);
                                try {
                                    Object value = field.get(sourceData);
                                    if (value != null) {
                                        if (fieldType == ObjFieldType.ID) {
                                            backFillInfo.value = value;
                                        } else {
                                            backFillInfo.content = value;
                                        }
                                    }
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return backFillInfoMap;
    }

    /**
     * Builds back-fill entries from every non-null Bundle entry. Keys follow the Bundle's
     * iteration order, and later put or putAll calls replace earlier entries with the same field
     * name.
     */
    public static Map<String, BackFillInfo> getBackFillInfosFromBundle(int objectType, Bundle bundle) {
        Map<String, BackFillInfo> backFillInfoMap = new HashMap<String, BackFillInfo>();
        if (bundle == null || bundle.keySet().size() <= 0) {
            return backFillInfoMap;
        }
        for (String key : bundle.keySet()) {
            if (TextUtils.isEmpty(key) || bundle.get(key) == null) {
                continue;
            }
            Object value = bundle.get(key);
            // A source object under this key is expanded through getBackFillInfosFromObject, which
            // may clear fields on that object.
            if (TextUtils.equals("relatedObjectSourceObject", key) && value instanceof CrmSourceObject) {
                Map<String, BackFillInfo> tmpMap = getBackFillInfosFromObject(objectType, ((CrmSourceObject) value).sourceData);
                if (tmpMap != null && tmpMap.size() > 0) {
                    backFillInfoMap.putAll(tmpMap);
                }
            } else if (TextUtils.equals("sMetaBackFillKey5724fsfds_34dddxxx", key) && value instanceof BackFillInfos) {
                backFillInfoMap.putAll(((BackFillInfos) value).getBackFillInfoMap());
            } else {
                // Any other entry becomes a BackFillInfo built from the key, the value twice and
                // true.
                backFillInfoMap.put(key, new BackFillInfo(key, value, value, true));
            }
        }
        return backFillInfoMap;
    }

    /**
     * Switches every LookupModel whose field is named Introducer to the AllContact selection
     * scene; other views are untouched.
     */
    public static void setIntroducerSelectAll(List<CustomFieldModelView> customFieldModelViews) {
        final int size = customFieldModelViews != null ? customFieldModelViews.size() : 0;
        if (size < 1) {
            return;
        }
        for (CustomFieldModelView modelView : customFieldModelViews) {
            final UserDefinedFieldInfo fieldInfo = modelView.getTag();
            if (modelView instanceof LookupModel) {
                if (TextUtils.equals(fieldInfo.mFieldname, "Introducer")) {
                    ((LookupModel) modelView).setScene(ServiceSelectType.AllContact);
                }
            }
        }
    }

    /**
     * Pairs lookup views as parent and child. A view is the child of another when its
     * referRuleObj.mSuperModelName equals that view's field name and both share an owner type.
     * Every ordered pair is checked, so a parent can gain several children; every lookup's tag
     * needs a non-null referRuleObj.
     */
    public static void linkLookupModels(List<CustomFieldModelView> customFieldModelViews) {
        final int size = customFieldModelViews != null ? customFieldModelViews.size() : 0;
        if (size < 1) {
            return;
        }
        List<LookupModel> lookupModels = new ArrayList<>();
        for (CustomFieldModelView modelView : customFieldModelViews) {
            if (modelView instanceof LookupModel) {
                lookupModels.add((LookupModel) modelView);
            }
        }
        final int lookUpModelSize = lookupModels != null ? lookupModels.size() : 0;
        if (lookUpModelSize < 2) {//小于2个不需要进行绑定
            return;
        }
        for (LookupModel lookupModel : lookupModels) {
            UserDefinedFieldInfo fieldInfo = lookupModel.getTag();
            for (LookupModel childModel : lookupModels) {
                UserDefinedFieldInfo childInfo = childModel.getTag();
                if (fieldInfo.mFieldname.equals(childInfo.referRuleObj.mSuperModelName) && fieldInfo.mOwnertype == childInfo.mOwnertype) { //  childInfo 是子集
                    childModel.setParentModel(lookupModel);
                    lookupModel.addChildModel(childModel);
                }
            }
        }
    }

    /**
     * Substitutes each source view's current text for its bracketed field name in the formula;
     * empty views count as 0 and commas are stripped. Example: "[A]*[B]" with A showing "1,200"
     * and B empty gives "1200*0". Returns null for an empty formula or no source views, and names
     * matched by no view stay bracketed.
     */
    static String replaceFormulaFields(String formulaTxt, ArrayList<CalculateFormulaModelView> srcModels) {
        String result;
        if (!TextUtils.isEmpty(formulaTxt) && srcModels != null && !srcModels.isEmpty()) {
            for (CustomFieldModelView v : srcModels) {
                String r = "0";
                if (v instanceof CalculateFormulaModelView && !v.isEmpty()) {
                    r = ((CalculateFormulaModelView) v).getContentText();
                }
                r = r.replace(",", "");
                String fieldName = "[" + v.getTag().mFieldname + "]";
                formulaTxt = formulaTxt.replace(fieldName, r);
            }
            result = formulaTxt;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * The view's context must be an Activity. The text is formatted and set on that Activity's UI
     * thread, and nothing happens when the context is null.
     */
    static void setCalculatedValueOnUi(final CalculateModel calculateModel, final String value) {
        if (calculateModel.getContext() != null) {
            ((Activity) calculateModel.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    calculateModel.setContentText(formatNumber(value));
                }
            });
        }
    }

    /**
     * Evaluates the expression with ArithHelper and prints at most six decimals without grouping;
     * e.g. a numeric result of 600.0 prints as "600" and 0.1234567 as "0.123457". Any exception
     * yields "N/A".
     */
    private static String formatNumber(String value) {
        String string;
        try {
            DecimalFormat decimalFormat = new DecimalFormat("##.######");
            string = String.valueOf(decimalFormat.format(ArithHelper.getInstance().calculate(value)));
        } catch (Exception e) {
            e.printStackTrace();
            string = "N/A";
        }
        return string;
    }

    /**
     * 去除重复字段
     */
    public static List<UserDefineFieldDataInfo> removeDuplicateFields(List<UserDefineFieldDataInfo> dataInfoList) {
        // Keeps one entry per field name plus owner type, with the last one seen winning. The key
        // is a plain concatenation and the result comes from a HashMap, so input order is not
        // kept. A null or empty input gives a new empty list.
        final List<UserDefineFieldDataInfo> filterDataInfoList = new ArrayList<>();
        if (dataInfoList != null && dataInfoList.size() > 0) {
            final Map<String, UserDefineFieldDataInfo> map = new HashMap<>();
            for (UserDefineFieldDataInfo dataInfo : dataInfoList) {
                map.put(dataInfo.mFieldname + dataInfo.mOwnerType, dataInfo);
            }
            filterDataInfoList.addAll(map.values());
        }
        return filterDataInfoList;
    }

    /**
     * 去除不可见的字段
     */
    public static List<UserDefineFieldDataInfo> filterVisibleFields(List<UserDefineFieldDataInfo> dataInfoList) {
        // Removes in place, through the iterator, every entry whose main value or any of its
        // listed values lacks show right, then returns the same list. The list and each entry's
        // mFieldvalue must be non-null.
        final Iterator<UserDefineFieldDataInfo> iterator = dataInfoList.iterator();
        UserDefineFieldDataInfo dataInfo;
        while (iterator.hasNext()) {
            dataInfo = iterator.next();
            boolean range = false; //是否在可视范围内
            // do-while(false) acts as a block that break can leave early; only reaching its end
            // marks the entry visible.
            do {
                if (!FieldAuthUtils.isHasShowRight(dataInfo.mFieldvalue.mValue)) {
                    break;
                }
                if (dataInfo.mFieldvalue.mValues != null && dataInfo.mFieldvalue.mValues.size() > 0) {
                    boolean allVisible = true;
                    for (String s : dataInfo.mFieldvalue.mValues) {
                        if (!FieldAuthUtils.isHasShowRight(s)) {
                            allVisible = false;
                            break;
                        }
                    }
                    if (!allVisible) {
                        break;
                    }
                }
                range = true;
            } while (false);
            if (!range) {
                iterator.remove();//去除不可见的字段
            }
        }
        return dataInfoList;
    }

    /**
     * Keeps only the CustomFieldModelView instances, in order, in a new list.
     */
    public static List<CustomFieldModelView> filterCustomFieldViews(List<CrmModelView> modelViews) {
        final List<CustomFieldModelView> customFieldModelViews = new ArrayList<>();
        if (modelViews != null && modelViews.size() > 0) {
            for (CrmModelView modelView : modelViews) {
                if (modelView instanceof CustomFieldModelView) {
                    customFieldModelViews.add((CustomFieldModelView) modelView);
                }
            }
        }
        return customFieldModelViews;
    }

    /**
     * The views a batch row shows: the visible ones.
     */
    public static List<CustomFieldModelView> filterRenderModels(List<CustomFieldModelView> modelViews) {
        // Returns a new list in input order; a null list and null entries are tolerated.
        final List<CustomFieldModelView> result = new ArrayList<>();
        if (modelViews != null) {
            for (CustomFieldModelView modelView : modelViews) {
                if (modelView != null && modelView.isVisible()) {
                    result.add(modelView);
                }
            }
        }
        return result;
    }

    /**
     * The self-cloning views among the given ones.
     */
    public static List<CustomFieldModelView> filterCloneModels(List<CustomFieldModelView> modelViews) {
        // Order is kept; entries must be non-null, since isCloneable is called on each.
        final List<CustomFieldModelView> result = new ArrayList<>();
        if (modelViews != null) {
            for (CustomFieldModelView modelView : modelViews) {
                if (modelView.isCloneable()) {
                    result.add(modelView);
                }
            }
        }
        return result;
    }

    /**
     * Copies into a new list typed as the supertype, because a List of CustomFieldModelView cannot
     * be passed where a List of CrmModelView is expected.
     */
    public static List<CrmModelView> toCrmModelViews(List<CustomFieldModelView> customFieldModelViews) {
        final List<CrmModelView> crmModelViews = new ArrayList<>();
        if (customFieldModelViews != null && customFieldModelViews.size() > 0) {
            crmModelViews.addAll(customFieldModelViews);
        }
        return crmModelViews;
    }

    /**
     * Stamps the same address text as a watermark on every picture choice; does nothing when the
     * location or the list is missing.
     */
    public static void setAddressToPicChoices(FsLocationResult addressResult, List<MultiPicChoiceModel> multiPicChoiceModels) {
        if (addressResult == null || multiPicChoiceModels == null || multiPicChoiceModels.size() <= 0) {
            return;
        }
        for (MultiPicChoiceModel modelView : multiPicChoiceModels) {
            modelView.setWaterMark(addressResult.getAddress());
        }
    }

    /**
     * Attaches a focus listener to each visible, editable EditTextModel that is named Email or has
     * type 19. It replaces any focus listener already set on the edit view, since a View keeps
     * only one.
     */
    public static void setEmailFocusValidation(List<CustomFieldModelView> modelViewList) {
        if (modelViewList == null || modelViewList.isEmpty()) {
            return;
        }
        for (CustomFieldModelView modelView : modelViewList) {
            final UserDefinedFieldInfo udfInfo = modelView.getTag();
            if (udfInfo != null && (TextUtils.equals("Email", udfInfo.mFieldname) || udfInfo.mFieldtype == 19) && modelView.isVisible() && modelView.isEditAbleByFieldAuth()) {
                if (modelView instanceof EditTextModel) {
                    final EditTextModel editText = (EditTextModel) modelView;
                    editText.getContentEdit().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Checks only on focus loss. Blank input is allowed, and an invalid
                            // address shows a toast without clearing the text.
                            if (!hasFocus) {
                                final String txt = editText.getContentEdit().getText().toString().trim();
                                if (!TextUtils.isEmpty(txt) && !isValidEmail(txt)) {
                                    ToastUtils.show("\u8bf7\u8f93\u5165\u6709\u6548\u90ae\u7bb1");
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    public static boolean isValidEmail(String strEmail) {
        final boolean result;
        if (TextUtils.isEmpty(strEmail)) {
            result = false;
        } else {
            String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern p = Pattern.compile(strPattern);
            final Matcher m = p.matcher(strEmail);
            result = m.matches();
        }
        return result;
    }

    /**
     * 根据字段名获取值
     */
    public static String getFieldValueByName(List<UserDefineFieldDataInfo> fieldDataList, String fieldName) {
        // Returns the value of the first entry with this name, ignoring owner type. Returns null
        // when the list is null, no entry matches, or the match has a null value; the matching
        // entry needs a non-null mFieldvalue.
        if (fieldDataList != null) {
            for (UserDefineFieldDataInfo next : fieldDataList) {
                if (TextUtils.equals(fieldName, next.mFieldname)) {
                    return next.mFieldvalue.mValue;
                }
            }
            return null;
        } else {
            return null;
        }
    }

}
