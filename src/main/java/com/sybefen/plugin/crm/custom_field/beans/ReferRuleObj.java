/*
 * Turns a pipe-separated refer rule string into an object: the first part gives the raw type and
 * its LookUpType, the second a choice flag, and the third a super model name; any missing parts
 * keep their defaults.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import android.text.TextUtils;

import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.custom_field.LookUpType;
import com.lidroid.xutils.util.ReflectXUtils;

import java.io.Serializable;

/**
 * 解析ReferRule对象
 */
public class ReferRuleObj implements Serializable {

    private static final String TAG = ReferRuleObj.class.getSimpleName().toString();

    private static final long serialVersionUID = 4811799529075475463L;

    public String mRawType;//0 列表 1产品系列 2 明细产品 3 超级关联
    public LookUpType mModelType;
    public boolean mOnlyChooseOne = true;// 默认单选，非0时多选
    public String mSuperModelName;//超级关联名字

    public static ReferRuleObj parseReferRuleObj(String referRule) {
        CrmLog.d(TAG, "parseReferRuleObj " + referRule);
        ReferRuleObj obj = null;
        if (!TextUtils.isEmpty(referRule)) {
            // The pipe is escaped because split takes a regex, so "3|1|Foo" yields three parts.
            String[] split = referRule.split("\\|");
            final int containSize = split.length;
            if (containSize > 0) {
                obj = new ReferRuleObj();
                obj.mRawType = split[0];
                obj.mModelType = LookUpType.translateType(split[0]);
            }
            if (containSize > 1) {
                int parseInt = ReflectXUtils.parseInt(split[1]);
                // Only a second part that parses to 0 keeps single choice; any other parsed value
                // sets mOnlyChooseOne false.
                obj.mOnlyChooseOne = parseInt == 0 ? true : false;
            }
            if (containSize > 2) {
                obj.mSuperModelName = split[2];
            }
        }
        // Null input, empty input, or input with only empty parts such as "|" still returns a
        // default object, never null.
        return obj != null ? obj : new ReferRuleObj();
    }
}
