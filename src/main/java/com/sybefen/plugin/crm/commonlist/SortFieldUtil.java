/*
 * Reads a long field from an object by name through reflection, matching without regard to case
 * and optionally ignoring a leading m.
 */
package com.sybefen.plugin.crm.commonlist;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class SortFieldUtil {
    /**
     * 使用反射获取字段值
     * @return 默认值为-17
     */
    public static long findLongField(Object bean, String fieldName, boolean haveM){
        // getDeclaredFields covers only fields declared on the object's runtime class, not
        // inherited ones.
        Field[] fields = bean.getClass().getDeclaredFields();          //获取属性数组

        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            f.setAccessible(true);
            String name = f.getName().toLowerCase();
            // Example: with haveM set, mCreateTime is compared as createtime and matches
            // createTime.
            if(haveM && name.startsWith("m") && name.length() > 1){
                name = name.substring(1, name.length());
            }
            String temp = fieldName.toLowerCase();
            if (! TextUtils.isEmpty(name) && name.equals(temp)) {
                try {
                    Object obj = f.get(bean);
                    // Only a Long value is returned. A matching field of another type, or one
                    // holding null, is skipped, so the call falls back to -17.
                    if(obj instanceof Long){
                        return Long.valueOf(obj.toString());
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return -17;
    }
}
