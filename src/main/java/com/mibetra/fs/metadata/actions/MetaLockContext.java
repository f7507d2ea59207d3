/*
 * Adds one boolean query, haveMasterDetailField, to MetaDataContext.
 */
package com.mibetra.fs.metadata.actions;

public interface MetaLockContext extends MetaDataContext {

    boolean haveMasterDetailField();
}
