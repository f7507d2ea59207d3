package com.mibetra.fs.metadata.beans;

import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.formfields.FormField;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建字段的view的 实体类
 */

public class FormFieldViewArg {

    public FormField formField;

    /**
     * 对象描述需要携带相关的数据 比如在查询时 查询状态数据
     */
    public ObjectDescribe objectDescribe;

    /**
     * 对象数据
     */
    public ObjectData objectData;

    /**
     * 字段值 根据formField 取不同的value的map对象
     * 一般情况下是map String,Object
     * 查找关联或者，选择选项是map String 拼接的字符串
     */
    public Object value;


    /**
     * 区分创建场景，还是编辑场景
     * 0 -null
     * 1 - modify
     * 2 - create
     */
    public int mScene = 0;

    /**
     * 区分是公共组件还是业务组件
     */
    public Component component;

    /**
     * Only scene 2 counts as create; 0 and any other value return false.
     */
    public boolean isCreateScene() {
        return 2 == mScene;
    }

    /**
     * 创建或者编辑场景判断
     *
     * @return
     */
    public boolean isModifyType() {
        // This is true for both create (2) and modify (1), so every create scene is also a modify
        // type.
        return 2 == mScene || 1 == mScene;
    }

    /**
     * field 或者 formField 需要手动创建
     * 创建formField 时传递field 作为默认属性
     * 这样解决了formField 为null 的情况
     *
     * @param objectDescribe 对象描述
     * @param field          字段默认值
     * @param formField      表单设置值
     * @param value          字段值
     * @param objectData     对象数据
     * @param component      组件
     * @param scene          0 -null ,1 - modify, 2 - create
     */
    public FormFieldViewArg(ObjectDescribe objectDescribe, Field field, FormField formField, Object value, ObjectData objectData, Component component, int scene) {
        // Field values go in first and formField values second, so formField wins on shared keys.
        // For example, field {label:"A", required:false} plus formField {required:true} gives
        // {label:"A", required:true}.
        Map<String, Object> objectMap = new HashMap<>();
        if (field != null) {
            objectMap.putAll(field.getMap());
        }

        if (formField != null) {
            objectMap.putAll(formField.getMap());
        }

        // This is always a new FormField and never null; when both inputs are null it wraps an
        // empty map.
        this.formField = new FormField(objectMap);

        this.value = value;

        this.objectDescribe = objectDescribe;

        this.mScene = scene;

        this.objectData = objectData;

        this.component = component;
    }

    /**
     * field 或者 formField 需要手动创建
     *
     * @param objectDescribe 对象描述
     * @param field          字段默认值
     * @param formField      表单设置值
     * @param value          字段值
     * @param component      组件
     * @param scene          0 -null ,1 - modify, 2 - create
     */
    public FormFieldViewArg(ObjectDescribe objectDescribe, Field field, FormField formField, Object value, Component component, int scene) {
        // objectData is left null on this path.
        this(objectDescribe, field, formField, value, null, component, scene);
    }
}
