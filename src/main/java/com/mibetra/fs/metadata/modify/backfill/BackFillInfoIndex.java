/*
 * Looks up one back-fill entry by its field name.
 */
package com.mibetra.fs.metadata.modify.backfill;

public interface BackFillInfoIndex {

    BackFillInfo getBackFillInfo(String fieldName);
}
