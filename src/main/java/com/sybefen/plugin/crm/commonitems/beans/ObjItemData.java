/*
 * Mutable data for one display item: code, text, type, colors, span, divider flag and optional
 * padding. Every constructor that takes text turns null into an empty string. Those that take a
 * subtitle replace an empty one with a fixed placeholder and gray text.
 */
package com.sybefen.plugin.crm.commonitems.beans;

import android.graphics.Color;
import android.text.TextUtils;

import com.sybefen.plugin.crm.commonitems.ObjItemType;

public class ObjItemData {
    public int itemCode;
    public String text;
    public String extraText;
    public String subtitle;
    public ObjItemType type;
    public int sortOrder;
    public int span = 1;
    /**
     * Default true, and only the three-argument constructor turns it off.
     */
    public boolean showDivider = true;
    /**
     * Color passed to a constructor. It is kept apart from textColor, which the four-argument
     * color constructor leaves at 0.
     */
    private int color;

    private int textColor;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private boolean hasPadding = false;

    public ObjItemData() {
    }


    public ObjItemData(int itemCode, String text, ObjItemType type) {
        if (text == null) {
            text = "";
        }
        this.itemCode = itemCode;
        this.text = text;
        this.type = type;
        this.showDivider = false;
    }

    public ObjItemData(int itemCode, String text, ObjItemType type, int color) {
        if (text == null) {
            text = "";
        }
        this.itemCode = itemCode;
        this.text = text;
        this.type = type;
        this.color = color;

    }


    public ObjItemData(int itemCode, String text, String subtitle, ObjItemType type) {
        if (text == null) {
            text = "";
        }
        this.itemCode = itemCode;
        this.text = text;
        this.subtitle = subtitle;
        this.type = type;
        if (TextUtils.isEmpty(subtitle)) {
            // An empty or null subtitle shows the placeholder in #CCCCCC, while a non-empty one
            // keeps textColor at 0.
            this.subtitle = "\u672a\u586b\u5199";
            this.textColor = Color.parseColor("#CCCCCC");
        }
    }

    public ObjItemData(int itemCode, String text, String subtitle, ObjItemType type, int color) {
        if (text == null) {
            text = "";
        }
        this.itemCode = itemCode;
        this.text = text;
        this.subtitle = subtitle;
        this.type = type;
        this.color = color;
        // Text color follows the given color unless the subtitle is empty. For example, subtitle
        // "" gives the placeholder in #CCCCCC while getColor still returns the given color.
        this.textColor = color;
        if (TextUtils.isEmpty(subtitle)) {
            this.subtitle = "\u672a\u586b\u5199";
            this.textColor = Color.parseColor("#CCCCCC");
        }
    }

    public void setPadding(int left, int top) {
        // The flag turns on even for setPadding(0, 0), so hasPadding reports whether it was
        // called, not whether padding is non-zero.
        hasPadding = true;
        this.paddingLeft = left;
        this.paddingTop = top;
    }

    public boolean hasPadding() {
        return hasPadding;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getColor() {
        return color;
    }

    public int getTextColor() {
        return textColor;
    }
}
