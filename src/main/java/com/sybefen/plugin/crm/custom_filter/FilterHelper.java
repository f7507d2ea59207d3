/*
 * Declares UpdateFilterCallback, which receives either the list of saved filter mains or an error
 * message.
 */
package com.sybefen.plugin.crm.custom_filter;

import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;

import java.util.List;

public class FilterHelper {
    public interface UpdateFilterCallback {
        void onSuccess(List<FilterMainInfo> filters);

        void onFailed(String errMsg);
    }
}
