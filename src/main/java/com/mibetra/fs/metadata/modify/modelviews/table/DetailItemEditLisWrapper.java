/*
 * Empty implementations of every DetailItemEditListener callback, so a subclass overrides only the
 * clicks it handles and ignores the rest.
 */
package com.mibetra.fs.metadata.modify.modelviews.table;

public abstract class DetailItemEditLisWrapper implements DetailItemEditListener {

    @Override
    public void onAddClick(String recordType) {

    }

    @Override
    public void onItemEditClick(TableListItemArg tableListItemArg) {

    }

    @Override
    public void onEditClick(String recordType) {

    }

    @Override
    public void onItemDelete(TableListItemArg tableListItemArg) {

    }

    @Override
    public void onItemClick(TableListItemArg arg) {

    }
}
