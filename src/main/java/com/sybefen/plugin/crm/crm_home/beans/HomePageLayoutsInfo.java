/*
 * Describes one card in the home page layout, mapping keys M1 to M7, and classifies it by its type
 * code: 1 is preset, 1 with a non-empty URL is preset BI, and 2 or 3 is advanced BI. The creator
 * constructor takes only keys M1 to M4.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomePageLayoutsInfo implements Serializable {

    /**
     * 卡片ID
     */
    @JSONField(name = "M1")
    public String mCardID;

    /**
     * 卡片类型
     */
    @JSONField(name = "M2")
    public int mType;

    /**
     * 卡片标题
     */
    @JSONField(name = "M3")
    public String mTitle;

    /**
     * 统计卡片的展示url
     */
    @JSONField(name = "M4")
    public String mUrl;

    /**
     * 统计卡片的宽度
     */
    @JSONField(name = "M5")
    public int mWidth;
    /**
     * 统计卡片的高度
     */
    @JSONField(name = "M6")
    public int mHeight;

    /**
     * 统计卡片在移动端的高度
     */
    @JSONField(name = "M7")
    public int mMobileHeight;

    /**
     * Neither constructor nor any JSON key sets it, so it stays Integer.MIN_VALUE, the smallest
     * int, until assigned.
     */
    public int mOrder = Integer.MIN_VALUE;
    public int mItemViewType;

    public HomePageLayoutsInfo() {
    }

    @JSONCreator
    public HomePageLayoutsInfo(@JSONField(name = "M1") String cardID,
                               @JSONField(name = "M2") int type,
                               @JSONField(name = "M3") String title,
                               @JSONField(name = "M4") String reportUrl) {
        this.mCardID = cardID;
        this.mType = type;
        this.mTitle = title;
        this.mUrl = reportUrl;
    }

    /**
     * 预设卡片
     */
    public boolean isPresetType() {
        return this.mType == 1;
    }

    /**
     * 预设BI卡片
     */
    public boolean isPresetBIType() {
        // For example, type 1 with a null or empty URL is preset but not preset BI; a type 1 card
        // can never also satisfy isBICardType.
        return isPresetType() && !TextUtils.isEmpty(this.mUrl);
    }

    /**
     * 高级BI卡片
     */
    public boolean isBICardType() {
        return this.mType == 2 || this.mType == 3;
    }
}
