/*
 * A serializable list item bound to an ItemDataType. Its icon always comes from the type. Its name
 * and sub ID come either from the type's name and an empty string, or from the caller.
 */
package com.sybefen.plugin.crm.common_view.item_views;

import java.io.Serializable;

public class ItemData implements Serializable {
    /**
     * 图标资源ID（根据type读取其值）
     */
    public final int mIconResId;
    /**
     * Item的类型
     */
    public final ItemDataType mType;
    /**
     * item 名称文本
     */
    public final String mItemNameStr;
    /**
     * item 子ID
     */
    public final String mSubId;

    /**
     * A free payload set through setTag; it must itself be serializable for this object to
     * serialize.
     */
    public Object data;

    private static final long serialVersionUID = 4578998477537838011L;

    public ItemData(ItemDataType type) {
        this.mType = type;
        this.mIconResId = mType.getResId();
        this.mItemNameStr = mType.getName();
        this.mSubId = "";

    }

    public ItemData(ItemDataType type, String itemName, String subId) {
        this.mType = type;
        this.mIconResId = mType.getResId();
        this.mItemNameStr = itemName;
        this.mSubId = subId;
    }

    public void setTag(Object data) {
        this.data = data;
    }

}
