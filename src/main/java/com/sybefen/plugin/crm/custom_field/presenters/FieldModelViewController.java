/*
 * Registers one presenter per custom field type and turns a list of field definitions plus stored
 * values into model views. buildModelViews can first lower each field's authority, then pairs
 * every field with its data by name and owner type, falling back to owner type 0. It then creates
 * the views through the inherited createModelViews and passes them through
 * CustomFieldUtils.filterCustomFieldViews. The IArgIdProvider gives each argument an id built from
 * the field's name and type code.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义字段视图构建控制器
 */

public class FieldModelViewController extends CustomModelViewController<FieldModelViewArg, UserDefineFieldDataInfo> {
    /**
     * Each presenter's accepts checks one type code; among them DatePresenter takes 7,
     * DateWithHourPresenter 1001, DivTextPresenter 1, DuplicateSelectedPresenter 14 and
     * EmailPresenter 19.
     */
    public FieldModelViewController() {
        super(null, new IArgIdProvider() {
            @Override
            public String getId(Object arg) {
                return argKey((FieldModelViewArg) arg);
            }

            public String argKey(FieldModelViewArg modelViewArg) {
                // The id joins name and type with "&", so field "amount" with type 7 gives
                // "amount&7"; an argument without field info gets a null id.
                return modelViewArg != null
                        && modelViewArg.fieldInfo != null
                        ? modelViewArg.fieldInfo.mFieldname + "&" + modelViewArg.fieldInfo.mFieldtype : null;
            }
        });

        //附件
        addViewPresenter(new AttachPresenter());
        //单行文本
        addViewPresenter(new SingleTextPresenter());
        //多行文本
        addViewPresenter(new MulTextPresenter());
        //单选
        addViewPresenter(new SingleChoicePresenter());
        //多选
        addViewPresenter(new MulChoicePresenter());
        //跳转展示
        addViewPresenter(new ClickModelPresenter());
        //省市区
        addViewPresenter(new AddressPresenter());
        addViewPresenter(new BalanceTextPresenter());
        //出生日期
        addViewPresenter(new BirthDayPresenter());
        //日期
        addViewPresenter(new DatePresenter());
        //日期时间
        addViewPresenter(new DateWithHourPresenter());
        //分割线
        addViewPresenter(new DivTextPresenter());
        addViewPresenter(new CityDuplicateSelectedPresenter());
        //可重复选择下拉列表
        addViewPresenter(new DuplicateSelectedPresenter());
        //浮点型
        addViewPresenter(new FloatTextPresenter());
        //整型
        addViewPresenter(new IntegerTextPresenter());
        //照片
        addViewPresenter(new PicturePresenter());
        //选择时间
        addViewPresenter(new SelectTimePresenter());
        //查找数据
        addViewPresenter(new LookupPresenter());
        //电话
        addViewPresenter(new PhonePresenter());
        //邮箱
        addViewPresenter(new EmailPresenter());
        //计算列
        addViewPresenter(new CalculatePresenter());
    }

    /**
     * Edit mode with field authority applied, so fieldAuth and mIsselfclone may be lowered first.
     */
    public List<CustomFieldModelView> createEditModelViews(Context context, List<UserDefinedFieldInfo> fieldInfoList, List<UserDefineFieldDataInfo> dataInfoList, boolean isNew, Class targetClass) {
        return buildModelViews(context, fieldInfoList, dataInfoList, FieldModelViewArg.Type.EDIT, isNew, true, targetClass);
    }

    /**
     * Same as createEditModelViews, but each field keeps its own fieldAuth and mIsselfclone.
     */
    public List<CustomFieldModelView> createEditModelViewsWithoutAuth(Context context, List<UserDefinedFieldInfo> fieldInfoList, List<UserDefineFieldDataInfo> dataInfoList, boolean isNew, Class targetClass) {
        return buildModelViews(context, fieldInfoList, dataInfoList, FieldModelViewArg.Type.EDIT, isNew, false, targetClass);
    }

    /**
     * Show mode with authority always applied and isNew always false.
     */
    public List<CustomFieldModelView> createShowModelViews(Context context, List<UserDefinedFieldInfo> fieldInfoList, List<UserDefineFieldDataInfo> dataInfoList, Class targetClass) {
        return buildModelViews(context, fieldInfoList, dataInfoList, FieldModelViewArg.Type.SHOW, false, true, targetClass);
    }

    /**
     * 按特定参数创建控件数组
     *
     * @param context       上下文对象
     * @param fieldInfoList 字段快照列表
     * @param dataInfoList  字段值数组
     * @param mode          编辑模式
     * @param isNew         是否新建
     */
    public List<CustomFieldModelView> buildModelViews(
            Context context, List<UserDefinedFieldInfo> fieldInfoList, List<UserDefineFieldDataInfo> dataInfoList,
            FieldModelViewArg.Type mode, boolean isNew, boolean needApplyAuth, Class targetClass) {
        // With needApplyAuth the field objects in the caller's list are changed in place before
        // the arguments are built; a null fieldInfoList gives a null argument list.
        List<FieldModelViewArg> modelViewArgList = buildFieldModelViewArgs(needApplyAuth ? applyFieldAuth(fieldInfoList) : fieldInfoList, dataInfoList, mode, isNew, targetClass);
        List<CrmModelView> views = createModelViews(context, modelViewArgList);

        return CustomFieldUtils.filterCustomFieldViews(views);
    }

    private List<UserDefinedFieldInfo> applyFieldAuth(List<UserDefinedFieldInfo> fieldInfoList) {
        if (fieldInfoList != null) {
            for (UserDefinedFieldInfo fieldInfo : fieldInfoList) {
                int fieldAuth = UDFAuthDataHelper.getFieldAuth(fieldInfo);
                // Taking the minimum means the helper can only lower the stored authority: stored
                // 2 with helper 1 gives 1, while stored 1 with helper 2 stays 1.
                fieldInfo.fieldAuth = Math.min(fieldInfo.fieldAuth, fieldAuth);
                // Because both operands are booleans, & gives the same result as &&; mIsselfclone
                // stays true only if the helper's authority is exactly 2 and the flag was already
                // true.
                fieldInfo.mIsselfclone = fieldAuth == 2 & fieldInfo.mIsselfclone;
            }
        }
        return fieldInfoList;
    }

    private List<FieldModelViewArg> buildFieldModelViewArgs(
            List<UserDefinedFieldInfo> fieldInfoList, List<UserDefineFieldDataInfo> dataInfoList,
            FieldModelViewArg.Type mode, boolean isNew, Class targetClass) {
        // With no field list there is nothing to build, and the data list is ignored.
        if (fieldInfoList == null) return null;

        // If two data objects share a name and owner type, the later one replaces the earlier in
        // this map.
        Map<String, UserDefineFieldDataInfo> fieldKeyMap = new HashMap<>();
        if (dataInfoList != null) {
            for (UserDefineFieldDataInfo dataInfo : dataInfoList) {
                fieldKeyMap.put(dataKey(dataInfo), dataInfo);
            }
        }
        List<FieldModelViewArg> argList = new ArrayList<>();
        FieldModelViewArg modelViewArg;
        for (UserDefinedFieldInfo fieldInfo : fieldInfoList) {
            modelViewArg = new FieldModelViewArg();
            modelViewArg.fieldInfo = fieldInfo;
            // An exact owner-type match wins, and owner type 0 is the fallback; for field "amount"
            // with owner type 3, the keys "amount$*#3" and then "amount$*#0" are tried. If neither
            // is found, dataInfo stays null, which each presenter treats as no value.
            modelViewArg.dataInfo = fieldKeyMap.get(fieldKey(fieldInfo));
            if (modelViewArg.dataInfo == null) {
                modelViewArg.dataInfo = fieldKeyMap.get(defaultFieldKey(fieldInfo));
            }
            modelViewArg.mode = mode;
            modelViewArg.targetClass = targetClass;
            modelViewArg.isNewRecord = isNew;
            argList.add(modelViewArg);
        }
        return argList;
    }

    /**
     * @param dataInfo 字段值信息
     * @return 返回指定信息对象的唯一字符串表示
     */
    private String dataKey(UserDefineFieldDataInfo dataInfo) {
        // Built in the same name-separator-owner shape as fieldKey, so a data object and its field
        // definition meet on one map key.
        return dataInfo.mFieldname + "$*#" + dataInfo.mOwnerType;
    }

    /**
     * @param fieldInfo 字段快照信息
     * @return 返回指定字段快照的唯一字符串表示
     */
    private String fieldKey(UserDefinedFieldInfo fieldInfo) {
        // Reads the field definition's mOwnertype, while dataKey reads mOwnerType from the data
        // object.
        return fieldInfo.mFieldname + "$*#" + fieldInfo.mOwnertype;
    }

    private String defaultFieldKey(UserDefinedFieldInfo fieldInfo) {
        // Fixes the owner type at 0 for the fallback lookup in buildFieldModelViewArgs.
        return fieldInfo.mFieldname + "$*#0";
    }
}
