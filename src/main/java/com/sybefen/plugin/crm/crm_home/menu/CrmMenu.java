/*
 * A serializable CRM menu entry that fastjson reads and writes under the keys id, title, type,
 * position and extraInfo, while the icon resource and the click listener stay out of the JSON. Its
 * id is its identity: equals compares only ids, so list lookups and removals match by id. The
 * typed constructor sets the id to the enum constant's name, and setExtraInfoAndId replaces it
 * with the item's API name for dynamically configured entries.
 */
package com.sybefen.plugin.crm.crm_home.menu;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.crm_home.beans.UserDefinedObjectItem;

import java.io.Serializable;

public class CrmMenu implements Serializable {
    /**
     * Receives the clicked view and this menu. Each instance holds its own listener, and the
     * listener is excluded from JSON.
     */
    public static interface CrmMenuListener {
        void onCrmMenuClick(View view, CrmMenu sender);
    }

    private String id;   // 唯一标志菜单的字段
    private ServiceObjectType mType;
    private int mIconId;
    private String mTitle;
    private int mPosition;
    private CrmMenuListener mListener;
    private UserDefinedObjectItem mExtraInfo;

    public CrmMenu() {

    }

    /**
     * The id is derived from type.name(), so type must be non-null; position and extra info keep
     * their defaults of 0 and null.
     */
    public CrmMenu(ServiceObjectType id, int iconId, String title, CrmMenuListener listener) {
        this.mType = id;
        this.id = mType.name();
        this.mIconId = iconId;
        this.mTitle = title;
        this.mListener = listener;
    }

    @JSONField(name = "id")
    public String getId() {
        return id;
    }

    @JSONField(name = "id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The icon id has no setter and is not serialized, so only the four-argument constructor sets
     * it; a menu made by the no-argument constructor keeps 0.
     */
    @JSONField(serialize = false)
    public int getIconId() {
        return mIconId;
    }

    @JSONField(name = "title")
    public String getTitle() {
        return mTitle;
    }

    @JSONField(name = "title")
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @JSONField(name = "type")
    public ServiceObjectType getType() {
        return mType;
    }

    @JSONField(name = "type")
    public void setType(ServiceObjectType id) {
        this.mType = id;
    }

    @JSONField(name = "position")
    public int getPosition() {
        return mPosition;
    }

    @JSONField(name = "position")
    public void setPosition(int position) {
        this.mPosition = position;
    }

    @JSONField(serialize = false)
    public CrmMenuListener getListener() {
        return mListener;
    }

    @JSONField(serialize = false)
    public void setListener(CrmMenuListener listener) {
        this.mListener = listener;
    }

    @JSONField(name = "extraInfo")
    public UserDefinedObjectItem getExtraInfo() {
        return mExtraInfo;
    }

    @JSONField(name = "extraInfo")
    public void setExtraInfo(UserDefinedObjectItem extraInfo) {
        this.mExtraInfo = extraInfo;
    }

    /**
     * 支持数据动态配置，所以这个类的id需要注意，设置动态Menu的时候，id应该是动态Menu的API_NAME
     */
    @JSONField(serialize = false)
    public void setExtraInfoAndId(UserDefinedObjectItem info) {
        this.mExtraInfo = info;
        // A null item clears the extra info but leaves the previous id in place, so equality still
        // uses the old id.
        if (info != null) {
            this.id = mExtraInfo.getApiName();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CrmMenu) {
            final CrmMenu menu = (CrmMenu) o;
            // TextUtils.equals is null-safe, so two menus with null ids compare equal; any object
            // that is not a CrmMenu falls back to Object identity.
            return TextUtils.equals(this.id, menu.id);
        }
        return super.equals(o);
    }
}
