/*
 * Describes one custom field definition, which fastjson reads from keys M1 to M27 through the
 * JSONCreator constructor. That constructor also derives two local-only fields: referRuleObj,
 * parsed from the refer rule string by ReferRuleObj.parseReferRuleObj, and extendPropEntity,
 * parsed from the extendProp JSON. The no-arg constructor instead builds a placeholder with a
 * generated name from a shared static counter, and leaves referRuleObj null. The nested
 * ReturnValueType enum turns the returnValueType text into a typed value, and the
 * DuplicateFieldInfo methods expose the caption and the enum details.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.common_utils.JsonHelper;
import com.sybefen.plugin.crm.common_view.model_views.DuplicateFieldInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * message UserDefinedFieldInfo
 * {
 * optional               string                       userdefinedfieldid                     = 1;
 * optional               int32                        fieldproperty                          = 2;
 * optional               int32                        ownertype                              = 3;
 * optional               string                       fieldname                              = 4;
 * optional               string                       fieldcaption                           = 5;
 * optional               int32                        fieldtype                              = 6;
 * optional               bool                         isnotnull                              = 7;
 * optional               string                       enumname                               = 8;
 * repeated               EnumDetailInfo               enumdetails                            = 9;
 * optional               bool                         isalloweditoption                      = 10;
 * optional               bool                         isselfclone                            = 11;
 * optional               uint32                       fieldlength                            = 12;
 * optional               string                       refertype                              = 13;
 * optional               string                       extendprop                             = 14;
 * optional               bool                         iswatermark                            = 15;
 * optional               string                       formula                                = 16;
 * optional               string                       calformula                             = 17;
 * repeated               string	                     cascadefields                      	= 18;
 * repeated               CascadeEnumRelation          cascadeenumrelations              	= 19;
 * optional               string                       defaultvalue                      	= 20;
 * optional               string 	                       AggregateType 		= 21;
 * optional               string                       AggregateFieldName      = 22;
 * optional               int32 	                       AggregateObject 		= 23;
 * optional               string 	                       returnvaluetype 		= 24;
 * optional               string                       relationfield			= 25;
 * optional               int32                         decimaDigits			= 26;
 * optional               bool                         defaultiszero			=27;
 * }
 */
public class UserDefinedFieldInfo implements DuplicateFieldInfo, Serializable {

    /**
     * Pairs each return value kind with a numeric code and with the text used in returnValueType;
     * valueOfDes maps text to a constant. DEFAULT also serves as the fallback, so both "others"
     * and any unknown text map to it.
     */
    public enum ReturnValueType {
        DEFAULT(0, "others"),
        NUMBER(1, "number"),
        PERCENTAGE(2, "percentage"),
        DATE(3, "date"),
        TEXT(4, "text"),
        BOOL(5, "bool");

        public int type;
        public String des;

        ReturnValueType(int type, String des) {
            this.type = type;
            this.des = des;
        }

        /**
         * Scans the constants in declaration order using case-sensitive TextUtils.equals and
         * returns the first whose des matches. For example, "percentage" gives PERCENTAGE (type
         * 2), while "Number" or null match nothing and fall through to DEFAULT (type 0).
         */
        public static ReturnValueType valueOfDes(String type) {
            for (ReturnValueType argType : ReturnValueType.values()) {
                if (TextUtils.equals(argType.des, type)) {
                    return argType;
                }
            }
            return DEFAULT;
        }
    }


    private static final long serialVersionUID = -2550282678518424818L;

    /**
     * Prefix for the placeholder names built in the no-arg constructor.
     */
    private static final String sDefaultFieldName = "DefaultFieldName";
    /**
     * Static, so it's shared by every instance and isn't part of serialization; it starts at 1
     * each time the class is loaded.
     */
    private static int sIndex = 1;

    /**
     * 自定义字段id
     */
    @JSONField(name = "M1")
    public String mUserdefinedfieldid;

    /**
     * 字段属性，0: sys, 1: user
     * 新版联系人中可能回存在
     * 0 - sys
     * 1 - user
     * 2 - product
     */
    @JSONField(name = "M2")
    public int mFieldproperty;

    /**
     * 所属对象类型: 联系人, 账号, 商机
     */
    @JSONField(name = "M3")
    public int mOwnertype;

    /**
     * 字段名称 形如 @name_zh 或 1E9201__fi
     */
    @JSONField(name = "M4")
    public String mFieldname;

    /**
     * 字段显示的名称
     */
    @JSONField(name = "M5")
    public String mFieldcaption;

    /**
     * 字段类型
     */
    @JSONField(name = "M6")
    public int mFieldtype;

    /**
     * 是否必填字段 默认 false
     */
    @JSONField(name = "M7")
    public boolean mIsnotnull;

    /**
     * 枚举名字
     */
    @JSONField(name = "M8")
    public String mEnumname;

    /**
     * 枚举类型字段显示的枚举值list
     */
    @JSONField(name = "M9")
    public List<EnumDetailInfo> mEnumdetails;

    /**
     * 是否允许编辑选项
     */
    @JSONField(name = "M10")
    public boolean mIsalloweditoption;

    /**
     * 是否被克隆
     */
    @JSONField(name = "M11")
    public boolean mIsselfclone;

    //String 字段长度
    @JSONField(name = "M12")
    public int fieldLength;

    //关联类型
    @JSONField(name = "M13")
    public String referRule;

    //本地解析referRule，type保留原始值，缺省值为 0  0 列表 1产品系列 2 明细产品 3 超级关联
    @JSONField(serialize = false, deserialize = false)
    public ReferRuleObj referRuleObj;

    //拓展属性 用来控制String长度
    @JSONField(name = "M14")
    public String extendProp;

    /**
     * Local-only parsed form of extendProp: the JSONCreator constructor fills it from the string,
     * and the no-arg constructor sets an empty one. Assigning extendProp afterwards doesn't
     * refresh it, so code that changes one has to set the other itself.
     */
    @JSONField(serialize = false, deserialize = false)
    public ExtendProp extendPropEntity;// 解析extendProp

    // 0表示没有权限 1表示只读权限 2表示读写权限
    @JSONField(serialize = false, deserialize = false)
    public int fieldAuth = 2;

    //是否水印
    @JSONField(name = "M15")
    public boolean isWaterMark;

    //公式字段的计算规则
    @JSONField(name = "M16")
    public String formula;

    //公式字段的计算结果
    @JSONField(name = "M17")
    public String calFormula;

    // 联动下拉字段-级联的字段id列表
    @JSONField(name = "M18")
    public List<String> cascadeFields;

    // 联动下拉字段-级联规则
    @JSONField(name = "M19")
    public List<CascadeEnumRelation> cascadeEnumRelations;

    // 自定义字段默认值,目前支持枚举、关联类型
    @JSONField(name = "M20")
    public String defaultValue;

    /**
     * 汇总类型  目前有 Count，Sum，Max，Min
     */
    @JSONField(name = "M21")
    public String aggregateType;

    /**
     * 表头关联字段名称
     */
    @JSONField(name = "M22")
    public String aggregateFieldName;

    /**
     * 关联对象
     */
    @JSONField(name = "M23")
    public int aggregateObject;

    /**
     * 返回值类型  others 默认  number 数字  date 日期 percentage 百分比
     */
    @JSONField(name = "M24")
    public String returnValueType;

    /**
     * 单/双向
     */
    @JSONField(name = "M25")
    public String relationField;

    /**
     * 小数位数
     */
    @JSONField(name = "M26")
    public int decimalDigits;

    /**
     * 默认值0
     */
    @JSONField(name = "M27")
    public boolean defaultIsZero;

    /**
     * Builds a blank placeholder rather than a parsed field: fieldAuth keeps its initializer value
     * of 2, referRuleObj stays null, and only the name, caption and extend entity get values.
     */
    public UserDefinedFieldInfo() {
        this.extendPropEntity = new ExtendProp();
        // Uses the current counter value, then increments it, so the first placeholder in a
        // process is DefaultFieldName1 and the next is DefaultFieldName2; the caption copies that
        // name.
        this.mFieldname = sDefaultFieldName + sIndex++;
        this.mFieldcaption = mFieldname;
    }

    /**
     * fastjson calls this with every M key, and primitives absent from the JSON arrive as 0 or
     * false. Besides copying values, it derives referRuleObj and extendPropEntity, while fieldAuth
     * keeps 2 because it has no key.
     */
    @JSONCreator
    public UserDefinedFieldInfo(@JSONField(name = "M1") String userdefinedfieldid,
                                @JSONField(name = "M2") int fieldproperty,
                                @JSONField(name = "M3") int ownertype,
                                @JSONField(name = "M4") String fieldname,
                                @JSONField(name = "M5") String fieldcaption,
                                @JSONField(name = "M6") int fieldtype,
                                @JSONField(name = "M7") boolean isnotnull,
                                @JSONField(name = "M8") String enumname,
                                @JSONField(name = "M9") List<EnumDetailInfo> enumdetails,
                                @JSONField(name = "M10") boolean isalloweditoption,
                                @JSONField(name = "M11") boolean isselfclone,
                                @JSONField(name = "M12") int fieldLength,
                                @JSONField(name = "M13") String refertype,
                                @JSONField(name = "M14") String extendProp,
                                @JSONField(name = "M15") boolean isWaterMark,
                                @JSONField(name = "M16") String formula,
                                @JSONField(name = "M17") String calformula,
                                @JSONField(name = "M18") List<String> cascadeFields,
                                @JSONField(name = "M19") List<CascadeEnumRelation> cascadeenumrelations,
                                @JSONField(name = "M20") String defaultvalue,
                                @JSONField(name = "M21") String aggregateType,
                                @JSONField(name = "M22") String aggregateFieldName,
                                @JSONField(name = "M23") int aggregateObject,
                                @JSONField(name = "M24") String returnValueType,
                                @JSONField(name = "M25") String relationField,
                                @JSONField(name = "M26") int decimalDigits,
                                @JSONField(name = "M27") boolean defaultIsZero) {
        this.mUserdefinedfieldid = userdefinedfieldid;
        this.mFieldproperty = fieldproperty;
        this.mOwnertype = ownertype;
        this.mFieldname = fieldname;
        this.mFieldcaption = fieldcaption;
        this.mFieldtype = fieldtype;
        this.mIsnotnull = isnotnull;
        this.mEnumname = enumname;
        this.mEnumdetails = enumdetails;
        this.mIsalloweditoption = isalloweditoption;
        this.mIsselfclone = isselfclone;
        this.fieldLength = fieldLength;
        this.referRule = refertype;
        // referRule must be assigned first, because it is what gets parsed here. parseReferRuleObj
        // never returns null, so on this path referRuleObj always exists; a null or empty rule
        // gives a default with single choice and a null raw and model type.
        this.referRuleObj = ReferRuleObj.parseReferRuleObj(referRule);
        this.extendProp = extendProp;
        // Parses the extendProp JSON with JsonHelper; an IOException is printed and replaced by an
        // empty ExtendProp so construction still completes.
        try {
            this.extendPropEntity = JsonHelper.fromJsonString(extendProp, ExtendProp.class);
        } catch (IOException e) {
            e.printStackTrace();
            extendPropEntity = new ExtendProp();
        }
        // Runs after the parse, so for a null string it overrides whatever the parser returned and
        // extendPropEntity becomes a fresh, empty ExtendProp.
        if (extendProp == null) {
            extendPropEntity = new ExtendProp();
        }
        this.isWaterMark = isWaterMark;
        this.formula = formula;
        this.calFormula = calformula;
        this.cascadeFields = cascadeFields;
        this.cascadeEnumRelations = cascadeenumrelations;
        this.defaultValue = defaultvalue;
        this.aggregateType = aggregateType;
        this.aggregateFieldName = aggregateFieldName;
        this.aggregateObject = aggregateObject;
        // Kept as raw text; ReturnValueType.valueOfDes turns it into a constant, with DEFAULT for
        // anything unrecognised.
        this.returnValueType = returnValueType;
        this.relationField = relationField;
        this.decimalDigits = decimalDigits;
        this.defaultIsZero = defaultIsZero;
    }

    /**
     * Returns the display caption, which for placeholders equals the generated name.
     */
    @Override
    public String findFieldCaption() {
        return mFieldcaption;
    }

    /**
     * Returns the M9 list itself rather than a copy, so callers that change it change this field;
     * it may be null when parsing supplied no list.
     */
    @Override
    public List<EnumDetailInfo> findEnumDetailInfos() {
        return mEnumdetails;
    }

}
