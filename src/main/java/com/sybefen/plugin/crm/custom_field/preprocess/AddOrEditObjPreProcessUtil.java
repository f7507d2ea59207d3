/*
 * Carries an IBeforeAddOrEditHandler between components as a Serializable extra stored under KEY.
 * A handler is attached to an Intent, then read back either from that Intent or from a Bundle
 * holding the same extras. Every method accepts null arguments without throwing.
 */
package com.sybefen.plugin.crm.custom_field.preprocess;

import android.content.Intent;
import android.os.Bundle;

public class AddOrEditObjPreProcessUtil {
    public static final String KEY = "AddOrEditObjPreProcessUtil";

    /**
     * Returns the same Intent for chaining. A null handler leaves it unchanged, and a null intent
     * comes back as null.
     */
    public static Intent attachHandlerToIntent(Intent intent, IBeforeAddOrEditHandler handler) {
        if (intent != null && handler != null) {
            intent.putExtra(KEY, handler);
        }
        return intent;
    }

    public static IBeforeAddOrEditHandler getHandlerFromIntent(Intent intent) {
        return intent != null ? (IBeforeAddOrEditHandler) intent.getSerializableExtra(KEY) : null;
    }

    public static IBeforeAddOrEditHandler getHandlerFromBundle(Bundle bundle) {
        return bundle != null ? (IBeforeAddOrEditHandler) bundle.getSerializable(KEY) : null;
    }
}
