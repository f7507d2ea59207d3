/*
 * Fallback text filter: matchesField always returns true, so accept claims every FilterViewArg,
 * null included, and the text presenter's input view, modes and filter building are reused
 * unchanged.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;

public class DefaultFilterPresenter extends TextFilterPresenter {
    @Override
    public boolean accept(Object src) {
        return matchesField((FilterViewArg) src);
    }

    @Override
    public boolean matchesField(FilterViewArg arg) {
        return true;
    }
}
