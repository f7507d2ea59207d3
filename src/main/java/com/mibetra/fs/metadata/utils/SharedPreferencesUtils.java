/*
 * Wraps one private SharedPreferences file, named by MetaDataConfig.getName() followed by
 * "metadata", behind a lazily created process-wide singleton. Per-object describe versions are
 * stored in it under keys built from the API name.
 */
package com.mibetra.fs.metadata.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mibetra.fs.metadata.config.MetaDataConfig;

public class SharedPreferencesUtils {
    private SharedPreferences preferences;

    private Context context;
    public static volatile SharedPreferencesUtils instance;

    public static SharedPreferencesUtils getInstance(Context context) {
        // Double-checked locking on the volatile field; only the context given at first creation
        // is used, and later ones are ignored.
        if (instance == null)
            synchronized (SharedPreferencesUtils.class) {
                if (instance == null)
                    instance = new SharedPreferencesUtils(context);
            }
        return instance;
    }

    private SharedPreferencesUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(MetaDataConfig.getName() + "metadata", Context.MODE_PRIVATE);
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply() writes asynchronously: reads see the new value at once, but it may reach disk
        // later.
        editor.apply();
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public static int getObjectDescribeVersion(String apiName) {
        // A version that was never stored reads as 0.
        return getInstance(MetaDataConfig.getContext()).getInt("object_describe_version_" + apiName, 0);
    }

    public static void setObjectDescribeVersion(String apiName, int version) {
        getInstance(MetaDataConfig.getContext()).saveInt("object_describe_version_" + apiName, version);
    }
}
