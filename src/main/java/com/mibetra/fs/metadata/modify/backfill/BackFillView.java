/*
 * Implemented by views that take their back-fill data through a field-name lookup.
 */
package com.mibetra.fs.metadata.modify.backfill;

public interface BackFillView {

    void bindBackFillInfo(BackFillInfoIndex backFillInfoIndex);
}
