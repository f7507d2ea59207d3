/*
 * Progress callbacks: onStart before a request, then onSuccess with its result or onFailure with a
 * message.
 */
package com.sybefen.plugin.crm.common_controller;

public interface CustomerAction$CustomerMoreOpsListner {

        void onStart();

        void onSuccess(Object val);

        void onFailure(final String cause);
    }
