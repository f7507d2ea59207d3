/*
 * Checks whether a list of function rights grants a given function: the result is true only when
 * some entry has the same function number and a right value of 1, and false for a null list.
 */
package com.mibetra.fs.workflow.utils;

import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;

import java.util.List;

public class AuthUtils {
    public static boolean hasFunctionRight(List<ProgressResult.MFunctionRight> rights, ProgressResult.MFunctionRight mFunctionRight) {
        if (rights != null) {
            for (ProgressResult.MFunctionRight right : rights) {
                if ((right.getFunctionNo() == mFunctionRight.getFunctionNo() && right.getRight() == 1)) {
                    return true;
                }
            }
        }
        return false;
    }
}
