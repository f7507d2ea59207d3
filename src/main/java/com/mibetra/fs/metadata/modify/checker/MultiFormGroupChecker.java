/*
 * Checks a group by asking it for its data checker view. When one is present the check fails and
 * takes that view's message; with none it passes.
 */
package com.mibetra.fs.metadata.modify.checker;

import com.mibetra.fs.metadata.modify.IDataChecker;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;

/**
 * 多形态容器检查器
 */

public class MultiFormGroupChecker implements IDataChecker<AddOrEditMViewGroup> {
    private String errorMessage = "";

    @Override
    public boolean check(AddOrEditMViewGroup group) {
        // The view's own check is not run here; only its presence and message are used.
        IDataCheckerView checkerView = group.getDataChecker();
        boolean result = true;
        if (checkerView != null) {
            errorMessage = checkerView.getErrorMessage();
            result = false;
        }
        return result;
    }

    @Override
    public CharSequence getMessage() {
        return errorMessage;
    }
}
