/*
 * Holds a sales goal for one data item and fiscal year: twelve monthly target amounts and a yearly
 * one, each kept as a raw string and as a display copy, plus the item's ID, name, goal type and
 * goal ID. The JSON creator constructor maps keys M1 to M18, and right after each amount or the
 * name is stored it derives the matching display copy through FieldAuthUtils.getShowStr. The
 * no-argument constructor leaves every field at null or zero, display copies included.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

import java.io.Serializable;

public class SaleGoalInfo implements Serializable {

    /**
     * 一月份的目标金额
     */
    @JSONField(name = "M1")
    public String mJanuary;
    /**
     * Not mapped to a JSON key; filled only in the creator constructor from mJanuary, and the same
     * holds for every other mShow field in this class.
     */
    public String mShowJanuary;

    /**
     * 二月份的目标金额
     */
    @JSONField(name = "M2")
    public String mFebruary;
    public String mShowFebruary;

    /**
     * 三月份的目标金额
     */
    @JSONField(name = "M3")
    public String mMarch;
    public String mShowMarch;

    /**
     * 四月份的目标金额
     */
    @JSONField(name = "M4")
    public String mApril;
    public String mShowApril;

    /**
     * 五月份的目标金额
     */
    @JSONField(name = "M5")
    public String mMay;
    public String mShowMay;

    /**
     * 六月份的目标金额
     */
    @JSONField(name = "M6")
    public String mJune;
    public String mShowJune;

    /**
     * 七月份的目标金额
     */
    @JSONField(name = "M7")
    public String mJuly;
    public String mShowJuly;

    /**
     * 八月份的目标金额
     */
    @JSONField(name = "M8")
    public String mAugust;
    public String mShowAugust;

    /**
     * 九月份的目标金额
     */
    @JSONField(name = "M9")
    public String mSeptember;
    public String mShowSeptember;

    /**
     * 十月份的目标金额
     */
    @JSONField(name = "M10")
    public String mOctober;
    public String mShowOctober;

    /**
     * 十一月份的目标金额
     */
    @JSONField(name = "M11")
    public String mNovember;
    public String mShowNovember;

    /**
     * 十二月份的目标金额
     */
    @JSONField(name = "M12")
    public String mDecember;
    public String mShowDecember;

    /**
     * 年度目标金额
     */
    @JSONField(name = "M13")
    public String mYear;
    /**
     * The yearly amount arrives separately under M13; nothing here checks it against the sum of
     * the twelve monthly strings.
     */
    public String mShowYear;

    /**
     * 数据ID
     */
    @JSONField(name = "M14")
    public int mDataID;

    /**
     * 数据名称
     */
    @JSONField(name = "M15")
    public String mDataName;
    /**
     * Among the non-amount fields only the data name gets a display copy; the ID, type, goal ID
     * and fiscal year are kept as plain values.
     */
    public String mShowDataName;

    /**
     * 销售目标类型
     */
    @JSONField(name = "M16")
    public int mType;

    /**
     * 销售目标ID
     */
    @JSONField(name = "M17")
    public String mSaleGoalID;

    /**
     * 财政年度
     */
    @JSONField(name = "M18")
    public int mFiscalYear;

    /**
     * Leaves the display copies null even if the raw amount fields are assigned afterwards, since
     * nothing outside the creator constructor recomputes them.
     */
    public SaleGoalInfo() {

    }


    /**
     * fastjson calls this when deserializing; the parameters bind to keys M1 to M18 through their
     * annotations, not through their position.
     */
    @JSONCreator
    public SaleGoalInfo(@JSONField(name = "M1") String january,
                        @JSONField(name = "M2") String february,
                        @JSONField(name = "M3") String march,
                        @JSONField(name = "M4") String april,
                        @JSONField(name = "M5") String may,
                        @JSONField(name = "M6") String june,
                        @JSONField(name = "M7") String july,
                        @JSONField(name = "M8") String august,
                        @JSONField(name = "M9") String september,
                        @JSONField(name = "M10") String october,
                        @JSONField(name = "M11") String november,
                        @JSONField(name = "M12") String december,
                        @JSONField(name = "M13") String year,
                        @JSONField(name = "M14") int dataID,
                        @JSONField(name = "M15") String dataName,
                        @JSONField(name = "M16") int type,
                        @JSONField(name = "M17") String saleGoalID,
                        @JSONField(name = "M18") int fiscalYear) {
        /**
         * 一月份的目标金额
         */
        this.mJanuary = january;
        // getShowStr reads the field assigned on the previous line, so each assignment must come
        // before its display line; swapping them would pass null.
        this.mShowJanuary = FieldAuthUtils.getShowStr(this.mJanuary);

        /**
         * 二月份的目标金额
         */
        this.mFebruary = february;
        this.mShowFebruary = FieldAuthUtils.getShowStr(this.mFebruary);

        /**
         * 三月份的目标金额
         */
        this.mMarch = march;
        this.mShowMarch = FieldAuthUtils.getShowStr(this.mMarch);

        /**
         * 四月份的目标金额
         */
        this.mApril = april;
        this.mShowApril = FieldAuthUtils.getShowStr(this.mApril);

        /**
         * 五月份的目标金额
         */
        this.mMay = may;
        this.mShowMay = FieldAuthUtils.getShowStr(this.mMay);

        /**
         * 六月份的目标金额
         */
        this.mJune = june;
        this.mShowJune = FieldAuthUtils.getShowStr(this.mJune);

        /**
         * 七月份的目标金额
         */
        this.mJuly = july;
        // The months run in calendar order both here and in keys M1 to M12, so a month's number
        // equals its key number, for example July is M7.
        this.mShowJuly = FieldAuthUtils.getShowStr(this.mJuly);

        /**
         * 八月份的目标金额
         */
        this.mAugust = august;
        this.mShowAugust = FieldAuthUtils.getShowStr(this.mAugust);

        /**
         * 九月份的目标金额
         */
        this.mSeptember = september;
        this.mShowSeptember = FieldAuthUtils.getShowStr(this.mSeptember);

        /**
         * 十月份的目标金额
         */
        this.mOctober = october;
        this.mShowOctober = FieldAuthUtils.getShowStr(this.mOctober);

        /**
         * 十一月份的目标金额
         */
        this.mNovember = november;
        this.mShowNovember = FieldAuthUtils.getShowStr(this.mNovember);

        /**
         * 十二月份的目标金额
         */
        this.mDecember = december;
        this.mShowDecember = FieldAuthUtils.getShowStr(this.mDecember);

        /**
         * 年度目标金额
         */
        this.mYear = year;
        this.mShowYear = FieldAuthUtils.getShowStr(this.mYear);

        /**
         * 数据ID
         */
        this.mDataID = dataID;

        /**
         * 数据名称
         */
        this.mDataName = dataName;
        // Derived from the raw data name just stored; mDataID above gets no display copy.
        this.mShowDataName = FieldAuthUtils.getShowStr(this.mDataName);

        /**
         * 销售目标类型
         */
        this.mType = type;

        /**
         * 销售目标ID
         */
        this.mSaleGoalID = saleGoalID;

        /**
         * 财政年度
         */
        this.mFiscalYear = fiscalYear;
    }
}
