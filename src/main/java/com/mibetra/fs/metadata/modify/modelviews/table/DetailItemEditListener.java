package com.mibetra.fs.metadata.modify.modelviews.table;

/**
 * Callbacks from TableListAdapter rows. recordType names the group whose add or edit button was
 * pressed.
 */
public interface DetailItemEditListener {

    /**
     * 点击了添加按钮
     * @param recordType
     */
    void onAddClick(String recordType);

    /**
     * 点击了某一项可编辑
     * @param arg
     */
    void onItemEditClick(TableListItemArg arg);

    /**
     * 编辑按钮
     * @param recordType
     */
    void onEditClick(String recordType);

    /**
     * 删除按钮
     * @param arg
     */
    void onItemDelete(TableListItemArg arg);

    /**
     * 点击了某一项不可编辑
     * @param arg
     */
    void onItemClick(TableListItemArg arg);

}
