/*
 * Value for one popup-menu entry: either a separator or a selectable item, with an id, a title,
 * the name of a method to call on click, and an int exposed by getOrder.
 */
package com.sybefen.plugin.crm.webmenu;

public class WebMenuItem2 {

    /**
     * The adapter uses each constant's ordinal as its row view type (SEPARATOR 0, ITEM 1), so
     * reordering these constants changes the view types.
     */
    public enum ItemType{
        SEPARATOR,
        ITEM;
    }

    private ItemType type;
    private String title;
    private int itemId;
    /**
     * The name of a public no-argument method that WebMenuProvider2 looks up by reflection on its
     * target when this entry is tapped.
     */
    private String action;
    /**
     * Returned by getOrder. It is 0 when the four-argument constructor is used.
     */
    private int extra;

    private boolean enabled = true;

    public WebMenuItem2(ItemType type, int itemId, String title, String action){
        this.type = type;
        this.itemId = itemId;
        this.title = title;
        this.action = action;
    }

    public WebMenuItem2(ItemType type, int itemId,String title, String action, int extra){
        this.type = type;
        this.itemId = itemId;
        this.title = title;
        this.action = action;
        this.extra = extra;
    }

    public ItemType getType() {
        return type;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public int getOrder() {
        return extra;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
